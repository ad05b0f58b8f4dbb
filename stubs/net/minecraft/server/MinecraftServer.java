// Stand-in for Minecraft's MinecraftServer (host class): the world seed, the overworld, players, registries and queued tasks.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer {
    private final WorldData worldData;
    private final RegistryAccess registryAccess = new RegistryAccess(BuiltInRegistries.BIOME,
            new Registry<>(Registries.DENSITY_FUNCTION), new Registry<>(Registries.CONFIGURED_CARVER));
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private ServerLevel overworld;

    public MinecraftServer(long seed) {
        this.worldData = new WorldData(new WorldOptions(seed));
    }

    public void setOverworld(ServerLevel overworld) {
        this.overworld = overworld;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void execute(Runnable task) {
        // Always queued here, even from the server thread; Minecraft runs the task at once when
        // called on the server thread.
        tasks.add(task);
    }

    /** Runs the queued tasks, as the server does each tick. */
    public void runQueuedTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /** The console: at the world spawn, permission level 4. */
    public CommandSourceStack createCommandSourceStack() {
        BlockPos spawn = overworld.getSharedSpawnPos();
        return new CommandSourceStack(this, overworld, new Vec3(spawn.getX(), spawn.getY(), spawn.getZ()), null, 4);
    }

    public void sendSystemMessage(Component message) {
        // Printed to standard output here; Minecraft writes it to the server log.
        System.out.println("[Server] " + message.getString());
    }
}
