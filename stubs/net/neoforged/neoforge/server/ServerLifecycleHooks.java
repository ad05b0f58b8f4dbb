// Stand-in for NeoForge's ServerLifecycleHooks (host class): the running server, set by the host.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /**
     * NeoForge sets this itself as the server starts; here callers must.
     */
    public static void setCurrentServer(final MinecraftServer server) {
        currentServer = server;
    }
}
