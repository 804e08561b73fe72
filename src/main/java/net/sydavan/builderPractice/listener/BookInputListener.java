/*
 * Collects a whole number for the box size or the time limit by putting a writable book in the
 * player's hand and reading what they write in it. startBoxBook or startTimeBook records which
 * setting the player owes, and onEditBook takes that entry on the player's next book edit, cancels
 * the edit and parses the text. A non-number or a value outside 1 to 1000 sends an error and hands
 * out a fresh book two ticks later. A valid value goes into GameConfig and the settings menu
 * reopens, and edits by players with no entry pass through untouched.
 */
package net.sydavan.builderPractice.listener;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.gui.SettingsMenu;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.manager.GameConfig;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class BookInputListener implements Listener {
    private final JavaPlugin plugin;
    private final GameConfig config;
    private final SettingsMenu settingsMenu;
    private final MessageManager messages;

    public enum InputType { BOX_SIZE, TIME_LIMIT }

    // ブックを開いたプレイヤーと入力対象を管理
    private final Map<UUID, InputType> pending = new ConcurrentHashMap<>();

    public BookInputListener(
            JavaPlugin plugin,
            GameConfig config,
            SettingsMenu settingsMenu
    ) {
        this.plugin       = plugin;
        this.config       = config;
        this.settingsMenu = settingsMenu;
        this.messages     = BuilderPractice.getInstance().getMessageManager();
    }

    /** 箱サイズ用の本を渡す */
    public void startBoxBook(Player p) {
        startBook(p, InputType.BOX_SIZE, "book.prompt.boxSize");
    }

    /** 時間制限用の本を渡す */
    public void startTimeBook(Player p) {
        startBook(p, InputType.TIME_LIMIT, "book.prompt.timeLimit");
    }

    /**
     * The pending type is recorded before the prompt is sent, so the edit event knows which setting
     * the text is for. What the player held in the main hand moves to a free slot, or drops at the
     * player's feet when none is free; an earlier input book there is replaced.
     */
    private void startBook(Player p, InputType type, String promptKey) {
        pending.put(p.getUniqueId(), type);
        ItemStack book = new ItemStack(Material.WRITABLE_BOOK);
        BookMeta meta  = (BookMeta) book.getItemMeta();
        meta.setAuthor("入力");
        meta.setTitle(messages.format(p, promptKey));                // i18n
        meta.setGeneration(BookMeta.Generation.ORIGINAL);
        // One empty page gives the player a page to write on.
        meta.addPage("");
        book.setItemMeta(meta);
        ItemStack held = p.getInventory().getItemInMainHand();
        p.getInventory().setItemInMainHand(book);
        if (held.getType() != Material.AIR && !held.isSimilar(book)) {
            // addItem returns the stacks that did not fit, and each of those is dropped at the
            // player's location.
            p.getInventory().addItem(held).values().forEach(rest -> p.getWorld().dropItem(p.getLocation(), rest));
        }
        // Sends the changed hand slot and bag contents to the client.
        p.updateInventory();
        p.sendMessage(Component.text(messages.format(p, promptKey)).color(NamedTextColor.YELLOW));
    }

    @EventHandler
    public void onEditBook(PlayerEditBookEvent e) {
        Player p = e.getPlayer();
        // Uses remove rather than get, so a second edit without a new prompt is ignored unless a
        // retry has re-added the entry.
        InputType mode = pending.remove(p.getUniqueId());
        if (mode == null) return;

        // Cancelling stops the written text from being stored in the book item.
        e.setCancelled(true);

        BookMeta newMeta = e.getNewBookMeta();
        // Only the first page is read, and a book with no pages reads as empty text. Surrounding
        // whitespace is dropped, so " 30 " parses as 30.
        String raw = newMeta.pages().isEmpty() ? "" : PlainTextComponentSerializer.plainText()
                .serialize(newMeta.pages().get(0)).trim();

        int value;
        try {
            value = Integer.parseInt(raw);
        } catch (NumberFormatException ex) {
            p.sendMessage(Component.text(messages.format(p, "book.error.notNumber"))
                    .color(NamedTextColor.RED));
            // The retry goes through startBook, which re-adds the pending entry and puts a new
            // book in hand. For example, "abc" throws, the player sees the not-a-number error, and
            // two ticks later gets a new book for the same setting.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (mode == InputType.BOX_SIZE) startBoxBook(p);
                else                           startTimeBook(p);
            }, 2L);
            return;
        }

        // Both bounds are inclusive: 1 and 1000 are accepted, while 0 and 1001 get the range error
        // and the same delayed retry.
        if (value < 1 || value > 1000) {
            p.sendMessage(Component.text(messages.format(p, "book.error.range"))
                    .color(NamedTextColor.RED));
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (mode == InputType.BOX_SIZE) startBoxBook(p);
                else                           startTimeBook(p);
            }, 2L);
            return;
        }

        if (mode == InputType.BOX_SIZE) {
            config.setBoxSize(value);
            p.sendMessage(Component.text(
                    messages.format(p, "book.confirm.boxSize", value)
            ).color(NamedTextColor.GREEN));
        } else {
            // The confirmation passes the value through formatDuration, so the player sees it as a
            // duration instead of a bare number.
            config.setTimeLimit(value);
            p.sendMessage(Component.text(
                    messages.format(p, "book.confirm.timeLimit",
                            messages.formatDuration(p, value))
            ).color(NamedTextColor.GREEN));
        }

        // The settings menu opens on the next tick through the scheduler, not inside the edit
        // event.
        Bukkit.getScheduler().runTask(plugin, () -> settingsMenu.open(p));
    }

    /** 分数を「N時間M分」「N分」形式に変換 */
    private String formatTime(int minutes) {
        if (minutes % 60 == 0) {
            return (minutes / 60) + "時間";
        } else if (minutes > 60) {
            return (minutes / 60) + "時間" + (minutes % 60) + "分";
        } else {
            return minutes + "分";
        }
    }
}
