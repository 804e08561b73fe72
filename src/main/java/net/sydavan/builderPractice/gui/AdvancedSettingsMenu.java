/*
 * Builds and drives three chest menus for game settings. The first is a 36-slot main page with
 * four on/off toggles and entries for the floor and wall blocks. The second is a 54-slot picker,
 * shared by floor and wall, for block type and color. Each page is rebuilt from the game config
 * whenever it opens, so its items show current values. Clicks arrive through handleClick, which
 * tells the pages apart only by their localized titles; it then changes the config and reopens the
 * affected page so the change shows at once.
 */
package net.sydavan.builderPractice.gui;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.manager.GameConfig;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Advanced settings menu for floor/wall colors and other advanced options.
 */
public class AdvancedSettingsMenu {

    /**
     * Holds the settings shown on every page; clicks change it only through its setters.
     */
    private final GameConfig config;
    private final SettingsMenu settingsMenu;
    private final MessageManager messages = BuilderPractice.getInstance().getMessageManager();

    /**
     * Message keys for the three page titles. handleClick formats these same keys again to
     * recognise a page, so if two formatted titles were equal, the branch tested first would take
     * every click.
     */
    public static final String MAIN_MENU_KEY = "menu.advanced.title";
    public static final String FLOOR_MENU_KEY = "menu.advanced.floorTitle";
    public static final String WALL_MENU_KEY = "menu.advanced.wallTitle";

    /**
     * Chooses which page openMenu builds; FLOOR_MENU and WALL_MENU share one builder and one click
     * handler.
     */
    public enum MenuType {
        MAIN_MENU,
        FLOOR_MENU,
        WALL_MENU
    }

    public AdvancedSettingsMenu(GameConfig config, SettingsMenu settingsMenu) {
        this.config = config;
        this.settingsMenu = settingsMenu;
    }

    public void open(Player player) {
        openMenu(player, MenuType.MAIN_MENU);
    }

    /**
     * Builds a fresh inventory for the requested page and opens it, replacing whatever inventory
     * the player had open.
     */
    public void openMenu(Player player, MenuType menuType) {
        Inventory inventory = switch (menuType) {
            case FLOOR_MENU -> createFloorWallSelectionInventory(player, menuType);
            case WALL_MENU -> createFloorWallSelectionInventory(player, menuType);
            default -> createMainInventory(player);
        };
        player.openInventory(inventory);
    }

