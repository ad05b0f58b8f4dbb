// Stand-in for DataFixerUpper's DataResult (host class): a decoded value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

/**
 * Unlike DataFixerUpper's DataResult, an error here carries no partial result.
 */
public record DataResult<A>(Optional<A> result, Optional<String> error) {
    public static <A> DataResult<A> success(A value) {
        return new DataResult<>(Optional.of(value), Optional.empty());
    }

    public static <A> DataResult<A> error(String message) {
        return new DataResult<>(Optional.empty(), Optional.of(message));
    }

    public <B> DataResult<B> map(Function<? super A, ? extends B> function) {
        return new DataResult<>(result.map(function), error);
    }

    public A getOrThrow() {
        return result.orElseThrow(() -> new IllegalStateException(error.orElse("")));
    }
}
