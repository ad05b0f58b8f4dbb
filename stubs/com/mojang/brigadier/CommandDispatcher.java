// Stand-in for Brigadier's CommandDispatcher (host class): holds the command tree and runs a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(final LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Walks the tree word by word (space separated) and runs the last node reached. */
    public int execute(final String input, final S source) throws CommandSyntaxException {
        final Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        for (final String word : input.split(" ")) {
            ArgumentBuilder<S, ?> next = null;
            for (final ArgumentBuilder<S, ?> child : children) {
                // The first child in registration order whose requirement and word both pass is
                // taken, with no backtracking; Brigadier instead tries every matching branch and
                // keeps the best parse.
                if (child.getRequirement().test(source) && child.accept(word, arguments)) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException((node == null ? "Unknown command: " : "Incorrect argument for command: ") + word);
            }
            node = next;
            children = node.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
