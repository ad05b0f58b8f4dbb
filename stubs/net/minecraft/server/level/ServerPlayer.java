// Stand-in for Minecraft's ServerPlayer (host class): a connected player; its messages are kept and printed.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Messages are kept in a list and printed to standard output; unlike Minecraft, the overlay flag
 * is ignored, only the respawn block position is kept, and notify sounds play nothing.
 */
public class ServerPlayer extends Player {
    private final List<Component> messages = new ArrayList<>();
    private BlockPos respawnPosition;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced,
            boolean sendMessage) {
        this.respawnPosition = pos;
    }

    public BlockPos getRespawnPosition() {
        return respawnPosition;
    }

    public void displayClientMessage(Component message, boolean overlay) {
        sendSystemMessage(message);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
        System.out.println("[" + getName().getString() + "] " + message.getString());
    }

    /** Every message this player received, oldest first. */
    public List<Component> getMessages() {
        return messages;
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Commands run as this player: at its position, permission level 4 (the host's player is an operator). */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(getServer(), serverLevel(), new Vec3(x, y, z), this, 4);
    }
}
