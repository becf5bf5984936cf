// Stand-in for the game's PlayerEntity: a profile and an operator level.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final int permissionLevel;

    public class_1657(class_3218 world, GameProfile profile, int permissionLevel, double x, double y, double z) {
        super(world, profile.id(), x, y, z);
        this.profile = profile;
        this.permissionLevel = permissionLevel;
    }

    public GameProfile method_7334() {
        return this.profile;
    }

    public class_12096 method_75004() {
        return permission -> permission instanceof class_12087.class_12089 level
            && level.level().method_75026() <= this.permissionLevel;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(this.profile.name());
    }

    /**
     * Returns the bare name in this stub; the game's display name also adds team decoration and a
     * hover event.
     */
    public class_2561 method_5476() {
        return this.method_5477();
    }
}
