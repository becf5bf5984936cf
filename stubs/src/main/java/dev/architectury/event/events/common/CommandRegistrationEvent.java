// Stand-in for Architectury's CommandRegistrationEvent. The registry access and the environment
// are never read by the mod, so they are plain Objects here.
package dev.architectury.event.events.common;

import com.mojang.brigadier.CommandDispatcher;

import dev.architectury.event.Event;

import net.minecraft.class_2168;

public interface CommandRegistrationEvent {
    Event<CommandRegistrationEvent> EVENT = Event.of(CommandRegistrationEvent.class);

    void register(CommandDispatcher<class_2168> dispatcher, Object registry, Object selection);
}
