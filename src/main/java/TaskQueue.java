import java.util.Vector;

public final class TaskQueue {
    /**
     * Stops at the first task that is not done, leaving it at the front for the next call.
     */
    public static void processQueue(Vector vector) {
        SaveReader task;
        while (!Lists.isEmpty(vector)) {
            task = (SaveReader)Lists.elementAt(0, vector);
            task.loadState();
            if (!task.isDone()) {
                return;
            }
            Lists.remove(task, vector);
        }
        return;
    }

    public static void addTask(SaveReader task, Vector vector) {
        Lists.append(task, vector);
    }

    /**
     * The task is marked pending before it is removed.
     */
    public static void cancelTask(SaveReader task, Vector vector) {
        task.markPending();
        Lists.remove(task, vector);
    }

    public static Vector createQueue() {
        return Lists.create();
    }
}
