/*
 * Carries one claim's identity, dimension, inclusive block bounds, label and admin and owned
 * flags. It rejects a null or empty id or dimension, a null label, and any axis whose minimum
 * exceeds its maximum.
 */
package net.bririra.claimsmap;

import java.util.Objects;

/** Immutable claim descriptor safe to retain on the client. */
public record ClaimView(String id, String dimension, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, String label, boolean admin,
	boolean owned) {
	public ClaimView {
		Objects.requireNonNull(id);
		Objects.requireNonNull(dimension);
		Objects.requireNonNull(label);
		if (id.isEmpty() || dimension.isEmpty()) {
			throw new IllegalArgumentException("Missing claim identity/dimension");
		}
		if (minX > maxX || minY > maxY || minZ > maxZ) {
			throw new IllegalArgumentException("Inverted claim bounds");
		}
	}
}
