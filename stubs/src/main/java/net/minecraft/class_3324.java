// Stand-in for the game's PlayerManager: the online players in join order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public class_3222 method_14602(UUID uuid) {
        return this.players.stream().filter(player -> player.method_5667().equals(uuid)).findFirst().orElse(null);
    }

    public List<class_3222> method_14571() {
        return this.players;
    }
}
