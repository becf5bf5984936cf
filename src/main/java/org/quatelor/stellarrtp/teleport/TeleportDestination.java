/*
 * A resolved target: dimension key, position and facing.
 */
package org.quatelor.stellarrtp.teleport;

import net.minecraft.class_1937;
import net.minecraft.class_5321;

public record TeleportDestination(class_5321<class_1937> dimension, double x, double y, double z, float yaw, float pitch) {
}
