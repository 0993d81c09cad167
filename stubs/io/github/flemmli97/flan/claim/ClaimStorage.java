/*
 * Stands in for Flan's ClaimStorage: the claims of one level, by owner.
 */
package io.github.flemmli97.flan.claim;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

public class ClaimStorage {
	private static final Map<ServerLevel, ClaimStorage> STORAGES = new HashMap<>();

	private final Map<UUID, Set<Claim>> claims = new HashMap<>();

	public static synchronized ClaimStorage get(ServerLevel level) {
		return STORAGES.computeIfAbsent(level, l -> new ClaimStorage());
	}

	public Map<UUID, Set<Claim>> getClaims() {
		return claims;
	}

	public void addClaim(Claim claim) {
		claims.computeIfAbsent(claim.getOwner(), owner -> new LinkedHashSet<>()).add(claim);
	}
}
