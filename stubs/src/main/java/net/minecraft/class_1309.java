// Stand-in for the game's LivingEntity; nobody sleeps in the stand-in world.
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
    public class_1309(class_3218 world, UUID uuid, double x, double y, double z) {
        super(world, uuid, x, y, z);
    }

    public boolean method_6113() {
        return false;
    }
}
