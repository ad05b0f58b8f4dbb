/*
 * Gives each player their own island in the island-world overworld. A saved map from player UUID
 * to a packed island key lives in PerPlayerIslandSpawnData and is reached through the server. On
 * join, a stored island is reused, or the nearest free island is picked by widening distance
 * searches around the origin; keys already used and islands where IslandSpawnPoint finds no spawn
 * are skipped. Teleport and forced respawn are then applied. Further entry points move a player to
 * another free island, cycle through all spawnable islands in search order, or send them back to
 * the assigned one. These check only the island world type, not the game rule.
 */
package com.fentetia.archipel.world;

import com.fentetia.archipel.worldgen.IslandField;
import com.fentetia.archipel.worldgen.IslandWorldType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/** Une île unique par joueur, assignée à l'entrée en jeu (overworld Archipel). */
public final class PerPlayerIslandSpawnService {
    /**
     * Amount the search distance grows each time; the first search uses half of it, 640 blocks,
     * then 1920, 3200, and so on.
     */
    private static final int SEARCH_STEP = 1280;
    /**
     * Upper bound on the search distance; starting at 640 and stepping 1280, the last search
     * reaches 60800 blocks, so a full scan runs 48 searches.
     */
    private static final int MAX_SEARCH_RADIUS = 61440;

    private PerPlayerIslandSpawnService() {}

    public static boolean isEnabled(ServerLevel level) {
        return IslandWorldType.isIslandWorld(level)
                && ModGameRules.perPlayerIslandSpawnEnabled(level.getGameRules());
    }

    public static void setEnabled(ServerLevel level, boolean enabled) {
        GameRules.BooleanValue rule = level.getGameRules().getRule(ModGameRules.PER_PLAYER_ISLAND_SPAWN);
        rule.set(enabled, level.getServer());
    }

    /**
     * Packs center X into the high 32 bits and Z into the low 32; Z is masked because a negative
     * int sign-extends and would overwrite the X bits. Example: X=1, Z=-1 gives 0x1_FFFFFFFF.
     */
    public static long islandKey(int centerX, int centerZ) {
        return ((long) centerX << 32) | ((long) centerZ & 0xFFFF_FFFFL);
    }

    /**
     * Reverses islandKey: the shift gives X back and the truncation gives Z, so 0x1_FFFFFFFF gives
     * 1 and -1. IslandField is then asked for an island at that center with distance 0; an empty
     * result is what the callers treat as a stale key.
     */
    public static Optional<IslandField.IslandLocation> islandFromKey(long key) {
        int centerX = (int) (key >> 32);
        int centerZ = (int) key;
        return IslandField.islandsNear(centerX, centerZ, 0).stream().findFirst();
    }

    public static void onPlayerJoin(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        if (!isEnabled(level)) {
            return;
        }
        PerPlayerIslandSpawnData data = PerPlayerIslandSpawnData.get(player.getServer());
        // Read before resolveIsland, which assigns an island on first join. A player whose stored
        // key still resolves keeps their current position, while a new player, or one whose key
        // went stale, is teleported below.
        boolean alreadyAssigned = data.islandKeyFor(player.getUUID()).flatMap(PerPlayerIslandSpawnService::islandFromKey).isPresent();
        // Either the stored island or a newly assigned one; null once every island within the
        // search limit is used or has no spawn point.
        IslandField.IslandLocation island = resolveIsland(data, player.getUUID());
        if (island == null) {
            player.sendSystemMessage(Component.translatable("archipel_fentetia.island_spawn.no_island_available"));
            return;
        }
        if (!alreadyAssigned) {
            applySpawn(player, level, island);
        }
    }

