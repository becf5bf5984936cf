// Stand-in for Architectury's EntityEvent. The damage source is never read by the mod, so it is
// a plain Object here.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import net.minecraft.class_1309;

public interface EntityEvent {
    Event<LivingHurt> LIVING_HURT = Event.of(LivingHurt.class);

    interface LivingHurt {
        EventResult hurt(class_1309 entity, Object source, float amount);
    }
}
