//Part of the stand-in for the Paper server API (see README.md): runs a plug-in's command.
package org.bukkit.command;

public interface CommandExecutor {
    /**
     * Runs the command.
     * @param sender who runs it
     * @param command the command
     * @param label the name or alias that was typed
     * @param args the arguments
     * @return false when the command was used wrongly
     */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
