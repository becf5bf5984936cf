// Stand-in for the game's ServerCommandSource: the player or console that runs a command.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final class_12096 permissions;

    public class_2168(MinecraftServer server, class_3222 player, class_12096 permissions) {
        this.server = server;
        this.player = player;
        this.permissions = permissions;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (this.player == null) {
            throw new CommandSyntaxException(class_2561.method_43470("A player is required to run this command here"));
        }
        return this.player;
    }

    public MinecraftServer method_9211() {
        return this.server;
    }

    /**
     * Only a player can be the entity here, while the game's source can carry any entity.
     */
    public class_1297 method_9228() {
        return this.player;
    }

    public class_12096 method_75037() {
        return this.permissions;
    }
}
