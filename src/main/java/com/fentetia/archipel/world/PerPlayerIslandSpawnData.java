package com.fentetia.archipel.world;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

/** Map persistant : quelle île chaque joueur a reçu. */
public final class PerPlayerIslandSpawnData extends SavedData {
    private static final String DATA_ID = "archipel_fentetia_per_player_island_spawn";
    private static final String TAG_ASSIGNMENTS = "assignments";
    private static final String TAG_PLAYER = "player";
    private static final String TAG_ISLAND_KEY = "islandKey";

    /**
     * Maps each player UUID to a packed island key; see PerPlayerIslandSpawnService.islandKey for
     * the layout.
     */
    private final Map<UUID, Long> islandByPlayer = new HashMap<>();

    /**
     * A missing assignments list gives an empty map, and a repeated player UUID keeps the last
     * entry read.
     */
    public static PerPlayerIslandSpawnData load(CompoundTag tag, HolderLookup.Provider registries) {
        PerPlayerIslandSpawnData data = new PerPlayerIslandSpawnData();
        ListTag list = tag.getList(TAG_ASSIGNMENTS, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            UUID player = NbtUtils.loadUUID(entry.get(TAG_PLAYER));
            long key = entry.getLong(TAG_ISLAND_KEY);
            data.islandByPlayer.put(player, key);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, Long> entry : islandByPlayer.entrySet()) {
            CompoundTag row = new CompoundTag();
            row.put(TAG_PLAYER, NbtUtils.createUUID(entry.getKey()));
            row.putLong(TAG_ISLAND_KEY, entry.getValue());
            list.add(row);
        }
        tag.put(TAG_ASSIGNMENTS, list);
        return tag;
    }

    /**
     * Always stored in the overworld's data storage, so every dimension shares one map; it is
     * created empty on first access.
     */
    public static PerPlayerIslandSpawnData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(
                        PerPlayerIslandSpawnData::new,
                        PerPlayerIslandSpawnData::load,
                        DataFixTypes.LEVEL),
                DATA_ID);
    }

    /**
     * Returns a new set with duplicates merged, so callers can change it without touching the
     * stored map.
     */
    public Set<Long> usedIslandKeys() {
        return new HashSet<>(islandByPlayer.values());
    }

    public Optional<Long> islandKeyFor(UUID playerId) {
        return Optional.ofNullable(islandByPlayer.get(playerId));
    }

    /**
     * Replaces any earlier island for this player and marks the data dirty so the change is saved.
     */
    public void assign(UUID playerId, long islandKey) {
        islandByPlayer.put(playerId, islandKey);
        setDirty();
    }

    public void clear(UUID playerId) {
        // Marks the data dirty only when an entry was actually removed.
        if (islandByPlayer.remove(playerId) != null) {
            setDirty();
        }
    }
}