    /** Déplace le joueur sur une île libre (spawn différent). */
    public static boolean relocateToNextFreeIsland(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        if (!IslandWorldType.isIslandWorld(level)) {
            return false;
        }
        PerPlayerIslandSpawnData data = PerPlayerIslandSpawnData.get(player.getServer());
        Optional<Long> current = data.islandKeyFor(player.getUUID());
        // The copy lets the player's own key be removed without touching the saved set. That key
        // is then passed as excludeKey, so the search skips islands held by other players and the
        // player's current island.
        Set<Long> used = new HashSet<>(data.usedIslandKeys());
        current.ifPresent(used::remove);
        IslandField.IslandLocation island = findNextFreeIsland(used, 0, 0, current.orElse(null));
        if (island == null) {
            // When no free island is left, falls back to cycling, which can land on an island
            // already assigned to another player.
            return cycleToNextIslandSpawn(player);
        }
        assignAndSpawn(player, level, data, island);
        return true;
    }

    /** Passe à la prochaine île jouable dans la liste du monde (y compris spawns déjà vus). */
    public static boolean cycleToNextIslandSpawn(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        if (!IslandWorldType.isIslandWorld(level)) {
            return false;
        }
        // Rebuilt on every call by running all 48 searches, so each cycle step repeats the
        // spawn-point check for every island in range.
        List<IslandField.IslandLocation> islands = listSpawnableIslandsOrdered(0, 0);
        if (islands.isEmpty()) {
            return false;
        }
        PerPlayerIslandSpawnData data = PerPlayerIslandSpawnData.get(player.getServer());
        long currentKey = resolveCurrentIslandKey(player, data);
        int nextIndex = 0;
        // Moves one step past the current island, with wrap-around: with 3 islands and the current
        // one at index 2, the next is index 0. If the current key is not in the list, nextIndex
        // stays 0 and the first island is used.
        for (int i = 0; i < islands.size(); i++) {
            IslandField.IslandLocation island = islands.get(i);
            if (islandKey(island.centerX(), island.centerZ()) == currentKey) {
                nextIndex = (i + 1) % islands.size();
                break;
            }
        }
        IslandField.IslandLocation next = islands.get(nextIndex);
        assignAndSpawn(player, level, data, next);
        return true;
    }

    /** Respawn sur l'île attribuée sans relancer la recherche d'une nouvelle île. */
    public static boolean visitAssignedIsland(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        if (!IslandWorldType.isIslandWorld(level)) {
            return false;
        }
        PerPlayerIslandSpawnData data = PerPlayerIslandSpawnData.get(player.getServer());
        // Stops with false when nothing is assigned or the key no longer resolves; unlike
        // resolveIsland, this leaves a stale key in place.
        Optional<Long> key = data.islandKeyFor(player.getUUID());
        if (key.isEmpty()) {
            return false;
        }
        Optional<IslandField.IslandLocation> island = islandFromKey(key.get());
        if (island.isEmpty()) {
            return false;
        }
        applySpawn(player, level, island.get());
        return true;
    }

    private static long resolveCurrentIslandKey(ServerPlayer player, PerPlayerIslandSpawnData data) {
        Optional<Long> assigned = data.islandKeyFor(player.getUUID());
        if (assigned.isPresent()) {
            return assigned.get();
        }
        // With no assignment, the island under the player's block position stands in for the
        // current one, so cycling starts from where the player stands.
        return IslandField.islandAt(player.getBlockX(), player.getBlockZ())
                .map(island -> islandKey(island.centerX(), island.centerZ()))
                .orElse(Long.MIN_VALUE);
    }

    private static void assignAndSpawn(
            ServerPlayer player,
            ServerLevel level,
            PerPlayerIslandSpawnData data,
            IslandField.IslandLocation island) {
        long key = islandKey(island.centerX(), island.centerZ());
        // The new key is recorded before teleporting and is kept even if applySpawn finds no spawn
        // point and returns without moving the player.
        data.assign(player.getUUID(), key);
        applySpawn(player, level, island);
        player.sendSystemMessage(Component.translatable(
                "archipel_fentetia.island_spawn.at_island",
                island.centerX(),
                island.centerZ()));
    }

