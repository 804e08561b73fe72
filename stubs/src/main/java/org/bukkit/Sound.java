// Stand-in for the Paper API (stubs/, see README): the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK, UI_TOAST_CHALLENGE_COMPLETE, BLOCK_NOTE_BLOCK_BELL, ITEM_GOAT_HORN_SOUND_0
}
