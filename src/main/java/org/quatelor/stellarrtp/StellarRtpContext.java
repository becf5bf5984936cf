package org.quatelor.stellarrtp;

import org.quatelor.stellarrtp.back.BackLocationStore;
import org.quatelor.stellarrtp.config.StellarRtpConfig;
import org.quatelor.stellarrtp.cooldown.CooldownManager;
import org.quatelor.stellarrtp.home.HomeManager;
import org.quatelor.stellarrtp.message.MessageService;
import org.quatelor.stellarrtp.request.TeleportRequestManager;
import org.quatelor.stellarrtp.teleport.RandomTeleportService;
import org.quatelor.stellarrtp.teleport.TeleportExecutor;
import org.quatelor.stellarrtp.teleport.countdown.TeleportCountdownService;
import org.quatelor.stellarrtp.teleport.safety.SafeLocationFinder;

/** The services the commands share, created once by StellarRtp. */
public record StellarRtpContext(
    StellarRtpConfig config,
    MessageService messageService,
    TeleportRequestManager teleportRequestManager,
    TeleportCountdownService teleportCountdownService,
    TeleportExecutor teleportExecutor,
    CooldownManager cooldownManager,
    HomeManager homeManager,
    BackLocationStore backManager,
    SafeLocationFinder safeLocationFinder,
    RandomTeleportService randomTeleportService
) {
}
