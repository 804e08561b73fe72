/*
 * Sets up the plugin when the server enables it and saves the round when it shuts down. It builds
 * the message, theme, config, menu, participant and game managers, then hands them to the menus,
 * listeners and command handlers that use them. Construction order matters for two reasons: later
 * objects take earlier ones as constructor arguments, and the command classes read the message
 * manager through the static getInstance accessor when they are created. The same GameConfig,
 * ThemeManager, ParticipantManager and GameStartManager instances go to every consumer, so menus,
 * listeners and commands all act on one shared state.
 */
package net.sydavan.builderPractice;

import java.io.IOException;

import net.sydavan.builderPractice.command.BaseHeightCommand;
import net.sydavan.builderPractice.command.ExtendTimerCommand;
import net.sydavan.builderPractice.command.ForceEndCommand;
import net.sydavan.builderPractice.command.PauseTimerCommand;
import net.sydavan.builderPractice.command.ResumeTimerCommand;
import net.sydavan.builderPractice.command.SetEndLocationCommand;
import net.sydavan.builderPractice.command.ShortenTimerCommand;
import net.sydavan.builderPractice.command.gamemenu.GameMenuCommand;
import net.sydavan.builderPractice.command.theme.ThemeCommand;
import net.sydavan.builderPractice.gui.MainMenu;
import net.sydavan.builderPractice.gui.ParticipantMenu;
import net.sydavan.builderPractice.gui.SettingsMenu;
import net.sydavan.builderPractice.gui.TimedBuildMenu;
import net.sydavan.builderPractice.listener.BookInputListener;
import net.sydavan.builderPractice.listener.ChatInputListener;
import net.sydavan.builderPractice.listener.GameJoinListener;
import net.sydavan.builderPractice.listener.MenuClickListener;
import net.sydavan.builderPractice.locale.MessageManager;
import net.sydavan.builderPractice.manager.GameConfig;
import net.sydavan.builderPractice.manager.GameStartManager;
import net.sydavan.builderPractice.manager.ParticipantManager;
import net.sydavan.builderPractice.theme.ThemeManager;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class BuilderPractice extends JavaPlugin {

    /**
     * Static handle that the command classes read while they are being constructed. It is null
     * before onEnable runs and after onDisable clears it.
     */
    private static BuilderPractice instance;

    private MessageManager messageManager;
    private ThemeManager themeManager;
    private MainMenu mainMenu;
    private ParticipantManager participantManager;
    private GameStartManager gameManager;

    @Override
    public void onEnable() {
        // This is assigned first, together with the message manager on the next line, because
        // every command created below fetches messages through getInstance() in a field
        // initializer. Moving these two lines further down would make those constructors throw a
        // NullPointerException.
        instance = this;
        messageManager = new MessageManager(this);
        themeManager = new ThemeManager(this);
        // A failed theme load stops enabling here: the IOException is rethrown unchecked, so
        // nothing after this point is built or registered.
        try {
            themeManager.load();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        mainMenu = new MainMenu();
        GameConfig config = new GameConfig(this);
        TimedBuildMenu timedMenu = new TimedBuildMenu(themeManager);
        SettingsMenu settingsMenu = new SettingsMenu(config, mainMenu, timedMenu);
        ChatInputListener chatInput = new ChatInputListener(this, config, settingsMenu);
        BookInputListener bookInput = new BookInputListener(this, config, settingsMenu);
        participantManager = new ParticipantManager();
        ParticipantMenu participantMenu = new ParticipantMenu(participantManager, settingsMenu);
        gameManager = new GameStartManager(this, themeManager, config, participantManager);
        // loadRound runs before any command or listener is registered, so none of them can reach
        // the game manager until it has returned.
        gameManager.loadRound();

        // Initialize and register commands with tab completion
        ThemeCommand themeCommand = new ThemeCommand(themeManager);
        // getCommand returns null for a name not declared in the plugin's descriptor. Each name
        // used here must be declared there, or enabling fails with a NullPointerException.
        PluginCommand themeCmd = getCommand("theme");
        themeCmd.setExecutor(themeCommand);
        themeCmd.setTabCompleter(themeCommand);
        getCommand("forceend").setExecutor(new ForceEndCommand(gameManager));
        getCommand("build").setExecutor(new GameMenuCommand(mainMenu));
        getCommand("pausetimer").setExecutor(new PauseTimerCommand(gameManager));
        getCommand("resumetimer").setExecutor(new ResumeTimerCommand(gameManager));
        getCommand("extendtimer").setExecutor(new ExtendTimerCommand(gameManager));
        getCommand("shortentimer").setExecutor(new ShortenTimerCommand(gameManager));
        BaseHeightCommand baseCommand = new BaseHeightCommand(config);
        getCommand("base").setExecutor(baseCommand);
        getCommand("base").setTabCompleter(baseCommand);
        getCommand("setendlocation").setExecutor(new SetEndLocationCommand(config));

        // Register menu click listener
        getServer().getPluginManager().registerEvents(
                new MenuClickListener(this, mainMenu, themeManager, config, timedMenu, settingsMenu, participantManager, participantMenu, gameManager, bookInput),
                this
        );
        // bookInput is the same object passed to MenuClickListener above, so the events it
        // receives and the calls made from the menu listener act on one instance.
        getServer().getPluginManager().registerEvents(bookInput, this);
        getServer().getPluginManager().registerEvents(chatInput, this);
        getServer().getPluginManager().registerEvents(new GameJoinListener(gameManager), this);
    }

    @Override
    public void onDisable() {
        // gameManager is still null when onEnable stopped early, for example after a theme load
        // failure, and the guard keeps shutdown from throwing in that case. Otherwise the round is
        // saved before the static handle is cleared.
        if (gameManager != null) gameManager.saveRound();
        instance = null;
    }

    public static BuilderPractice getInstance() {
        return instance;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }
}
