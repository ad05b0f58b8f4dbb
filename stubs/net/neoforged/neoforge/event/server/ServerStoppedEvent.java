// Stand-in for NeoForge's ServerStoppedEvent (host class): posted after the server has stopped.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppedEvent extends ServerLifecycleEvent {
    public ServerStoppedEvent(final MinecraftServer server) {
        super(server);
    }
}
