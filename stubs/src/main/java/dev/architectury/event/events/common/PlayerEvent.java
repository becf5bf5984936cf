// Stand-in for Architectury's PlayerEvent. The hand and hit result are never read by the mod, so
// they are plain Objects here.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

public interface PlayerEvent {
    Event<AttackEntity> ATTACK_ENTITY = Event.of(AttackEntity.class);
    Event<PlayerQuit> PLAYER_QUIT = Event.of(PlayerQuit.class);

    interface AttackEntity {
        EventResult attack(class_1657 player, class_1937 level, class_1297 target, Object hand, Object result);
    }

    interface PlayerQuit {
        void quit(class_3222 player);
    }
}
