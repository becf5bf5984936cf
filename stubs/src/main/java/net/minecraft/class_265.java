// Stand-in for the game's VoxelShape: a full block or nothing.
package net.minecraft;

public final class class_265 {
    static final class_265 FULL = new class_265();
    static final class_265 EMPTY = new class_265();

    public boolean method_1110() {
        return this == EMPTY;
    }
}
