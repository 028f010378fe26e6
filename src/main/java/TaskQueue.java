import java.util.Vector;

public final class TaskQueue {
    /**
     * Stops at the first task that is not done, leaving it at the front for the next call.
     */
    public static void processQueue(Vector vector) {
        SaveReader task;
        while (!VectorOps.isEmpty(vector)) {
            task = VectorOps.elementAt(0, vector);
            task.loadState();
            if (!task.isDone()) {
                return;
            }
            VectorOps.addTask(task, vector);
        }
        return;
    }

    public static void addTask(SaveReader task, Vector vector) {
        VectorOps.addTask(task, vector);
    }

    /**
     * The task is marked pending before it is removed.
     */
    public static void cancelTask(SaveReader task, Vector vector) {
        task.markPending();
        VectorOps.removeTask(task, vector);
    }

    public static Vector createQueue() {
        return VectorOps.create();
    }
}
