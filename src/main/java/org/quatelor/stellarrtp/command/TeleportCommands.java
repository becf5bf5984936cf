/*
 * Registers the player teleport commands with a Brigadier dispatcher and runs each one against the
 * services held by one shared StellarRtpContext. The request commands create, accept, deny, cancel
 * and list requests through the context's request manager. On accept, a TeleportIntent goes to the
 * countdown service, and its callback later resolves the destination, runs the teleport executor
 * and moves the request into a final state. Home, back and tpr go through startGenericCountdown
 * instead. A cooldown is read before the action and written only once a request was created or a
 * countdown started, and players with bypass permission skip both steps.
 */
package org.quatelor.stellarrtp.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.quatelor.stellarrtp.StellarRtpContext;
import org.quatelor.stellarrtp.back.BackLocationStore;
import org.quatelor.stellarrtp.cooldown.CooldownKey;
import org.quatelor.stellarrtp.home.HomeData;
import org.quatelor.stellarrtp.message.MessageKey;
import org.quatelor.stellarrtp.request.TeleportRequest;
import org.quatelor.stellarrtp.request.TeleportRequestType;
import org.quatelor.stellarrtp.teleport.TeleportDestination;
import org.quatelor.stellarrtp.teleport.TeleportExecutor;
import org.quatelor.stellarrtp.teleport.TeleportFailureReason;
import org.quatelor.stellarrtp.teleport.TeleportIntent;
import org.quatelor.stellarrtp.teleport.countdown.TeleportCountdownService;
import org.quatelor.stellarrtp.util.PermissionUtil;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class TeleportCommands {
    private TeleportCommands() {
    }

    /**
     * Every executor lambda captures context and uses it on each run, so the context must stay
     * usable for as long as the dispatcher keeps these commands. Accept and deny each get three
     * literals that route to the same handler.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, StellarRtpContext context) {
        // Both request commands take a single word-type argument named player, which
        // executeCreateRequest reads back by that name. The suggestions offer the other online
        // players.
        dispatcher.register(class_2170.method_9247("tpa")
            .then(class_2170.method_9244("player", StringArgumentType.word())
                .suggests(TeleportCommands::suggestOnlinePlayerNames)
                .executes(command -> executeCreateRequest(command, context, TeleportRequestType.TO_PLAYER))));

        dispatcher.register(class_2170.method_9247("tpahere")
            .then(class_2170.method_9244("player", StringArgumentType.word())
                .suggests(TeleportCommands::suggestOnlinePlayerNames)
                .executes(command -> executeCreateRequest(command, context, TeleportRequestType.HERE))));

        dispatcher.register(class_2170.method_9247("tpyes")
            .executes(command -> executeAccept(command, context)));
        dispatcher.register(class_2170.method_9247("tpaccept")
            .executes(command -> executeAccept(command, context)));
        dispatcher.register(class_2170.method_9247("tpy")
            .executes(command -> executeAccept(command, context)));

        dispatcher.register(class_2170.method_9247("tpno")
            .executes(command -> executeDeny(command, context)));
        dispatcher.register(class_2170.method_9247("tpdeny")
            .executes(command -> executeDeny(command, context)));
        dispatcher.register(class_2170.method_9247("tpn")
            .executes(command -> executeDeny(command, context)));

        dispatcher.register(class_2170.method_9247("tpcancel")
            .executes(command -> executeCancel(command, context)));

        dispatcher.register(class_2170.method_9247("tplist")
            .executes(command -> executeList(command, context)));

        // With no argument the home is stored under the name "home". Either name still passes
        // through normalizeHomeName before it is used.
        dispatcher.register(class_2170.method_9247("sethome")
            .executes(command -> executeSetHome(command, context, "home"))
            .then(class_2170.method_9244("name", StringArgumentType.word())
                .executes(command -> executeSetHome(command, context, StringArgumentType.getString(command, "name")))));

        // Bare /home passes nameProvided=false, so the stored home is used whatever its name.
        // /home <name> must match it.
        dispatcher.register(class_2170.method_9247("home")
            .executes(command -> executeHome(command, context, null, false))
            .then(class_2170.method_9244("name", StringArgumentType.word())
                .executes(command -> executeHome(command, context, StringArgumentType.getString(command, "name"), true))));

        dispatcher.register(class_2170.method_9247("back")
            .executes(command -> executeBack(command, context)));

        dispatcher.register(class_2170.method_9247("tpr")
            .executes(command -> executeTpr(command, context)));
    }

    /**
     * Checks run in this order: target online, not the requester themself, cooldown, then the
     * manager's create. The cooldown is written only after create returns a request, so a refused
     * request costs the requester nothing. type here only picks which message the target receives;
     * who actually moves is decided in executeAccept.
     */
    private static int executeCreateRequest(
        CommandContext<class_2168> command,
        StellarRtpContext context,
        TeleportRequestType type
    ) throws CommandSyntaxException {
        class_3222 requester = command.getSource().method_9207();
        String targetName = StringArgumentType.getString(command, "player");

        // A blank or unmatched name gives null, which is reported as the player not being online.
        class_3222 target = resolveOnlinePlayerByName(command.getSource().method_9211(), targetName);
        if (target == null) {
            context.messageService().sendPlayer(requester, MessageKey.TPA_PLAYER_NOT_ONLINE, targetName);
            return 0;
        }

        long now = System.currentTimeMillis();
        // A request to oneself is reported with the generic REQUEST_CONFLICT reason.
        if (requester.method_5667().equals(target.method_5667())) {
            context.messageService().sendTeleportFailure(requester, TeleportFailureReason.REQUEST_CONFLICT);
            return 0;
        }

        long remaining = getRemainingCooldown(context, requester, CooldownKey.TPA_REQUEST, now);
        if (remaining > 0L) {
            context.messageService().sendTeleportFailure(requester, TeleportFailureReason.COOLDOWN, formatSeconds(remaining));
            return 0;
        }

        // Whatever the manager's reason for refusing, an empty result is reported as
        // REQUEST_CONFLICT.
        Optional<TeleportRequest> requestOptional = context.teleportRequestManager().create(
            requester.method_5667(),
            target.method_5667(),
            type,
            now
        );
        if (requestOptional.isEmpty()) {
            context.messageService().sendTeleportFailure(requester, TeleportFailureReason.REQUEST_CONFLICT);
            return 0;
        }

        applyCooldownIfNeeded(context, requester, CooldownKey.TPA_REQUEST, now);

        context.messageService().sendPlayer(requester, MessageKey.TPA_REQUEST_SENT, target.method_5476());

        MessageKey requestReceivedKey = type == TeleportRequestType.TO_PLAYER
            ? MessageKey.TPA_REQUEST_RECEIVED_TO_PLAYER
            : MessageKey.TPA_REQUEST_RECEIVED_HERE;
        class_2561 requestMessage = context.messageService().tr(requestReceivedKey, requester.method_5476());
        // Starts from class_2561.method_43473() and appends the request text and then the action
        // buttons. The target therefore gets a single combined message.
        class_2561 requestMessageWithButtons = class_2561.method_43473()
            .method_10852(requestMessage)
            .method_10852(context.messageService().buildTpaActionButtons());
        context.messageService().sendPlayer(target, requestMessageWithButtons);
        return 1;
    }

    /**
     * The manager picks and accepts the acceptor's incoming request. This method then decides who
     * moves and what they move to. The destination is resolved inside the intent's lambda when the
     * countdown ends, so it uses the other player's position at that moment, not at acceptance.
     */
    private static int executeAccept(CommandContext<class_2168> command, StellarRtpContext context)
        throws CommandSyntaxException {
        class_3222 acceptor = command.getSource().method_9207();
        long now = System.currentTimeMillis();

        Optional<TeleportRequest> requestOptional = context.teleportRequestManager().acceptIncoming(acceptor.method_5667(), now);
        if (requestOptional.isEmpty()) {
            context.messageService().sendPlayer(acceptor, MessageKey.TPA_NO_PENDING);
            return 0;
        }

        TeleportRequest request = requestOptional.get();
        UUID teleportingId;
        TeleportIntent intent;

        // Example: A runs /tpa B and B accepts, so teleportingId is A and the intent resolves B's
        // position. A runs /tpahere B and B accepts, so teleportingId is B and the intent resolves
        // A's position.
        if (request.type() == TeleportRequestType.TO_PLAYER) {
            teleportingId = request.requesterId();
            intent = new TeleportIntent(
                teleportingId,
                "tpa",
                server -> resolvePlayerDestination(server, request.targetId())
            );
        } else {
            teleportingId = request.targetId();
            intent = new TeleportIntent(
                teleportingId,
                "tpahere",
                server -> resolvePlayerDestination(server, request.requesterId())
            );
        }

        // The mover can be someone other than the acceptor, so they are looked up again by id. If
        // they are offline, the request is marked failed before any countdown starts.
        class_3222 teleportingPlayer = acceptor.method_64396().method_9211().method_3760().method_14602(teleportingId);
        if (teleportingPlayer == null) {
            context.teleportRequestManager().markFailed(request);
            context.messageService().sendTeleportFailure(acceptor, TeleportFailureReason.PLAYER_OFFLINE);
            return 0;
        }

        // Both participants' ids are passed as the watched set, so the countdown service is given
        // both players to check, not only the mover.
        Set<UUID> watchedPlayers = Set.of(request.requesterId(), request.targetId());
        boolean started = context.teleportCountdownService().start(
            teleportingPlayer,
            intent,
            now,
            watchedPlayers,
            buildCountdownOptions(context),
            new TeleportCountdownService.SessionCallback() {
                // Runs when the countdown finishes. The request is marked executing before the
                // destination is resolved. Each return path then marks it either completed or
                // failed.
                @Override
                public void onExecute(class_3222 player, TeleportIntent pendingIntent) {
                    context.teleportRequestManager().markExecuting(request);
                    Optional<TeleportDestination> destinationOptional = pendingIntent.resolve(getServer(player));
                    if (destinationOptional.isEmpty()) {
                        context.teleportRequestManager().markFailed(request);
                        context.messageService().sendTeleportFailure(player, TeleportFailureReason.TARGET_UNAVAILABLE);

                        // The target is told as well, unless the target is the mover (the HERE
                        // case). This keeps the mover from getting the same failure twice.
                        class_3222 requestTarget = getServer(player).method_3760().method_14602(request.targetId());
                        if (requestTarget != null && !requestTarget.method_5667().equals(player.method_5667())) {
                            context.messageService().sendTeleportFailure(requestTarget, TeleportFailureReason.TARGET_UNAVAILABLE);
                        }
                        return;
                    }

                    TeleportExecutor.TeleportResult result = context.teleportExecutor().execute(
                        getServer(player),
                        player,
                        destinationOptional.get()
                    );
                    if (result.success()) {
                        context.teleportRequestManager().markCompleted(request);
                        context.messageService().sendPlayer(player, MessageKey.TELEPORT_SUCCESS);

                        class_3222 requestTarget = getServer(player).method_3760().method_14602(request.targetId());
                        if (requestTarget != null && !requestTarget.method_5667().equals(player.method_5667())) {
                            context.messageService().sendPlayer(requestTarget, MessageKey.TELEPORT_SUCCESS);
                        }
                    } else {
                        // When the executor fails, only the mover is told, with the executor's own
                        // reason; the other participant gets no message.
                        context.teleportRequestManager().markFailed(request);
                        context.messageService().sendTeleportFailure(player, result.reason());
                    }
                }

                // The request is failed, and each online person involved is told once. The server
                // is taken from the acceptor captured when the command ran.
                @Override
                public void onCancelled(UUID playerId, TeleportIntent pendingIntent, TeleportFailureReason reason) {
                    context.teleportRequestManager().markFailed(request);
                    notifyRequestParticipantsOfCancellation(context, getServer(acceptor), request, playerId, reason);
                }
            }
        );

        // When start returns false, the request is failed at once. If both participants are
        // online, only the mover hears REQUEST_CONFLICT. Otherwise, each participant still online
        // gets PLAYER_OFFLINE.
        if (!started) {
            context.teleportRequestManager().markFailed(request);
            class_3222 requester = getServer(acceptor).method_3760().method_14602(request.requesterId());
            class_3222 target = getServer(acceptor).method_3760().method_14602(request.targetId());

            if (requester != null && target != null) {
                context.messageService().sendTeleportFailure(teleportingPlayer, TeleportFailureReason.REQUEST_CONFLICT);
            } else {
                if (requester != null) {
                    context.messageService().sendTeleportFailure(requester, TeleportFailureReason.PLAYER_OFFLINE);
                }
                // The comparison with requesterId keeps one player from being messaged twice if
                // both ids were ever equal. executeCreateRequest refuses self-requests, so
                // normally they differ.
                if (target != null && !target.method_5667().equals(request.requesterId())) {
                    context.messageService().sendTeleportFailure(target, TeleportFailureReason.PLAYER_OFFLINE);
                }
                // The acceptor gets a separate message only when they are neither requester nor
                // target; otherwise they were already covered by the two checks above.
                if (!acceptor.method_5667().equals(request.requesterId()) && !acceptor.method_5667().equals(request.targetId())) {
                    context.messageService().sendTeleportFailure(acceptor, TeleportFailureReason.PLAYER_OFFLINE);
                }
            }

            return 0;
        }

        return 1;
    }

    /**
     * The manager picks and denies the incoming request. The denier and, if online, the requester
     * both receive the same denied message, and no cooldown is read or written.
     */
    private static int executeDeny(CommandContext<class_2168> command, StellarRtpContext context)
        throws CommandSyntaxException {
        class_3222 denier = command.getSource().method_9207();
        long now = System.currentTimeMillis();

        Optional<TeleportRequest> requestOptional = context.teleportRequestManager().denyIncoming(denier.method_5667(), now);
        if (requestOptional.isEmpty()) {
            context.messageService().sendPlayer(denier, MessageKey.TPA_NO_PENDING);
            return 0;
        }

        TeleportRequest request = requestOptional.get();
        context.messageService().sendPlayer(denier, MessageKey.TPA_REQUEST_DENIED);

        class_3222 requester = getServer(denier).method_3760().method_14602(request.requesterId());
        if (requester != null) {
            context.messageService().sendPlayer(requester, MessageKey.TPA_REQUEST_DENIED);
        }
        return 1;
    }

    /**
     * The outgoing request is read first so its target id is still known after cancelOutgoing. The
     * cancelled message is sent to the player whatever cancelOutgoing does.
     */
    private static int executeCancel(CommandContext<class_2168> command, StellarRtpContext context)
        throws CommandSyntaxException {
        class_3222 player = command.getSource().method_9207();
        long now = System.currentTimeMillis();

        Optional<TeleportRequest> outgoing = context.teleportRequestManager().getOutgoing(player.method_5667(), now);
        if (outgoing.isEmpty()) {
            context.messageService().sendPlayer(player, MessageKey.TPA_NO_PENDING);
            return 0;
        }

        TeleportRequest request = outgoing.get();
        context.teleportRequestManager().cancelOutgoing(player.method_5667(), now);
        context.messageService().sendPlayer(player, MessageKey.TPA_REQUEST_CANCELLED);

        class_3222 target = getServer(player).method_3760().method_14602(request.targetId());
        if (target != null) {
            context.messageService().sendPlayer(target, MessageKey.TPA_REQUEST_CANCELLED);
        }
        return 1;
    }

    /**
     * Sends a header with the count, then one line per request that listFor returns. When the
     * player is the requester the line names the target, otherwise the requester. An empty list
     * still sends the header with 0 and returns 1.
     */
    private static int executeList(CommandContext<class_2168> command, StellarRtpContext context)
        throws CommandSyntaxException {
        class_3222 player = command.getSource().method_9207();
        long now = System.currentTimeMillis();

        List<TeleportRequest> requests = context.teleportRequestManager().listFor(player.method_5667(), now);
        context.messageService().sendPlayer(player, MessageKey.TPA_LIST_HEADER, requests.size());

        for (TeleportRequest request : requests) {
            UUID otherId = request.requesterId().equals(player.method_5667())
                ? request.targetId()
                : request.requesterId();
            // A participant who is offline is shown by their UUID string, because resolveName
            // falls back to it.
            String otherName = resolveName(getServer(player), otherId);
            // Type and state are shown as raw enum constant names rather than translated text.
            class_2561 typeText = class_2561.method_43470(request.type().name());
            class_2561 stateText = class_2561.method_43470(request.state().name());
            context.messageService().sendPlayer(player, MessageKey.TPA_LIST_ENTRY, otherName, typeText, stateText);
        }

        return 1;
    }

    /**
     * Validates and normalizes the name first. Then it requires the player's current position to
     * pass the safe-location check before the home is stored. Only the safe() flag of the check is
     * read, and setHome takes the location from the player. No cooldown applies to setting a home.
     */
    private static int executeSetHome(CommandContext<class_2168> command, StellarRtpContext context, String name)
        throws CommandSyntaxException {
        class_3222 player = command.getSource().method_9207();
        MinecraftServer server = getServer(player);

        Optional<String> normalizedName = context.homeManager().normalizeHomeName(name);
        if (normalizedName.isEmpty()) {
            context.messageService().sendPlayerFailure(player, MessageKey.HOME_NAME_INVALID);
            return 0;
        }

        if (!context.safeLocationFinder().findSafe(
            player.method_51469(),
            player.method_23317(),
            player.method_23318(),
            player.method_23321()
        ).safe()) {
            context.messageService().sendPlayerFailure(player, MessageKey.HOME_UNSAFE);
            return 0;
        }

        String homeName = normalizedName.get();
        // The normalized name is what gets stored and echoed back, which may differ from what was
        // typed.
        context.homeManager().setHome(server, player, homeName);
        context.messageService().sendPlayer(player, MessageKey.HOME_SET, homeName);
        return 1;
    }

    /**
     * getHome returns at most one home per player, so the typed name acts only as a filter. A
     * mismatch fails with NO_HOME rather than looking up another home. The cooldown is written
     * after the countdown starts, stamped with the now taken at the top.
     */
    private static int executeHome(
        CommandContext<class_2168> command,
        StellarRtpContext context,
        String name,
        boolean nameProvided
    ) throws CommandSyntaxException {
        class_3222 player = command.getSource().method_9207();
        MinecraftServer server = getServer(player);
        long now = System.currentTimeMillis();

        long remaining = getRemainingCooldown(context, player, CooldownKey.HOME, now);
        if (remaining > 0L) {
            context.messageService().sendTeleportFailure(player, TeleportFailureReason.COOLDOWN, formatSeconds(remaining));
            return 0;
        }

        Optional<HomeData> homeOptional = context.homeManager().getHome(server, player.method_5667());
        if (homeOptional.isEmpty()) {
            context.messageService().sendTeleportFailure(player, TeleportFailureReason.NO_HOME);
            return 0;
        }

        HomeData home = homeOptional.get();
        if (nameProvided && !context.homeManager().matchesRequestedName(home, name)) {
            context.messageService().sendTeleportFailure(player, TeleportFailureReason.NO_HOME);
            return 0;
        }

        // The home's coordinates and rotation are copied into the lambda now. Whether the server
        // still has its dimension is checked only when the countdown ends.
        TeleportIntent intent = new TeleportIntent(
            player.method_5667(),
            "home",
            currentServer -> resolveStaticDestination(currentServer, new TeleportDestination(
                home.dimension(),
                home.x(),
                home.y(),
                home.z(),
                home.yaw(),
                home.pitch()
            ))
        );
        boolean started = startGenericCountdown(context, player, intent, false, null);
        if (!started) {
            return 0;
        }

        applyCooldownIfNeeded(context, player, CooldownKey.HOME, now);
        return 1;
    }

    /**
     * Follows the same cooldown and countdown flow as executeHome. The stored back location is
     * cleared only by the success hook after a successful teleport, so a cancelled or failed /back
     * keeps it for another attempt.
     */
    private static int executeBack(CommandContext<class_2168> command, StellarRtpContext context)
        throws CommandSyntaxException {
        class_3222 player = command.getSource().method_9207();
        long now = System.currentTimeMillis();

        long remaining = getRemainingCooldown(context, player, CooldownKey.BACK, now);
        if (remaining > 0L) {
            context.messageService().sendTeleportFailure(player, TeleportFailureReason.COOLDOWN, formatSeconds(remaining));
            return 0;
        }

        // Without a stored back location the command fails with NO_BACK before any countdown or
        // cooldown.
        Optional<BackLocationStore.BackLocation> backOptional = context.backManager().getBack(getServer(player), player.method_5667());
        if (backOptional.isEmpty()) {
            context.messageService().sendTeleportFailure(player, TeleportFailureReason.NO_BACK);
            return 0;
        }

        BackLocationStore.BackLocation back = backOptional.get();
        TeleportIntent intent = new TeleportIntent(
            player.method_5667(),
            "back",
            server -> resolveStaticDestination(server, new TeleportDestination(
                back.dimension(),
                back.x(),
                back.y(),
                back.z(),
                back.yaw(),
                back.pitch()
            ))
        );

        boolean started = startGenericCountdown(context, player, intent, true,
            () -> context.backManager().clearBack(getServer(player), player.method_5667()));
        if (!started) {
            return 0;
        }

        applyCooldownIfNeeded(context, player, CooldownKey.BACK, now);
        return 1;
    }

    /**
     * The random search runs before the countdown starts, so the searching message comes first. A
     * search that finds nothing ends the command without writing a cooldown.
     */
    private static int executeTpr(CommandContext<class_2168> command, StellarRtpContext context)
        throws CommandSyntaxException {
        class_3222 player = command.getSource().method_9207();
        long now = System.currentTimeMillis();

        long remaining = getRemainingCooldown(context, player, CooldownKey.TPR, now);
        if (remaining > 0L) {
            context.messageService().sendTeleportFailure(player, TeleportFailureReason.COOLDOWN, formatSeconds(remaining));
            return 0;
        }

        context.messageService().sendPlayer(player, MessageKey.TPR_SEARCHING);
        Optional<TeleportDestination> destinationOptional = context.randomTeleportService().findDestination(player);
        if (destinationOptional.isEmpty()) {
            context.messageService().sendTeleportFailure(player, TeleportFailureReason.NO_SAFE_LOCATION);
            return 0;
        }

        TeleportDestination destination = destinationOptional.get();
        // The found destination is returned unchanged at execution time, with no dimension check,
        // unlike home and back.
        TeleportIntent intent = new TeleportIntent(player.method_5667(), "tpr", server -> Optional.of(destination));
        boolean started = startGenericCountdown(context, player, intent, false, null);
        if (!started) {
            return 0;
        }

        applyCooldownIfNeeded(context, player, CooldownKey.TPR, now);
        return 1;
    }

    /**
     * Runs a countdown for a single player, watching only that player's id. The success hook runs
     * only when clearBackOnSuccess is true and the hook is non-null, and BACK_CONSUMED is sent
     * right after it; home and tpr pass false and null. A refused start is reported as
     * REQUEST_CONFLICT, and false is returned so the caller skips writing its cooldown.
     */
    private static boolean startGenericCountdown(
        StellarRtpContext context,
        class_3222 player,
        TeleportIntent intent,
        boolean clearBackOnSuccess,
        Runnable successHook
    ) {
        // The countdown gets its own fresh timestamp; the callers still stamp cooldowns with the
        // now they took earlier.
        long now = System.currentTimeMillis();
        boolean started = context.teleportCountdownService().start(
            player,
            intent,
            now,
            Set.of(player.method_5667()),
            buildCountdownOptions(context),
            new TeleportCountdownService.SessionCallback() {
                @Override
                public void onExecute(class_3222 executingPlayer, TeleportIntent pendingIntent) {
                    Optional<TeleportDestination> destinationOptional = pendingIntent.resolve(getServer(executingPlayer));
                    if (destinationOptional.isEmpty()) {
                        context.messageService().sendTeleportFailure(executingPlayer, TeleportFailureReason.TARGET_UNAVAILABLE);
                        return;
                    }

                    TeleportExecutor.TeleportResult result = context.teleportExecutor().execute(
                        getServer(executingPlayer),
                        executingPlayer,
                        destinationOptional.get()
                    );
                    if (result.success()) {
                        context.messageService().sendPlayer(executingPlayer, MessageKey.TELEPORT_SUCCESS);
                        if (clearBackOnSuccess && successHook != null) {
                            successHook.run();
                            context.messageService().sendPlayer(executingPlayer, MessageKey.BACK_CONSUMED);
                        }
                    } else {
                        context.messageService().sendTeleportFailure(executingPlayer, result.reason());
                    }
                }

                @Override
                public void onCancelled(UUID playerId, TeleportIntent pendingIntent, TeleportFailureReason reason) {
                    // Looks up the player by the id the countdown service reports. Nothing is sent
                    // if that player is offline.
                    class_3222 cancelled = getServer(player).method_3760().method_14602(playerId);
                    if (cancelled != null) {
                        context.messageService().sendTeleportFailure(cancelled, reason);
                    }
                }
            }
        );

        if (!started) {
            context.messageService().sendTeleportFailure(player, TeleportFailureReason.REQUEST_CONFLICT);
            return false;
        }

        return true;
    }

    /**
     * Takes a snapshot of the player's dimension key, position and both rotation values at call
     * time. It returns empty if the player isn't online or method_5805 returns false.
     */
    private static Optional<TeleportDestination> resolvePlayerDestination(MinecraftServer server, UUID playerId) {
        class_3222 player = server.method_3760().method_14602(playerId);
        if (player == null || !player.method_5805()) {
            return Optional.empty();
        }

        return Optional.of(new TeleportDestination(
            player.method_51469().method_27983(),
            player.method_23317(),
            player.method_23318(),
            player.method_23321(),
            player.method_36454(),
            player.method_36455()
        ));
    }

    /**
     * Falls back to the UUID string when the player is offline, so a name is always produced.
     */
    private static String resolveName(MinecraftServer server, UUID playerId) {
        class_3222 player = server.method_3760().method_14602(playerId);
        if (player != null) {
            return player.method_5477().getString();
        }
        return playerId.toString();
    }

    /**
     * Returns the destination unchanged when the server returns an entry for its dimension key,
     * and empty otherwise. The countdown callbacks report empty as TARGET_UNAVAILABLE.
     */
    private static Optional<TeleportDestination> resolveStaticDestination(
        MinecraftServer server,
        TeleportDestination destination
    ) {
        if (server.method_3847(destination.dimension()) == null) {
            return Optional.empty();
        }
        return Optional.of(destination);
    }

    /**
     * Scans the online players in order and returns the first whose method_7334 name matches
     * case-insensitively. Example: "steve" finds a player named Steve.
     */
    private static class_3222 resolveOnlinePlayerByName(MinecraftServer server, String name) {
        if (name == null || name.isBlank()) {
            return null;
        }

        for (class_3222 online : server.method_3760().method_14571()) {
            if (online.method_7334().name().equalsIgnoreCase(name)) {
                return online;
            }
        }

        return null;
    }

    /**
     * Offers the name of each online player except the caller. When the source's method_9228 isn't
     * a class_3222, the id stays null and nothing is excluded.
     */
    private static CompletableFuture<Suggestions> suggestOnlinePlayerNames(
        CommandContext<class_2168> command,
        SuggestionsBuilder builder
    ) {
        UUID sourcePlayerId = null;
        if (command.getSource().method_9228() instanceof class_3222 sourcePlayer) {
            sourcePlayerId = sourcePlayer.method_5667();
        }

        // The id is copied into an effectively final variable so the filter lambda can capture it.
        UUID finalSourcePlayerId = sourcePlayerId;
        List<String> candidates = command.getSource().method_9211()
            .method_3760()
            .method_14571()
            .stream()
            .filter(player -> finalSourcePlayerId == null || !player.method_5667().equals(finalSourcePlayerId))
            .map(player -> player.method_7334().name())
            .toList();

        return class_2172.method_9265(candidates, builder);
    }

    private static MinecraftServer getServer(class_3222 player) {
        return player.method_64396().method_9211();
    }

    /**
     * Messages each online person at most once: the requester, then the target unless it equals
     * the requester, then the cancelling player only if they are neither participant.
     */
    private static void notifyRequestParticipantsOfCancellation(
        StellarRtpContext context,
        MinecraftServer server,
        TeleportRequest request,
        UUID cancelledPlayerId,
        TeleportFailureReason reason
    ) {
        class_3222 requester = server.method_3760().method_14602(request.requesterId());
        class_3222 target = server.method_3760().method_14602(request.targetId());
        class_3222 cancelledPlayer = server.method_3760().method_14602(cancelledPlayerId);

        if (requester != null) {
            context.messageService().sendTeleportFailure(requester, reason);
        }
        if (target != null && !target.method_5667().equals(request.requesterId())) {
            context.messageService().sendTeleportFailure(target, reason);
        }
        if (cancelledPlayer != null
            && !cancelledPlayer.method_5667().equals(request.requesterId())
            && !cancelledPlayer.method_5667().equals(request.targetId())) {
            context.messageService().sendTeleportFailure(cancelledPlayer, reason);
        }
    }

    /**
     * Example: 2500 ms gives "2.5", and 1249 ms gives "1.2". Locale.US keeps the decimal separator
     * a dot whatever the server's default locale is.
     */
    private static String formatSeconds(long millis) {
        double seconds = millis / 1000.0D;
        return String.format(Locale.US, "%.1f", seconds);
    }

    private static long getCooldownMillis(StellarRtpContext context, CooldownKey key) {
        // As a switch expression over the enum without a default, this must cover every
        // CooldownKey constant. TP_COMMAND is never passed by the handlers here.
        int seconds = switch (key) {
            case TPA_REQUEST -> context.config().tpaRequestCooldownSeconds;
            case HOME -> context.config().homeCooldownSeconds;
            case BACK -> context.config().backCooldownSeconds;
            case TPR -> context.config().tprCooldownSeconds;
            case TP_COMMAND -> context.config().tpCommandCooldownSeconds;
        };
        // Negative configured seconds clamp to 0. The long multiply cannot overflow int. Example:
        // 30 gives 30000 ms, and -5 gives 0.
        return Math.max(0L, seconds) * 1000L;
    }

    /**
     * Players who bypass cooldowns always get 0 remaining. Everyone else gets the manager's
     * remaining time for this player and key, measured at nowMillis.
     */
    private static long getRemainingCooldown(
        StellarRtpContext context,
        class_3222 player,
        CooldownKey key,
        long nowMillis
    ) {
        if (isCooldownBypassed(context, player)) {
            return 0L;
        }
        return context.cooldownManager().getRemainingMillis(player.method_5667(), key, nowMillis);
    }

    /**
     * Players who bypass cooldowns get no cooldown entry written. For everyone else the duration
     * comes from the config for this key.
     */
    private static void applyCooldownIfNeeded(
        StellarRtpContext context,
        class_3222 player,
        CooldownKey key,
        long nowMillis
    ) {
        if (isCooldownBypassed(context, player)) {
            return;
        }
        long durationMillis = getCooldownMillis(context, key);
        context.cooldownManager().putOnCooldown(player.method_5667(), key, nowMillis, durationMillis);
    }

    private static boolean isCooldownBypassed(StellarRtpContext context, class_3222 player) {
        return PermissionUtil.bypassesCooldown(player, context.config());
    }

    /**
     * A disabled countdown and negative configured seconds both become 0 ms. Example: enabled with
     * 5 gives 5000, disabled with 5 gives 0, and enabled with -3 gives 0. The move and danger
     * cancel flags are passed through unchanged.
     */
    private static TeleportCountdownService.CountdownOptions buildCountdownOptions(StellarRtpContext context) {
        int countdownSeconds = context.config().teleportCountdownEnabled
            ? context.config().teleportCountdownSeconds
            : 0;
        long countdownMillis = Math.max(0L, countdownSeconds) * 1000L;
        return new TeleportCountdownService.CountdownOptions(
            countdownMillis,
            context.config().cancelOnMove,
            context.config().cancelOnDanger
        );
    }
}
