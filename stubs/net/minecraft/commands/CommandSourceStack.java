/*
 * Stands in for Minecraft's CommandSourceStack, the one who typed a command: its replies are
 * shown as chat, here printed and kept.
 */
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
	public final List<String> chat = new ArrayList<>();

	public void sendSuccess(Supplier<Component> message, boolean broadcast) {
		String text = message.get().getString();
		chat.add(text);
		System.out.println("[chat] " + text);
	}
}
