// Stand-in for the Paper API (stubs/, see README): a tick clock. Nothing runs until tick advances
// it; a task runs at the earliest on the tick after it was scheduled.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final PriorityQueue<Task> queue = new PriorityQueue<>(
            Comparator.comparingLong((Task t) -> t.due).thenComparingLong(t -> t.order));
    private long now;
    private long scheduled;

    public static final class Task {
        private final Runnable body;
        private final long period;
        private long due;
        private long order;
        private boolean cancelled;

        private Task(Runnable body, long period) {
            this.body = body;
            this.period = period;
        }

        public void cancel() {
            cancelled = true;
        }
    }

    /** period 0 runs once. */
    public Task schedule(Runnable body, long delay, long period) {
        Task task = new Task(body, period);
        enqueue(task, delay);
        return task;
    }

    private void enqueue(Task task, long delay) {
        task.due = now + Math.max(1, delay);
        task.order = scheduled++;
        queue.add(task);
    }

    /**
     * The plugin is ignored and nothing is returned; Paper returns the BukkitTask.
     */
    public void runTask(JavaPlugin plugin, Runnable task) {
        schedule(task, 0, 0);
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        schedule(task, delay, 0);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            now++;
            while (!queue.isEmpty() && queue.peek().due <= now) {
                Task task = queue.poll();
                if (task.cancelled) {
                    continue;
                }
                // Paper logs a task's exception and goes on with the tick; here it leaves tick.
                task.body.run();
                if (task.period > 0 && !task.cancelled) {
                    enqueue(task, task.period);
                }
            }
        }
    }
}
