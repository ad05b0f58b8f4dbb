// Stand-in for DataFixerUpper's MapCodec (host class): decodes a value from the fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public class MapCodec<A> {
    private final Function<JsonObject, DataResult<A>> decoder;

    public MapCodec(Function<JsonObject, DataResult<A>> decoder) {
        this.decoder = decoder;
    }

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>(map -> DataResult.success(value));
    }

    public DataResult<A> decode(JsonObject input) {
        return decoder.apply(input);
    }

    public Codec<A> codec() {
        return json -> json.isJsonObject() ? decode(json.getAsJsonObject()) : DataResult.error("Not a map: " + json);
    }

    /** This field of a record codec; the getter is only recorded (no encoding here). */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
