/*
 * Sends each connected player their claim snapshot on login, on dimension change and every 20
 * server ticks. A send is skipped when the new list equals the last one sent to that UUID. The
 * payload is registered as optional, so clients without this mod stay connected, and refresh skips
 * them through the channel check.
 */
package net.bririra.claimsmap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.HandlerThread;

@Mod(NoopsClaimsMap.ID)
public final class NoopsClaimsMap {
	public static final String ID = "bririra_claims_map";

	/**
	 * Holds the last snapshot sent to each player and is used only to suppress identical resends.
	 * An entry is dropped on logout, and the whole map is cleared on server stop.
	 */
	private final Map<UUID, List<ClaimView>> lastSent = new HashMap<>();
	private int ticks;

	public NoopsClaimsMap(IEventBus modBus) {
		modBus.addListener(this::registerPayloads);
		NeoForge.EVENT_BUS.addListener(this::loggedIn);
		NeoForge.EVENT_BUS.addListener(this::changedDimension);
		NeoForge.EVENT_BUS.addListener(this::loggedOut);
		NeoForge.EVENT_BUS.addListener(this::tick);
		NeoForge.EVENT_BUS.addListener(this::stopped);
	}

	private void registerPayloads(RegisterPayloadHandlersEvent event) {
		event.registrar("1")
				.optional()
				.executesOn(HandlerThread.NETWORK)
				.playToClient(
						ClaimsSnapshotPayload.TYPE,
						ClaimsSnapshotPayload.CODEC,
						(payload, context) -> {
							// Runs on the network thread. The generation is read here, and the
							// queued main-thread replace applies only if no clear happened in
							// between, so a packet received before logout cannot repopulate state
							// after it.
							long generation = ClientClaimState.generation();
							context.enqueueWork(() -> ClientClaimState.replaceIfCurrent(payload.claims(), generation));
						});
	}

	private void loggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Forgets any earlier send, so a fresh login always receives a snapshot even when the
			// claims are unchanged.
			lastSent.remove(player.getUUID());
			refresh(player);
		}
	}

	private void changedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			refresh(player);
		}
	}

	private void loggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		lastSent.remove(event.getEntity().getUUID());
	}

	private void tick(ServerTickEvent.Post event) {
		// Refresh every player once every 20 ticks.
		if (++ticks < 20) {
			return;
		}
		ticks = 0;
		for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
			refresh(player);
		}
	}

	private void refresh(ServerPlayer player) {
		if (!ModList.get().isLoaded("flan")) {
			return;
		}
		if (!player.connection.hasChannel(ClaimsSnapshotPayload.TYPE)) {
			return;
		}
		List<ClaimView> snapshot = FlanClaims.snapshot(player);
		// Relies on record equality, so a change to any claim's bounds, label or flags triggers a
		// resend. A missing entry is null and never equals the list.
		if (snapshot.equals(lastSent.get(player.getUUID()))) {
			return;
		}
		PacketDistributor.sendToPlayer(player, new ClaimsSnapshotPayload(snapshot));
		lastSent.put(player.getUUID(), snapshot);
	}

	private void stopped(ServerStoppedEvent event) {
		lastSent.clear();
		ticks = 0;
	}
}
