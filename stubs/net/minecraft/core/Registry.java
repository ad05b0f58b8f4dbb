// Stand-in for Minecraft's Registry (host class): entries by id in registration order, and their tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> entries = new LinkedHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * No frozen check here, while Minecraft's registry refuses new entries once frozen.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        if (entries.containsKey(key.location())) {
            throw new IllegalStateException("Duplicate registration: " + key.location());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        entries.put(key.location(), holder);
        return holder;
    }

    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = entries.get(id);
        return holder == null ? null : holder.value();
    }

    public T get(ResourceKey<T> key) {
        return get(key.location());
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return getHolder(key.location());
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(entries.get(id));
    }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key: " + key.location()));
    }

    public boolean containsKey(ResourceLocation id) {
        return entries.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return entries.keySet();
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> byKey = new LinkedHashMap<>();
        entries.values().forEach(holder -> byKey.put(holder.unwrapKey().orElseThrow(), holder.value()));
        return byKey.entrySet();
    }

    /** Every entry, in registration order. */
    public Iterable<Holder<T>> asHolderIdMap() {
        // Gives a plain list copy here with no numeric ids, unlike Minecraft's IdMap.
        return new ArrayList<>(entries.values());
    }

    /** Adds the entries to the tag, and the tag to each entry. */
    public void bindTag(TagKey<T> tag, Collection<? extends Holder<T>> holders) {
        // Appends to any holders already in the tag instead of replacing them, unlike Minecraft,
        // which rebinds all tags of a registry at once.
        for (Holder<T> holder : holders) {
            tags.computeIfAbsent(tag, t -> new ArrayList<>()).add(holder);
            if (holder instanceof Holder.Reference<T> reference) {
                reference.tags.add(tag);
            }
        }
    }

    public Optional<HolderSet<T>> getTag(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag)).map(HolderSet::direct);
    }
}
