/*
 * Runs the mod end to end. start optionally writes a config into a JUnit temporary game folder,
 * creates a MinecraftServer printing to an in-memory stream, and feeds it console lines, each
 * followed by one tick. Assertions search the whole accumulated output, so they also check the
 * order in which players are told things. Two tests call TeleportRequestManager and PermissionUtil
 * directly.
 */
package org.quatelor.stellarrtp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quatelor.stellarrtp.config.StellarRtpConfig;
import org.quatelor.stellarrtp.request.TeleportRequestManager;
import org.quatelor.stellarrtp.request.TeleportRequestType;
import org.quatelor.stellarrtp.util.PermissionUtil;

/** Starts the mod in the stand-in server and types console lines, as a player would. */
class StellarRtpTest {
    /**
     * Gson reads this unquoted-key JSON, and fields it does not name keep their defaults, so
     * tprCooldownSeconds stays 60. Zeroing the countdown and these cooldowns lets a sequence run
     * line after line.
     */
    private static final String NO_WAIT = "{teleportCountdownSeconds: 0, tpaRequestCooldownSeconds: 0, homeCooldownSeconds: 0, backCooldownSeconds: 0}";

    @TempDir
    Path gameDir;
    /**
     * Shared by every start in one test, so a second start appends to the first one's output.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private MinecraftServer server;

    /** Starts a server with this config (none: the mod writes its defaults), then runs each line and a tick. */
    private String start(String config, String... lines) throws Exception {
        if (config != null) {
            Files.createDirectories(this.gameDir.resolve("config"));
            Files.writeString(this.gameDir.resolve("config/stellarrtp.json"), config);
        }
        System.setProperty("stub.gameDir", this.gameDir.toString());
        this.server = new MinecraftServer(new PrintStream(this.output, true, StandardCharsets.UTF_8));
        return this.run(lines);
    }

    private String run(String... lines) throws Exception {
        for (String line : lines) {
            this.server.run(line);
            // One tick per line lets a zero-second countdown finish before the next line runs.
            this.server.tick();
        }
        return this.output.toString(StandardCharsets.UTF_8);
    }

    private double[] position(String name) {
        class_3222 player = this.server.method_3760().method_14571().stream()
            .filter(online -> online.method_7334().name().equals(name)).findFirst().orElseThrow();
        return new double[] {player.method_23317(), player.method_23318(), player.method_23321()};
    }

    @Test
    void startWritesTheConfigAndCommandsNeedAPlayer() throws Exception {
        // The first /tplist comes from the console and is refused for lack of a player; the same
        // command from Alice lists 0 requests.
        String out = this.start(null, "/tplist", "join Alice", "Alice /tplist");
        assertTrue(Files.readString(this.gameDir.resolve("config/stellarrtp.json")).contains("\"teleportCountdownSeconds\": 5"));
        assertTrue(out.contains("[Server] A player is required"), out);
        assertTrue(out.contains("[Alice] Teleport requests: 0"), out);
    }

    @Test
    void tpaOffersButtonsAndAcceptMovesTheRequester() throws Exception {
        // '?tpa ' asks for completions, and Bob is the only one offered; 'nobody' is not online;
        // the lower-case 'bob' still reaches Bob.
        String out = this.start(NO_WAIT, "join Alice", "join Bob", "move Bob 5 64 5", "Alice ?tpa ", "Alice /tpa nobody",
            "Alice /tpa alice", "Alice /tpa bob", "Bob /tpaccept");
        assertTrue(out.contains("[Alice] suggestions: Bob\n"), out);
        assertTrue(out.contains("[Alice] Player nobody is not online."), out);
        assertTrue(out.contains("[Alice] A teleport request or countdown is already in the way."), out);
        assertTrue(out.contains("[Bob] Alice wants to teleport to you. [Accept]</tpaccept> [Deny]</tpdeny>"), out);
        // TO_PLAYER moves the requester, so Alice ends at Bob's spot.
        assertArrayEquals(new double[] {5, 64, 5}, this.position("Alice"));
        assertTrue(out.contains("[Alice] Teleported.") && out.contains("[Bob] Teleported."), out);
    }

