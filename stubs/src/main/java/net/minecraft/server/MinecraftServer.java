// Stand-in for the game's MinecraftServer, and the host that starts the mod: it creates the entry
// class that fabric.mod.json names, registers the commands, ticks 20 times a second and, between
// ticks, runs the console lines read from standard input (the README lists them).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.Event;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.platform.Platform;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5250;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final PrintStream out;
    private final class_3324 playerManager = new class_3324();
    private final class_3218 overworld = new class_3218(class_1937.field_25179);
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(PrintStream out) throws Exception {
        this.out = out;
        // A fresh game has no listeners, whatever an earlier server in this JVM registered.
        List.<Event<?>>of(EntityEvent.LIVING_HURT, PlayerEvent.ATTACK_ENTITY, PlayerEvent.PLAYER_QUIT,
            CommandRegistrationEvent.EVENT, TickEvent.SERVER_POST).forEach(Event::clearListeners);
        JsonObject mod;
        try (Reader reader = new InputStreamReader(MinecraftServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        // Registry access and environment are passed as null here, unlike the game, which gives
        // each listener real ones, so a listener that reads them gets null.
        CommandRegistrationEvent.EVENT.invoker().register(this.dispatcher, null, null);
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(System.out);
        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines().forEach(line -> lines.add(Optional.of(line)));
            } finally {
                lines.add(Optional.empty());
            }
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            Optional<String> line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line != null && line.isEmpty()) {
                return;
            }
            if (line != null) {
                server.run(line.get());
            }
            server.tick();
        }
    }

    public class_3324 method_3760() {
        return this.playerManager;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        // Only the overworld exists here, so any other key, the Nether's included, gives null,
        // where the game's server normally also holds the Nether and the End.
        return this.overworld.method_27983().equals(key) ? this.overworld : null;
    }

    public Path method_27050(class_5218 savePath) {
        // The world folder is fixed as world under the game folder here, where the game uses the
        // loaded level's own directory.
        return Platform.getGameFolder().resolve("world").resolve(savePath.relativePath()).normalize();
    }

    public void tick() {
        // Only the post-tick event fires here, where the game's tick also fires the pre-tick event
        // and advances worlds, entities and players.
        TickEvent.SERVER_POST.invoker().tick(this);
    }

    public void print(String name, class_2561 text) {
        this.out.println("[" + name + "] " + (text instanceof class_5250 mutable ? mutable.render(true) : text.getString()));
    }

    /** Runs one console line. */
    public void run(String line) throws InterruptedException {
        String[] words = line.split(" ");
        try {
            switch (words[0]) {
                case "join" -> {
                    GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)), words[1]);
                    int level = words.length > 2 ? Integer.parseInt(words[2]) : 0;
                    this.playerManager.method_14571().add(new class_3222(this, this.overworld, profile, level));
                }
                case "quit" -> {
                    class_3222 player = this.player(words[1]);
                    this.playerManager.method_14571().remove(player);
                    player.markRemoved();
                    PlayerEvent.PLAYER_QUIT.invoker().quit(player);
                }
                case "move" -> this.player(words[1]).method_5859(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                // The damage source is null and the amount always 1 here, where the game passes
                // the actual source and damage.
                case "hurt" -> EntityEvent.LIVING_HURT.invoker().hurt(this.player(words[1]), null, 1.0F);
                case "wait" -> {
                    long end = System.currentTimeMillis() + (long) (Double.parseDouble(words[1]) * 1000);
                    while (System.currentTimeMillis() < end) {
                        this.tick();
                        Thread.sleep(50);
                    }
                }
                default -> {
                    if (line.startsWith("/")) {
                        this.command("Server", line.substring(1), new class_2168(this, null, permission -> true));
                        return;
                    }
                    class_3222 player = this.player(words[0]);
                    String rest = line.substring(words[0].length() + 1);
                    if (rest.startsWith("/")) {
                        this.command(words[0], rest.substring(1), player.method_64396());
                    } else if (rest.startsWith("?")) {
                        this.out.println("[" + words[0] + "] suggestions: " + String.join(" ", this.dispatcher.getCompletionSuggestions(rest.substring(1), player.method_64396())));
                    } else {
                        throw new IllegalArgumentException("Unknown line: " + line);
                    }
                }
            }
        } catch (RuntimeException e) {
            this.out.println("[Server] " + e);
        }
    }

    private void command(String name, String command, class_2168 source) {
        try {
            this.dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            this.out.println("[" + name + "] " + e.getMessage());
        }
    }

    private class_3222 player(String name) {
        return this.playerManager.method_14571().stream().filter(player -> player.method_7334().name().equals(name)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("No player named " + name));
    }
}
