package net.sydavan.builderPractice.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class GuiUtils {
    /**
     * メッセージと効果音を同時に送信するユーティリティメソッド
     * @param player プレイヤー
     * @param message メッセージ
     */
    public static void sendWithClick(Player player, String message) {
        sendWithSound(player,
                Component.text(message).color(NamedTextColor.WHITE),
                Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
    }

    /**
     * メッセージと指定したサウンドを同時に送信するユーティリティメソッド
     * @param player プレイヤー
     * @param message メッセージ（Component形式）
     * @param sound サウンド
     * @param volume ボリューム
     * @param pitch ピッチ
     */
    public static void sendWithSound(Player player, Component message, Sound sound, float volume, float pitch) {
        // The message is sent first, then the sound plays.
        player.sendMessage(message);
        // Playing at the player's own location through Player.playSound makes the sound audible
        // only to that player.
        player.playSound(player.getLocation(), sound, volume, pitch);

    }

    public static void sendSound(Player player, Sound sound, float volume, float pitch) {
        player.playSound(player.getLocation(), sound, volume, pitch);
    }

    /**
     * 色付きメッセージの送信＋クリック音
     * @param player プレイヤー
     * @param message メッセージ
     * @param color 色（NamedTextColor）
     */
    public static void sendWithClick(Player player, String message, NamedTextColor color) {
        // Same click sound at volume 1.0 and pitch 1.0 as the white variant, differing only in
        // text color.
        sendWithSound(player,
                Component.text(message).color(color),
                Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
    }
}
