/*
 * Sessions are keyed by the moving player's UUID and kept in start order. start stores an absolute
 * execute time and each watched player's block position, and tick checks every session against
 * them. A session ends with one callback: onCancelled, naming the first watched player that fails
 * a check, or onExecute once its time is reached. The session is removed before the callback runs,
 * so the callback may start a new countdown for the same player.
 */
package org.quatelor.stellarrtp.teleport.countdown;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.server.MinecraftServer;

import org.quatelor.stellarrtp.teleport.TeleportFailureReason;
import org.quatelor.stellarrtp.teleport.TeleportIntent;
import org.quatelor.stellarrtp.teleport.safety.DangerStateChecker;

/**
 * Runs each teleport once its countdown is over, checked on every server tick. A session is
 * cancelled when a watched player goes offline, leaves the block they stood on at the start or is
 * in danger. A player has at most one session.
 */
public final class TeleportCountdownService {
    private final DangerStateChecker dangerStateChecker;
    private final Map<UUID, Session> sessions = new LinkedHashMap<>();

    public TeleportCountdownService(DangerStateChecker dangerStateChecker) {
        this.dangerStateChecker = dangerStateChecker;
    }

    public record CountdownOptions(long countdownMillis, boolean cancelOnMove, boolean cancelOnDanger) {
    }

    public interface SessionCallback {
        void onExecute(class_3222 player, TeleportIntent intent);

        void onCancelled(UUID playerId, TeleportIntent intent, TeleportFailureReason reason);
    }

    private record Session(
        UUID playerId,
        TeleportIntent intent,
        long executeAtMillis,
        Map<UUID, class_2338> startPositions,
        CountdownOptions options,
        SessionCallback callback
    ) {
    }

    /** Returns false when a watched player is offline or the moving player already has a countdown. */
    public boolean start(
        class_3222 player,
        TeleportIntent intent,
        long nowMillis,
        Set<UUID> watchedPlayers,
        CountdownOptions options,
        SessionCallback callback
    ) {
        // Only the moving player's own session is checked; watched players may have sessions of
        // their own.
        if (this.sessions.containsKey(player.method_5667())) {
            return false;
        }
        class_3324 players = player.method_64396().method_9211().method_3760();
        Map<UUID, class_2338> startPositions = new HashMap<>();
        for (UUID watchedId : watchedPlayers) {
            class_3222 watched = players.method_14602(watchedId);
            // Returning before the put means no session is stored when any watched player is
            // offline at start.
            if (watched == null) {
                return false;
            }
            startPositions.put(watchedId, watched.method_24515());
        }
        // Started at 1000 with a countdown of 5000, the session runs on the first tick at or after
        // 6000; a countdown of 0 runs on the next tick.
        this.sessions.put(player.method_5667(), new Session(
            player.method_5667(), intent, nowMillis + options.countdownMillis(), startPositions, options, callback));
        return true;
    }

    public void tick(MinecraftServer server) {
        long now = System.currentTimeMillis();
        // Loops over a copy, so removals and sessions started by callbacks do not disturb it;
        // sessions started during this tick are first checked on the next one.
        sessions:
        for (Session session : List.copyOf(this.sessions.values())) {
            for (Map.Entry<UUID, class_2338> watched : session.startPositions().entrySet()) {
                TeleportFailureReason reason = this.cancelReason(server, watched.getKey(), watched.getValue(), session.options(), now);
                if (reason != null) {
                    this.sessions.remove(session.playerId());
                    session.callback().onCancelled(watched.getKey(), session.intent(), reason);
                    continue sessions;
                }
            }
            // Reached only when no watched player gave a cancel reason this tick.
            if (now >= session.executeAtMillis()) {
                this.sessions.remove(session.playerId());
                session.callback().onExecute(server.method_3760().method_14602(session.playerId()), session.intent());
            }
        }
    }

    private TeleportFailureReason cancelReason(MinecraftServer server, UUID playerId, class_2338 start, CountdownOptions options, long now) {
        class_3222 player = server.method_3760().method_14602(playerId);
        if (player == null) {
            return TeleportFailureReason.PLAYER_OFFLINE;
        }
        // Compared by block position, so moving within the starting block does not cancel.
        if (options.cancelOnMove() && !player.method_24515().equals(start)) {
            return TeleportFailureReason.MOVED;
        }
        if (options.cancelOnDanger() && !this.dangerStateChecker.checkDanger(player, now).isEmpty()) {
            return TeleportFailureReason.IN_DANGER;
        }
        return null;
    }
}
