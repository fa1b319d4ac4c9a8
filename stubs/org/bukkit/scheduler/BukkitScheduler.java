// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Whole ticks, 20 a second, run by tick(). A task due at tick T runs in the first tick() that
 * reaches T; a delay of 0 means the next tick. An async task starts on its own thread at the next
 * tick or console line, which waits for it, so every run is repeatable.
 */
public class BukkitScheduler {
    private static final class Task implements BukkitTask {
        final Runnable body;
        final long period;
        long due;
        boolean cancelled;

        Task(Runnable body, long due, long period) { this.body = body; this.due = due; this.period = period; }

        @Override public void cancel() { cancelled = true; }
    }

    private final List<Task> tasks = new ArrayList<>();
    private final List<Thread> async = new ArrayList<>();
    private long now;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(task, delay, 0); }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(task, delay, period);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread t = new Thread(task, "async task");
        async.add(t);
        return t::interrupt;
    }

    private BukkitTask add(Runnable body, long delay, long period) {
        Task task = new Task(body, now + Math.max(0, delay), period);
        tasks.add(task);
        return task;
    }

    /** Stand-in: starts the async tasks given since the last call, and waits until they end. */
    public void awaitAsync() {
        List<Thread> pending = List.copyOf(async);
        async.clear();
        pending.forEach(Thread::start);
        for (Thread t : pending) {
            try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    /** Stand-in: runs n ticks. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            awaitAsync();
            now++;
            for (Task task : List.copyOf(tasks)) {
                if (task.cancelled || task.due > now) continue;
                if (task.period > 0) task.due += task.period; else task.cancelled = true;
                try {
                    task.body.run();
                } catch (RuntimeException e) {
                    Bukkit.getServer().fail("Task threw", e);
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    /** Stand-in: drops every task, as a server does for a disabled plugin. */
    public void cancelAll() { tasks.clear(); }
}
