package com.fenvolia.common;

/**
 * Background work without a result. Creating an instance starts {@link #doNoResult()} on a new
 * thread.
 */
public abstract class AsyncTaskNoResult {

    public AsyncTaskNoResult() {
        new Thread() {
            @Override
            public void run() {
                doNoResult();
            }
        }.start();
    }

    protected abstract void doNoResult();
}
