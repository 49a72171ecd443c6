//Part of the stand-in for the Paper server API (see README.md): suggests arguments of a command.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    /**
     * Suggests values for the last argument.
     * @param sender who presses Tab
     * @param command the command
     * @param label the name or alias that was typed
     * @param args the arguments, the last one being the one to complete
     * @return the suggestions, or null for none
     */
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
