/*
 * Runs /theme add, remove and list and its tab completion, checking the replies and the saved
 * theme file. Each test starts with Alice as an op.
 */
package net.sydavan.builderPractice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import com.google.gson.Gson;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ThemeCommandTest extends PluginHarness {
    @BeforeEach
    void setUp() {
        run("join Alice en_us op");
    }

    private List<?> savedThemes() throws Exception {
        // The theme file is parsed as a JSON list, so order and contents can be compared with a
        // plain list.
        return new Gson().fromJson(Files.readString(file("themes.json").toPath()), List.class);
    }

    @Test
    void addJoinsTheWordsAndSaves() throws Exception {
        // The words after add are joined with single spaces into one theme name.
        expect(run("Alice /theme add Big House"), "Alice: Added the theme \"Big House\".");
        assertEquals(List.of("Big House"), savedThemes());
        expect(run("Alice /theme add Big House"), "Alice: The theme \"Big House\" exists already.");
        // A missing name gets both the add usage and the general /theme usage line.
        expect(run("Alice /theme add"), "Alice: Usage: /theme add <theme>", "Alice: /theme <add|remove|list> [theme]");
        // Neither the duplicate nor the empty add changed the file.
        assertEquals(List.of("Big House"), savedThemes());
    }

    @Test
    void removeDeletesAndSaves() throws Exception {
        run("Alice /theme add Castle", "Alice /theme add Big House");
        expect(run("Alice /theme remove Big House"), "Alice: Removed the theme \"Big House\".");
        assertEquals(List.of("Castle"), savedThemes());
        expect(run("Alice /theme remove Moon"), "Alice: The theme \"Moon\" was not found.");
    }

    @Test
    void listShowsEachThemeOrTheEmptyNotice() {
        expect(run("Alice /theme list"), "Alice: No themes are registered.");
        run("Alice /theme add Castle", "Alice /theme add Ship");
        // The list prints exactly one heading and one line per theme, in the order they were
        // added.
        assertEquals(List.of("Alice: Registered themes:", "Alice: - Castle", "Alice: - Ship"), run("Alice /theme list"));
    }

    @Test
    void routesSubcommandsAndCompletes() {
        expect(run("Alice /theme"), "Alice: Usage: /theme <add|remove|list> [theme]", "Alice: /theme <add|remove|list> [theme]");
        // The unknown subcommand is echoed in lower case.
        expect(run("Alice /theme FOO"), "Alice: Unknown subcommand: foo", "Alice: /theme <add|remove|list> [theme]");
        run("Alice /theme ADD Castle");
        // Subcommand names are completed in alphabetical order.
        expect(run("tab Alice /theme "), "Alice: [tab] add list remove");
        expect(run("tab Alice /theme r"), "Alice: [tab] remove");
        expect(run("tab Alice /theme list "), "Alice: [tab] Castle");
        // After list, completion offers the theme names, while after add it offers nothing.
        expect(run("tab Alice /theme add "), "Alice: [tab] ");
    }
}
