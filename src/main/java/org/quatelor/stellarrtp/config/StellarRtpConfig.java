/*
 * Holds the settings as public fields that services read through the shared instance each time
 * they need them, so the object returned by load is the live configuration.
 */
package org.quatelor.stellarrtp.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The settings in config/stellarrtp.json. A missing file is written with these defaults, and a
 * setting missing from the file keeps its default.
 */
public final class StellarRtpConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean adminsBypassCooldowns = true;
    public int adminPermissionLevel = 2;
    public int tpaRequestCooldownSeconds = 30;
    public int homeCooldownSeconds = 30;
    public int backCooldownSeconds = 30;
    public int tprCooldownSeconds = 60;
    public int tpCommandCooldownSeconds = 0;
    public boolean teleportCountdownEnabled = true;
    public int teleportCountdownSeconds = 5;
    public boolean cancelOnMove = true;
    public boolean cancelOnDanger = true;
    /**
     * A negative value is treated as zero by the request manager.
     */
    public int tpaRequestExpirySeconds = 60;
    /**
     * Random teleport distance range in blocks; if the maximum is below the minimum, every attempt
     * uses the minimum.
     */
    public int tprMinRadius = 200;
    public int tprMaxRadius = 2000;
    /**
     * Tries per /tpr before giving up.
     */
    public int tprAttempts = 16;

    public static StellarRtpConfig load(Path path) {
        try {
            if (Files.exists(path)) {
                return GSON.fromJson(Files.readString(path), StellarRtpConfig.class);
            }
            StellarRtpConfig config = new StellarRtpConfig();
            // Parent folders are created first so the write works on a first start.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(config));
            return config;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
