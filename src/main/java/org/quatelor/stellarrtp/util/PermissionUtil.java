/*
 * Decides whether a player may skip cooldowns. It maps a configured numeric level onto a
 * permission constant, then tests that constant against the player's own permissions or those of a
 * command source.
 */
package org.quatelor.stellarrtp.util;

import net.minecraft.class_12087;
import net.minecraft.class_12094;
import net.minecraft.class_12099;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

import org.quatelor.stellarrtp.config.StellarRtpConfig;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    /**
     * Returns false whenever the config flag is off. Otherwise it checks the player directly, then
     * the source returned by method_64396.
     */
    public static boolean bypassesCooldown(class_3222 player, StellarRtpConfig config) {
        if (!config.adminsBypassCooldowns) {
            return false;
        }
        int permissionLevel = config.adminPermissionLevel;
        if (hasPermissionLevel(player, permissionLevel)) {
            return true;
        }
        return hasPermissionLevel(player.method_64396(), permissionLevel);
    }

    public static boolean hasPermissionLevel(class_3222 player, int permissionLevel) {
        class_12087 permission = permissionForLevel(permissionLevel);
        // A null permission means the level needs nothing, so the check passes without asking the
        // player.
        return permission == null || player.method_75004().hasPermission(permission);
    }

    public static boolean hasPermissionLevel(class_2168 source, int permissionLevel) {
        class_12087 permission = permissionForLevel(permissionLevel);
        return permission == null || source.method_75037().hasPermission(permission);
    }

    // A null result means the level requires no permission at all.
    private static class_12087 permissionForLevel(int permissionLevel) {
        // Negative levels are clamped to 0 before lookup, so -5 is handled exactly like 0. The
        // switch has no default branch because all five cases are listed.
        return switch (class_12094.method_75027(Math.max(0, permissionLevel))) {
            case field_63196 -> null;
            case field_63197 -> class_12099.field_63209;
            case field_63198 -> class_12099.field_63210;
            case field_63199 -> class_12099.field_63211;
            case field_63200 -> class_12099.field_63212;
        };
    }
}
