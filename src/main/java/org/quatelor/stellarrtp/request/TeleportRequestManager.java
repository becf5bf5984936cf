/*
 * Expiry is lazy: each lookup and each create first drops pending requests past their age, and
 * nothing runs on a timer. Requests sit in one list in creation order, so incoming lookups take
 * the last pending match as newest and outgoing ones the first. Accepted and executing requests
 * never expire and keep blocking their requester until markCompleted or markFailed removes them.
 */
package org.quatelor.stellarrtp.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.quatelor.stellarrtp.config.StellarRtpConfig;

/**
 * Holds the open requests, oldest first. A player has at most one outgoing request, and only a
 * pending one can be accepted, denied or cancelled. A request leaves the list when it is denied,
 * cancelled, completed or failed, or when it is still pending after the configured expiry.
 */
public final class TeleportRequestManager {
    private final StellarRtpConfig config;
    private final List<TeleportRequest> requests = new ArrayList<>();

    public TeleportRequestManager(StellarRtpConfig config) {
        this.config = config;
    }

    public Optional<TeleportRequest> create(UUID requesterId, UUID targetId, TeleportRequestType type, long now) {
        this.dropExpired(now);
        // Any existing request by this requester blocks a new one, whatever its state or target.
        if (this.requests.stream().anyMatch(request -> request.requesterId().equals(requesterId))) {
            return Optional.empty();
        }
        TeleportRequest request = new TeleportRequest(requesterId, targetId, type, now);
        this.requests.add(request);
        return Optional.of(request);
    }

    public Optional<TeleportRequest> acceptIncoming(UUID targetId, long now) {
        Optional<TeleportRequest> request = this.newestPendingIncoming(targetId, now);
        // The request stays listed as ACCEPTED, so a second accept or a deny skips it.
        request.ifPresent(found -> found.state = TeleportRequest.State.ACCEPTED);
        return request;
    }

    public Optional<TeleportRequest> denyIncoming(UUID targetId, long now) {
        Optional<TeleportRequest> request = this.newestPendingIncoming(targetId, now);
        request.ifPresent(this.requests::remove);
        return request;
    }

    public Optional<TeleportRequest> getOutgoing(UUID requesterId, long now) {
        this.dropExpired(now);
        return this.requests.stream()
            .filter(request -> request.requesterId().equals(requesterId) && request.state() == TeleportRequest.State.PENDING)
            .findFirst();
    }

    public Optional<TeleportRequest> cancelOutgoing(UUID requesterId, long now) {
        Optional<TeleportRequest> request = this.getOutgoing(requesterId, now);
        request.ifPresent(this.requests::remove);
        return request;
    }

    public List<TeleportRequest> listFor(UUID playerId, long now) {
        this.dropExpired(now);
        return this.requests.stream()
            .filter(request -> request.requesterId().equals(playerId) || request.targetId().equals(playerId))
            .toList();
    }

    public void markExecuting(TeleportRequest request) {
        // Only the state changes; the request stays in the list.
        request.state = TeleportRequest.State.EXECUTING;
    }

    public void markCompleted(TeleportRequest request) {
        this.requests.remove(request);
    }

    public void markFailed(TeleportRequest request) {
        this.requests.remove(request);
    }

    private Optional<TeleportRequest> newestPendingIncoming(UUID targetId, long now) {
        this.dropExpired(now);
        // Keeping the last match gives the newest: requests to one target from Alice at 0 and Bob
        // at 1000 yield Bob.
        return this.requests.stream()
            .filter(request -> request.targetId().equals(targetId) && request.state() == TeleportRequest.State.PENDING)
            .reduce((older, newer) -> newer);
    }

    private void dropExpired(long now) {
        // Negative expiry counts as zero. With 60 s, a request made at 0 is still pending at 60000
        // and dropped at 60001, since the test is strictly greater.
        long expiryMillis = Math.max(0L, this.config.tpaRequestExpirySeconds) * 1000L;
        this.requests.removeIf(request -> request.state() == TeleportRequest.State.PENDING && now - request.createdAtMillis > expiryMillis);
    }
}
