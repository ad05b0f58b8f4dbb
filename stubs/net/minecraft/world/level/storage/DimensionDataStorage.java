// Stand-in for Minecraft's DimensionDataStorage (host class): a level's saved data, one instance per id.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> data = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String id) {
        return (T) data.computeIfAbsent(id, key -> factory.constructor().get());
    }
}
