// Stand-in for Brigadier's LiteralArgumentBuilder (host class): a node matching one exact word.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(final String literal) {
        this.literal = literal;
    }

    @Override
    public boolean accept(final String word, final Map<String, Object> arguments) {
        return literal.equals(word);
    }
}