    private Inventory createMainInventory(Player viewer) {
        // The holder is null, so the page is recognised later only through its title. The layout
        // puts floor at slot 9, wall at 17, toggles at 11, 13, 15 and 20, and back at 31, and
        // handleMainMenuClick depends on exactly these slots.
        Inventory inv = Bukkit.createInventory(null, 36,
                Component.text(messages.format(viewer, MAIN_MENU_KEY)));

        // Floor block setting
        String currentFloorColor = config.getFloorColor();
        String currentFloorBlockType = config.getFloorBlockType();
        // The stored color name becomes an index into ColorManager's color list, and that index
        // together with the block type picks the icon's material, so the icon reflects the
        // configured floor.
        int floorColorIndex = ColorManager.getColorIndex(currentFloorColor);
        Material floorMaterial = ColorManager.getMaterial(currentFloorBlockType, floorColorIndex);

        ItemStack floorItem = makeItem(floorMaterial, messages.format(viewer, "menu.advanced.floor"));
        addLore(floorItem,
                messages.format(viewer, "menu.advanced.label.color", ColorManager.getColorDisplayName(viewer, floorColorIndex)),
                messages.format(viewer, "menu.advanced.label.type", ColorManager.getBlockTypeDisplayName(viewer, ColorManager.getBlockTypeIndex(currentFloorBlockType))),
                messages.format(viewer, "menu.advanced.action.clickToChange"));
        inv.setItem(9, floorItem);

        // Wall block setting
        String currentWallColor = config.getWallColor();
        String currentWallBlockType = config.getWallBlockType();
        int wallColorIndex = ColorManager.getColorIndex(currentWallColor);
        Material wallMaterial = ColorManager.getMaterial(currentWallBlockType, wallColorIndex);

        ItemStack wallItem = makeItem(wallMaterial, messages.format(viewer, "menu.advanced.wall"));
        addLore(wallItem,
                messages.format(viewer, "menu.advanced.label.color", ColorManager.getColorDisplayName(viewer, wallColorIndex)),
                messages.format(viewer, "menu.advanced.label.type", ColorManager.getBlockTypeDisplayName(viewer, ColorManager.getBlockTypeIndex(currentWallBlockType))),
                messages.format(viewer, "menu.advanced.action.clickToChange"));
        inv.setItem(17, wallItem);

        // Vote block distribution setting
        boolean voteBlockEnabled = config.isVoteBlockDistributionEnabled();
        // Green concrete marks an enabled option and red concrete a disabled one; the three
        // toggles that follow use the same pattern.
        Material voteBlockMaterial = voteBlockEnabled ? Material.GREEN_CONCRETE : Material.RED_CONCRETE;
        String voteBlockStatus = messages.format(viewer, voteBlockEnabled ? "status.enabled" : "status.disabled");
        // The localized status word is passed into the item name, so the name itself reads as
        // enabled or disabled.
        ItemStack voteBlockItem = makeItem(voteBlockMaterial, messages.format(viewer, "menu.advanced.voteBlockDistribution", voteBlockStatus));
        addLore(voteBlockItem,
                messages.format(viewer, "menu.advanced.voteBlockLore"),
                messages.format(viewer, "menu.advanced.action.toggle"));
        inv.setItem(11, voteBlockItem);

        // Vote result display setting
        boolean voteResultEnabled = config.isVoteResultDisplayEnabled();
        Material voteResultMaterial = voteResultEnabled ? Material.GREEN_CONCRETE : Material.RED_CONCRETE;
        String voteResultStatus = messages.format(viewer, voteResultEnabled ? "status.enabled" : "status.disabled");
        ItemStack voteResultItem = makeItem(voteResultMaterial, messages.format(viewer, "menu.advanced.voteResultDisplay", voteResultStatus));
        addLore(voteResultItem,
                messages.format(viewer, "menu.advanced.voteResultLore"),
                messages.format(viewer, "menu.advanced.action.toggle"));
        inv.setItem(13, voteResultItem);

        // Average display setting
        boolean averageEnabled = config.isAverageDisplayEnabled();
        Material averageMaterial = averageEnabled ? Material.GREEN_CONCRETE : Material.RED_CONCRETE;
        String averageStatus = messages.format(viewer, averageEnabled ? "status.enabled" : "status.disabled");
        ItemStack averageItem = makeItem(averageMaterial, messages.format(viewer, "menu.advanced.averageDisplay", averageStatus));
        addLore(averageItem,
                messages.format(viewer, "menu.advanced.averageDisplayLore"),
                messages.format(viewer, "menu.advanced.action.toggle"));
        inv.setItem(15, averageItem);

        // Winner announcement setting
        boolean winnerEnabled = config.isWinnerAnnouncementEnabled();
        Material winnerMaterial = winnerEnabled ? Material.GREEN_CONCRETE : Material.RED_CONCRETE;
        String winnerStatus = messages.format(viewer, winnerEnabled ? "status.enabled" : "status.disabled");
        ItemStack winnerItem = makeItem(winnerMaterial, messages.format(viewer, "menu.advanced.winnerAnnouncement", winnerStatus));
        addLore(winnerItem,
                messages.format(viewer, "menu.advanced.winnerAnnouncementLore"),
                messages.format(viewer, "menu.advanced.action.toggle"));
        inv.setItem(20, winnerItem);

        // Back button
        inv.setItem(31, makeItem(Material.BARRIER, messages.format(viewer, "label.back")));

        return inv;
    }

