// Stand-in for the game's PermissionPredicate.
package net.minecraft;

public interface class_12096 {
    boolean hasPermission(class_12087 permission);
}
