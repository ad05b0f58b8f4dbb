// Stand-in for Minecraft's Biome (host class): a biome's base temperature, and its id codecs.
package net.minecraft.world.level.biome;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Only the base temperature is held, and the codecs look ids up in a fixed registry rather than
 * the world's data-driven one, accepting no inline biome object as Minecraft's do.
 */
public class Biome {
    /** A biome id, looked up in {@link BuiltInRegistries#BIOME}. */
    public static final Codec<Holder<Biome>> CODEC = json -> {
        Optional<Holder.Reference<Biome>> biome = json.isJsonPrimitive()
                ? BuiltInRegistries.BIOME.getHolder(ResourceLocation.parse(json.getAsString()))
                : Optional.empty();
        return biome.isPresent() ? DataResult.success(biome.get()) : DataResult.error("Unknown biome: " + json);
    };

    /** A list of biome ids, a single id, or "#namespace:tag" (a tag nobody filled is empty). */
    public static final Codec<HolderSet<Biome>> LIST_CODEC = json -> {
        if (json.isJsonPrimitive() && json.getAsString().startsWith("#")) {
            TagKey<Biome> tag = TagKey.create(Registries.BIOME, ResourceLocation.parse(json.getAsString().substring(1)));
            return DataResult.success(BuiltInRegistries.BIOME.getTag(tag).orElse(HolderSet.direct(List.of())));
        }
        List<Holder<Biome>> biomes = new ArrayList<>();
        for (JsonElement id : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            DataResult<Holder<Biome>> biome = CODEC.decode(id);
            if (biome.result().isEmpty()) {
                return DataResult.error(biome.error().orElseThrow());
            }
            biomes.add(biome.result().get());
        }
        return DataResult.success(HolderSet.direct(biomes));
    };

    private final float baseTemperature;

    public Biome(float baseTemperature) {
        this.baseTemperature = baseTemperature;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }
}
