/*
 * Runs a Tasker action for each start request on a worker thread and, when Tasker asked to wait,
 * broadcasts its completion intent back. The subclass's factory turns the incoming intent into a
 * plug-in, which is fired; any exception is passed to notifyException and becomes a failed result.
 * The context field is set in onCreate and read by every worker thread.
 */
package com.fenvolia.common.tasker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Fires a Tasker action off the main thread, then answers Tasker's completion intent (when the
 * action waits for one) with the result code and the variables, or %errmsg on failure.
 */
public abstract class ServiceLongRunningTaskerAction extends Service {
    protected Context context;

    protected abstract IntentTaskerActionPluginFactory getIntentFactory(Context context);

    protected abstract void notifyException(Exception e);

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before any onStartCommand, since the worker threads send the completion
        // broadcast through it.
        context = this;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // Each start gets its own thread, so several actions can run at once while onStartCommand
        // returns at once.
        new Thread() {
            @Override
            public void run() {
                try {
                    fireAndAnswer(intent);
                } finally {
                    // stopSelf(startId) stops the service only if no later start has arrived, so a
                    // thread that finishes early cannot cut off a newer one.
                    stopSelf(startId);
                }
            }
        }.start();
        return START_NOT_STICKY;
    }

    private void fireAndAnswer(Intent intent) {
        ActionFireResult result;
        Bundle variables = new Bundle();
        // Exceptions from the factory or from fire both end here, with e.toString() as the error
        // message.
        try {
            IntentTaskerActionPlugin plugin = getIntentFactory(context).get(intent);
            if (plugin == null) {
                result = new ActionFireResult("Unknown action");
            } else {
                result = plugin.fire();
                if (result.success) {
                    variables = plugin.getTaskerVariables();
                }
            }
        } catch (Exception e) {
            notifyException(e);
            result = new ActionFireResult(e.toString());
        }
        String completionUri = intent.getStringExtra(TaskerConstants.EXTRA_COMPLETION_INTENT);
        // Without a completion intent the result is dropped; the action was fire-and-forget.
        if (completionUri == null) return;
        Intent completion;
        try {
            completion = Intent.parseUri(completionUri, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            notifyException(e);
            return;
        }
        // On failure any variables are replaced, so only %errmsg is sent; a null message becomes
        // "Failed".
        if (!result.success) {
            variables = new Bundle();
            variables.putString(TaskerConstants.VARIABLE_ERROR_MESSAGE, result.errorMessage == null ? "Failed" : result.errorMessage);
        }
        completion.putExtra(TaskerConstants.EXTRA_RESULT_CODE, result.success ? TaskerConstants.RESULT_CODE_OK : TaskerConstants.RESULT_CODE_FAILED);
        completion.putExtra(TaskerConstants.EXTRA_VARIABLES, variables);
        context.sendBroadcast(completion);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
