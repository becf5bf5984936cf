// Stand-in for the game's Blocks: the ones the mod and the stand-in world name.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248(false);
    public static final class_2248 field_10340 = new class_2248(true);
    public static final class_2248 field_10029 = new class_2248(true);
    public static final class_2248 field_27879 = new class_2248(false);
    public static final class_2248 field_10092 = new class_2248(true);
    public static final class_2248 field_10036 = new class_2248(false);
    public static final class_2248 field_22089 = new class_2248(false);

    private class_2246() {
    }
}
