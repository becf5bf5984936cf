// Stand-in for the game's PermissionLevel.
package net.minecraft;

public enum class_12094 {
    field_63196,
    field_63197,
    field_63198,
    field_63199,
    field_63200;

    public static class_12094 method_75027(int level) {
        return values()[Math.max(0, Math.min(4, level))];
    }

    public int method_75026() {
        return this.ordinal();
    }
}
