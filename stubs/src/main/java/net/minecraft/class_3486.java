// Stand-in for the game's FluidTags.
package net.minecraft;

public final class class_3486 {
    public static final class_6862 field_15518 = new class_6862();

    private class_3486() {
    }
}
