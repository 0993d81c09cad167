/*
 * Tests the client's overlays with the client mod started as the game starts it: /claimmap, a World
 * Map frame and a minimap frame of the claims that the client holds.
 */
package net.bririra.claimsmap.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.bririra.claimsmap.ClaimView;
import net.bririra.claimsmap.ClientClaimState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xaero.common.HudMod;
import xaero.common.minimap.render.MinimapFBORenderer;
import xaero.hud.minimap.element.render.map.MinimapElementMapRendererHandler;
import xaero.map.WorldMap;
import xaero.map.element.render.ElementRenderHandler;

class ClaimOverlayTest {
	private static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();

	@BeforeAll
	static void startClient() {
		ModList.get().setLoaded("xaeroworldmap", "xaerominimap");
		new ClaimsMapClient(BusBuilder.builder().build());
		NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(COMMANDS));
		ClientClaimState.replace(List.of(
				new ClaimView("spawn", "minecraft:overworld", 0, 60, 0, 63, 120, 63, "Spawn", true, false),
				new ClaimView("home", "minecraft:overworld", -16, 0, -16, -1, 64, -1, "Home", false, true),
				new ClaimView("farm", "minecraft:overworld", -64, 0, 0, -49, 64, 15, "Farm", false, false),
				new ClaimView("far", "minecraft:overworld", 10000, 0, 0, 10015, 64, 15, "Far", false, false),
				new ClaimView("nether", "minecraft:the_nether", 0, 0, 0, 15, 64, 15, "Nether", false, false)));
		// The map is opened only after a first tick, so only the retry on each tick can attach it;
		// the tick after that must not attach it a second time.
		Minecraft.getInstance().tick();
		WorldMap.mapElementRenderHandler = new ElementRenderHandler();
		Minecraft.getInstance().tick();
		Minecraft.getInstance().tick();
	}

	@Test
	void claimmapHidesAndShowsTheOverlaysAndKeepsTheClaims() {
		CommandSourceStack source = new CommandSourceStack();
		COMMANDS.execute("claimmap", source);
		assertEquals(List.of(), worldMapFrame().shown());
		COMMANDS.execute("claimmap", source);
		assertEquals(List.of("Claim map overlays hidden", "Claim map overlays shown"), source.chat);
		assertEquals(5, ClientClaimState.snapshot().size());
		assertEquals(17, worldMapFrame().shown().size());
	}

	@Test
	void worldMapFrameDrawsTheViewedDimensionsClaimsOnScreenOnceInTheirColours() {
		List<String> shown = worldMapFrame().shown();
		// Five fills a claim, for Spawn, Home and Farm, and Spawn's label on its backdrop.
		assertEquals(17, shown.size());
		assertEquals("fill 400.0,300.0 528.0,428.0 22b27be8", shown.get(0));
		assertEquals("text 406.0,305.0 502.0,314.0 ffffffff Spawn · Y 60–120", shown.get(6));
		assertEquals("fill 368.0,268.0 400.0,300.0 2261cc8a", shown.get(7));
		assertEquals("fill 272.0,300.0 304.0,332.0 22e9b86c", shown.get(12));
	}

	@Test
	void minimapFrameDrawsItsDimensionsClaimsTurnedAtItsZoomWithoutText() {
		List<String> shown = minimapFrame(0, 1, 2).shown();
		assertEquals(20, shown.size());
		assertTrue(shown.stream().allMatch(shape -> shape.startsWith("fill")));
		// Home's centre is 108 and 58 blocks from the player, so 216 and 116 px at zoom 2, turned
		// by atan2(1, 0), a quarter turn, like the claim about its centre.
		assertEquals("fill 132.0,-232.0 100.0,-200.0 2261cc8a", shown.get(5));
		assertEquals(List.of(), minimapFrame(0, 1, 0).shown());
	}

	private static GuiGraphics worldMapFrame() {
		GuiGraphics graphics = new GuiGraphics();
		WorldMap.mapElementRenderHandler.render(overworld(), 0, 0, 800, 600, 2, graphics);
		return graphics;
	}

	/** Builds a minimap with the given turn and zoom, lets the client tick install on it, and draws a frame. */
	private static GuiGraphics minimapFrame(double ps, double pc, double zoom) {
		MinimapElementMapRendererHandler handler = new MinimapElementMapRendererHandler(ps, pc, zoom);
		HudMod.INSTANCE = new HudMod(new MinimapFBORenderer(handler));
		// Two ticks, so a renderer installed twice on one handler would show its claims twice.
		Minecraft.getInstance().tick();
		Minecraft.getInstance().tick();
		GuiGraphics graphics = new GuiGraphics();
		handler.render(overworld(), 100, 50, graphics);
		return graphics;
	}

	private static ResourceKey<Level> overworld() {
		return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
	}
}
