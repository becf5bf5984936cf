/*
 * Builds every service once at startup and wires them together. The config is loaded first because
 * the request manager and the random-teleport service keep it. One DangerStateChecker is shared by
 * the safe-location finder and the countdown service, and one BackLocationStore by the executor
 * and the commands. Everything goes into a single StellarRtpContext handed to command
 * registration, and the countdown service is also driven by the server tick.
 */
package org.quatelor.stellarrtp;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.platform.Platform;

import net.fabricmc.api.ModInitializer;

import org.quatelor.stellarrtp.back.BackLocationStore;
import org.quatelor.stellarrtp.command.TeleportCommands;
import org.quatelor.stellarrtp.config.StellarRtpConfig;
import org.quatelor.stellarrtp.cooldown.CooldownManager;
import org.quatelor.stellarrtp.home.HomeManager;
import org.quatelor.stellarrtp.message.MessageService;
import org.quatelor.stellarrtp.request.TeleportRequestManager;
import org.quatelor.stellarrtp.teleport.RandomTeleportService;
import org.quatelor.stellarrtp.teleport.TeleportExecutor;
import org.quatelor.stellarrtp.teleport.countdown.TeleportCountdownService;
import org.quatelor.stellarrtp.teleport.safety.DangerStateChecker;
import org.quatelor.stellarrtp.teleport.safety.SafeLocationFinder;

/**
 * The Fabric entry point: loads the config, creates the services and hooks the commands and the
 * countdown tick into the game.
 */
public final class StellarRtp implements ModInitializer {
    @Override
    public void onInitialize() {
        // load throws UncheckedIOException when the file cannot be read or written, which stops
        // initialisation here.
        StellarRtpConfig config = StellarRtpConfig.load(Platform.getConfigFolder().resolve("stellarrtp.json"));
        DangerStateChecker dangerStateChecker = new DangerStateChecker();
        dangerStateChecker.registerEventHooks();
        // The same store is given to the executor, which records back locations, and to the
        // context as backManager.
        BackLocationStore backLocationStore = new BackLocationStore();
        SafeLocationFinder safeLocationFinder = new SafeLocationFinder(dangerStateChecker);
        TeleportCountdownService countdownService = new TeleportCountdownService(dangerStateChecker);
        StellarRtpContext context = new StellarRtpContext(
            config,
            new MessageService(),
            new TeleportRequestManager(config),
            countdownService,
            new TeleportExecutor(backLocationStore),
            new CooldownManager(),
            new HomeManager(),
            backLocationStore,
            safeLocationFinder,
            new RandomTeleportService(config, safeLocationFinder)
        );
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) -> TeleportCommands.register(dispatcher, context));
        // Countdowns are checked through this hook after every server tick.
        TickEvent.SERVER_POST.register(countdownService::tick);
    }
}
