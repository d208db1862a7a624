package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.fenvolia.common.Util;
import com.fenvolia.common8.LastReceivedUpdate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Tasker plug-in (action or condition) and its settings. The settings live in the Tasker BUNDLE
 * extra, each under the text of its string resource, the same key the config screen's preferences
 * use. As an Intent it is also the edit intent of its config screen.
 */
public abstract class IntentTaskerPlugin extends Intent {
    /**
     * Key in the BUNDLE holding the plug-in's class name; several plug-ins share a config screen.
     */
    private static final String KEY_PLUGIN_TYPE = "com.fenvolia.common.tasker.PLUGIN_TYPE";

    private enum KeyType {
        STRING, BOOLEAN, SET
    }

    protected Context context;
    private LinkedHashMap<String, KeyType> keys;
    private IntentTaskerProperties properties;

    /**
     * A new plug-in holding its default values.
     */
    public IntentTaskerPlugin(Context context) {
        this.context = context;
        setTaskerBundle(new Bundle());
        ArrayList<DefaultValue> defaultValues = new ArrayList<>();
        fillDefaultValues(defaultValues);
        for (DefaultValue defaultValue : defaultValues) {
            putValue(getTaskerBundle(), defaultValue.key, defaultValue.value);
        }
    }

    /**
     * The plug-in saved in a Tasker fire, query or edit intent, or in a config screen's result.
     * The pass-through data of a query is kept too.
     */
    public IntentTaskerPlugin(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getBundleExtra(TaskerConstants.EXTRA_BUNDLE);
        setTaskerBundle(bundle == null ? new Bundle() : new Bundle(bundle));
        Bundle passThroughData = intent.getBundleExtra(TaskerConstants.EXTRA_PASS_THROUGH_DATA);
        if (passThroughData != null) {
            putExtra(TaskerConstants.EXTRA_PASS_THROUGH_DATA, passThroughData);
        }
    }