    private static IslandField.IslandLocation resolveIsland(
            PerPlayerIslandSpawnData data,
            UUID playerId) {

        Optional<Long> existing = data.islandKeyFor(playerId);
        if (existing.isPresent()) {
            Optional<IslandField.IslandLocation> island = islandFromKey(existing.get());
            if (island.isPresent()) {
                return island.get();
            }
            // The stored key no longer maps to an island, so the entry is dropped and a new island
            // is searched for, as for a first join.
            data.clear(playerId);
        }

        Set<Long> used = data.usedIslandKeys();
        IslandField.IslandLocation island = findNextFreeIsland(used, 0, 0, null);
        if (island == null) {
            return null;
        }
        // Recorded at once, so the next joining player sees this key among the used keys.
        data.assign(playerId, islandKey(island.centerX(), island.centerZ()));
        return island;
    }

    private static List<IslandField.IslandLocation> listSpawnableIslandsOrdered(int originX, int originZ) {
        List<IslandField.IslandLocation> result = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        // Each larger search returns again the islands of the smaller ones; the seen set keeps
        // each key once, so the list follows the order in which islands are first found, step by
        // step outward.
        for (int maxDistance = SEARCH_STEP / 2; maxDistance <= MAX_SEARCH_RADIUS; maxDistance += SEARCH_STEP) {
            for (IslandField.IslandLocation candidate : IslandField.islandsNear(originX, originZ, maxDistance)) {
                long key = islandKey(candidate.centerX(), candidate.centerZ());
                if (!seen.add(key)) {
                    continue;
                }
                if (IslandSpawnPoint.findSpawnOnIsland(candidate) == null) {
                    continue;
                }
                result.add(candidate);
            }
        }
        return result;
    }

    /**
     * Runs the same widening search as listSpawnableIslandsOrdered but returns the first island
     * that is not excluded, not used and has a spawn point; returns null if none turns up by the
     * last search distance.
     */
    private static IslandField.IslandLocation findNextFreeIsland(
            Set<Long> used,
            int originX,
            int originZ,
            Long excludeKey) {

        Set<Long> seen = new HashSet<>();
        for (int maxDistance = SEARCH_STEP / 2; maxDistance <= MAX_SEARCH_RADIUS; maxDistance += SEARCH_STEP) {
            for (IslandField.IslandLocation candidate : IslandField.islandsNear(originX, originZ, maxDistance)) {
                long key = islandKey(candidate.centerX(), candidate.centerZ());
                if (!seen.add(key)) {
                    continue;
                }
                // The null check must come first: comparing a null Long with a long unboxes it and
                // throws.
                if (excludeKey != null && key == excludeKey) {
                    continue;
                }
                if (used.contains(key)) {
                    continue;
                }
                if (IslandSpawnPoint.findSpawnOnIsland(candidate) == null) {
                    continue;
                }
                return candidate;
            }
        }
        return null;
    }

    private static void applySpawn(
            ServerPlayer player,
            ServerLevel level,
            IslandField.IslandLocation island) {

        // The spawn point is computed again here rather than carried over from the search; if
        // there is none, the player is neither moved nor given a respawn point.
        BlockPos spawn = IslandSpawnPoint.findSpawnOnIsland(island);
        if (spawn == null) {
            return;
        }
        // Loads the chunk holding the spawn before the teleport; block coordinates become chunk
        // coordinates by a 4-bit shift, so X=-17 gives chunk -2.
        level.getChunk(spawn.getX() >> 4, spawn.getZ() >> 4);
        // The 0.5 offsets put the player in the middle of the block column, and the current facing
        // is kept.
        player.teleportTo(level, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, player.getYRot(), player.getXRot());
        // Sets the overworld respawn to this block with the forced flag on and no chat message, so
        // later respawns use the island.
        player.setRespawnPosition(Level.OVERWORLD, spawn, player.getYRot(), true, false);
    }
}
