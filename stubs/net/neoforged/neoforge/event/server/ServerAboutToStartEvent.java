// Stand-in for NeoForge's ServerAboutToStartEvent (host class): posted before the worlds are loaded.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public ServerAboutToStartEvent(final MinecraftServer server) {
        super(server);
    }
}
