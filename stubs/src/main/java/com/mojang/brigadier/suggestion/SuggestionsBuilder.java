// Stand-in for Brigadier's SuggestionsBuilder for the word being typed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    public String getRemaining() {
        return this.remaining;
    }

    public SuggestionsBuilder suggest(String text) {
        // Keeps a text equal to the typed remainder, which Brigadier's builder drops.
        this.result.add(text);
        return this;
    }

    public Suggestions build() {
        return new Suggestions(List.copyOf(this.result));
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(this.build());
    }
}
