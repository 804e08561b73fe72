/*
 * Routes inventory clicks to the plugin's menus by comparing the view title, as plain text, with
 * each menu's localized title for the clicking player. A click is handled only when the slot holds
 * an item with a display name and the title matches one of the listed menus. The click is then
 * cancelled so items can't be moved, and it is dispatched by raw slot number, or by the item's
 * display name in the main menu. Each branch changes GameConfig or ThemeManager and opens the next
 * menu, so the slot numbers here must match where each menu class places its items. Custom number
 * input is passed to BookInputListener.
 */
package net.sydavan.builderPractice.listener;

import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.stream.Stream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.gui.AdvancedSettingsMenu;
import net.sydavan.builderPractice.gui.BoxSizeMenu;
import net.sydavan.builderPractice.gui.MainMenu;
import net.sydavan.builderPractice.gui.ParticipantMenu;
import net.sydavan.builderPractice.gui.SettingsMenu;
import net.sydavan.builderPractice.gui.ThemeSelectMenu;
import net.sydavan.builderPractice.gui.TimeLimitMenu;
import net.sydavan.builderPractice.gui.TimedBuildMenu;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.manager.GameConfig;
import net.sydavan.builderPractice.manager.GameStartManager;
import net.sydavan.builderPractice.manager.ParticipantManager;
import net.sydavan.builderPractice.theme.ThemeManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.java.JavaPlugin;

public class MenuClickListener implements Listener {
    private final JavaPlugin plugin;
    private final MainMenu mainMenu;
    private final ThemeManager themeManager;
    private final GameConfig config;
    private final TimedBuildMenu timedMenu;
    private final SettingsMenu settingsMenu;
    private final ParticipantMenu participantMenu;
    private final ParticipantManager participantManager;
    private final GameStartManager gameManager;
    private final BookInputListener bookInput;
    /**
     * Read from the plugin singleton when the listener is built.
     */
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    public MenuClickListener(
            JavaPlugin plugin,
            MainMenu mainMenu,
            ThemeManager themeManager,
            GameConfig config,
            TimedBuildMenu timedMenu,
            SettingsMenu settingsMenu,
            ParticipantManager participantManager,
            ParticipantMenu participantMenu,
            GameStartManager gameManager,
            BookInputListener bookInput
    ) {
        this.plugin = plugin;
        this.mainMenu = mainMenu;
        this.themeManager = themeManager;
        this.config = config;
        this.timedMenu = timedMenu;
        this.settingsMenu = settingsMenu;
        this.participantManager = participantManager;
        this.participantMenu = participantMenu;
        this.gameManager = gameManager;
        this.bookInput = bookInput;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        InventoryView view = e.getView();
        // Menus are told apart only by this plain-text title, with any colour or styling removed.
        String title = PlainTextComponentSerializer.plainText().serialize(view.title());

        // Clicks on empty slots or unnamed items, and clicks in any inventory that is not one of
        // the plugin menus, are left alone. Past these lines the click is cancelled.
        if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || e.getCurrentItem().getItemMeta().displayName() == null) return;
        Player p = (Player) e.getWhoClicked();
        // Each key is formatted for this player, so the match follows the locale the player's
        // menus were built in.
        if (Stream.of("menu.advanced.title", "menu.advanced.floorTitle", "menu.advanced.wallTitle", "menu.main.title", "menu.timed.title",
                "menu.themeSelect.title", "menu.settings.title", "menu.boxSize.title", "menu.timeLimit.title", "menu.participants.title")
                .noneMatch(key -> title.equals(messages.format(p, key)))) return;
        e.setCancelled(true);
        // Raw slots count the top menu from 0, and slots in the player's own inventory are
        // numbered after the menu's last slot.
        int slot = e.getRawSlot();

        String advancedMain = messages.format(p, "menu.advanced.title");
        String advancedFloor = messages.format(p, "menu.advanced.floorTitle");
        String advancedWall = messages.format(p, "menu.advanced.wallTitle");
        if (title.equals(advancedMain) || title.equals(advancedFloor) || title.equals(advancedWall)) {
            // All three advanced screens go to a new AdvancedSettingsMenu, which gets the clicked
            // inventory to decide the action.
            AdvancedSettingsMenu advancedMenu = new AdvancedSettingsMenu(config, settingsMenu);
            advancedMenu.handleClick(p, slot, e.getInventory());
            return;
        }

        // メインメニュー
        if (title.equals(messages.format(p, "menu.main.title"))) {
            // The main menu is matched by the clicked item's display name against the localized
            // labels, not by slot. A name that matches none of the labels does nothing.
            String name = PlainTextComponentSerializer.plainText()
                    .serialize(Objects.requireNonNull(Objects.requireNonNull(e.getCurrentItem()).getItemMeta().displayName()));
            String timedOption = messages.format(p, "menu.main.timedBuild");
            String shiritoriOption = messages.format(p, "menu.main.shiritori");
            String closeOption = messages.format(p, "menu.main.close");

            if (name.equals(timedOption)) {
                new TimedBuildMenu(themeManager).open(p);
                return;
            }

            if (name.equals(shiritoriOption)) {
                p.closeInventory();
                p.sendMessage(Component.text(messages.format(p, "menu.click.shiritoriUnsupported"))
                    .color(NamedTextColor.RED));
                return;
            }

            if (name.equals(closeOption)) {
                p.closeInventory();
                return;
            }
        }