    private Inventory createFloorWallSelectionInventory(Player viewer, MenuType menuType) {
        boolean isFloor = menuType == MenuType.FLOOR_MENU;
        // Only the title key and whether floor or wall values are read differ between the two
        // pickers.
        String titleKey = isFloor ? FLOOR_MENU_KEY : WALL_MENU_KEY;
        // The layout puts block types from slot 0, colors from slot 18 and the back arrow at 49;
        // handleFloorWallMenuClick maps clicks back through these positions.
        Inventory inv = Bukkit.createInventory(null, 54,
                Component.text(messages.format(viewer, titleKey)));

        String currentColor = isFloor ? config.getFloorColor() : config.getWallColor();
        String currentBlockType = isFloor ? config.getFloorBlockType() : config.getWallBlockType();

        // Row 1: Block types
        for (int i = 0; i < ColorManager.BLOCK_TYPE_OPTIONS.length; i++) {
            // Each block type is drawn in the currently configured color, and it sits at the slot
            // equal to its index in BLOCK_TYPE_OPTIONS.
            String blockType = ColorManager.BLOCK_TYPE_OPTIONS[i];
            Material material = ColorManager.getMaterial(blockType, ColorManager.getColorIndex(currentColor));
            ItemStack item = makeItem(material, ColorManager.getBlockTypeDisplayName(viewer, i));

            // Only the selected type gets the current-selection line plus a hint; the others get a
            // plain select hint.
            if (blockType.equals(currentBlockType)) {
                addLore(item,
                        messages.format(viewer, "menu.advanced.currentSelection"),
                        messages.format(viewer, "menu.advanced.action.selectColor"));
            } else {
                addLore(item, messages.format(viewer, "menu.advanced.action.select"));
            }
            inv.setItem(i, item);
        }

        // Row 3+: Colors
        for (int i = 0; i < ColorManager.COLOR_OPTIONS.length; i++) {
            String colorName = ColorManager.COLOR_OPTIONS[i];
            // Each color is drawn in the currently configured block type, so switching the type
            // changes every color icon.
            Material material = ColorManager.getMaterial(currentBlockType, i);
            ItemStack item = makeItem(material, ColorManager.getColorDisplayName(viewer, i));

            if (colorName.equals(currentColor)) {
                addLore(item, messages.format(viewer, "menu.advanced.currentSelection"));
            }

            // Color index i goes to slot 18 + i, so index 0 lands at 18 and index 5 at 23.
            int slot = 18 + i;
            inv.setItem(slot, item);
        }

        // Back button
        inv.setItem(49, makeItem(Material.ARROW, messages.format(viewer, "label.back")));

        return inv;
    }

