/*
 * Looks up the destination's world, captures where the player stands and teleports; only after a
 * successful teleport is that spot recorded as the player's back location.
 */
package org.quatelor.stellarrtp.teleport;

import java.util.Set;

import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.quatelor.stellarrtp.back.BackLocationStore;

/** Moves a player and remembers where they came from for /back. */
public final class TeleportExecutor {
    private final BackLocationStore backLocationStore;

    public TeleportExecutor(BackLocationStore backLocationStore) {
        this.backLocationStore = backLocationStore;
    }

    /**
     * reason is null when success is true.
     */
    public record TeleportResult(boolean success, TeleportFailureReason reason) {
    }

    public TeleportResult execute(MinecraftServer server, class_3222 player, TeleportDestination destination) {
        class_3218 world = server.method_3847(destination.dimension());
        // An unknown dimension fails before the player or the back location changes.
        if (world == null) {
            return new TeleportResult(false, TeleportFailureReason.TARGET_UNAVAILABLE);
        }
        // Taken before the move, since afterwards the player already stands at the destination.
        BackLocationStore.BackLocation from = new BackLocationStore.BackLocation(
            player.method_51469().method_27983(),
            player.method_23317(),
            player.method_23318(),
            player.method_23321(),
            player.method_36454(),
            player.method_36455()
        );
        if (!player.method_48105(world, destination.x(), destination.y(), destination.z(), Set.of(), destination.yaw(), destination.pitch(), false)) {
            return new TeleportResult(false, TeleportFailureReason.TARGET_UNAVAILABLE);
        }
        // Set only after success, so a refused teleport keeps the previous back location.
        this.backLocationStore.setBack(server, player.method_5667(), from);
        return new TeleportResult(true, null);
    }
}
