package tasks;

import callback.ProgressListener;

/**
 * A job for the {@link tasks.TaskRunner}: its type picks the handler, its priority the operation,
 * and the handler reads and replaces its payload.
 */
public final class Task {

    /**
     * The key under which TaskRunner looks up the handler.
     */
    private final int type;
    private final int priority;
    private Object payload;
    private final Object result;
    /**
     * Null unless set; while null, no one is told when the handler finishes.
     */
    private ProgressListener listener;

    public Task(int type, int priority, Object payload) {
        // The result is left null.
        this(type, priority, payload, null);
    }

    /**
     * @param result what the handler needs beside the payload, such as the path to save to.
     */
    public Task(int type, int priority, Object payload, Object result) {
        this.type = type;
        this.priority = priority;
        this.payload = payload;
        this.result = result;
    }

    int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * The handler's output goes here, and the listener then gets this same task.
     */
    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public Object getResult() {
        return result;
    }

    ProgressListener getListener() {
        return listener;
    }

    /**
     * @param listener told once the handler has finished the task.
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * The errors of a task go to the handler registered for its type, so this is not kept.
     */
    public void setErrorHandler(Object errorHandler) {
    }
}
