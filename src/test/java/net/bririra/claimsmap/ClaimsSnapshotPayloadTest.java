/*
 * Tests the snapshot packet: a round trip through CODEC, the malformed packets that must end in a
 * DecoderException, and the label clamp.
 */
package net.bririra.claimsmap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

class ClaimsSnapshotPayloadTest {
	@Test
	void snapshotComesBackEqualThroughCodec() {
		// Covers a non-ASCII label, negative bounds, a one-block box and a subclaim id.
		ClaimsSnapshotPayload sent = new ClaimsSnapshotPayload(List.of(
				new ClaimView("a", "minecraft:overworld", -16, -64, 0, 15, 320, 31, "Base ✓", false, true),
				new ClaimView("a/b", "minecraft:the_nether", 0, 0, 0, 0, 0, 0, "Admin claim", true, false)));
		FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
		ClaimsSnapshotPayload.CODEC.encode(buf, sent);
		assertEquals(sent, ClaimsSnapshotPayload.CODEC.decode(buf));
	}

	@Test
	void malformedPacketsEndInDecoderException() {
		// Each of these buffers holds only a count, so the count itself must be rejected: reading
		// on would run off the buffer with Netty's IndexOutOfBoundsException, not
		// DecoderException.
		assertThrows(DecoderException.class, () -> decode(buf -> buf.writeVarInt(-1)));
		assertThrows(DecoderException.class, () -> decode(buf -> buf.writeVarInt(ClaimsSnapshotPayload.MAX_CLAIMS + 1)));
		// An empty id and a box whose minX of 5 exceeds its maxX of 4 must each fail even though
		// every field is present.
		assertThrows(DecoderException.class, () -> decode(buf -> writeClaim(buf, "", 0, 1)));
		assertThrows(DecoderException.class, () -> decode(buf -> writeClaim(buf, "a", 5, 4)));
	}

	@Test
	void longLabelIsClampedWithoutSplittingASurrogatePair() {
		// 127 x's plus the emoji's two chars make 129; a cut at 128 would split the pair, so only
		// the 127 x's remain.
		String label = "x".repeat(127) + "😀" + "y".repeat(50);
		assertEquals("x".repeat(127), ClaimsSnapshotPayload.boundedLabel(label));
		// Without a pair at the cut, the clamp keeps exactly 128 chars.
		assertEquals("x".repeat(128), ClaimsSnapshotPayload.boundedLabel("x".repeat(200)));
	}

	private static ClaimsSnapshotPayload decode(Consumer<FriendlyByteBuf> writer) {
		FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
		writer.accept(buf);
		return ClaimsSnapshotPayload.CODEC.decode(buf);
	}

	/** Writes a count of one and a claim whose X bounds are minX and maxX, in the packet's field order. */
	private static void writeClaim(FriendlyByteBuf buf, String id, int minX, int maxX) {
		// Fields must follow the packet's order (count, id, dimension, six bounds, label, two
		// flags), or the decoder would fail for the wrong reason.
		buf.writeVarInt(1);
		buf.writeUtf(id, ClaimsSnapshotPayload.MAX_STRING_LENGTH);
		buf.writeUtf("minecraft:overworld", ClaimsSnapshotPayload.MAX_STRING_LENGTH);
		for (int bound : new int[] {minX, 0, 0, maxX, 0, 0}) {
			buf.writeInt(bound);
		}
		buf.writeUtf("Claim", ClaimsSnapshotPayload.MAX_STRING_LENGTH);
		buf.writeBoolean(false);
		buf.writeBoolean(false);
	}
}
