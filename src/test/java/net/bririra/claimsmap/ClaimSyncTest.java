/*
 * Tests the claim sync from a server with Flan claims to the client, with the mod started as the
 * game starts it: what a joining player's client holds, and the rules of when a snapshot is sent.
 */
package net.bririra.claimsmap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.flemmli97.flan.claim.Claim;
import io.github.flemmli97.flan.claim.ClaimBox;
import io.github.flemmli97.flan.claim.ClaimStorage;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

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

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * JUnit makes a new instance for each test, so each test gets new levels, a new server and a new
 * player, while the mod stays static.
 */
class ClaimSyncTest {
	private final ServerLevel overworld = new ServerLevel(new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld")));
	private final ServerLevel nether = new ServerLevel(new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether")));
	private final MinecraftServer server = new MinecraftServer(overworld, nether);
	private final ServerPlayer player = new ServerPlayer(server, UUID.randomUUID(), true);

	@BeforeAll
	static void startMod() {
		IEventBus modBus = BusBuilder.builder().build();
		new NoopsClaimsMap(modBus);
		new ClaimsMapClient(modBus);
		modBus.post(new RegisterPayloadHandlersEvent());
	}

	/**
	 * Client claims and server sync state outlive a test, so each test starts by stopping the
	 * server and logging the client out; "flan" is marked loaded again because one test unloads
	 * every mod.
	 */
	@BeforeEach
	void resetGame() {
		ModList.get().setLoaded("flan");
		NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
		NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
	}

	@Test
	void joiningPlayersClientHoldsTheClaimsOfEveryDimension() {
		Claim spawn = claim(overworld, UUID.randomUUID(), "Spawn", true);
		Claim farm = claim(overworld, UUID.randomUUID(), "Farm", false);
		Claim barn = farm.addSubclaim(new ClaimBox(2, 0, 2, 5, 9, 5), "Barn");
		Claim home = claim(nether, player.getUUID(), "Home", false);
		join(player);
		List<ClaimView> views = ClientClaimState.snapshot();
		// The three overworld views come before the nether one, sorted by id; a subclaim's id is
		// its parent's id, a slash and its own id.
		List<String> ids = views.subList(0, 3).stream().map(ClaimView::id).toList();
		assertEquals(ids.stream().sorted().toList(), ids);
		assertEquals(Set.of(spawn.getClaimID().toString(), farm.getClaimID().toString(), farm.getClaimID() + "/" + barn.getClaimID()), Set.copyOf(ids));
		assertTrue(views.stream().anyMatch(v -> v.label().equals("Spawn") && v.admin() && !v.owned()));
		assertEquals(new ClaimView(home.getClaimID().toString(), "minecraft:the_nether", 0, 0, 0, 15, 64, 15, "Home", false, true), views.get(3));
	}

	@Test
	void unchangedSnapshotIsNotResentButAChangedOneIsOnTheTwentiethTick() {
		Claim home = claim(overworld, player.getUUID(), "Home", false);
		join(player);
		// Cleared after the join, so any resend would show as a non-empty list.
		ClientClaimState.clear();
		ticks(20);
		assertEquals(List.of(), ClientClaimState.snapshot());
		// The rename comes 20 ticks after the join; the changed snapshot must appear after 20 more
		// ticks and not after 19.
		home.setClaimName("Cabin");
		ticks(19);
		assertEquals(List.of(), ClientClaimState.snapshot());
		ticks(1);
		assertEquals("Cabin", ClientClaimState.snapshot().get(0).label());
	}

	@Test
	void clientWithoutTheChannelOrServerWithoutFlanGetsNothing() {
		claim(overworld, player.getUUID(), "Home", false);
		// A player built with false joins, so nothing is sent; the player built with true then
		// joins a server where no mod is loaded, and still gets nothing.
		join(new ServerPlayer(server, UUID.randomUUID(), false));
		ticks(20);
		assertEquals(List.of(), ClientClaimState.snapshot());
		ModList.get().setLoaded();
		join(player);
		ticks(20);
		assertEquals(List.of(), ClientClaimState.snapshot());
	}

	@Test
	void removedClaimsAreLeftOutAndBlankNamesFallBack() {
		claim(overworld, UUID.randomUUID(), "Gone", false).remove();
		// The removed subclaim is left out, but its parent Farm is still sent.
		claim(overworld, UUID.randomUUID(), "Farm", false).addSubclaim(new ClaimBox(2, 0, 2, 5, 9, 5), "Barn").remove();
		claim(nether, UUID.randomUUID(), " ", true);
		claim(nether, UUID.randomUUID(), null, false);
		join(player);
		assertEquals(Set.of("Farm", "Admin claim", "Claim"), ClientClaimState.snapshot().stream().map(ClaimView::label).collect(Collectors.toSet()));
		// The size check catches what a set of labels hides, such as a second "Farm" from the
		// removed Barn.
		assertEquals(3, ClientClaimState.snapshot().size());
	}

	@Test
	void atMost512ClaimsAreSentThoseThatSortFirst() {
		// 513 claims: "minecraft:overworld" sorts before "minecraft:the_nether", so the 512 Near
		// claims fill the limit and Far is cut.
		claim(nether, player.getUUID(), "Far", false);
		for (int i = 0; i < 512; i++) {
			claim(overworld, player.getUUID(), "Near", false);
		}
		join(player);
		assertEquals(512, ClientClaimState.snapshot().size());
		assertTrue(ClientClaimState.snapshot().stream().allMatch(v -> v.label().equals("Near")));
	}

	@Test
	void logoutBeforeTheQueuedSnapshotRunsLeavesTheClientEmpty() {
		claim(overworld, player.getUUID(), "Home", false);
		server.getPlayerList().getPlayers().add(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		// The client logs out after the snapshot is queued but before the tick that runs it.
		NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		Minecraft.getInstance().tick();
		assertEquals(List.of(), ClientClaimState.snapshot());
	}

	/**
	 * Every claim gets the same inclusive box, 16 by 65 by 16 blocks.
	 */
	private static Claim claim(ServerLevel level, UUID owner, String name, boolean admin) {
		Claim claim = new Claim(level, owner, new ClaimBox(0, 0, 0, 15, 64, 15), name, admin);
		ClaimStorage.get(level).addClaim(claim);
		return claim;
	}

	private void join(ServerPlayer joining) {
		server.getPlayerList().getPlayers().add(joining);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joining));
		// The client tick runs the queued snapshot, so the client holds it when join returns.
		Minecraft.getInstance().tick();
	}

	private void ticks(int count) {
		for (int tick = 0; tick < count; tick++) {
			NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
		}
		// One client tick after the server ticks runs whatever they queued.
		Minecraft.getInstance().tick();
	}
}
