// Stand-in for DataFixerUpper's RecordCodecBuilder (host class): a record decoded field by field from a JSON object.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

/** One field of record {@code O}: its codec and its getter. */
public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private F read(JsonObject input) {
        return field.decode(input).getOrThrow();
    }

    public static final class Instance<O> {
        /**
         * Takes exactly eleven fields here; the library's Instance has group overloads for other
         * field counts.
         */
        public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, A11> Group11<O, A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, A11> group(
                RecordCodecBuilder<O, A1> f1, RecordCodecBuilder<O, A2> f2, RecordCodecBuilder<O, A3> f3,
                RecordCodecBuilder<O, A4> f4, RecordCodecBuilder<O, A5> f5, RecordCodecBuilder<O, A6> f6,
                RecordCodecBuilder<O, A7> f7, RecordCodecBuilder<O, A8> f8, RecordCodecBuilder<O, A9> f9,
                RecordCodecBuilder<O, A10> f10, RecordCodecBuilder<O, A11> f11) {
            return new Group11<>(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11);
        }
    }

    public interface Function11<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, A11, R> {
        R apply(A1 a1, A2 a2, A3 a3, A4 a4, A5 a5, A6 a6, A7 a7, A8 a8, A9 a9, A10 a10, A11 a11);
    }

    public record Group11<O, A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, A11>(
            RecordCodecBuilder<O, A1> f1, RecordCodecBuilder<O, A2> f2, RecordCodecBuilder<O, A3> f3,
            RecordCodecBuilder<O, A4> f4, RecordCodecBuilder<O, A5> f5, RecordCodecBuilder<O, A6> f6,
            RecordCodecBuilder<O, A7> f7, RecordCodecBuilder<O, A8> f8, RecordCodecBuilder<O, A9> f9,
            RecordCodecBuilder<O, A10> f10, RecordCodecBuilder<O, A11> f11) {

        /** Decodes every field in order; the first failing field gives the error result. */
        public MapCodec<O> apply(Instance<O> instance, Function11<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, A11, O> constructor) {
            return new MapCodec<>(input -> {
                try {
                    // Unlike this stub, the library's record decoding reports the messages of
                    // every failing field joined together, not just the first.
                    return DataResult.success(constructor.apply(f1.read(input), f2.read(input), f3.read(input),
                            f4.read(input), f5.read(input), f6.read(input), f7.read(input), f8.read(input),
                            f9.read(input), f10.read(input), f11.read(input)));
                } catch (IllegalStateException e) {
                    return DataResult.error(e.getMessage());
                }
            });
        }
    }
}
