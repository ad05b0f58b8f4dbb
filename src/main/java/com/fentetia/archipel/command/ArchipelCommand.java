/*
 * Builds the /archipel command tree: one root literal gated on permission level 2, carrying the
 * island-spawn branch plus the same wreck branch mounted twice, under the names epave and wreck.
 */
package com.fentetia.archipel.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.fentetia.archipel.worldgen.IslandWreckCommands;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/** Command tree: {@code /archipel ...} (op permission level 2). */
public final class ArchipelCommand {
    private ArchipelCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check sits on the root, so every branch below it is unreachable without
        // level 2.
        dispatcher.register(Commands.literal("archipel")
                .requires(source -> source.hasPermission(2))
                .then(PerPlayerIslandSpawnCommands.branch())
                .then(IslandWreckCommands.branch("epave"))
                .then(IslandWreckCommands.branch("wreck")));
    }
}
