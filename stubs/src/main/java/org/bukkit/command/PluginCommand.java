//Part of the stand-in for the Paper server API (see README.md): a command that a plug-in declares
//in its plugin.yml.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    /**
     * @param name the command's name
     */
    public PluginCommand(String name) {
        super(name);
    }

    /**
     * @param executor runs the command and, if it is a TabCompleter, completes it too
     */
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * Runs the command.
     * @param sender who runs it
     * @param label the name or alias that was typed
     * @param args the arguments
     * @return false when no executor is set or it returned false
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    /**
     * @param sender who presses Tab
     * @param label the name or alias that was typed
     * @param args the arguments, the last one being the one to complete
     * @return the executor's suggestions, or null
     */
    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        // Null passes through here; Bukkit would then suggest online player names.
        return executor instanceof TabCompleter completer ? completer.onTabComplete(sender, this, label, args) : null;
    }
}
