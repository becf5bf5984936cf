// Stand-in for the game's FluidState: only the empty fluid, which is in no tag.
package net.minecraft;

public final class class_3610 {
    static final class_3610 EMPTY = new class_3610();

    public boolean method_15767(class_6862 tag) {
        return false;
    }
}
