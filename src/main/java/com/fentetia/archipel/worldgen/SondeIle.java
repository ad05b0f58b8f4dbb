/*
 * On server start, takes every island centre within 3840 blocks of the overworld spawn that lies
 * on land, and asks two rules which island that centre belongs to: a local copy of the older
 * widened-reach rule and IslandNavigationHelper.currentIsland. An answer counts as right only when
 * its centre matches the probed island's centre. Up to six centres the older rule gets wrong are
 * printed with both answers, then the totals for both rules.
 */
package com.fentetia.archipel.worldgen;

import com.fentetia.archipel.world.IslandNavigationHelper;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * Compare l'ancien algorithme de la meme ile avec
 * {@link IslandNavigationHelper#currentIsland}, au demarrage du serveur.
 *
 * <p>On teste les centres d'iles a moins de 3840 blocs du point d'apparition,
 * en ne gardant que ceux qui sont sur terre.
 */
@EventBusSubscriber(modid = "archipel_fentetia")
public final class SondeIle {
    /** Portee relative au rayon utilisee par l'ancien algorithme. */
    private static final double MARGE = 1.85;

    private SondeIle() {}

    @SubscribeEvent
    public static void onStarted(ServerStartedEvent event) {
        ServerLevel level = event.getServer().overworld();
        BlockPos spawn = level.getSharedSpawnPos();

        int testees = 0;
        int justesAvant = 0;
        int justesApres = 0;
        int montrees = 0;

        for (IslandField.IslandLocation ile
                : IslandField.islandsNear(spawn.getX(), spawn.getZ(), 3840)) {
            // Y is fixed at 70; isLand and the older rule read only X and Z.
            BlockPos centre = new BlockPos(ile.centerX(), 70, ile.centerZ());
            // Centres in water are skipped, so testees counts only land centres.
            if (!IslandField.isLand(centre.getX(), centre.getZ())) {
                continue;
            }
            testees++;

            Optional<IslandField.IslandLocation> avant = ancienAlgorithme(centre);
            Optional<IslandField.IslandLocation> apres = IslandNavigationHelper.currentIsland(centre);

            boolean okAvant = memeIle(avant, ile);
            boolean okApres = memeIle(apres, ile);
            if (okAvant) {
                justesAvant++;
            }
            if (okApres) {
                justesApres++;
            }

            // Only the first six misses of the older rule are shown; centres where only the newer
            // rule is wrong are counted but never printed.
            if (!okAvant && montrees < 6) {
                montrees++;
                say("ilot r=" + (int) ile.radius() + " en " + ile.centerX() + "," + ile.centerZ()
                        + " -> AVANT repondait " + decrire(avant)
                        + " | APRES repond " + decrire(apres));
            }
        }

        say("centres d'iles testes = " + testees
                + " | reponses justes AVANT = " + justesAvant
                + " | reponses justes APRES = " + justesApres);
    }

    /** Ancien algorithme : l'ile dont la portee elargie couvre le plus profondement la position. */
    private static Optional<IslandField.IslandLocation> ancienAlgorithme(BlockPos pos) {
        IslandField.IslandLocation best = null;
        double bestDepth = 0.0;

        // Each candidate is scored by how far the position lies inside its reach, radius times
        // 1.85.
        for (IslandField.IslandLocation ile : IslandField.islandsNear(
                pos.getX(), pos.getZ(), IslandField.MAX_ISLAND_EXTENT)) {
            double reach = ile.radius() * MARGE;
            double distance = Math.hypot(pos.getX() - ile.centerX(),
                    pos.getZ() - ile.centerZ());
            double depth = reach - distance;
            // Example: radius 100 gives reach 185, so at distance 150 the depth is 35; an island
            // of radius 40 at distance 60 has depth 14 and loses. A depth of exactly zero still
            // wins when nothing is chosen yet, and a later tie never replaces the earlier island.
            if (depth >= 0.0 && (best == null || depth > bestDepth)) {
                best = ile;
                bestDepth = depth;
            }
        }
        // Empty when no island's reach covers the position.
        return Optional.ofNullable(best);
    }

    private static boolean memeIle(Optional<IslandField.IslandLocation> reponse,
            IslandField.IslandLocation attendue) {
        // Radius is ignored, so two islands sharing a centre count as the same.
        return reponse.filter(i -> i.centerX() == attendue.centerX()
                && i.centerZ() == attendue.centerZ()).isPresent();
    }

    private static String decrire(Optional<IslandField.IslandLocation> ile) {
        // The radius is cut to an int for display, and an empty answer prints as AUCUNE.
        return ile.map(i -> i.centerX() + "," + i.centerZ() + " r=" + (int) i.radius())
                .orElse("AUCUNE");
    }

    private static void say(String message) {
        System.out.println("[ILE] " + message);
    }
}
