// Stand-in for the game's BlockState: its block and whether it has a collision box. The stand-in
// world holds no fluids, so every state's fluid is empty.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;
    private final boolean solid;

    class_2680(class_2248 block, boolean solid) {
        this.block = block;
        this.solid = solid;
    }

    public class_2248 method_26204() {
        return this.block;
    }

    public boolean method_27852(class_2248 other) {
        return this.block == other;
    }

    public class_265 method_26220(class_1922 world, class_2338 pos) {
        return this.solid ? class_265.FULL : class_265.EMPTY;
    }

    public class_3610 method_26227() {
        return class_3610.EMPTY;
    }
}