        // タイムメニュー
        if (title.equals(messages.format(p, "menu.timed.title"))) {
            // These slot numbers match the positions set in TimedBuildMenu.createInventory.
            switch (slot) {
                case 1: // テーマ固定
                    new ThemeSelectMenu(themeManager, settingsMenu).open(p);
                    return;
                case 3: // ランダム配布
                    themeManager.getRandom();
                    new SettingsMenu(config, mainMenu, new TimedBuildMenu(themeManager)).open(p);
                    p.sendMessage(Component.text(messages.format(p, "menu.click.randomThemeSet"))
                            .color(NamedTextColor.GREEN));
                    break;
                case 5: // 全員ランダム
                    // Each online player gets a separately drawn theme, with the message in that
                    // player's own locale.
                    for (Player other : Bukkit.getOnlinePlayers()) {
                        String th = themeManager.getRandom();
                        other.sendMessage(Component.text(
                                        messages.format(other, "menu.click.assignedTheme", th))
                                .color(NamedTextColor.GREEN));
                    }
                    new SettingsMenu(config, mainMenu, new TimedBuildMenu(themeManager)).open(p);
                    break;
                case 7: // キャンセル
                    mainMenu.open(p);
                    break;
            }
        }

        // テーマ選択メニュー
        if (title.equals(messages.format(p, "menu.themeSelect.title"))) {
            e.setCancelled(true);
            // Theme items are expected in list order from slot 0, so raw slot n selects
            // themes.get(n). The menu's last slot is the back button.
            List<String> themes = themeManager.getThemes();
            // テーマアイテムスロット判定
            if (slot >= 0 && slot < themes.size()) {
                // テーマ選択時
                String selected = themes.get(slot);
                themeManager.setCurrent(selected);
                settingsMenu.open(p);
                p.sendMessage(Component.text(
                                messages.format(p, "menu.click.themeSelected", selected))
                        .color(NamedTextColor.GREEN));
                return;
            } else if (slot == e.getInventory().getSize() - 1) {
                // もどるボタン
                new TimedBuildMenu(themeManager).open(p);
                return;
            }
        }

        // 設定メニュー
        if (title.equals(messages.format(p, "menu.settings.title"))) {
            // Slots 10, 12, 14, 16, 20, 22 and 24 are the settings buttons. Any other slot falls
            // through and matches none of the later title checks.
            switch (slot) {
                case 10: {
                    // 箱サイズメニューを開く
                    BoxSizeMenu menu = new BoxSizeMenu(config, settingsMenu);
                    menu.open(p);
                    break;
                }
                case 12: {
                    // 制限時間メニューを開く
                    TimeLimitMenu menu = new TimeLimitMenu(config, settingsMenu);
                    menu.open(p);
                    break;
                }
                case 14:
                    // 投票切替し再描画
                    boolean newState = !config.isVoteEnabled();
                    config.setVoteEnabled(newState);
                    new SettingsMenu(config, mainMenu, new TimedBuildMenu(themeManager)).open(p);
                    break;
                case 16:
                    AdvancedSettingsMenu advancedMenu = new AdvancedSettingsMenu(config, settingsMenu);
                    advancedMenu.open(p);
                    break;
                case 20:
                    new SettingsMenu(config, mainMenu, new TimedBuildMenu(themeManager)).open(p);
                    new TimedBuildMenu(themeManager).open(p);
                    break;
                case 22:
                    participantMenu.open(p);
                    return;
                case 24: {
                    p.closeInventory();
                    // The inventory is closed before the game starts.
                    gameManager.start();
                    return;
                }
            }
        }

        // 箱サイズ選択メニュー
        if (title.equals(messages.format(p, "menu.boxSize.title"))) {
            // スロット0〜7選択時
            if (slot >= 0 && slot <= 7) {
                // Slots 0 to 7 map to sizes 20 to 90 in steps of 10. For example, slot 3 gives 20
                // + 3 * 10 = 50.
                int value = 20 + slot * 10;
                config.setBoxSize(value);
                settingsMenu.open(p);
            } else if (slot == 8) {
                // ランダムボタン
                int[] sizes = {20,30,40,50,60,70,80,90};
                // The random button picks from the same eight sizes as the fixed buttons.
                int rnd = sizes[new Random().nextInt(sizes.length)];
                config.setBoxSize(rnd);
                settingsMenu.open(p);
            } else if (slot == 9) {
                e.setCancelled(true);
                // The book goes into the player's hand first, then the menu closes so the player
                // can open the book.
                bookInput.startBoxBook(p);
                p.closeInventory();
            } else if (slot == 17) {
                // もどるボタン
                settingsMenu.open(p);
            }
            // The branch ends here for any slot, including slots that have no button.
            return;
        }

        // 制限時間選択メニュー
        if (title.equals(messages.format(p, "menu.timeLimit.title"))) {
            // Slot i selects times[i], so slot 4 gives 30. Slot 8 picks at random from the same
            // list, and slot 9 starts book input.
            int[] times = {1,5,10,20,30,40,50,60};
            if (slot >= 0 && slot < times.length) {
                config.setTimeLimit(times[slot]);
                settingsMenu.open(p);
            } else if (slot == times.length) {
                // ランダムボタン
                int rnd = times[new Random().nextInt(times.length)];
                config.setTimeLimit(rnd);
                settingsMenu.open(p);
            } else if (slot == times.length + 1) {
                e.setCancelled(true);
                bookInput.startTimeBook(p);
                p.closeInventory();
            } else if (slot == 17) {
                // もどるボタン
                settingsMenu.open(p);
            }
            return;
        }

        if (title.equals(messages.format(p, "menu.participants.title"))) {
            e.setCancelled(true);
            // Participant clicks are handed over with the raw slot, and the participant menu
            // decides what they do.
            participantMenu.handleClick(p, slot);
        }
    }
}
