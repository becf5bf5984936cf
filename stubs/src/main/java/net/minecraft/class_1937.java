// Stand-in for the game's World: a flat world of stone from y -64 to 63 with air above, inside the
// default world border. A chunk counts as loaded once method_8497 has asked for it.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1937 implements class_1922 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("overworld"));
    private static final int TOP_Y = 320;
    private static final int GROUND_Y = 63;

    private final class_5321<class_1937> registryKey;
    private final class_2784 worldBorder = new class_2784();
    private final Set<Long> loadedChunks = new HashSet<>();

    public class_1937(class_5321<class_1937> registryKey) {
        this.registryKey = registryKey;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        boolean stone = pos.method_10264() >= this.method_31607() && pos.method_10264() <= GROUND_Y;
        return (stone ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }

    public class_2784 method_8621() {
        return this.worldBorder;
    }

    public int method_31607() {
        return -64;
    }

    public class_5321<class_1937> method_27983() {
        return this.registryKey;
    }

    public Object method_8497(int chunkX, int chunkZ) {
        this.loadedChunks.add(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL));
        return null;
    }

    public boolean method_8393(int chunkX, int chunkZ) {
        return this.loadedChunks.contains(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL));
    }

    /** One above the highest solid block; the bottom of the world where the chunk is not loaded. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        if (!this.method_8393(x >> 4, z >> 4)) {
            return this.method_31607();
        }
        for (int y = TOP_Y - 1; y >= this.method_31607(); y--) {
            class_2338 pos = new class_2338(x, y, z);
            if (!this.method_8320(pos).method_26220(this, pos).method_1110()) {
                return y + 1;
            }
        }
        return this.method_31607();
    }
}
