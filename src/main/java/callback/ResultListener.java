package callback;

import tasks.Task;

/**
 * Wrapper interface for handling the results of a {@link tasks.Task}.
 */
public interface ResultListener {

    /**
     * Handle a successful result.
     *
     * @param task holding the result.
     */
    public void onSuccess(Task task) throws Exception;

    /**
     * Handler for an error thrown by the Task.
     *
     * @param e error caught.
     */
    public void onError(Error e);

    /**
     * Handler for an exception thrown by the Task.
     *
     * @param e exception caught.
     */
    public void onError(Exception e);
}
