/*
 * Keeps at most one back location per player UUID in a HashMap held only in memory, so a restart
 * forgets them all; setBack overwrites the earlier entry, and after clearBack getBack returns
 * empty.
 */
package org.quatelor.stellarrtp.back;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/** Where each player's last teleport started, kept while the server runs. */
public final class BackLocationStore {
    private final Map<UUID, BackLocation> locations = new HashMap<>();

    /**
     * Position and facing captured just before a teleport.
     */
    public record BackLocation(class_5321<class_1937> dimension, double x, double y, double z, float yaw, float pitch) {
    }

    public Optional<BackLocation> getBack(MinecraftServer server, UUID playerId) {
        return Optional.ofNullable(this.locations.get(playerId));
    }

    public void setBack(MinecraftServer server, UUID playerId, BackLocation location) {
        this.locations.put(playerId, location);
    }

    public void clearBack(MinecraftServer server, UUID playerId) {
        this.locations.remove(playerId);
    }
}
