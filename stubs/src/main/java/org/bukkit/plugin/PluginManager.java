//Part of the stand-in for the Paper server API (see README.md): hands each event to the
//@EventHandler methods that take its type, in the order they were registered.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Method> handlers = new ArrayList<>();

    /**
     * Registers the listener's @EventHandler methods.
     * @param listener the listener
     * @param plugin the plug-in it belongs to
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                listeners.add(listener);
                handlers.add(method);
            }
        }
    }

    /**
     * Hands the event to every handler that takes its type.
     * @param event the event
     */
    public void callEvent(Object event) {
        for (int i = 0; i < handlers.size(); i++) {
            Method handler = handlers.get(i);
            if (!handler.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.invoke(listeners.get(i), event);
            } catch (InvocationTargetException ex) {
                // Handler exceptions reach the caller; Paper logs them and goes on to the next
                // handler.
                if (ex.getCause() instanceof RuntimeException cause) throw cause;
                throw new IllegalStateException(ex.getCause());
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}
