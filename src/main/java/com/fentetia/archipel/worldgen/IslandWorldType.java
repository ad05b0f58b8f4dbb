package com.fentetia.archipel.worldgen;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * Le type de monde « Îles » : reconnaît ses générateurs, et prépare le worldgen de l'archipel au
 * démarrage du serveur puis le remet à zéro à son arrêt.
 */
@EventBusSubscriber(modid = "archipel_fentetia")
public final class IslandWorldType {

    private IslandWorldType() {}

    /** Le générateur tire-t-il ses biomes de la source des îles ? */
    public static boolean isIslandGenerator(NoiseBasedChunkGenerator generator) {
        return generator.getBiomeSource() instanceof IslandBiomeSource;
    }

    /** Le niveau est-il généré par un générateur d'îles ? */
    public static boolean isIslandWorld(ServerLevel level) {
        return level.getChunkSource().getGenerator() instanceof NoiseBasedChunkGenerator generator
                && isIslandGenerator(generator);
    }

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        MinecraftServer server = event.getServer();
        IslandField.setWorldSeed(server.getWorldData().worldGenOptions().seed());
        IslandLandBiomes.refresh(server.registryAccess());
        WorldgenListeners.configure(server.registryAccess());
        IslandWrecks.clear();
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        WorldgenListeners.reset();
        IslandLandBiomes.clear();
        IslandWrecks.clear();
    }
}
