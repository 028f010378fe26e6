/*
 * Runs SaveReader tasks in queue order. processQueue calls loadState on the head task and removes
 * it only once it reports done, stopping at the first unfinished task so later tasks wait for a
 * later call. cancelTask marks a task pending before removing it.
 */
import java.util.Vector;

public final class TaskQueue {
    public static void processQueue(Vector queue) {
        SaveReader task;
        while (!Lists.isEmpty(queue)) {
            task = (SaveReader)Lists.elementAt(0, queue);
            task.loadState();
            if (!task.isDone()) {
                return;
            }
            Lists.remove(task, queue);
        }
        return;
    }

    public static void addTask(SaveReader task, Vector queue) {
        Lists.append(task, queue);
    }

    public static void cancelTask(SaveReader task, Vector queue) {
        task.markPending();
        Lists.remove(task, queue);
    }

    public static Vector createQueue() {
        return Lists.create();
    }
}
