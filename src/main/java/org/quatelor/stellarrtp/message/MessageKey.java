/*
 * Each constant pairs a translation key, built from its own name, with the English text
 * MessageService uses as fallback. The %s placeholders in a text must match, in number and order,
 * the arguments callers pass with that key.
 */
package org.quatelor.stellarrtp.message;

import java.util.Locale;

/** Every message the mod sends, with its English text; %s marks an argument. */
public enum MessageKey {
    TPA_PLAYER_NOT_ONLINE("Player %s is not online."),
    TPA_REQUEST_SENT("Teleport request sent to %s."),
    TPA_REQUEST_RECEIVED_TO_PLAYER("%s wants to teleport to you."),
    TPA_REQUEST_RECEIVED_HERE("%s wants you to teleport to them."),
    /**
     * Button labels begin with a space so they stand apart when appended after the request text,
     * as in 'wants to teleport to you. [Accept]'.
     */
    TPA_BUTTON_ACCEPT(" [Accept]"),
    TPA_BUTTON_DENY(" [Deny]"),
    TPA_NO_PENDING("You have no pending teleport request."),
    TPA_REQUEST_DENIED("The teleport request was denied."),
    TPA_REQUEST_CANCELLED("The teleport request was cancelled."),
    TPA_LIST_HEADER("Teleport requests: %s"),
    TPA_LIST_ENTRY("- %s %s %s"),
    HOME_NAME_INVALID("A home name is 1 to 16 letters, digits, _ or -."),
    HOME_UNSAFE("This spot is not safe for a home."),
    HOME_SET("Home %s set."),
    TELEPORT_SUCCESS("Teleported."),
    BACK_CONSUMED("Your back location has been used."),
    TPR_SEARCHING("Searching for a safe location..."),
    FAILURE_COOLDOWN("You must wait %s seconds before using this again."),
    FAILURE_REQUEST_CONFLICT("A teleport request or countdown is already in the way."),
    FAILURE_PLAYER_OFFLINE("The other player is offline."),
    FAILURE_TARGET_UNAVAILABLE("The destination is not available."),
    FAILURE_NO_HOME("You have no home by that name."),
    FAILURE_NO_BACK("You have no location to go back to."),
    FAILURE_NO_SAFE_LOCATION("No safe location was found."),
    FAILURE_MOVED("Teleport cancelled: a player moved."),
    FAILURE_IN_DANGER("Teleport cancelled: a player is in danger.");

    private final String english;

    MessageKey(String english) {
        this.english = english;
    }

    /**
     * Renaming a constant changes its key: TPA_REQUEST_SENT gives stellarrtp.tpa_request_sent, and
     * Locale.ROOT keeps the lower-casing the same under any default locale.
     */
    public String translationKey() {
        return "stellarrtp." + this.name().toLowerCase(Locale.ROOT);
    }

    public String english() {
        return this.english;
    }
}
