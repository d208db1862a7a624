package com.fenvolia.common.billing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.fenvolia.autospotify.R;
import com.fenvolia.common.action.Action;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.TaskerConstants;
import com.fenvolia.common.tasker.TaskerVariableClass;
import com.fenvolia.standin.InterstitialAd;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Tasker config screen of a plug-in. Its preferences are the plug-in's registered keys; on leaving
 * it returns the BUNDLE, the blurb, the relevant variables and, for a waiting action, the timeout.
 * The lite version shows an ad when it opens.
 */
public abstract class PreferenceActivitySingleInAppFullVersion<TIntent extends IntentTaskerPlugin> extends PreferenceActivity {
    protected Context context;
    /**
     * Set when the screen closes after an ad without returning a result.
     */
    private boolean closeWithoutResult;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        TIntent taskerIntent = intent.hasExtra(TaskerConstants.EXTRA_BUNDLE) ? instantiateTaskerIntent(intent) : instantiateTaskerIntent();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        taskerIntent.putValuesInPreferences(editor);
        editor.commit();
        addPreferencesFromResource(getLayoutId());
        addFieldsToGetPref(taskerIntent, preferences);
        isLiteWithCheck(new Action<Boolean>() {
            @Override
            public void run(Boolean lite) {
                if (lite) showAd();
            }
        });
    }

    /**
     * For an action whose last-update class has output variables, lets the user choose them under
     * the generic fields-to-get key, starting from the plug-in's choice or defaults.
     */
    @SuppressWarnings("deprecation")
    private void addFieldsToGetPref(TIntent taskerIntent, SharedPreferences preferences) {
        String key = getString(R.string.config_FieldsToGet);
        if (!(taskerIntent instanceof IntentTaskerActionPlugin) || getLastUpdateClass() == null || findPreference(key) != null) return;
        ArrayList<TaskerVariableClass> vars = getVars(getLastUpdateClass());
        if (vars.isEmpty()) return;
        preferences.edit().putStringSet(key, new HashSet<>(((IntentTaskerActionPlugin) taskerIntent).getFieldsToGet())).commit();
        MultiSelectListPreference pref = new MultiSelectListPreference(this);
        pref.setKey(key);
        pref.setTitle(R.string.fieldstoget);
        pref.setDialogTitle(R.string.fieldstoget);
        setEntries(pref, vars);
        getPreferenceScreen().addPreference(pref);
    }

    private static void setEntries(MultiSelectListPreference pref, ArrayList<TaskerVariableClass> vars) {
        String[] entries = new String[vars.size()];
        String[] values = new String[vars.size()];
        for (int i = 0; i < vars.size(); i++) {
            entries[i] = vars.get(i).getLabel();
            values[i] = vars.get(i).getName();
        }
        pref.setEntries(entries);
        pref.setEntryValues(values);
    }

    /**
     * Fills a fields-to-get multi-select: values prefix + Name, entries the labels, of the
     * class's @TaskerVariable getters.
     */
    @SuppressWarnings("deprecation")
    protected void setFieldsToGetPref(int keyRes, String prefix, Class<?> type) {
        MultiSelectListPreference pref = (MultiSelectListPreference) findPreference(getString(keyRes));
        setEntries(pref, TaskerVariableClass.getVars(prefix, type));
    }

    private void showAd() {
        new InterstitialAd(this).show(new Runnable() {
            @Override
            public void run() {
                if (shouldFinishWithTaskerIntentAfterAds()) {
                    finish();
                } else if (shouldCloseAfterAds()) {
                    closeWithoutResult = true;
                    finish();
                }
            }
        });
    }

    @Override
    public void finish() {
        if (closeWithoutResult) {
            setResult(RESULT_CANCELED);
        } else {
            setTaskerResult();
        }
        super.finish();
    }

    private void setTaskerResult() {
        try {
            TIntent taskerIntent = instantiateTaskerIntent();
            taskerIntent.setValuesFromPreferences(PreferenceManager.getDefaultSharedPreferences(this));
            if (!isResultValid(taskerIntent)) {
                setResult(RESULT_CANCELED);
                return;
            }
            Intent result = new Intent();
            result.putExtra(TaskerConstants.EXTRA_BUNDLE, taskerIntent.getBundleExtra(TaskerConstants.EXTRA_BUNDLE));
            result.putExtra(TaskerConstants.EXTRA_BLURB, taskerIntent.getBlurb());
            ArrayList<TaskerVariableClass> vars = new ArrayList<>();
            fillManualVarNames(taskerIntent, vars);
            if (!vars.isEmpty()) {
                String[] relevantVariables = new String[vars.size()];
                for (int i = 0; i < vars.size(); i++) {
                    TaskerVariableClass var = vars.get(i);
                    relevantVariables[i] = "%" + var.getName() + (var.isMultiple() ? "()" : "") + "\n" + var.getLabel() + "\n" + var.getHtmlLabel();
                }
                result.putExtra(TaskerConstants.EXTRA_RELEVANT_VARIABLES, relevantVariables);
            }
            int timeout = isSynchronous(taskerIntent);
            if (timeout > 0) {
                result.putExtra(TaskerConstants.EXTRA_REQUESTED_TIMEOUT, timeout);
            }
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            notifyException(e);
            setResult(RESULT_CANCELED);
        }
    }

    //region Variables
    /**
     * Class whose @TaskerVariable getters are the plug-in's outputs; null when it has none.
     */
    protected Class<?> getLastUpdateClass() {
        return null;
    }

    /**
     * Whether the outputs are lists (arrays in Tasker).
     */
    protected boolean isVariablesMultiple() {
        return false;
    }

    protected String getVarNamePrefix() {
        return "";
    }

    /**
     * Lists the relevant variables: those of getLastUpdateClass, limited to an action's fields to
     * get (all when it has none). Subclasses add their own.
     */
    protected void fillManualVarNames(TIntent taskerIntent, ArrayList<TaskerVariableClass> varNames) {
        Class<?> lastUpdateClass = getLastUpdateClass();
        if (lastUpdateClass == null) return;
        ArrayList<String> fields = taskerIntent instanceof IntentTaskerActionPlugin
                ? ((IntentTaskerActionPlugin) taskerIntent).getFieldsToGet() : new ArrayList<String>();
        for (TaskerVariableClass var : getVars(lastUpdateClass)) {
            if (fields.isEmpty() || fields.contains(var.getName())) {
                varNames.add(var.setMultiple(isVariablesMultiple() || var.isMultiple()));
            }
        }
    }

    /**
     * New entries for the class's variables, named with getVarNamePrefix.
     */
    protected ArrayList<TaskerVariableClass> getVars(Class<?> type) {
        return TaskerVariableClass.getVars(getVarNamePrefix(), type);
    }

    protected void addVars(Class<?> type, ArrayList<TaskerVariableClass> varNames) {
        varNames.addAll(getVars(type));
    }

    /**
     * Adds the class's variables named prefix + Name that are among fields.
     */
    protected void addVars(String prefix, Class<?> type, ArrayList<TaskerVariableClass> varNames, boolean multiple, ArrayList<String> fields) {
        for (TaskerVariableClass var : TaskerVariableClass.getVars(prefix, type)) {
            if (fields != null && fields.contains(var.getName())) {
                varNames.add(var.setMultiple(multiple || var.isMultiple()));
            }
        }
    }
    //endregion

    /**
     * Timeout in ms Tasker waits for the action to return its variables; 0 for an action that
     * does not wait.
     */
    protected int isSynchronous(TIntent taskerIntent) {
        return 0;
    }

    /**
     * The app's licensing public key.
     */
    protected String getPublicKey() {
        return getString(R.string.licence_public_key);
    }

    protected abstract int getLayoutId();

    protected abstract TIntent instantiateTaskerIntent();

    protected abstract TIntent instantiateTaskerIntent(Intent intent);

    protected abstract boolean isResultValid(TIntent taskerIntent);

    protected abstract void notifyException(Throwable ex);

    protected abstract boolean isLite();

    /**
     * Tells the callback whether the app is lite, checking the licence when it seems so.
     */
    public abstract void isLiteWithCheck(Action<Boolean> callback);

    protected abstract boolean shouldPurchaseThroughAutoApps();

    protected abstract String getSeparateFullVersionPackageName();

    protected abstract boolean offerTrial();

    /**
     * Close the screen, returning no result, once the ad is closed.
     */
    protected abstract boolean shouldCloseAfterAds();

    /**
     * Finish the screen, returning the Tasker result, once the ad is closed.
     */
    protected abstract boolean shouldFinishWithTaskerIntentAfterAds();
}
