/*
 * A stored home: its name, dimension key, position and facing.
 */
package org.quatelor.stellarrtp.home;

import net.minecraft.class_1937;
import net.minecraft.class_5321;

public record HomeData(String name, class_5321<class_1937> dimension, double x, double y, double z, float yaw, float pitch) {
}
