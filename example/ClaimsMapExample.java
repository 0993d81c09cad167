/*
 * Plays the game's part for the claims map mod, and no more: declares the loaded mods, constructs
 * the mod's two @Mod classes with the mod bus, runs a server with Flan claims that a player joins,
 * then the client that receives them.
 */
import io.github.flemmli97.flan.claim.Claim;
import io.github.flemmli97.flan.claim.ClaimBox;
import io.github.flemmli97.flan.claim.ClaimStorage;

import java.util.UUID;

import net.bririra.claimsmap.ClientClaimState;
import net.bririra.claimsmap.NoopsClaimsMap;
import net.bririra.claimsmap.client.ClaimsMapClient;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ClaimsMapExample {
	public static void main(String[] args) {
		ModList.get().setLoaded("flan", "xaeroworldmap", "xaerominimap");
		IEventBus modBus = BusBuilder.builder().build();
		new NoopsClaimsMap(modBus);
		new ClaimsMapClient(modBus);
		modBus.post(new RegisterPayloadHandlersEvent());

		ServerLevel overworld = new ServerLevel(new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld")));
		ServerLevel nether = new ServerLevel(new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether")));
		MinecraftServer server = new MinecraftServer(overworld, nether);
		ServerPlayer player = new ServerPlayer(server, UUID.randomUUID(), true);
		claim(new Claim(overworld, UUID.randomUUID(), new ClaimBox(-32, 60, -32, 31, 120, 31), "Spawn", true));
		Claim farm = claim(new Claim(overworld, UUID.randomUUID(), new ClaimBox(48, 62, -8, 79, 90, 15), "Farm", false));
		farm.addSubclaim(new ClaimBox(52, 62, -4, 59, 70, 3), "Barn");
		claim(new Claim(overworld, player.getUUID(), new ClaimBox(-80, 64, 40, -49, 100, 71), "Home", false));
		claim(new Claim(nether, player.getUUID(), new ClaimBox(0, 30, 0, 15, 80, 15), "", false));

		server.getPlayerList().getPlayers().add(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		for (int tick = 0; tick < 20; tick++) {
			NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
		}
		Minecraft.getInstance().tick();
		System.out.println("Claims the client holds:");
		ClientClaimState.snapshot().forEach(claim -> System.out.println("  " + claim));

		NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		server.getPlayerList().getPlayers().remove(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
		System.out.println("After logout the client holds " + ClientClaimState.snapshot().size() + " claims");
	}

	private static Claim claim(Claim claim) {
		ClaimStorage.get(claim.getLevel()).addClaim(claim);
		return claim;
	}
}
