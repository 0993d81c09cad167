/*
 * Plays the game's part for the claims map mod, and no more: declares the loaded mods, constructs
 * the mod's two @Mod classes with the mod bus, runs a server with Flan claims that a player joins,
 * then the client that receives them, draws them on its maps and runs /claimmap.
 */
import com.mojang.brigadier.CommandDispatcher;

import io.github.flemmli97.flan.claim.Claim;
import io.github.flemmli97.flan.claim.ClaimBox;
import io.github.flemmli97.flan.claim.ClaimStorage;

import java.util.UUID;
import java.util.function.Consumer;

import net.bririra.claimsmap.ClientClaimState;
import net.bririra.claimsmap.NoopsClaimsMap;
import net.bririra.claimsmap.client.ClaimsMapClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import xaero.common.HudMod;
import xaero.common.minimap.render.MinimapFBORenderer;
import xaero.hud.minimap.element.render.map.MinimapElementMapRendererHandler;
import xaero.map.WorldMap;
import xaero.map.element.render.ElementRenderHandler;

/**
 * Runs once from top to bottom with no assertions and prints what it shows: the claims the client
 * holds, the shape count and shapes of three frames, the chat of two /claimmap runs and the claim
 * count after logout.
 */
public final class ClaimsMapExample {
	public static void main(String[] args) {
		// ClaimSyncTest shows that when "flan" is not marked loaded, a joining player's client
		// gets no claims, so this must come before the login.
		ModList.get().setLoaded("flan", "xaeroworldmap", "xaerominimap");
		IEventBus modBus = BusBuilder.builder().build();
		new NoopsClaimsMap(modBus);
		new ClaimsMapClient(modBus);
		// Posted only after both constructors, so whatever handlers they added to modBus receive
		// it.
		modBus.post(new RegisterPayloadHandlersEvent());
		CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
		NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));

		ServerLevel overworld = new ServerLevel(new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld")));
		ServerLevel nether = new ServerLevel(new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether")));
		MinecraftServer server = new MinecraftServer(overworld, nether);
		// The last argument is true, as in ClaimSyncTest; the player built there with false gets
		// no claims.
		ServerPlayer player = new ServerPlayer(server, UUID.randomUUID(), true);
		// Bounds are inclusive, so -32 to 31 is 64 blocks a side; at 2 px a block that is 128 px
		// on the World Map frame.
		claim(new Claim(overworld, UUID.randomUUID(), new ClaimBox(-32, 60, -32, 31, 120, 31), "Spawn", true));
		Claim farm = claim(new Claim(overworld, UUID.randomUUID(), new ClaimBox(48, 62, -8, 79, 90, 15), "Farm", false));
		// The subclaim is never added to storage itself; ClaimSyncTest shows it still reaches the
		// client under the id "farmId/barnId".
		farm.addSubclaim(new ClaimBox(52, 62, -4, 59, 70, 3), "Barn");
		// Owned by the joining player, so its view has owned true and the others false.
		claim(new Claim(overworld, player.getUUID(), new ClaimBox(-80, 64, 40, -49, 100, 71), "Home", false));
		// Like Far in ClaimOverlayTest, this lies off the World Map frame: x 5000 at 2 px a block
		// is 10000 px right of the centre at 400.
		claim(new Claim(overworld, UUID.randomUUID(), new ClaimBox(5000, 0, 5000, 5015, 90, 5015), "Outpost", false));
		// ClaimSyncTest shows that a null or blank name is sent as "Claim", or as "Admin claim"
		// for an admin claim; being in the nether, this claim is drawn on neither overworld frame.
		claim(new Claim(nether, player.getUUID(), new ClaimBox(0, 30, 0, 15, 80, 15), "", false));

		// The player is listed before the login event is posted, in the same order as
		// ClaimSyncTest.join.
		server.getPlayerList().getPlayers().add(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		// Nothing changes after the login, so per ClaimSyncTest these 20 ticks send no second
		// snapshot.
		for (int tick = 0; tick < 20; tick++) {
			NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
		}
		// The received snapshot waits in the client's task queue, and only this tick runs it into
		// ClientClaimState.
		Minecraft.getInstance().tick();
		System.out.println("Claims the client holds:");
		ClientClaimState.snapshot().forEach(claim -> System.out.println("  " + claim));

		// The minimap is built, turned by atan2(0.6, 0.8), about 37 degrees, at 2 px a block; the
		// player opens the World Map. The next client tick attaches the mod's renderers to both.
		MinimapElementMapRendererHandler minimap = new MinimapElementMapRendererHandler(0.8, 0.6, 2);
		HudMod.INSTANCE = new HudMod(new MinimapFBORenderer(minimap));
		WorldMap.mapElementRenderHandler = new ElementRenderHandler();
		Minecraft.getInstance().tick();
		// The call is kept in a variable so that the frames before and after /claimmap are drawn
		// the same way; ClaimOverlayTest shows block 0,0 landing at 400,300, the middle of the
		// 800x600 frame.
		Consumer<GuiGraphics> worldMap = g -> WorldMap.mapElementRenderHandler.render(overworld.dimension(), 0, 0, 800, 600, 2, g);
		frame("World Map frame of the overworld, 800x600 at 2 px a block", worldMap);
		// ClaimOverlayTest shows the minimap draws only fills, never label text.
		frame("Minimap frame with the player at 0,0", g -> minimap.render(overworld.dimension(), 0, 0, g));
		CommandSourceStack source = new CommandSourceStack();
		// The first run hides the overlays, so the next frame prints 0 shapes while the client
		// keeps every claim; the second run shows them again.
		commands.execute("/claimmap", source);
		frame("World Map frame after /claimmap", worldMap);
		commands.execute("/claimmap", source);

		NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		server.getPlayerList().getPlayers().remove(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
		// ClaimSyncTest shows LoggingOut leaves the client empty, so this prints 0.
		System.out.println("After logout the client holds " + ClientClaimState.snapshot().size() + " claims");
	}

	/**
	 * Each frame gets a new GuiGraphics, so its shape count is not added to an earlier frame's.
	 */
	private static void frame(String title, Consumer<GuiGraphics> pass) {
		GuiGraphics graphics = new GuiGraphics();
		pass.accept(graphics);
		System.out.println(title + ": " + graphics.shown().size() + " shapes");
		graphics.shown().forEach(shape -> System.out.println("  " + shape));
	}

	/**
	 * Stores the claim under its own level and returns it, so a caller can add subclaims to it.
	 */
	private static Claim claim(Claim claim) {
		ClaimStorage.get(claim.getLevel()).addClaim(claim);
		return claim;
	}
}
