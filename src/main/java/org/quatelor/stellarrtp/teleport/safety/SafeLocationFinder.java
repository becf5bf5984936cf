package org.quatelor.stellarrtp.teleport.safety;

import net.minecraft.class_1937;
import net.minecraft.class_2338;

/**
 * A spot is safe when the feet and head blocks have no collision, the block below has, none of
 * the three is a dangerous block and the feet are inside the world border.
 */
public final class SafeLocationFinder {
    private final DangerStateChecker dangerStateChecker;

    public SafeLocationFinder(DangerStateChecker dangerStateChecker) {
        this.dangerStateChecker = dangerStateChecker;
    }

    public record Result(boolean safe) {
    }

    public Result findSafe(class_1937 world, double x, double y, double z) {
        class_2338 feet = class_2338.method_49637(x, y, z);
        class_2338 head = feet.method_10084();
        class_2338 below = feet.method_10074();
        boolean safe = world.method_8621().method_11952(feet)
            && !this.hasCollision(world, feet)
            && !this.hasCollision(world, head)
            && this.hasCollision(world, below)
            && !this.dangerStateChecker.isDangerousBlock(world.method_8320(feet))
            && !this.dangerStateChecker.isDangerousBlock(world.method_8320(head))
            && !this.dangerStateChecker.isDangerousBlock(world.method_8320(below));
        return new Result(safe);
    }

    private boolean hasCollision(class_1937 world, class_2338 pos) {
        return !world.method_8320(pos).method_26220(world, pos).method_1110();
    }
}
