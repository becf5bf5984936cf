// Stand-in for the game's DefaultPermissions: the command levels 1 to 4.
package net.minecraft;

public final class class_12099 {
    public static final class_12087 field_63209 = new class_12087.class_12089(class_12094.field_63197);
    public static final class_12087 field_63210 = new class_12087.class_12089(class_12094.field_63198);
    public static final class_12087 field_63211 = new class_12087.class_12089(class_12094.field_63199);
    public static final class_12087 field_63212 = new class_12087.class_12089(class_12094.field_63200);

    private class_12099() {
    }
}
