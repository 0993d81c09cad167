/*
 * Holds the client's latest claim list as an immutable list behind a volatile field; rendering
 * reads it and received packets replace it. The generation changes only in clear, so
 * replaceIfCurrent drops any replacement that was captured before a logout.
 */
package net.bririra.claimsmap;

import java.util.List;

/** Small immutable client-side claim snapshot. */
public final class ClientClaimState {
	private static volatile List<ClaimView> claims = List.of();

	private static volatile long generation;

	private ClientClaimState() {
	}

	public static List<ClaimView> snapshot() {
		return claims;
	}

	public static void replace(List<ClaimView> replacement) {
		claims = List.copyOf(replacement);
	}

	public static long generation() {
		return generation;
	}

	public static synchronized void replaceIfCurrent(List<ClaimView> replacement, long expectedGeneration) {
		if (generation == expectedGeneration) {
			claims = List.copyOf(replacement);
		}
	}

	public static synchronized void clear() {
		generation++;
		claims = List.of();
	}
}
