package com.fenvolia.common.tasker;

import android.content.Context;

/**
 * Extra settings of a plug-in, kept in the plug-in's own values. Its keys and blurb are added to
 * the plug-in's.
 */
public class IntentTaskerProperties {
    protected IntentTaskerPlugin intent;
    protected Context context;

    public IntentTaskerProperties(IntentTaskerPlugin intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    protected void appendToStringBlurb(StringBuilder stringBuilder) {
    }

    protected void addKeysToList() {
    }

    protected Boolean getTaskerValue(int keyRes, Boolean defaultValue) {
        return intent.getTaskerValue(keyRes, defaultValue);
    }

    protected void setTaskerValue(int keyRes, Boolean value) {
        intent.setTaskerValue(keyRes, value);
    }
}
