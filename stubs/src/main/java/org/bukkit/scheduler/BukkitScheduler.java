/* Stand-in for the Paper API: runs tasks on server ticks, once after a delay or again every period until cancelled. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.java.JavaPlugin;

public final class BukkitScheduler {
    public static final class Task {
        private final Runnable run;
        private final long period;
        private long next;
        private boolean cancelled;

        private Task(Runnable run, long next, long period) { this.run = run; this.next = next; this.period = period; }

        public void cancel() { cancelled = true; }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public Task runTask(JavaPlugin plugin, Runnable run) { return runTaskLater(plugin, run, 1); }
    public Task runTaskLater(JavaPlugin plugin, Runnable run, long delay) { return runTaskTimer(plugin, run, delay, -1); }

    /** A delay under one tick still waits for the next tick; a period under one runs once. */
    public Task runTaskTimer(JavaPlugin plugin, Runnable run, long delay, long period) {
        Task t = new Task(run, tick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    /** Advances one tick and runs the tasks that are due, in the order they were scheduled. */
    public void tick() {
        tick++;
        for (Task t : new ArrayList<>(tasks)) {
            if (t.cancelled || t.next > tick) continue;
            t.run.run();
            if (t.period > 0) t.next += t.period; else t.cancelled = true;
        }
        tasks.removeIf(t -> t.cancelled);
    }
}
