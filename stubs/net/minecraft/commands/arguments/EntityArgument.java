// Stand-in for Minecraft's EntityArgument (host class): a player named by one word, found on the source's server.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() {
        return new EntityArgument();
    }

    @Override
    public String parse(final String word) {
        // Keeps the word as a bare player name; the game's version also parses selectors such as
        // @p.
        return word;
    }

    public static ServerPlayer getPlayer(final CommandContext<CommandSourceStack> context, final String name)
            throws CommandSyntaxException {
        final ServerPlayer player = context.getSource().getServer().getPlayerList()
                .getPlayerByName(context.getArgument(name, String.class));
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return player;
    }
}
