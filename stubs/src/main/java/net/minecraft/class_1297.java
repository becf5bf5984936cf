// Stand-in for the game's Entity: a position and rotation in a world. The stand-in world has no
// fire, water, vehicles, portals or physics, so those states stay at their resting values.
package net.minecraft;

import java.util.Set;
import java.util.UUID;

public class class_1297 {
    public double field_6017;
    public Object field_51994;
    protected class_3218 world;
    private final UUID uuid;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private boolean removed;

    public class_1297(class_3218 world, UUID uuid, double x, double y, double z) {
        this.world = world;
        this.uuid = uuid;
        this.method_5859(x, y, z);
    }

    public UUID method_5667() {
        return this.uuid;
    }

    public double method_23317() {
        return this.x;
    }

    public double method_23318() {
        return this.y;
    }

    public double method_23321() {
        return this.z;
    }

    public float method_36454() {
        return this.yaw;
    }

    public float method_36455() {
        return this.pitch;
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(this.x, this.y, this.z);
    }

    public class_243 method_73189() {
        return new class_243(this.x, this.y, this.z);
    }

    public class_243 method_18798() {
        return new class_243(0.0, 0.0, 0.0);
    }

    public boolean method_5805() {
        return !this.removed;
    }

    public boolean method_31481() {
        return this.removed;
    }

    public void markRemoved() {
        this.removed = true;
    }

    public boolean method_5809() {
        return false;
    }

    public int method_5669() {
        return this.method_5748();
    }

    public int method_5748() {
        return 300;
    }

    public boolean method_5869() {
        return false;
    }

    public boolean method_5765() {
        return false;
    }

    public boolean method_5782() {
        return false;
    }

    public boolean method_30230() {
        return false;
    }

    public void method_5859(double newX, double newY, double newZ) {
        this.x = newX;
        this.y = newY;
        this.z = newZ;
    }

    /**
     * The flag set and resetCamera are ignored and true is always returned, so every coordinate
     * and angle is taken as absolute; the game reads flagged components as relative to the current
     * position.
     */
    public boolean method_48105(class_3218 newWorld, double newX, double newY, double newZ, Set<?> flags, float newYaw, float newPitch, boolean resetCamera) {
        this.world = newWorld;
        this.method_5859(newX, newY, newZ);
        this.yaw = newYaw;
        this.pitch = newPitch;
        return true;
    }
}
