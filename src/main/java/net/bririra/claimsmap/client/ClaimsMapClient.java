/*
 * Attaches the claim renderer to the World Map once its handler exists, and installs minimap
 * claims on every client tick while the minimap mod is loaded. It also clears claim state on
 * logout and adds a /claimmap command that toggles the overlays.
 */
package net.bririra.claimsmap.client;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.bririra.claimsmap.ClientClaimState;
import net.bririra.claimsmap.NoopsClaimsMap;

import xaero.map.WorldMap;

@Mod(value = NoopsClaimsMap.ID,
		dist = Dist.CLIENT)
public final class ClaimsMapClient {
	/**
	 * Toggled by /claimmap and read by ClaimMapRenderer.shouldRender; it hides the overlays
	 * without clearing the claim data.
	 */
	static boolean visible = true;

	private static boolean registered;

	public ClaimsMapClient(IEventBus modBus) {
		// Xaero's render handler may still be null here, so registration is
		// retried on each client tick.
		NeoForge.EVENT_BUS.addListener(ClaimsMapClient::tick);
		NeoForge.EVENT_BUS.addListener(ClaimsMapClient::logout);
		NeoForge.EVENT_BUS.addListener(ClaimsMapClient::commands);
	}

	private static void tick(ClientTickEvent.Post event) {
		if (!registered && WorldMap.mapElementRenderHandler != null) {
			// The registered flag makes sure the renderer is added only once, even though this
			// check runs on every tick.
			WorldMap.mapElementRenderHandler.add(new ClaimMapRenderer());
			registered = true;
		}
		if (ModList.get().isLoaded("xaerominimap")) {
			MinimapClaims.install();
		}
	}

	private static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
		// clear also bumps the generation, so packets received before logout but still queued are
		// discarded.
		ClientClaimState.clear();
	}

	private static void commands(RegisterClientCommandsEvent event) {
		event.getDispatcher()
				.register(Commands.literal("claimmap")
						.executes(context -> {
							visible = !visible;
							context.getSource()
									.sendSuccess(
											() -> Component.literal(
													"Claim map overlays " + (visible ? "shown" : "hidden")),
											false);
							// Returns 1 as the command's success result after reporting the new
							// state.
							return 1;
						}));
	}
}
