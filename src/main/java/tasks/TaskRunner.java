package tasks;

import callback.ResultListener;
import com.garlevel.util.Queue;

import java.util.Hashtable;

/**
 * Runs the enqueued tasks one at a time, in order, on a thread of its own. Each task goes to the
 * handler registered for its type; when the handler succeeds, the task's listener is told.
 */
public final class TaskRunner implements Runnable {

    /** True while a handler runs; input is ignored meanwhile. */
    public static volatile boolean busy = false;

    private static TaskRunner instance;

    private final Hashtable handlers = new Hashtable();
    private final Queue queue = new Queue();

    /**
     * Synchronized so the first calls make one runner and start one worker thread.
     */
    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
            new Thread(instance).start();
        }
        return instance;
    }

    public void registerHandler(int type, ResultListener handler) {
        handlers.put(new Integer(type), handler);
    }

    public void enqueue(Task task) {
        synchronized (queue) {
            queue.enqueue(task);
            // Only the worker waits on the queue, so one notify is enough.
            queue.notify();
        }
    }

    public void run() {
        while (true) {
            Task task;
            synchronized (queue) {
                // Rechecked after each wake, since wait can return with the queue still empty.
                while (queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the worker, and tasks enqueued after that are never
                        // run.
                        return;
                    }
                }
                task = (Task) queue.dequeue();
            }
            // Run outside the lock, so enqueue does not block while a handler works.
            execute(task);
        }
    }

    /**
     * An Exception or Error from the handler goes to the handler's onError, and the listener is
     * not told.
     */
    private void execute(Task task) {
        ResultListener handler = (ResultListener) handlers.get(new Integer(task.getType()));
        // Cleared on every path before onError or the listener runs.
        busy = true;
        try {
            handler.onSuccess(task);
        } catch (Exception e) {
            busy = false;
            handler.onError(e);
            return;
        } catch (Error e) {
            busy = false;
            handler.onError(e);
            return;
        }
        busy = false;
        if (task.getListener() != null) {
            task.getListener().onProgress(task);
        }
    }
}