    @Test
    void tpahereAcceptMovesTheTarget() throws Exception {
        // The request is HERE, so accepting with /tpy moves Bob, the target, to Alice's spot.
        this.start(NO_WAIT, "join Alice", "join Bob", "move Alice 7 64 7", "Alice /tpahere Bob", "Bob /tpy");
        assertArrayEquals(new double[] {7, 64, 7}, this.position("Bob"));
    }

    @Test
    void listDenyAndCancelTellBothSides() throws Exception {
        // After the deny and the cancel no request is left, so the final accept finds nothing.
        String out = this.start(NO_WAIT, "join Alice", "join Bob", "Alice /tpa Bob", "Bob /tplist", "Bob /tpdeny",
            "Alice /tpa Bob", "Alice /tpcancel", "Bob /tpaccept");
        assertTrue(out.contains("[Bob] Teleport requests: 1\n[Bob] - Alice TO_PLAYER PENDING"), out);
        assertTrue(out.contains("[Bob] The teleport request was denied.\n[Alice] The teleport request was denied."), out);
        assertTrue(out.contains("[Alice] The teleport request was cancelled.\n[Bob] The teleport request was cancelled."), out);
        assertTrue(out.endsWith("[Bob] You have no pending teleport request.\n"), out);
    }

    @Test
    void requestsConflictAcceptNewestFirstAndExpire() {
        StellarRtpConfig config = new StellarRtpConfig();
        TeleportRequestManager manager = new TeleportRequestManager(config);
        UUID alice = UUID.randomUUID();
        UUID bob = UUID.randomUUID();
        UUID target = UUID.randomUUID();
        assertTrue(manager.create(alice, target, TeleportRequestType.TO_PLAYER, 0).isPresent());
        // Alice already has a request, so a second one to anyone else is refused.
        assertTrue(manager.create(alice, bob, TeleportRequestType.HERE, 0).isEmpty());
        manager.create(bob, target, TeleportRequestType.HERE, 1000);
        // Bob's request at 1000 is the newer, so it is accepted first; the next accept skips it as
        // no longer pending and takes Alice's.
        assertEquals(bob, manager.acceptIncoming(target, 2000).orElseThrow().requesterId());
        assertEquals(alice, manager.acceptIncoming(target, 2000).orElseThrow().requesterId());
        // Made at 0 and dropped at 60001 under the default 60 s expiry. Bob's own accepted request
        // is still listed, so the check looks only at requests targeting Bob.
        manager.create(UUID.randomUUID(), bob, TeleportRequestType.HERE, 0);
        assertTrue(manager.listFor(bob, 60_001).stream().noneMatch(request -> request.targetId().equals(bob)));
        assertTrue(manager.denyIncoming(bob, 60_001).isEmpty());
    }

    @Test
    void countdownIsCancelledByMovingByDangerAndByAnOfflinePlayer() throws Exception {
        // The countdown stays at 5 s. The second /home meets the running countdown and is refused,
        // and moving to 3 64 0 then cancels that countdown. Bob quitting during the accepted
        // request's countdown reports him offline, and 'hurt' cancels the last /home.
        String out = this.start("{homeCooldownSeconds: 0}", "join Alice", "join Bob", "Alice /sethome", "Alice /home",
            "Alice /home", "move Alice 3 64 0", "Bob /tpa Alice", "Alice /tpaccept", "quit Bob", "Alice /home", "hurt Alice");
        assertTrue(out.contains("[Alice] A teleport request or countdown is already in the way.\n[Alice] Teleport cancelled: a player moved."), out);
        assertTrue(out.contains("[Alice] The other player is offline."), out);
        assertTrue(out.endsWith("[Alice] Teleport cancelled: a player is in danger.\n"), out);
        assertArrayEquals(new double[] {3, 64, 0}, this.position("Alice"));
    }

    @Test
    void homeTakesThePlayerBackAndSurvivesARestart() throws Exception {
        // 'Base' is saved as 'base', so /home base matches it.
        this.start(NO_WAIT, "join Alice", "move Alice 4.5 64 4.5", "Alice /sethome Base", "move Alice 9 64 9", "Alice /home base");
        assertArrayEquals(new double[] {4.5, 64, 4.5}, this.position("Alice"));
        // A new server in the same folder sees the home only through the saved file; 'other'
        // matches nothing, while /home with no name still goes home.
        String out = this.start(NO_WAIT, "join Alice", "Alice /home other", "Alice /home");
        assertTrue(out.contains("[Alice] You have no home by that name."), out);
        assertArrayEquals(new double[] {4.5, 64, 4.5}, this.position("Alice"));
    }

