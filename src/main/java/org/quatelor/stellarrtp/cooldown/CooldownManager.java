/*
 * Stores an absolute end time per player and key, with the clock supplied by the caller; the
 * remaining time is end minus now, never below zero.
 */
package org.quatelor.stellarrtp.cooldown;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** When each player's cooldown for each command ends. */
public final class CooldownManager {
    private final Map<UUID, Map<CooldownKey, Long>> endsAt = new HashMap<>();

    public long getRemainingMillis(UUID playerId, CooldownKey key, long nowMillis) {
        Long end = this.endsAt.getOrDefault(playerId, Map.of()).get(key);
        return end == null ? 0L : Math.max(0L, end - nowMillis);
    }

    public void putOnCooldown(UUID playerId, CooldownKey key, long nowMillis, long durationMillis) {
        // A later call replaces the end time, e.g. now 1000 plus 30000 ends at 31000.
        this.endsAt.computeIfAbsent(playerId, id -> new EnumMap<>(CooldownKey.class)).put(key, nowMillis + durationMillis);
    }
}
