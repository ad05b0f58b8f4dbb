// Stand-in for Minecraft's CommandSourceStack (host class): who runs a command, where, and where its replies go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final Entity entity;
    private final int permission;

    /** entity is null for the server console. */
    public CommandSourceStack(final MinecraftServer server, final ServerLevel level, final Vec3 position,
                              final Entity entity, final int permission) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.entity = entity;
        this.permission = permission;
    }

    public boolean hasPermission(final int level) {
        return permission >= level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * allowLogging is ignored here; Minecraft, when it is true, also broadcasts the message to
     * operators as its game rules allow.
     */
    public void sendSuccess(final Supplier<Component> message, final boolean allowLogging) {
        send(message.get());
    }

    /**
     * No red styling is added here, unlike Minecraft's sendFailure.
     */
    public void sendFailure(final Component message) {
        send(message);
    }

    private void send(final Component message) {
        if (entity instanceof ServerPlayer player) {
            player.sendSystemMessage(message);
        } else {
            server.sendSystemMessage(message);
        }
    }
}
