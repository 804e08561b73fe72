package net.sydavan.builderPractice;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Console;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Boots the plug-in from the test class path in the stand-in server before each test, as its
 * console does, with the data folder in a temporary directory, and runs console lines.
 */
abstract class PluginHarness {
    @TempDir
    File pluginsDir;
    private final List<String> out = new ArrayList<>();
    private Console console;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        console = new Console(PluginHarness.class.getClassLoader(), pluginsDir, out::add);
    }

    Server server() {
        return console.getServer();
    }

    /** Runs the lines and returns what they printed. */
    List<String> run(String... lines) {
        int from = out.size();
        for (String line : lines) {
            console.run(line);
        }
        return new ArrayList<>(out.subList(from, out.size()));
    }

    /** Alice, an English-speaking op, has the settings menu open with the current theme Castle. */
    List<String> settings() {
        return run("join Alice en_us op", "Alice /theme add Castle", "Alice /build", "click Alice 10", "click Alice 3");
    }

    File file(String name) {
        return new File(pluginsDir, "BuilderPractice/" + name);
    }

    YamlConfiguration yaml(String name) {
        return YamlConfiguration.loadConfiguration(file(name));
    }

    static void expect(List<String> lines, String... expected) {
        for (String line : expected) {
            assertTrue(lines.contains(line), () -> "missing \"" + line + "\" in\n" + String.join("\n", lines));
        }
    }

    static void absent(List<String> lines, String text) {
        assertTrue(lines.stream().noneMatch(line -> line.contains(text)), () -> "unexpected \"" + text + "\" in\n" + String.join("\n", lines));
    }
}
