//Part of the stand-in for the Paper server API (see README.md): a command that senders can run.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    /**
     * @return the command's name as plugin.yml declares it
     */
    public String getName() {
        return name;
    }
}
