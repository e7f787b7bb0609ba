// Stand-in for the Bukkit scheduler: its repeating tasks run as the stand-in server's ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, delay, period);
        tasks.add(scheduled);
        return scheduled;
    }

    /** One server tick. */
    public void tick() {
        tasks.removeIf(BukkitTask::isCancelled);
        new ArrayList<>(tasks).forEach(BukkitTask::tick);
    }
}
