package callback;

import tasks.Task;

/**
 * Listener for monitoring progress in the Task
 */
public interface ProgressListener {

    /**
     * Called as the Task advances; the task is passed so its state can be read.
     */
    public void onProgress(Task task);
}
