/*
 * Gives the app's Tasker condition plugins a shared base: each reports itself as an event, uses
 * the player-state configuration screen, registers no keys, and uses the "as" variable prefix. The
 * satisfied check here always returns false, so subclasses must override it to report a match.
 */
package com.fenvolia.autospotify.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autospotify.activity.ActivityConfigPlayerState;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;

import java.util.HashMap;

public abstract class IntentConditionBase extends IntentTaskerConditionPlugin {

    public IntentConditionBase(Context context) {
        super(context);
    }

    public IntentConditionBase(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected boolean isEvent() {
        return true;
    }

    @Override
    public boolean isConditionSatisfied() {
        return false;
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigPlayerState.class;
    }

    @Override
    protected void appendToStringBlurb(StringBuilder stringBuilder) {
        super.appendToStringBlurb(stringBuilder);
    }

    @Override
    protected void addKeysToList() {
    }

    @Override
    protected String getVarNamePrefix() {
        // Local variables exported by these conditions all start with this prefix.
        return "as";
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> varsAndValues) {
        super.fillLocalVarsAndValues(varsAndValues);
    }
}
