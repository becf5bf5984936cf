/*
 * A mutable request: the ids and type are fixed, while the creation time and state are
 * package-private so that only TeleportRequestManager reads the time and changes the state.
 */
package org.quatelor.stellarrtp.request;

import java.util.UUID;

public final class TeleportRequest {
    public enum State {
        PENDING,
        ACCEPTED,
        EXECUTING
    }

    private final UUID requesterId;
    private final UUID targetId;
    private final TeleportRequestType type;
    final long createdAtMillis;
    /**
     * Goes PENDING, ACCEPTED, EXECUTING; there is no end state, as finished requests are removed
     * instead.
     */
    State state = State.PENDING;

    TeleportRequest(UUID requesterId, UUID targetId, TeleportRequestType type, long createdAtMillis) {
        this.requesterId = requesterId;
        this.targetId = targetId;
        this.type = type;
        this.createdAtMillis = createdAtMillis;
    }

    public UUID requesterId() {
        return this.requesterId;
    }

    public UUID targetId() {
        return this.targetId;
    }

    public TeleportRequestType type() {
        return this.type;
    }

    public State state() {
        return this.state;
    }
}
