/*
 * Loads the homes file lazily on first use and then serves every read and write from that
 * in-memory map; each setHome rewrites the whole file from it. Gson handles the record fields
 * itself, with a custom adapter turning the dimension key into its identifier string and back.
 * setHome stores the name as given, so normalising it with normalizeHomeName is left to the
 * caller.
 */
package org.quatelor.stellarrtp.home;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Pattern;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * One home per player, saved in stellarrtp_homes.json in the world's save folder. The dimension is
 * stored as its identifier.
 */
public final class HomeManager {
    /**
     * Matched against the whole normalised string: ' Base ' becomes 'base' and passes, while 17
     * characters or an inner space fail.
     */
    private static final Pattern HOME_NAME = Pattern.compile("[a-z0-9_-]{1,16}");
    private static final Type HOMES_TYPE = new TypeToken<Map<UUID, HomeData>>() { }.getType();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting()
        .registerTypeHierarchyAdapter(class_5321.class, new TypeAdapter<class_5321<class_1937>>() {
            @Override
            public void write(JsonWriter out, class_5321<class_1937> dimension) throws IOException {
                out.value(dimension.method_29177().toString());
            }

            @Override
            public class_5321<class_1937> read(JsonReader in) throws IOException {
                // Inverse of write: the stored identifier string is parsed back into a dimension
                // key.
                return class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(in.nextString()));
            }
        })
        .create();

    private Map<UUID, HomeData> homes;

    /** Lower-cases the name; empty when it is not 1 to 16 letters, digits, _ or -. */
    public Optional<String> normalizeHomeName(String name) {
        // A null name becomes the empty string, which the pattern rejects.
        String normalized = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
        return HOME_NAME.matcher(normalized).matches() ? Optional.of(normalized) : Optional.empty();
    }

    public boolean matchesRequestedName(HomeData home, String name) {
        // True only when the typed name is valid and, once normalised, equals the stored name, so
        // 'Base' finds a home saved as 'base'.
        return this.normalizeHomeName(name).filter(home.name()::equals).isPresent();
    }

    public void setHome(MinecraftServer server, class_3222 player, String name) {
        // Replaces the player's earlier home whatever its name, since the map holds one entry per
        // UUID.
        this.homes(server).put(player.method_5667(), new HomeData(
            name,
            player.method_51469().method_27983(),
            player.method_23317(),
            player.method_23318(),
            player.method_23321(),
            player.method_36454(),
            player.method_36455()
        ));
        // The map is changed before the write, so when the write throws, the new home is still
        // kept in memory.
        try {
            Files.createDirectories(this.file(server).getParent());
            Files.writeString(this.file(server), GSON.toJson(this.homes, HOMES_TYPE));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Optional<HomeData> getHome(MinecraftServer server, UUID playerId) {
        return Optional.ofNullable(this.homes(server).get(playerId));
    }

    private Map<UUID, HomeData> homes(MinecraftServer server) {
        if (this.homes == null) {
            try {
                Path file = this.file(server);
                // Read once per manager; a missing file gives an empty map, and later edits to the
                // file are not read back.
                this.homes = Files.exists(file) ? GSON.fromJson(Files.readString(file), HOMES_TYPE) : new HashMap<>();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this.homes;
    }

    private Path file(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve("stellarrtp_homes.json");
    }
}
