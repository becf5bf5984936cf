// Stand-in for the game's WorldBorder: a square of the default size around 0, 0.
package net.minecraft;

public class class_2784 {
    private static final double SIZE = 59_999_968.0;

    public boolean method_61115(class_243 pos) {
        return this.contains(pos.field_1352, pos.field_1350);
    }

    public boolean method_11952(class_2338 pos) {
        return this.contains(pos.method_10263() + 0.5, pos.method_10260() + 0.5);
    }

    private boolean contains(double x, double z) {
        return Math.abs(x - this.method_11964()) < SIZE / 2 && Math.abs(z - this.method_11980()) < SIZE / 2;
    }

    /**
     * Always 0 here; the game's border centre can be moved.
     */
    public double method_11964() {
        return 0.0;
    }

    public double method_11980() {
        return 0.0;
    }
}