    /**
     * The plug-in stored under a key of the default SharedPreferences (as JSON, see
     * IntentTaskerActionPlugin.storeUri), or a new one if none is.
     */
    public IntentTaskerPlugin(Context context, String prefKey) {
        this(context);
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(prefKey, null);
        if (stored == null) return;
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(stored);
            Iterator<String> storedKeys = json.keys();
            while (storedKeys.hasNext()) {
                String key = storedKeys.next();
                Object value = json.get(key);
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    String[] strings = new String[array.length()];
                    for (int i = 0; i < strings.length; i++) {
                        strings[i] = array.getString(i);
                    }
                    value = strings;
                }
                putValue(bundle, key, value);
            }
        } catch (JSONException e) {
            return;
        }
        setTaskerBundle(bundle);
    }

    private void setTaskerBundle(Bundle bundle) {
        bundle.putString(KEY_PLUGIN_TYPE, getClass().getName());
        putExtra(TaskerConstants.EXTRA_BUNDLE, bundle);
    }

    private Bundle getTaskerBundle() {
        return getBundleExtra(TaskerConstants.EXTRA_BUNDLE);
    }

    private static void putValue(Bundle bundle, String key, Object value) {
        if (value == null) {
            bundle.remove(key);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof String[]) {
            bundle.putStringArray(key, (String[]) value);
        } else {
            bundle.putString(key, value.toString());
        }
    }

    /**
     * Does the intent hold a plug-in of exactly this class?
     */
    public static boolean isOfType(Context context, Intent intent, Class<? extends IntentTaskerPlugin> type) {
        Bundle bundle = intent.getBundleExtra(TaskerConstants.EXTRA_BUNDLE);
        return bundle != null && type.getName().equals(bundle.getString(KEY_PLUGIN_TYPE));
    }

    protected abstract Class<?> getConfigActivity();

    protected String getString(int resId) {
        return context.getString(resId);
    }

    //region Keys and values
    /**
     * Registers the keys saved between the config screen and the BUNDLE (addStringKey,
     * addBooleanKey, addSetKey).
     */
    protected void addKeysToList() {
    }

    private LinkedHashMap<String, KeyType> getKeys() {
        if (keys == null) {
            keys = new LinkedHashMap<>();
            addKeysToList();
            getProperties().addKeysToList();
        }
        return keys;
    }

    protected void addStringKey(int keyRes) {
        keys.put(getString(keyRes), KeyType.STRING);
    }

    protected void addBooleanKey(int keyRes) {
        keys.put(getString(keyRes), KeyType.BOOLEAN);
    }

    protected void addSetKey(int keyRes) {
        keys.put(getString(keyRes), KeyType.SET);
    }

    /**
     * Default values of unset keys; the key is the string, not its resource id.
     */
    protected void fillDefaultValues(ArrayList<DefaultValue> defaultValues) {
    }

    public static class DefaultValue {
        private final String key;
        private final Object value;

        public DefaultValue(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    protected String getTaskerValue(int keyRes) {
        Object value = getTaskerBundle().get(getString(keyRes));
        return value == null ? null : value.toString();
    }

    protected Boolean getTaskerValue(int keyRes, Boolean defaultValue) {
        Object value = getTaskerBundle().get(getString(keyRes));
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /**
     * The values of a multi-select key; empty when unset. Empty entries are left out.
     */
    protected ArrayList<String> getTaskerValueArrayList(int keyRes) {
        return getArrayList(getTaskerBundle(), getString(keyRes));
    }

    private static ArrayList<String> getArrayList(Bundle bundle, String key) {
        ArrayList<String> values = new ArrayList<>();
        String[] stored = bundle.getStringArray(key);
        if (stored != null) {
            for (String value : stored) {
                if (value != null && !value.isEmpty()) values.add(value);
            }
        }
        return values;
    }

    protected void setTaskerValue(int keyRes, String value) {
        putValue(getTaskerBundle(), getString(keyRes), value);
    }

    protected void setTaskerValue(int keyRes, Boolean value) {
        putValue(getTaskerBundle(), getString(keyRes), value);
    }

    protected void setTaskerValue(int keyRes, ArrayList<String> value) {
        putValue(getTaskerBundle(), getString(keyRes), value == null ? null : value.toArray(new String[value.size()]));
    }

    /**
     * Writes the registered keys' values into preferences, removing the unset ones, so a config
     * screen shows this plug-in.
     */
    public void putValuesInPreferences(SharedPreferences.Editor editor) {
        Bundle bundle = getTaskerBundle();
        for (Map.Entry<String, KeyType> entry : getKeys().entrySet()) {
            String name = entry.getKey();
            if (!bundle.containsKey(name)) {
                editor.remove(name);
            } else if (entry.getValue() == KeyType.SET) {
                editor.putStringSet(name, new HashSet<>(getArrayList(bundle, name)));
            } else if (entry.getValue() == KeyType.BOOLEAN) {
                editor.putBoolean(name, (Boolean) bundle.get(name));
            } else {
                editor.putString(name, String.valueOf(bundle.get(name)));
            }
        }
    }

    /**
     * Sets the registered keys from preferences. Missing and empty values become unset.
     */
    public void setValuesFromPreferences(SharedPreferences preferences) {
        Bundle bundle = getTaskerBundle();
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String, KeyType> entry : getKeys().entrySet()) {
            String name = entry.getKey();
            Object value = all.get(name);
            if (entry.getValue() == KeyType.SET && value instanceof Set) {
                ArrayList<String> values = new ArrayList<>();
                for (Object item : (Set<?>) value) {
                    values.add(String.valueOf(item));
                }
                Collections.sort(values);
                value = values.toArray(new String[values.size()]);
            } else if (entry.getValue() == KeyType.BOOLEAN && !(value instanceof Boolean)) {
                value = null;
            } else if (entry.getValue() == KeyType.STRING && (!(value instanceof String) || ((String) value).isEmpty())) {
                value = null;
            }
            putValue(bundle, name, value);
        }
    }
    //endregion

    //region Blurb
    /**
     * The text Tasker shows for this plug-in.
     */
    public String getBlurb() {
        StringBuilder blurb = new StringBuilder();
        appendToStringBlurb(blurb);
        return blurb.toString();
    }

    protected void appendToStringBlurb(StringBuilder stringBuilder) {
        getProperties().appendToStringBlurb(stringBuilder);
    }

    /**
     * Adds a "label: value" line when value is not null.
     */
    protected void appendIfNotNull(StringBuilder stringBuilder, String label, Object value) {
        if (value == null) return;
        if (stringBuilder.length() > 0) stringBuilder.append("\n");
        stringBuilder.append(label).append(": ").append(value);
    }

    /**
     * The entry shown for a list value, from the paired values and entries arrays. Null when unset.
     */
    protected String getEntryFromListValue(int valuesRes, int entriesRes, String value) {
        if (value == null) return null;
        String[] values = context.getResources().getStringArray(valuesRes);
        String[] entries = context.getResources().getStringArray(entriesRes);
        int index = Arrays.asList(values).indexOf(value);
        return index >= 0 && index < entries.length ? entries[index] : value;
    }

    /**
     * The entries of several list values, joined with ", ". Null when there are none.
     */
    protected String getEntryFromListValue(int valuesRes, int entriesRes, ArrayList<String> values) {
        if (values == null || values.isEmpty()) return null;
        ArrayList<String> entries = new ArrayList<>();
        for (String value : values) {
            entries.add(getEntryFromListValue(valuesRes, entriesRes, value));
        }
        return Util.getCsvFromArrayList(entries, ", ");
    }

    /**
     * The chosen fields of a fields-to-get key, joined with ", ". Null when none is chosen.
     */
    protected String getFieldsToGetEntry(int keyRes) {
        ArrayList<String> fields = getTaskerValueArrayList(keyRes);
        return fields.isEmpty() ? null : Util.getCsvFromArrayList(fields, ", ");
    }

    //endregion

    //region Output variables
    protected String getVarNamePrefix() {
        return "";
    }

    /**
     * What the output variables are read from: a list of items, one item, or a LastReceivedUpdate
     * whose payload is one of those. Null when there is nothing to output.
     */
    protected Object getLastReceivedUpdate() {
        return null;
    }

    /**
     * The fields to output (full names); empty means all. Actions narrow it.
     */
    ArrayList<String> getOutputFields() {
        return new ArrayList<>();
    }

    /**
     * Fills names (without "%") and values of the output variables from getLastReceivedUpdate: a
     * list gives indexed names ("astrackuri1"), one item plain names.
     */
    public void fillLocalVarsAndValues(HashMap<String, String> varsAndValues) {
        Object update = getLastReceivedUpdate();
        if (update instanceof LastReceivedUpdate) {
            update = ((LastReceivedUpdate<?>) update).getUpdate();
        }
        if (update instanceof List) {
            addLocalVarAndValues((List<?>) update, getVarNamePrefix(), varsAndValues, getOutputFields());
        } else if (update != null) {
            addItemVars(update, getVarNamePrefix(), null, varsAndValues, getOutputFields());
        }
    }

    /**
     * Outputs the annotated getters of each item as prefix + Name + index (1-based), for the
     * fields given (all when empty). Array values are joined with ",".
     */
    protected void addLocalVarAndValues(List<?> items, String prefix, HashMap<String, String> varsAndValues, ArrayList<String> fields) {
        if (items == null) return;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item != null) addItemVars(item, prefix, i + 1, varsAndValues, fields);
        }
    }

    /**
     * Outputs the annotated getters of one item as the plug-in prefix + Name.
     */
    protected void addLocalVarAndValues(Object item, HashMap<String, String> varsAndValues) {
        if (item == null) return;
        addItemVars(item, getVarNamePrefix(), null, varsAndValues, null);
    }

    private void addItemVars(Object item, String prefix, Integer index, HashMap<String, String> varsAndValues, ArrayList<String> fields) {
        for (TaskerVariableClass var : TaskerVariableClass.getVars(prefix, item.getClass())) {
            if (fields != null && !fields.isEmpty() && !fields.contains(var.getName())) continue;
            Object value = var.getValue(item);
            if (value == null) continue;
            if (value instanceof String[]) {
                String[] values = (String[]) value;
                if (index == null && var.isMultiple()) {
                    addArrayVariable(varsAndValues, var.getName(), values);
                    continue;
                }
                value = Util.getCsvFromArrayList(Arrays.asList(values));
            }
            varsAndValues.put(index == null ? var.getName() : var.getName() + index, value.toString());
        }
    }

    /**
     * Outputs an array as name1 .. nameN.
     */
    protected void addArrayVariable(HashMap<String, String> varsAndValues, String name, String[] values) {
        if (values == null) return;
        for (int i = 0; i < values.length; i++) {
            varsAndValues.put(name + (i + 1), values[i]);
        }
    }

    /**
     * The output variables as Tasker wants them: a Bundle of "%name" to value.
     */
    Bundle getTaskerVariables() {
        HashMap<String, String> varsAndValues = new HashMap<>();
        fillLocalVarsAndValues(varsAndValues);
        Bundle variables = new Bundle();
        for (Map.Entry<String, String> var : varsAndValues.entrySet()) {
            variables.putString("%" + var.getKey(), var.getValue());
        }
        return variables;
    }
    //endregion

    //region Properties
    /**
     * Creates the properties once; a plug-in with settings of its own returns a subclass.
     */
    protected IntentTaskerProperties getNewIntentTaskerProperties() {
        return new IntentTaskerProperties(this, context);
    }

    protected IntentTaskerProperties getProperties() {
        if (properties == null) {
            properties = getNewIntentTaskerProperties();
        }
        return properties;
    }
    //endregion
}
