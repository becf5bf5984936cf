// Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes, one typed
// line executed against it word by word, and suggestions for the last word of a partial line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        this.root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = this.walk(words, words.length, arguments);
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException(() -> "Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Brigadier takes parse results and returns a future of Suggestions; this takes the raw line
     * and returns the suggested words.
     */
    public List<String> getCompletionSuggestions(String input, S source) {
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        SuggestionsBuilder builder = new SuggestionsBuilder(words[words.length - 1]);
        try {
            ArgumentBuilder<S, ?> node = this.walk(words, words.length - 1, arguments);
            if (node != null) {
                for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                    child.listSuggestions(new CommandContext<>(source, arguments), builder);
                }
            }
        } catch (CommandSyntaxException e) {
            // A line that does not parse up to its last word has no suggestions.
        }
        return builder.build().getList();
    }

    private ArgumentBuilder<S, ?> walk(String[] words, int count, Map<String, Object> arguments) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = this.root;
        for (int i = 0; i < count && node != null; i++) {
            ArgumentBuilder<S, ?> next = null;
            // The first child that accepts wins, in registration order, and an argument node
            // accepts every word it can parse, so it hides any literal siblings added after it;
            // Brigadier prefers a matching literal.
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (child.accepts(words[i], arguments)) {
                    next = child;
                    break;
                }
            }
            node = next;
        }
        return node;
    }
}
