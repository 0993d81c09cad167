/*
 * Stands in for the game client: its font, and its main thread, whose queued work each client
 * tick runs before ClientTickEvent.Post is posted.
 */
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public final Font font = new Font();

	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	/** Queues work for the main thread, as the network thread does with received packets. */
	public void execute(Runnable task) {
		tasks.add(task);
	}

	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null;) {
			task.run();
		}
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}
}
