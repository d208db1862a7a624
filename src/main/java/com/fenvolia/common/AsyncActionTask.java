package com.fenvolia.common;

import com.fenvolia.common.action.Action;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Turns a callback-style call into a blocking one.
 */
public class AsyncActionTask {

    /**
     * Runs the action on the calling thread with a fresh caller, then blocks until the action (or a
     * callback it registered, on any thread) calls setResult, and returns that value, which may be
     * null.
     *
     * @throws TimeoutException   when no result came within timeoutMs
     * @throws ExecutionException when the action threw, or the wait was interrupted
     */
    public static Object getWithExceptionsStatic(int timeoutMs, Action<CallbackTask.CallbackFuncTask.CallbackCaller> action) throws TimeoutException, ExecutionException {
        CallbackTask.CallbackFuncTask.CallbackCaller caller = new CallbackTask.CallbackFuncTask.CallbackCaller();
        try {
            action.run(caller);
        } catch (RuntimeException e) {
            throw new ExecutionException(e);
        }
        try {
            if (!caller.await(timeoutMs)) {
                throw new TimeoutException("No result after " + timeoutMs + " ms");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ExecutionException(e);
        }
        return caller.getResult();
    }
}
