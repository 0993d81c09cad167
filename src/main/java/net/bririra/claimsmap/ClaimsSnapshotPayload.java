/*
 * Defines the one-way packet that carries a claim list to one client. Construction and wire
 * decoding share the same limits of 512 claims and 128 chars per string. Decoding always ends in
 * the validating constructors, so a malformed packet surfaces as a DecoderException instead of a
 * bad object.
 */
package net.bririra.claimsmap;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Bounded, recipient-filtered snapshot sent to exactly one logical client. */
public record ClaimsSnapshotPayload(List<ClaimView> claims) implements CustomPacketPayload {
	public static final int MAX_CLAIMS = 512;
	public static final int MAX_STRING_LENGTH = 128;

	public static final CustomPacketPayload.Type<ClaimsSnapshotPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(
			NoopsClaimsMap.ID,
			"snapshot_v1"));

	public static final StreamCodec<FriendlyByteBuf, ClaimsSnapshotPayload> CODEC =
			StreamCodec.ofMember(ClaimsSnapshotPayload::encode, ClaimsSnapshotPayload::decode);

	/**
	 * List.copyOf both freezes the list and rejects null entries. Only id, dimension and label are
	 * length-checked, because they are the only string fields.
	 */
	public ClaimsSnapshotPayload {
		claims = List.copyOf(claims);
		if (claims.size() > MAX_CLAIMS) {
			throw new IllegalArgumentException("Too many claims");
		}
		for (ClaimView claim : claims) {
			checkString(claim.id());
			checkString(claim.dimension());
			checkString(claim.label());
		}
	}

	private static void checkString(String value) {
		if (value.length() > MAX_STRING_LENGTH) {
			throw new IllegalArgumentException("Claim string too long");
		}
	}

	/**
	 * The field order here must match decode exactly, and the bounds go out as raw ints, so any
	 * change must be made in both places.
	 */
	private void encode(FriendlyByteBuf buf) {
		buf.writeVarInt(claims.size());
		for (ClaimView c : claims) {
			buf.writeUtf(c.id(), MAX_STRING_LENGTH);
			buf.writeUtf(c.dimension(), MAX_STRING_LENGTH);
			buf.writeInt(c.minX());
			buf.writeInt(c.minY());
			buf.writeInt(c.minZ());
			buf.writeInt(c.maxX());
			buf.writeInt(c.maxY());
			buf.writeInt(c.maxZ());
			buf.writeUtf(c.label(), MAX_STRING_LENGTH);
			buf.writeBoolean(c.admin());
			buf.writeBoolean(c.owned());
		}
	}

	private static ClaimsSnapshotPayload decode(FriendlyByteBuf buf) {
		int count = buf.readVarInt();
		// The count is checked before the ArrayList is sized, so a negative or huge count never
		// reaches the allocation.
		if (count < 0 || count > MAX_CLAIMS) {
			throw new DecoderException("Invalid claim count: " + count);
		}
		List<ClaimView> claims = new ArrayList<>(count);
		// This catches the IllegalArgumentException that ClaimView or this record's constructor
		// throws for an empty identity, inverted bounds or an overlong string.
		try {
			for (int i = 0; i < count; i++) {
				claims.add(new ClaimView(
						buf.readUtf(MAX_STRING_LENGTH),
						buf.readUtf(MAX_STRING_LENGTH),
						buf.readInt(),
						buf.readInt(),
						buf.readInt(),
						buf.readInt(),
						buf.readInt(),
						buf.readInt(),
						buf.readUtf(MAX_STRING_LENGTH),
						buf.readBoolean(),
						buf.readBoolean()));
			}
			return new ClaimsSnapshotPayload(claims);
		} catch (IllegalArgumentException e) {
			throw new DecoderException("Invalid claim snapshot", e);
		}
	}

	/**
	 * Clamps embedded labels at a UTF-16 boundary without splitting a surrogate
	 * pair; the wire codec remains a second, independent bound.
	 */
	static String boundedLabel(String value) {
		if (value.length() <= MAX_STRING_LENGTH) {
			return value;
		}
		int end = MAX_STRING_LENGTH;
		// Example: for a 200-char label whose char at index 127 is a high surrogate, end becomes
		// 127 and the whole pair is dropped.
		if (Character.isHighSurrogate(value.charAt(end - 1))) {
			end--;
		}
		return value.substring(0, end);
	}

	@Override
	public CustomPacketPayload.Type<ClaimsSnapshotPayload> type() {
		return TYPE;
	}
}
