// Stand-in for the game's Text: a chat message whose getString() renders its English text.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message {
    static class_5250 method_43473() {
        return new class_5250("");
    }

    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_48322(String key, String fallback, Object... args) {
        return new class_5250(fallback, args);
    }
}
