/*
 * Stands in for Brigadier's CommandDispatcher: keeps the registered literal commands and runs a
 * typed command line against a source.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final Map<String, Command<S>> commands = new HashMap<>();

	public void register(LiteralArgumentBuilder<S> command) {
		commands.put(command.getLiteral(), command.getCommand());
	}

	/** Runs a command line such as "claimmap", with or without its slash. */
	public int execute(String input, S source) {
		Command<S> command = commands.get(input.strip().replaceFirst("^/", ""));
		if (command == null) {
			throw new IllegalArgumentException("Unknown or incomplete command: " + input);
		}
		return command.run(new CommandContext<>(source));
	}
}
