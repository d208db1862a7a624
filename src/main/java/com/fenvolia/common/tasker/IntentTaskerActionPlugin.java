package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.fenvolia.autospotify.R;
import com.fenvolia.common.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * A Tasker action. Its output fields are chosen under a generic fields-to-get key, else the
 * defaults of getDefaultFieldsToGet apply.
 */
public abstract class IntentTaskerActionPlugin extends IntentTaskerPlugin {

    public IntentTaskerActionPlugin(Context context) {
        super(context);
    }

    public IntentTaskerActionPlugin(Context context, Intent intent) {
        super(context, intent);
    }

    public IntentTaskerActionPlugin(Context context, String prefKey) {
        super(context, prefKey);
    }

    /**
     * Runs the action on the calling thread.
     */
    public abstract ActionFireResult fire();

    /**
     * The service that fires this action for Tasker.
     */
    public abstract Class<?> getLongRunningServiceClass();

    /**
     * Persists the values as JSON under a key of the default SharedPreferences, where the
     * stored-key constructor reads them. (An intent URI would drop the nested BUNDLE.)
     */
    public void storeUri(String prefKey) {
        Bundle bundle = getBundleExtra(TaskerConstants.EXTRA_BUNDLE);
        JSONObject json = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String[]) {
                    value = new JSONArray(Arrays.asList((String[]) value));
                }
                json.put(key, value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(prefKey, json.toString()).commit();
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addSetKey(R.string.config_FieldsToGet);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder stringBuilder) {
        super.appendToStringBlurb(stringBuilder);
        appendIfNotNull(stringBuilder, getString(R.string.fieldstoget), getFieldsToGetEntry(R.string.config_FieldsToGet));
    }

    /**
     * Adds the full names of the fields output when none is chosen.
     */
    public void getDefaultFieldsToGet(DefaultFieldsToGet defaultFieldsToGet) {
    }

    /**
     * The chosen output fields, else the defaults. Never null; empty means all fields.
     */
    public ArrayList<String> getFieldsToGet() {
        ArrayList<String> fields = getTaskerValueArrayList(R.string.config_FieldsToGet);
        if (fields.isEmpty()) {
            DefaultFieldsToGet defaultFieldsToGet = new DefaultFieldsToGet();
            getDefaultFieldsToGet(defaultFieldsToGet);
            fields = defaultFieldsToGet.fields;
        }
        return fields;
    }

    @Override
    ArrayList<String> getOutputFields() {
        return getFieldsToGet();
    }

    public static class DefaultFieldsToGet {
        private final ArrayList<String> fields = new ArrayList<>();

        public void add(String... names) {
            Collections.addAll(fields, names);
        }
    }

    /**
     * A setting that can be left alone, switched on or switched off. Stored as its index, as in
     * the config_unchangedenabledisable arrays.
     */
    public enum SettingAction {
        Unchanged, Enable, Disable
    }

    /**
     * The setting action stored under a key; null when unset.
     */
    protected SettingAction getSelectedSettingAction(int keyRes) {
        return Util.getEnumFromIndex(getTaskerValue(keyRes), SettingAction.class);
    }

    /**
     * Runs enable for Enable and disable for Disable; Unchanged and null change nothing. The
     * current state does not matter: enabling what is on keeps it on.
     */
    protected void handleSettingAction(SettingAction settingAction, boolean current, Runnable enable, Runnable disable) {
        if (settingAction == SettingAction.Enable) {
            enable.run();
        } else if (settingAction == SettingAction.Disable) {
            disable.run();
        }
    }
}
