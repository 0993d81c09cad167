/*
 * Collects every claim and subclaim that is not removed from Flan's storage across all server
 * levels, keyed in sorted order by dimension and id. It then turns them into ClaimView records,
 * flagged as owned when the recipient's UUID matches the claim owner.
 */
package net.bririra.claimsmap;

import io.github.flemmli97.flan.claim.Claim;
import io.github.flemmli97.flan.claim.ClaimBox;
import io.github.flemmli97.flan.claim.ClaimStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Builds one recipient's bounded snapshot from Flan's server-authoritative claims. */
final class FlanClaims {
	private FlanClaims() {
	}

	static List<ClaimView> snapshot(ServerPlayer recipient) {
		TreeMap<String, Claim> selected = new TreeMap<>();
		for (ServerLevel level : recipient.getServer().getAllLevels()) {
			String dimension = level.dimension().location().toString();
			// Dimensions whose name is longer than the payload string limit are skipped, since
			// their views would fail payload validation.
			if (dimension.length() > ClaimsSnapshotPayload.MAX_STRING_LENGTH) {
				continue;
			}
			for (Set<Claim> ownersClaims : ClaimStorage.get(level).getClaims().values()) {
				for (Claim claim : ownersClaims) {
					retain(selected, dimension, claim);
					for (Claim subclaim : claim.getAllSubclaims()) {
						retain(selected, dimension, subclaim);
					}
				}
			}
		}
		List<ClaimView> result = new ArrayList<>(selected.size());
		for (Map.Entry<String, Claim> entry : selected.entrySet()) {
			Claim claim = entry.getValue();
			ClaimBox box = claim.getDimensions();
			String label;
			// If the name lookup throws IllegalArgumentException, or the name is null or blank, a
			// generic label chosen by admin status is used.
			try {
				label = claim.getClaimName();
			} catch (IllegalArgumentException exception) {
				label = claim.isAdminClaim() ? "Admin claim" : "Claim";
			}
			if (label == null || label.isBlank()) {
				label = claim.isAdminClaim() ? "Admin claim" : "Claim";
			}
			// Drops everything up to the first '|', which leaves the claim id, or parent/child for
			// a subclaim.
			result.add(new ClaimView(
					entry.getKey().substring(entry.getKey().indexOf('|') + 1),
					claim.getLevel().dimension().location().toString(),
					box.minX(),
					box.minY(),
					box.minZ(),
					box.maxX(),
					box.maxY(),
					box.maxZ(),
					ClaimsSnapshotPayload.boundedLabel(label),
					claim.isAdminClaim(),
					recipient.getUUID().equals(claim.getOwner())));
		}
		return List.copyOf(result);
	}

	private static void retain(TreeMap<String, Claim> selected, String dimension,
			Claim claim) {
		if (claim.isRemoved()) {
			return;
		}
		String id = claim.isSubclaim()
				? claim.parentClaim().getClaimID() + "/" + claim.getClaimID()
				: claim.getClaimID().toString();
		selected.put(dimension + "|" + id, claim);
		// Trimming as it goes keeps the map at MAX_CLAIMS at most. pollLastEntry evicts the
		// greatest key, so the 512 keys that sort first survive; for example, a 513th insertion
		// removes whichever key sorts last.
		if (selected.size() > ClaimsSnapshotPayload.MAX_CLAIMS) {
			selected.pollLastEntry();
		}
	}

}
