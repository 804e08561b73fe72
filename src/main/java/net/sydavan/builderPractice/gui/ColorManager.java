/*
 * Maps a block type name and a color index to a Bukkit Material, and turns indexes into localized
 * display names. COLOR_OPTIONS, COLOR_DISPLAY_KEYS and the five material arrays are parallel
 * 16-entry arrays, so index i means the same color position in each; BLOCK_TYPE_OPTIONS and
 * BLOCK_TYPE_DISPLAY_KEYS pair up the same way. Unknown names and out-of-range indexes do not
 * throw but fall back to index 2 for colors and to concrete for block types. Display names come
 * from MessageManager when it is present, otherwise from the uppercase constants.
 */
package net.sydavan.builderPractice.gui;

import net.sydavan.builderPractice.BuilderPractice;
import net.sydavan.builderPractice.locale.MessageManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Manages color options and their materials for each block type
 * Centralizes all color-related functionality
 */
public class ColorManager {
    // Block type names
    public static final String CONCRETE = "CONCRETE";
    /**
     * Block type values must match these strings exactly, because the switches below and
     * getBlockTypeIndex compare case-sensitively, so a lowercase name falls through to concrete.
     */
    public static final String TERRACOTTA = "TERRACOTTA";
    public static final String WOOL = "WOOL";
    public static final String WOOD = "WOOD";
    public static final String STONE = "STONE";
    
    // Color names
    public static final String[] COLOR_OPTIONS = {
        "WHITE", "LIGHT_GRAY", "GRAY", "BLACK", "BROWN", 
        "RED", "ORANGE", "YELLOW", "LIME", "GREEN", 
        "CYAN", "LIGHT_BLUE", "BLUE", "PURPLE", "MAGENTA", "PINK"
    };
    /**
     * Entry i is the message key for COLOR_OPTIONS[i]; adding a color means extending this and
     * every material array at the same position.
     */
    private static final String[] COLOR_DISPLAY_KEYS = {
        "color.display.white", "color.display.light_gray", "color.display.gray", "color.display.black", "color.display.brown",
        "color.display.red", "color.display.orange", "color.display.yellow", "color.display.lime", "color.display.green",
        "color.display.cyan", "color.display.light_blue", "color.display.blue", "color.display.purple", "color.display.magenta",
        "color.display.pink"
    };

    // Material arrays for each block type
    public static final Material[] CONCRETE_MATERIALS = {
        Material.WHITE_CONCRETE, Material.LIGHT_GRAY_CONCRETE, Material.GRAY_CONCRETE, Material.BLACK_CONCRETE, Material.BROWN_CONCRETE,
        Material.RED_CONCRETE, Material.ORANGE_CONCRETE, Material.YELLOW_CONCRETE, Material.LIME_CONCRETE, Material.GREEN_CONCRETE,
        Material.CYAN_CONCRETE, Material.LIGHT_BLUE_CONCRETE, Material.BLUE_CONCRETE, Material.PURPLE_CONCRETE, Material.MAGENTA_CONCRETE,
        Material.PINK_CONCRETE
    };
    
    public static final Material[] TERRACOTTA_MATERIALS = {
        Material.WHITE_TERRACOTTA, Material.LIGHT_GRAY_TERRACOTTA, Material.GRAY_TERRACOTTA, Material.BLACK_TERRACOTTA, Material.BROWN_TERRACOTTA,
        Material.RED_TERRACOTTA, Material.ORANGE_TERRACOTTA, Material.YELLOW_TERRACOTTA, Material.LIME_TERRACOTTA, Material.GREEN_TERRACOTTA,
        Material.CYAN_TERRACOTTA, Material.LIGHT_BLUE_TERRACOTTA, Material.BLUE_TERRACOTTA, Material.PURPLE_TERRACOTTA, Material.MAGENTA_TERRACOTTA,
        Material.PINK_TERRACOTTA
    };
    
    public static final Material[] WOOL_MATERIALS = {
        Material.WHITE_WOOL, Material.LIGHT_GRAY_WOOL, Material.GRAY_WOOL, Material.BLACK_WOOL, Material.BROWN_WOOL,
        Material.RED_WOOL, Material.ORANGE_WOOL, Material.YELLOW_WOOL, Material.LIME_WOOL, Material.GREEN_WOOL,
        Material.CYAN_WOOL, Material.LIGHT_BLUE_WOOL, Material.BLUE_WOOL, Material.PURPLE_WOOL, Material.MAGENTA_WOOL,
        Material.PINK_WOOL
    };

    // Same order as wool colors, with nice blocks
    public static final Material[] WOOD_MATERIALS = {
        Material.BIRCH_PLANKS, Material.STONE, Material.COBBLESTONE, Material.OBSIDIAN,
        Material.OAK_PLANKS, Material.REDSTONE_BLOCK, Material.ORANGE_CONCRETE,
        Material.GOLD_BLOCK, Material.EMERALD_BLOCK, Material.SPRUCE_PLANKS,
        Material.DIAMOND_BLOCK, Material.LAPIS_BLOCK, Material.DARK_OAK_PLANKS,
        Material.PURPUR_BLOCK, Material.MAGENTA_CONCRETE, Material.PINK_CONCRETE
    };

