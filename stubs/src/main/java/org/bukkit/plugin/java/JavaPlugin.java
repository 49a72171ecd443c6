//Part of the stand-in for the Paper server API (see README.md): the base of a plug-in's main class,
//with its data folder plugins/<name>/, its config.yml and its commands.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private String name;
    private String version;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    /**
     * Called by the server before onEnable with what plugin.yml declares.
     * @param name the plug-in's name
     * @param version the plug-in's version
     * @param commands its commands by name
     */
    public final void init(String name, String version, Map<String, PluginCommand> commands) {
        this.name = name;
        this.version = version;
        this.commands = commands;
    }

    /**
     * Called when the plug-in is enabled.
     */
    public void onEnable() {
    }

    /**
     * Called when the plug-in is disabled.
     */
    public void onDisable() {
    }

    /**
     * @return the plug-in's logger
     */
    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    /**
     * @return the name and version from plugin.yml
     */
    public PluginMeta getPluginMeta() {
        return () -> version;
    }

    /**
     * @param name a command's name
     * @return the command, or null when plugin.yml declares none by that name
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /**
     * Writes the config.yml bundled with the plug-in to its data folder, unless one is there.
     */
    public void saveDefaultConfig() {
        File file = configFile();
        if (file.exists()) return;
        // With no bundled config.yml the copy fails on null; Bukkit throws
        // IllegalArgumentException.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * @return the configuration read from the data folder's config.yml on first use
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            try {
                // A missing config.yml throws here; Bukkit falls back to the bundled defaults.
                config = FileConfiguration.load(configFile());
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return config;
    }

    //The config.yml in the data folder
    private File configFile() {
        return new File(new File("plugins", name), "config.yml");
    }
}
