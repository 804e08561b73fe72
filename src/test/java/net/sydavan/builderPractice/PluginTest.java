/*
 * Checks what enabling the plug-in writes and registers, how messages pick a language and fall
 * back, how durations are formatted, and how unknown block settings are handled. Tests that edit a
 * data file first run stop, change the file, and call start() to boot again from the edited
 * folder.
 */
package net.sydavan.builderPractice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.sydavan.builderPractice.locale.MessageManager;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PluginTest extends PluginHarness {
    @Test
    void enableCopiesTheResourcesAndDisableSavesTheRound() throws Exception {
        for (String name : new String[] {"messages/messages_ja.yml", "messages/messages_en.yml", "config.yml"}) {
            assertTrue(file(name).isFile(), name);
        }
        // The theme file starts as an empty JSON array.
        assertEquals("[]", Files.readString(file("themes.json").toPath()));
        // Comparing sets requires exactly these four listeners, in any order.
        assertEquals(Set.of("MenuClickListener", "BookInputListener", "ChatInputListener", "GameJoinListener"),
                server().getPluginManager().getListeners().stream().map(l -> l.getClass().getSimpleName()).collect(Collectors.toSet()));
        for (String command : new String[] {"theme", "build", "forceend", "pausetimer", "resumetimer", "extendtimer", "shortentimer", "base", "setendlocation"}) {
            // Any reply is accepted here except the console's unknown-command line.
            assertTrue(run("/" + command).stream().noneMatch(line -> line.startsWith("console: Unknown command")), command);
        }
        run("stop");
        // Stopping saves the round counter as 0, and the default of -1 makes a missing key fail.
        assertEquals(0, yaml("currentRound.yml").getInt("currentRound", -1));
    }

    @Test
    void playersGetTheirLocalesLanguageAndEveryoneElseJapanese() {
        run("join Ann en_gb op", "join Jun ja_jp op", "join Fay fr_fr op");
        // en_gb gets English just as en_us does, while fr_fr and the console get Japanese.
        expect(run("Ann /theme list", "Jun /theme list", "Fay /theme list", "/theme list"), "Ann: No themes are registered.",
                "Jun: テーマは登録されていません。", "Fay: テーマは登録されていません。", "console: テーマは登録されていません。");
    }

    @Test
    void missingTextFallsBackToTheDefaultLanguageThenToTheKey() throws Exception {
        run("stop");
        Path english = file("messages/messages_en.yml").toPath();
        // Removes the English text for an empty theme list, leaving the key missing in that file.
        Files.writeString(english, Files.readString(english).replace("empty: \"No themes are registered.\"", ""));
        start();
        run("join Ann en_us op");
        // The missing English line falls back to the Japanese one.
        expect(run("Ann /theme list"), "Ann: テーマは登録されていません。");
        MessageManager messages = BuilderPractice.getInstance().getMessageManager();
        Player ann = server().getPlayerExact("Ann");
        // A key found in no language comes back as the key itself.
        assertEquals("no.suckey", messages.format(ann, "no.suckey"));
        // "two" cannot fill %d, so the template is returned unformatted.
        assertEquals("%d h", messages.format(ann, "duration.hours", "two"));
    }

    @Test
    void durationsAreSplitIntoHoursAndMinutes() {
        run("join Ann en_us op");
        MessageManager messages = BuilderPractice.getInstance().getMessageManager();
        Player ann = server().getPlayerExact("Ann");
        // Minutes split into hours and minutes: 120 gives 2 h, 90 gives 1 h 30 min, 45 gives 45
        // min with no hours, and 0 gives 0 h.
        assertEquals(List.of("2 h", "1 h 30 min", "45 min", "0 h"),
                List.of(messages.formatDuration(ann, 120), messages.formatDuration(ann, 90), messages.formatDuration(ann, 45), messages.formatDuration(ann, 0)));
        // The default-language form of 90 minutes is the Japanese one.
        assertEquals("1時間30分", messages.formatDurationDefault(90));
    }

    @Test
    void unknownColoursAndBlockTypesFallBackToGrayConcrete() throws Exception {
        run("stop");
        Path config = file("config.yml").toPath();
        // PLAID and GLASS are not known colour and block values.
        Files.writeString(config, Files.readString(config).replace("floorColor: GRAY", "floorColor: PLAID").replace("floorBlockType: CONCRETE", "floorBlockType: GLASS"));
        start();
        settings();
        // The menu shows gray concrete for the unknown pair.
        expect(run("click Alice 16", "view Alice"), "Alice: [view] 9 GRAY_CONCRETE \"Floor Block\" | Colour: Gray | Type: Concrete | Click to change");
        // Slot 31 returns to Game Settings and slot 24 starts a round, whose floor is built from
        // gray concrete as well.
        expect(run("click Alice 31", "click Alice 24", "block 0 64 0"), "world: [block] GRAY_CONCRETE");
    }
}