    /**
     * Like WOOD_MATERIALS, this keeps the 16 color positions but uses mixed blocks, so a material
     * does not identify one block type; PINK_CONCRETE, for example, appears in the concrete, wood
     * and stone arrays.
     */
    public static final Material[] STONE_MATERIALS = {
        Material.WHITE_CONCRETE, Material.LIGHT_GRAY_CONCRETE, Material.COBBLESTONE, Material.OBSIDIAN,
        Material.GRANITE, Material.RED_SANDSTONE, Material.ORANGE_CONCRETE,
        Material.SANDSTONE, Material.EMERALD_BLOCK, Material.MOSS_BLOCK,
        Material.DIAMOND_BLOCK, Material.LAPIS_BLOCK, Material.BLUE_CONCRETE,
        Material.PURPUR_BLOCK, Material.MAGENTA_CONCRETE, Material.PINK_CONCRETE
    };

    // Block type options
    public static final String[] BLOCK_TYPE_OPTIONS = {
        CONCRETE, TERRACOTTA, WOOL, WOOD, STONE
    };

    /**
     * Entry i is the message key for BLOCK_TYPE_OPTIONS[i].
     */
    private static final String[] BLOCK_TYPE_DISPLAY_KEYS = {
        "block.type.concrete", "block.type.terracotta", "block.type.wool", "block.type.wood", "block.type.stone"
    };
    
    /**
     * Get the material for a given color index and block type
     */
    public static Material getMaterial(String blockType, int colorIndex) {
        // A bad index is replaced rather than rejected, so for example getMaterial(STONE, 99) uses
        // index 2 and returns COBBLESTONE.
        if (colorIndex < 0 || colorIndex >= COLOR_OPTIONS.length) {
            colorIndex = 2; // Default to GRAY
        }
        
        // Any name other than the four listed falls to concrete, so getMaterial("GLASS", 3) gives
        // BLACK_CONCRETE; a null blockType throws NullPointerException, as any string switch does.
        return switch (blockType) {
            case TERRACOTTA -> TERRACOTTA_MATERIALS[colorIndex];
            case WOOL -> WOOL_MATERIALS[colorIndex];
            case WOOD -> WOOD_MATERIALS[colorIndex];
            case STONE -> STONE_MATERIALS[colorIndex];
            default -> CONCRETE_MATERIALS[colorIndex];
        };
    }
    
    /**
     * Get the material array for a given block type
     */
    public static Material[] getMaterials(String blockType) {
        // Returns the shared static array itself, so a caller that writes into it changes the
        // result of every later lookup.
        return switch (blockType) {
            case TERRACOTTA -> TERRACOTTA_MATERIALS;
            case WOOL -> WOOL_MATERIALS;
            case WOOD -> WOOD_MATERIALS;
            case STONE -> STONE_MATERIALS;
            default -> CONCRETE_MATERIALS;
        };
    }
    
    /**
     * Find the index of a color name in the COLOR_OPTIONS array
     */
    public static int getColorIndex(String colorName) {
        for (int i = 0; i < COLOR_OPTIONS.length; i++) {
            if (COLOR_OPTIONS[i].equals(colorName)) {
                return i;
            }
        }
        // Matching is exact and case-sensitive, so "red" or null also reaches this line, and a
        // miss cannot be told apart from a real GRAY.
        return 2; // Default to GRAY
    }
    
    /**
     * Find the index of a block type name in the BLOCK_TYPE_OPTIONS array
     */
    public static int getBlockTypeIndex(String blockType) {
        for (int i = 0; i < BLOCK_TYPE_OPTIONS.length; i++) {
            if (BLOCK_TYPE_OPTIONS[i].equals(blockType)) {
                return i;
            }
        }
        // A miss, including null or a lowercase name, returns the same 0 as CONCRETE.
        return 0; // Default to CONCRETE
    }

    /**
     * Get localized display name for a color index
     */
    public static String getColorDisplayName(Player viewer, int colorIndex) {
        // A valid index always finds a key because this array and COLOR_OPTIONS have the same
        // length, so the fallback below is reached only for a bad index or a missing
        // MessageManager.
        String key = (colorIndex >= 0 && colorIndex < COLOR_DISPLAY_KEYS.length) ? COLOR_DISPLAY_KEYS[colorIndex] : null;
        MessageManager messages = BuilderPractice.getInstance().getMessageManager();
        if (key != null && messages != null) {
            // A null viewer switches to formatDefault, so a name can be built where no player is
            // at hand.
            return viewer == null ? messages.formatDefault(key) : messages.format(viewer, key);
        }
        // fallback to english color option name
        return COLOR_OPTIONS[(colorIndex >= 0 && colorIndex < COLOR_OPTIONS.length) ? colorIndex : 2];
    }

    /**
     * Get localized display name for a block type index
     */
    public static String getBlockTypeDisplayName(Player viewer, int blockTypeIndex) {
        String key = (blockTypeIndex >= 0 && blockTypeIndex < BLOCK_TYPE_DISPLAY_KEYS.length) ? BLOCK_TYPE_DISPLAY_KEYS[blockTypeIndex] : null;
        MessageManager messages = BuilderPractice.getInstance().getMessageManager();
        if (key != null && messages != null) {
            return viewer == null ? messages.formatDefault(key) : messages.format(viewer, key);
        }
        // Without a MessageManager or with a bad index this returns the raw constant; index 7, for
        // example, is out of range and gives CONCRETE.
        return BLOCK_TYPE_OPTIONS[(blockTypeIndex >= 0 && blockTypeIndex < BLOCK_TYPE_OPTIONS.length) ? blockTypeIndex : 0];
    }
}
