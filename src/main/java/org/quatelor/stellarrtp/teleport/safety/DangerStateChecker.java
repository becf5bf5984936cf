/*
 * Records, per player UUID, when each player last took damage and last attacked an entity, and
 * combines those timestamps with the player's live state and the blocks at and under their feet
 * into a set of DangerReason values. registerEventHooks must run before the two maps receive any
 * entries. checkDanger only reads the maps. The quit hook, clear and clearAll remove entries so
 * the maps do not keep players who have left.
 */
package org.quatelor.stellarrtp.teleport.safety;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.PlayerEvent;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_3922;

public final class DangerStateChecker {
    /**
     * The window is inclusive: an event recorded at 1000 still counts when nowMillis is 4000, but
     * not at 4001.
     */
    private static final long RECENT_HURT_WINDOW_MILLIS = 3_000L;
    private static final long RECENT_ATTACK_WINDOW_MILLIS = 3_000L;
    /**
     * With a world minimum of -64, the void check applies at a player y of -60 or lower.
     */
    private static final double VOID_Y_OFFSET = 4.0;

    /**
     * A player with no entry is read as timestamp 0, which lies outside either window for any
     * epoch-based nowMillis.
     */
    private final Map<UUID, Long> lastHurtAt = new HashMap<>();
    private final Map<UUID, Long> lastAttackAt = new HashMap<>();

    public void registerEventHooks() {
        // Only players that are class_3222 instances are recorded. Returning pass leaves the
        // damage event itself unchanged.
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            if (entity instanceof class_3222 player) {
                this.lastHurtAt.put(player.method_5667(), System.currentTimeMillis());
            }
            return EventResult.pass();
        });
        PlayerEvent.ATTACK_ENTITY.register((player, level, target, hand, result) -> {
            if (player instanceof class_3222 serverPlayer) {
                this.lastAttackAt.put(serverPlayer.method_5667(), System.currentTimeMillis());
            }
            return EventResult.pass();
        });
        // Removing both entries on quit keeps the maps from growing with every player who ever
        // joined.
        PlayerEvent.PLAYER_QUIT.register(player -> this.clear(player.method_5667()));
    }

    /**
     * nowMillis must come from System.currentTimeMillis or an equal clock, because it is
     * subtracted from the timestamps the hooks record. Every matching reason is added, so one call
     * can return several.
     */
    public Set<DangerReason> checkDanger(class_3222 player, long nowMillis) {
        Set<DangerReason> reasons = EnumSet.noneOf(DangerReason.class);
        // A dead or removed player gets DEAD alone, and none of the later checks run.
        if (!player.method_5805() || player.method_31481()) {
            reasons.add(DangerReason.DEAD);
            return reasons;
        }
        if (player.method_5809()) {
            reasons.add(DangerReason.ON_FIRE);
        }
        // The division is integer division: if method_5748 returns 300, air below 100 counts as
        // low.
        if (player.method_5669() < player.method_5748() / 3 || player.method_5869()) {
            reasons.add(DangerReason.LOW_AIR);
        }
        if (player.field_6017 > 3.0 || player.method_18798().field_1351 < -0.35) {
            reasons.add(DangerReason.FALLING);
        }
        if (nowMillis - this.lastHurtAt.getOrDefault(player.method_5667(), 0L) <= RECENT_HURT_WINDOW_MILLIS) {
            reasons.add(DangerReason.RECENT_DAMAGE);
        }
        if (nowMillis - this.lastAttackAt.getOrDefault(player.method_5667(), 0L) <= RECENT_ATTACK_WINDOW_MILLIS) {
            reasons.add(DangerReason.RECENT_ATTACK);
        }
        if (player.method_6113()) {
            reasons.add(DangerReason.SLEEPING);
        }
        if (player.method_5765() || player.method_5782()) {
            reasons.add(DangerReason.RIDING);
        }
        if (player.field_51994 != null || player.method_30230()) {
            reasons.add(DangerReason.IN_PORTAL);
        }
        if (!player.method_51469().method_8621().method_61115(player.method_73189())) {
            reasons.add(DangerReason.OUTSIDE_BORDER);
        }

        class_2338 feet = player.method_24515();
        class_2338 below = feet.method_10074();
        class_2680 feetState = player.method_51469().method_8320(feet);
        class_2680 belowState = player.method_51469().method_8320(below);
        // Both conditions are needed, so standing on a block near the bottom of the world is not
        // flagged.
        if (player.method_23318() <= player.method_51469().method_31607() + VOID_Y_OFFSET && !hasSupportBelow(player, below, belowState)) {
            reasons.add(DangerReason.VOID_RISK);
        }
        // The block at the feet and the block under it are both tested, so the hazard can be
        // either one.
        if (isDangerousBlock(feetState) || isDangerousBlock(belowState)) {
            reasons.add(DangerReason.DANGEROUS_BLOCK);
        }
        return reasons;
    }

    /**
     * Any non-empty collision shape at the position below counts as support, even a partial one.
     */
    private boolean hasSupportBelow(class_3222 player, class_2338 belowPos, class_2680 belowState) {
        return !belowState.method_26220(player.method_51469(), belowPos).method_1110();
    }

    /**
     * Returns true for a fluid in that fluid tag, five specific blocks, or any state for which
     * class_3922.method_23896 is true.
     */
    boolean isDangerousBlock(class_2680 state) {
        if (state.method_26227().method_15767(class_3486.field_15518)) {
            return true;
        }
        if (state.method_27852(class_2246.field_10029) || state.method_27852(class_2246.field_27879) || state.method_27852(class_2246.field_10092)) {
            return true;
        }
        if (class_3922.method_23896(state)) {
            return true;
        }
        return state.method_27852(class_2246.field_10036) || state.method_27852(class_2246.field_22089);
    }

    public void clear(UUID uuid) {
        this.lastAttackAt.remove(uuid);
        this.lastHurtAt.remove(uuid);
    }

    public void clearAll() {
        this.lastAttackAt.clear();
        this.lastHurtAt.clear();
    }

    /**
     * Delegates to the UUID overload, using method_5667 as the key just as the hooks do.
     */
    public void clear(class_1297 entity) {
        this.clear(entity.method_5667());
    }
}
