package com.bytedance.sdk.component.pool.async;

/**
 * Work done in the background (doInBackground) whose result is handed to onPostExecute.
 */
public abstract class BackgroundTask {

    protected abstract Object doInBackground(Object[] params);

    /** Receives the result of doInBackground; does nothing unless overridden. */
    protected void onPostExecute(Object result) {
    }
}
