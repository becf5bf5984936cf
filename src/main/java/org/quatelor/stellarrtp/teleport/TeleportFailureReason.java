/*
 * Maps each failure cause to the message MessageService.sendTeleportFailure sends; any %s
 * arguments come from the caller.
 */
package org.quatelor.stellarrtp.teleport;

import org.quatelor.stellarrtp.message.MessageKey;

/** Why a teleport did not happen, each with the message the player gets. */
public enum TeleportFailureReason {
    /**
     * The only message here with a placeholder, so callers pass the seconds left.
     */
    COOLDOWN(MessageKey.FAILURE_COOLDOWN),
    REQUEST_CONFLICT(MessageKey.FAILURE_REQUEST_CONFLICT),
    PLAYER_OFFLINE(MessageKey.FAILURE_PLAYER_OFFLINE),
    TARGET_UNAVAILABLE(MessageKey.FAILURE_TARGET_UNAVAILABLE),
    NO_HOME(MessageKey.FAILURE_NO_HOME),
    NO_BACK(MessageKey.FAILURE_NO_BACK),
    NO_SAFE_LOCATION(MessageKey.FAILURE_NO_SAFE_LOCATION),
    MOVED(MessageKey.FAILURE_MOVED),
    IN_DANGER(MessageKey.FAILURE_IN_DANGER);

    private final MessageKey messageKey;

    TeleportFailureReason(MessageKey messageKey) {
        this.messageKey = messageKey;
    }

    public MessageKey messageKey() {
        return this.messageKey;
    }
}
