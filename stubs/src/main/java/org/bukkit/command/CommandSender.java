//Part of the stand-in for the Paper server API (see README.md): someone who runs commands and gets
//messages; what it gets is printed as plain text behind its name and kept for tests.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

/**
 * A class here, unlike Bukkit, where CommandSender is an interface.
 */
public class CommandSender {
    private final String name;
    private final List<String> received = new ArrayList<>();

    /**
     * @param name the sender's name
     */
    public CommandSender(String name) {
        this.name = name;
    }

    /**
     * @return the sender's name
     */
    public String getName() {
        return name;
    }

    /**
     * @param message the message, shown as plain text
     */
    public void sendMessage(Component message) {
        receive(PlainTextComponentSerializer.plainText().serialize(message));
    }

    /**
     * @return everything the sender got so far, oldest first
     */
    public List<String> getReceived() {
        return received;
    }

    //Keeps and prints what the sender gets
    protected void receive(String text) {
        received.add(text);
        System.out.println("[" + name + "] " + text);
    }
}
