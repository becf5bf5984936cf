// Stand-in for the game's ServerPlayerEntity: each chat line it receives is printed by the server.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, int permissionLevel) {
        super(world, profile, permissionLevel, 0.5, 64.0, 0.5);
        this.server = server;
    }

    public class_3218 method_51469() {
        return this.world;
    }

    public class_2168 method_64396() {
        return new class_2168(this.server, this, this.method_75004());
    }

    public void method_64398(class_2561 message) {
        this.server.print(this.method_7334().name(), message);
    }
}
