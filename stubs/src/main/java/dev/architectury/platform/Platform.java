// Stand-in for Architectury's Platform: the game folder is run/, or the system property
// stub.gameDir.
package dev.architectury.platform;

import java.nio.file.Path;

public final class Platform {
    private Platform() {
    }

    public static Path getGameFolder() {
        return Path.of(System.getProperty("stub.gameDir", "run"));
    }

    public static Path getConfigFolder() {
        return getGameFolder().resolve("config");
    }
}
