/*
 * Keeps a list of theme strings, stored as pretty-printed JSON in themes.json under the plugin's
 * data folder, and tracks which theme is currently chosen. The list only matches the file after
 * load, and add and remove change memory only until save is called.
 */
package net.sydavan.builderPractice.theme;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * テーマの管理を行うクラス
 */
public class ThemeManager {
    private final JavaPlugin plugin;
    private final File file;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private List<String> themes = new ArrayList<>();
    /**
     * Empty until getRandom, selectFixed or setCurrent picks a listed theme.
     */
    private String currentTheme = "";
    public ThemeManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "themes.json");
    }

    public void load() throws IOException {
        if (!file.exists()) {
            plugin.getDataFolder().mkdirs();
            // Writing the still-empty list first lets the read below parse "[]" instead of failing
            // on a missing file.
            save();
        }
        try (Reader reader = new FileReader(file)) {
            themes = gson.fromJson(reader, new TypeToken<List<String>>() {}.getType());
        }
        // An empty file or a JSON null reads as no themes.
        if (themes == null) themes = new ArrayList<>();
    }

    public void save() throws IOException {
        try (Writer writer = new FileWriter(file)) {
            gson.toJson(themes, writer);
        }
    }

    public boolean add(String theme) {
        if (themes.contains(theme)) return false;
        themes.add(theme);
        return true;
    }

    public String getRandom() {
        // The notice string is returned as if it were a theme, and currentTheme keeps its old
        // value.
        if (themes.isEmpty()) return "テーマが登録されていません";
        // nextInt(size) yields 0 to size-1, so three themes give index 0, 1 or 2.
        int idx = ThreadLocalRandom.current().nextInt(themes.size());
        String rnd = themes.get(idx);
        currentTheme = rnd;
        return rnd;
    }

    public boolean selectFixed(String theme) {
        if (themes.contains(theme)) {
            currentTheme = theme;
            return true;
        }
        return false;
    }

    public String getCurrent() {
        return currentTheme;
    }

    public void setCurrent(String theme) {
        if (themes.contains(theme)) currentTheme = theme;
    }

    public boolean remove(String theme) {
        // currentTheme is not cleared, so getCurrent can still return a removed theme.
        return themes.remove(theme);
    }

    public List<String> list() {
        // The read-only view follows later add and remove calls, but load replaces the list, so
        // older views keep the previous one.
        return Collections.unmodifiableList(themes);
    }

    public List<String> getThemes() {
        return new ArrayList<>(themes);
    }
}
