package org.quatelor.stellarrtp.teleport;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.server.MinecraftServer;

/** A pending teleport: whose it is, which command started it and where it goes once it runs. */
public record TeleportIntent(
    UUID playerId,
    String label,
    Function<MinecraftServer, Optional<TeleportDestination>> destinationResolver
) {
    public Optional<TeleportDestination> resolve(MinecraftServer server) {
        return this.destinationResolver.apply(server);
    }
}