    @Test
    void sethomeRefusesBadNamesAndUnsafeSpots() throws Exception {
        // The 17-character name fails the pattern, and the spots at heights 100 and 10 and at x
        // 29999990 are each refused, so no home is ever set.
        String out = this.start(NO_WAIT, "join Alice", "Alice /sethome aaaaaaaaaaaaaaaaa", "move Alice 0 100 0", "Alice /sethome",
            "move Alice 0 10 0", "Alice /sethome", "move Alice 29999990 64 0", "Alice /sethome", "Alice /home");
        assertTrue(out.contains("[Alice] A home name is 1 to 16 letters, digits, _ or -."), out);
        // Splitting counts matches: three replies split the output into four parts.
        assertEquals(3, out.split("This spot is not safe for a home.", -1).length - 1, out);
        assertTrue(out.endsWith("[Alice] You have no home by that name.\n"), out);
    }

    @Test
    void backReturnsOnceToWhereTheTeleportStarted() throws Exception {
        // /home takes Alice from 7 64 7 to her home and records 7 64 7 for /back, which returns
        // her there once.
        String out = this.start(NO_WAIT, "join Alice", "Alice /sethome", "move Alice 7 64 7", "Alice /home", "Alice /back");
        assertArrayEquals(new double[] {7, 64, 7}, this.position("Alice"));
        assertTrue(out.endsWith("[Alice] Your back location has been used.\n"), out);
        assertTrue(this.run("Alice /back").endsWith("[Alice] You have no location to go back to.\n"));
    }

    @Test
    void tprFindsGroundWithinTheRadiusOrReportsNone() throws Exception {
        // Allows a block either side of 50 to 60, because the picked x and z are floored and then
        // moved to the block centre.
        this.start("{teleportCountdownSeconds: 0, tprMinRadius: 50, tprMaxRadius: 60}", "join Alice", "Alice /tpr");
        double[] at = this.position("Alice");
        double distance = Math.hypot(at[0], at[2]);
        assertTrue(distance >= 49 && distance <= 61 && at[1] == 64, distance + " " + at[1]);
        // With both radii at 50000000 every attempt is rejected, so the message appears after all
        // tries.
        String out = this.start("{tprMinRadius: 50000000, tprMaxRadius: 50000000}", "join Bob", "Bob /tpr");
        assertTrue(out.endsWith("[Bob] No safe location was found.\n"), out);
    }

    @Test
    void cooldownRefusesASecondHomeExceptForAdmins() throws Exception {
        // Admin joins with the extra argument 2; Alice's second /home falls within her 30 s
        // cooldown, and Admin is never refused.
        String out = this.start("{teleportCountdownSeconds: 0}", "join Alice", "join Admin 2", "Alice /sethome", "Admin /sethome",
            "Alice /home", "Alice /home", "Admin /home", "Admin /home");
        // Either 30.0 or 29.x is accepted because the seconds left depend on the time between the
        // two lines.
        assertTrue(out.matches("(?s).*\\[Alice] You must wait (30\\.0|29\\.\\d) seconds before using this again\\..*"), out);
        assertFalse(out.contains("[Admin] You must wait"), out);
    }

    @Test
    void cooldownBypassNeedsTheFlagAndTheLevel() {
        StellarRtpConfig config = new StellarRtpConfig();
        // Levels 1 and 2 against the default adminPermissionLevel of 2.
        class_3222 moderator = new class_3222(null, null, new GameProfile(UUID.randomUUID(), "Moderator"), 1);
        class_3222 admin = new class_3222(null, null, new GameProfile(UUID.randomUUID(), "Admin"), 2);
        assertFalse(PermissionUtil.bypassesCooldown(moderator, config));
        assertTrue(PermissionUtil.bypassesCooldown(admin, config));
        config.adminsBypassCooldowns = false;
        assertFalse(PermissionUtil.bypassesCooldown(admin, config));
    }
}
