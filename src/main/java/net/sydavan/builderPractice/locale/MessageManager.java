/*
 * Resolves player-facing text from per-language YAML message files, choosing Japanese or English
 * from the player's client locale. The constructor copies each bundled messages_<lang>.yml into
 * the plugin's data folder and reads it into the translations map once. Lookups then go from
 * detectLanguage to pickTemplate to String.format, and the component variants wrap the result in
 * an Adventure text component. A missing translation falls back to the Japanese entry and then to
 * the key itself, so a gap shows its key rather than failing.
 */
package net.sydavan.builderPractice.locale;

import java.io.File;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MessageManager {

    private static final String DEFAULT_LANGUAGE = "ja";
    /**
     * Each entry needs a bundled messages/messages_<code>.yml resource, because loadTranslations
     * copies every one at construction.
     */
    private static final String[] SUPPORTED_LANGUAGES = {"ja", "en"};
    private static final String RESOURCE_BASE = "messages/messages_";

    private final JavaPlugin plugin;
    /**
     * Maps a language code to its dotted message keys and raw templates; filled only in the
     * constructor and only read afterwards.
     */
    private final Map<String, Map<String, String>> translations = new HashMap<>();

    public MessageManager(JavaPlugin plugin) {
        this.plugin = plugin;
        loadTranslations();
    }

    private void loadTranslations() {
        File dataDir = plugin.getDataFolder();
        File messagesDir = new File(dataDir, "messages");
        if (!messagesDir.exists()) {
            messagesDir.mkdirs();
        }

        for (String language : SUPPORTED_LANGUAGES) {
            // With replace set to false, an existing copy in the data folder is kept, so edits to
            // it survive restarts; the resource path and langFile resolve to the same file under
            // the data folder.
            plugin.saveResource(RESOURCE_BASE + language + ".yml", false);
            File langFile = new File(messagesDir, "messages_" + language + ".yml");
            translations.put(language, loadFrom(langFile));
        }
    }

    private Map<String, String> loadFrom(File file) {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        Map<String, String> map = new HashMap<>();
        // getValues(true) flattens nested YAML into dotted keys, so a hours entry under duration
        // becomes duration.hours, matching the keys callers pass in.
        for (Map.Entry<String, Object> entry : config.getValues(true).entrySet()) {
            if (entry.getValue() instanceof String value) {
                map.put(entry.getKey(), value);
            } else if (entry.getValue() != null) {
                map.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return map;
    }

    private String pickTemplate(String language, String key) {
        // An unknown language code uses the default language's map.
        Map<String, String> langMap = translations.getOrDefault(language, translations.get(DEFAULT_LANGUAGE));
        String template = langMap.get(key);
        if (template == null) {
            template = translations.get(DEFAULT_LANGUAGE).get(key);
        }
        // Example: a key x absent from both en and ja returns "x" itself.
        return template == null ? key : template;
    }

    private String format(String template, Object... args) {
        // With no arguments the template is returned unformatted, so a literal % in an
        // argument-less message is left as written.
        if (args == null || args.length == 0) {
            return template;
        }
        try {
            // A fixed English locale keeps number formatting the same whatever the server's
            // default locale is.
            return String.format(Locale.ENGLISH, template, args);
        } catch (IllegalFormatException e) {
            // A template whose placeholders do not match the arguments is shown raw instead of
            // throwing.
            return template;
        }
    }

    private String detectLanguage(Player player) {
        if (player == null) {
            return DEFAULT_LANGUAGE;
        }
        String locale = player.getLocale();
        if (locale == null) {
            return DEFAULT_LANGUAGE;
        }
        // Client locales look like en_us or ja_jp, so only the prefix is checked; anything else,
        // such as fr_fr, falls back to Japanese.
        locale = locale.toLowerCase(Locale.ROOT);
        if (locale.startsWith("en")) {
            return "en";
        }
        if (locale.startsWith("ja")) {
            return "ja";
        }
        return DEFAULT_LANGUAGE;
    }

    public String format(Player player, String key, Object... args) {
        String language = detectLanguage(player);
        String template = pickTemplate(language, key);
        return format(template, args);
    }

    public String formatDefault(String key, Object... args) {
        String template = pickTemplate(DEFAULT_LANGUAGE, key);
        return format(template, args);
    }

    public Component component(Player player, String key, Object... args) {
        return Component.text(format(player, key, args));
    }

    public Component component(String key, Object... args) {
        return Component.text(formatDefault(key, args));
    }

    /**
     * Example: 120 gives duration.hours with 2, 90 gives duration.hours_minutes with 1 and 30, and
     * 45 gives duration.minutes with 45; 0 takes the hours branch with 0 because 0 % 60 is 0.
     */
    public String formatDuration(Player player, int minutes) {
        if (minutes % 60 == 0) {
            return format(player, "duration.hours", minutes / 60);
        }
        if (minutes > 60) {
            return format(player, "duration.hours_minutes", minutes / 60, minutes % 60);
        }
        return format(player, "duration.minutes", minutes);
    }

    /**
     * Same branching as formatDuration, but always in the default language, for messages with no
     * player.
     */
    public String formatDurationDefault(int minutes) {
        if (minutes % 60 == 0) {
            return formatDefault("duration.hours", minutes / 60);
        }
        if (minutes > 60) {
            return formatDefault("duration.hours_minutes", minutes / 60, minutes % 60);
        }
        return formatDefault("duration.minutes", minutes);
    }
}