    /**
     * The meta is fetched, edited and written back because, in Bukkit, edits to the fetched meta
     * take effect only through setItemMeta.
     */
    private ItemStack makeItem(Material mat, String name) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(name));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Replaces the item's lore with the given lines, one text component per line, in order.
     */
    private void addLore(ItemStack item, String... loreLines) {
        ItemMeta meta = item.getItemMeta();
        List<Component> lore = new ArrayList<>();
        for (String line : loreLines) {
            lore.add(Component.text(line));
        }
        meta.lore(lore);
        item.setItemMeta(meta);
    }

    /**
     * Finds the page by taking the first viewer's open view title as plain text and comparing it
     * with the three titles formatted for the clicking player. Any other inventory matches none of
     * them and the click is ignored.
     */
    public void handleClick(Player player, int slot, Inventory inventory) {
        String title = "";
        if (!inventory.getViewers().isEmpty()) {
            Component titleComponent = inventory.getViewers().getFirst().getOpenInventory().title();
            title = PlainTextComponentSerializer.plainText().serialize(titleComponent);
        }

        String mainTitle = messages.format(player, MAIN_MENU_KEY);
        String floorTitle = messages.format(player, FLOOR_MENU_KEY);
        String wallTitle = messages.format(player, WALL_MENU_KEY);

        // Main is tested before floor and wall, so this order decides only when two localized
        // titles coincide.
        if (title.equals(mainTitle)) {
            handleMainMenuClick(player, slot);
        } else if (title.equals(floorTitle)) {
            handleFloorWallMenuClick(player, slot, true);
        } else if (title.equals(wallTitle)) {
            handleFloorWallMenuClick(player, slot, false);
        }
    }

    /**
     * A toggle slot reads its flag, stores the negation and reopens the main page so the item's
     * color and status text update. Slots 9 and 17 open the floor or wall picker, 31 returns to
     * the settings menu, and any other slot does nothing.
     */
    private void handleMainMenuClick(Player player, int slot) {
        if (slot == 9) {
            // Floor setting
            openMenu(player, MenuType.FLOOR_MENU);
        } else if (slot == 17) {
            // Wall setting
            openMenu(player, MenuType.WALL_MENU);
        } else if (slot == 11) {
            // Vote block distribution
            boolean currentSetting = config.isVoteBlockDistributionEnabled();
            config.setVoteBlockDistributionEnabled(!currentSetting);
            openMenu(player, MenuType.MAIN_MENU);
        } else if (slot == 13) {
            // Vote result display
            boolean currentSetting = config.isVoteResultDisplayEnabled();
            config.setVoteResultDisplayEnabled(!currentSetting);
            openMenu(player, MenuType.MAIN_MENU);
        } else if (slot == 15) {
            // Average display
            boolean currentSetting = config.isAverageDisplayEnabled();
            config.setAverageDisplayEnabled(!currentSetting);
            openMenu(player, MenuType.MAIN_MENU);
        } else if (slot == 20) {
            // Winner announcement
            boolean currentSetting = config.isWinnerAnnouncementEnabled();
            config.setWinnerAnnouncementEnabled(!currentSetting);
            openMenu(player, MenuType.MAIN_MENU);
        } else if (slot == 31) {
            // Back
            settingsMenu.open(player);
        }
    }

    private void handleFloorWallMenuClick(Player player, int slot, boolean isFloor) {
        // A slot below the number of block types picks the type at that same index; for example,
        // slot 2 selects BLOCK_TYPE_OPTIONS[2], matching how the picker was drawn.
        if (slot >= 0 && slot < ColorManager.BLOCK_TYPE_OPTIONS.length) {
            // Block type selection
            String selectedBlockType = ColorManager.BLOCK_TYPE_OPTIONS[slot];
            if (isFloor) {
                config.setFloorBlockType(selectedBlockType);
                player.sendMessage(Component.text(messages.format(player, "menu.advanced.confirm.floorBlockType",
                        ColorManager.getBlockTypeDisplayName(player, slot))));
            } else {
                config.setWallBlockType(selectedBlockType);
                player.sendMessage(Component.text(messages.format(player, "menu.advanced.confirm.wallBlockType",
                        ColorManager.getBlockTypeDisplayName(player, slot))));
            }
            // Reopening rebuilds the picker, so the color icons switch to the chosen block type
            // and the selection marker moves.
            openMenu(player, isFloor ? MenuType.FLOOR_MENU : MenuType.WALL_MENU);
        } else if (slot >= 18 && slot < 18 + ColorManager.COLOR_OPTIONS.length) {
            // Color selection
            int colorIndex = slot - 18;
            // This reverses the slot layout, so slot 20 gives color index 2; the range check above
            // keeps the index inside COLOR_OPTIONS.
            String selectedColor = ColorManager.COLOR_OPTIONS[colorIndex];
            if (isFloor) {
                config.setFloorColor(selectedColor);
                player.sendMessage(Component.text(messages.format(player, "menu.advanced.confirm.floorColor",
                        ColorManager.getColorDisplayName(player, colorIndex))));
            } else {
                config.setWallColor(selectedColor);
                player.sendMessage(Component.text(messages.format(player, "menu.advanced.confirm.wallColor",
                        ColorManager.getColorDisplayName(player, colorIndex))));
            }
            // Rebuilding here redraws the block-type row in the newly chosen color.
            openMenu(player, isFloor ? MenuType.FLOOR_MENU : MenuType.WALL_MENU);
        } else if (slot == 49) {
            // Back
            openMenu(player, MenuType.MAIN_MENU);
        }
    }
}
