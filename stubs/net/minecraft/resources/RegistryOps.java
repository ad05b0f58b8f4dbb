// Stand-in for Minecraft's RegistryOps (host class): hands a record codec the registry it decodes against.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class RegistryOps {
    private RegistryOps() {
    }

    /** A field read from no key: the lookup of the registry {@code key}, among {@link BuiltInRegistries#REGISTRY}. */
    @SuppressWarnings("unchecked")
    public static <E, O> RecordCodecBuilder<O, HolderGetter<E>> retrieveGetter(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<E> registry = (Registry<E>) BuiltInRegistries.REGISTRY.get(key.location());
        HolderGetter<E> getter = registry::getHolderOrThrow;
        return new MapCodec<>(input -> DataResult.success(getter)).forGetter(source -> getter);
    }
}
