package net.sydavan.builderPractice.command.theme;

import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * One /theme subcommand. ThemeCommand passes the arguments that follow the subcommand name.
 */
public interface SubCommand {

    boolean execute(CommandSender sender, String[] args);

    /**
     * Completes the arguments after the subcommand name; by default nothing.
     */
    default List<String> tabComplete(CommandSender sender, String[] args) {
        return Collections.emptyList();
    }
}
