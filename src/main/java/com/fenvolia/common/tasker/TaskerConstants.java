/*
 * Shared names and codes of the Tasker plug-in protocol, used by the plug-in classes. The strings
 * are compared with incoming intent actions or used as extra keys. The ints are written into
 * EXTRA_RESULT_CODE, either of a completion intent or of a condition query's answer.
 */
package com.fenvolia.common.tasker;

/**
 * Names of the Tasker (and Locale) plug-in protocol: actions, extras and result codes.
 */
public final class TaskerConstants {
    /**
     * Intent actions; REQUEST_QUERY is the one the app sends to ask for an event query.
     */
    public static final String ACTION_FIRE_SETTING = "com.twofortyfouram.locale.intent.action.FIRE_SETTING";
    public static final String ACTION_QUERY_CONDITION = "com.twofortyfouram.locale.intent.action.QUERY_CONDITION";
    public static final String ACTION_REQUEST_QUERY = "com.twofortyfouram.locale.intent.action.REQUEST_QUERY";

    /**
     * Extras read from or written into plug-in intents.
     */
    public static final String EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    public static final String EXTRA_BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";
    public static final String EXTRA_ACTIVITY = "com.twofortyfouram.locale.intent.extra.ACTIVITY";
    public static final String EXTRA_RELEVANT_VARIABLES = "net.dinglisch.android.tasker.RELEVANT_VARIABLES";
    public static final String EXTRA_REQUESTED_TIMEOUT = "net.dinglisch.android.tasker.extras.REQUESTED_TIMEOUT";
    public static final String EXTRA_COMPLETION_INTENT = "net.dinglisch.android.tasker.extras.COMPLETION_INTENT";
    public static final String EXTRA_RESULT_CODE = "net.dinglisch.android.tasker.extras.RESULT_CODE";
    public static final String EXTRA_VARIABLES = "net.dinglisch.android.tasker.extras.VARIABLES";
    /**
     * Handed back unchanged in the query Tasker makes after REQUEST_QUERY;
     * LastReceivedUpdateFactory keeps an update id in it.
     */
    public static final String EXTRA_PASS_THROUGH_DATA = "net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA";

    /**
     * Values of EXTRA_RESULT_CODE in the completion intent.
     */
    public static final int RESULT_CODE_OK = -1;
    /**
     * A failure sends 2 here together with the %errmsg variable.
     */
    public static final int RESULT_CODE_FAILED = 2;

    /**
     * Result codes of a QUERY_CONDITION broadcast.
     */
    public static final int RESULT_CONDITION_SATISFIED = 16;
    /**
     * A query for an update that is not the newest gets 17.
     */
    public static final int RESULT_CONDITION_UNSATISFIED = 17;
    public static final int RESULT_CONDITION_UNKNOWN = 18;

    /**
     * Variable that carries the error message of a failed action.
     */
    public static final String VARIABLE_ERROR_MESSAGE = "%errmsg";

    /**
     * Only static members; no instances.
     */
    private TaskerConstants() {
    }
}
