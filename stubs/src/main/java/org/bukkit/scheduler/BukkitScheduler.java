//Part of the stand-in for the Paper server API (see README.md): counts ticks and runs each task on
//the tick it is due.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
    private long currentTick;

    /**
     * Runs a task after a delay.
     * @param plugin the plug-in it belongs to
     * @param task the task
     * @param delay ticks to wait, at least one
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        // Gives no task handle, so nothing scheduled can be cancelled.
        tasks.computeIfAbsent(currentTick + Math.max(1, delay), tick -> new ArrayList<>()).add(task);
    }

    /**
     * Counts one tick and runs the tasks due on it.
     */
    public void tick() {
        currentTick++;
        Map.Entry<Long, List<Runnable>> due;
        while ((due = tasks.firstEntry()) != null && due.getKey() <= currentTick) {
            tasks.remove(due.getKey());
            due.getValue().forEach(Runnable::run);
        }
    }
}
