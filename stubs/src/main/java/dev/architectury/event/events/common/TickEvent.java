// Stand-in for Architectury's TickEvent.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.server.MinecraftServer;

public interface TickEvent<T> {
    Event<Server> SERVER_POST = Event.of(Server.class);

    void tick(T instance);

    interface Server extends TickEvent<MinecraftServer> {
    }
}
