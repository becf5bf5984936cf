/*
 * All messages go through tr, which makes a translatable text carrying the English as fallback, so
 * a client with a translation shows its own and any other shows the English. Failure messages are
 * the same text with a colour added, and teleport failures reach it through their reason's message
 * key.
 */
package org.quatelor.stellarrtp.message;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

import org.quatelor.stellarrtp.teleport.TeleportFailureReason;

/** Builds the mod's messages (translation key with the English fallback) and sends them. */
public final class MessageService {
    public class_5250 tr(MessageKey key, Object... args) {
        return class_2561.method_48322(key.translationKey(), key.english(), args);
    }

    public void sendPlayer(class_3222 player, MessageKey key, Object... args) {
        this.sendPlayer(player, this.tr(key, args));
    }

    public void sendPlayer(class_3222 player, class_2561 text) {
        player.method_64398(text);
    }

    public void sendPlayerFailure(class_3222 player, MessageKey key, Object... args) {
        this.sendPlayer(player, this.tr(key, args).method_27692(class_124.field_1061));
    }

    public void sendTeleportFailure(class_3222 player, TeleportFailureReason reason, Object... args) {
        this.sendPlayerFailure(player, reason.messageKey(), args);
    }

    /**
     * Starts from an empty text and appends both buttons, so the result can be appended after a
     * request message; each button carries its command and colour in its style.
     */
    public class_2561 buildTpaActionButtons() {
        return class_2561.method_43473()
            .method_10852(this.button(MessageKey.TPA_BUTTON_ACCEPT, "/tpaccept", class_124.field_1060))
            .method_10852(this.button(MessageKey.TPA_BUTTON_DENY, "/tpdeny", class_124.field_1061));
    }

    private class_5250 button(MessageKey key, String command, class_124 color) {
        return this.tr(key).method_27694(style -> style.method_10958(new class_2558.class_10609(command)).method_10977(color));
    }
}
