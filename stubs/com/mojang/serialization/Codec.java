// Stand-in for DataFixerUpper's Codec (host class): decodes a value from JSON data.
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.Optional;

public interface Codec<A> {
    DataResult<A> decode(JsonElement input);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops.toJson(input));
    }

    /** A required field of a JSON object: an error result when absent. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(map -> map.has(name) ? decode(map.get(name)) : DataResult.error("No key " + name));
    }

    /** An optional field of a JSON object: empty when absent. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>(map -> map.has(name)
                ? decode(map.get(name)).map(Optional::of)
                : DataResult.success(Optional.empty()));
    }
}
