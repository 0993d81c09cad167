/*
 * Stands in for Minecraft's FriendlyByteBuf: a Netty ByteBuf with the game's VarInt, length-bounded
 * UTF-8 string, int and boolean encodings.
 */
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public void writeVarInt(int value) {
		// Seven bits a byte, lowest first; the high bit says that another byte follows.
		while ((value & ~0x7f) != 0) {
			source.writeByte(value & 0x7f | 0x80);
			value >>>= 7;
		}
		source.writeByte(value);
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte b = source.readByte();
			value |= (b & 0x7f) << shift;
			if ((b & 0x80) == 0) {
				return value;
			}
		}
		throw new DecoderException("VarInt too big");
	}

	public void writeUtf(String value, int maxLength) {
		if (value.length() > maxLength) {
			throw new EncoderException("String too long: " + value.length() + " > " + maxLength);
		}
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		source.writeBytes(bytes);
	}

	public String readUtf(int maxLength) {
		int length = readVarInt();
		// A UTF-16 char takes at most three bytes of UTF-8.
		if (length < 0 || length > maxLength * 3 || length > source.readableBytes()) {
			throw new DecoderException("Invalid string length: " + length);
		}
		String value = source.readCharSequence(length, StandardCharsets.UTF_8).toString();
		if (value.length() > maxLength) {
			throw new DecoderException("String too long: " + value.length() + " > " + maxLength);
		}
		return value;
	}

	public void writeInt(int value) {
		source.writeInt(value);
	}

	public int readInt() {
		return source.readInt();
	}

	public void writeBoolean(boolean value) {
		source.writeBoolean(value);
	}

	public boolean readBoolean() {
		return source.readBoolean();
	}
}
