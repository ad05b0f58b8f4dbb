/*
 * Hooks the /archipel tree into command registration: each RegisterCommandsEvent hands its
 * dispatcher to ArchipelCommand.register, so the commands are added every time the dispatcher is
 * rebuilt.
 */
package com.fentetia.archipel.command;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "archipel_fentetia")
public final class ArchipelCommandEvents {
    private ArchipelCommandEvents() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        ArchipelCommand.register(event.getDispatcher());
    }
}
