package org.quatelor.stellarrtp.teleport;

import java.util.Optional;
import java.util.Random;

import net.minecraft.class_2784;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.quatelor.stellarrtp.config.StellarRtpConfig;
import org.quatelor.stellarrtp.teleport.safety.SafeLocationFinder;

/** Picks a random safe spot on the surface between the configured radii around the border's centre. */
public final class RandomTeleportService {
    private final StellarRtpConfig config;
    private final SafeLocationFinder safeLocationFinder;
    private final Random random = new Random();

    public RandomTeleportService(StellarRtpConfig config, SafeLocationFinder safeLocationFinder) {
        this.config = config;
        this.safeLocationFinder = safeLocationFinder;
    }

    public Optional<TeleportDestination> findDestination(class_3222 player) {
        class_3218 world = player.method_51469();
        class_2784 border = world.method_8621();
        for (int attempt = 0; attempt < this.config.tprAttempts; attempt++) {
            double angle = this.random.nextDouble() * 2.0 * Math.PI;
            double distance = this.config.tprMinRadius + this.random.nextDouble() * Math.max(0, this.config.tprMaxRadius - this.config.tprMinRadius);
            int x = (int) Math.floor(border.method_11964() + Math.cos(angle) * distance);
            int z = (int) Math.floor(border.method_11980() + Math.sin(angle) * distance);
            // The height map answers the bottom of the world until the chunk is loaded.
            world.method_8497(x >> 4, z >> 4);
            int y = world.method_8624(class_2902.class_2903.field_13197, x, z);
            // findSafe also keeps the spot inside the world border.
            if (this.safeLocationFinder.findSafe(world, x + 0.5, y, z + 0.5).safe()) {
                return Optional.of(new TeleportDestination(world.method_27983(), x + 0.5, y, z + 0.5, player.method_36454(), player.method_36455()));
            }
        }
        return Optional.empty();
    }
}
