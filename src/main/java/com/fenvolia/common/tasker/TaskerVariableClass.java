package com.fenvolia.common.tasker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * One Tasker variable a plug-in outputs: its full name (prefix included, no "%"), labels and
 * whether it is an array.
 */
public class TaskerVariableClass {
    private final String name;
    private final String label;
    private final String htmlLabel;
    private boolean multiple;
    /**
     * The annotated getter this variable was read from; null for variables listed by hand.
     */
    private Method getter;

    public TaskerVariableClass(String name, String label, String htmlLabel) {
        this.name = name;
        this.label = label;
        this.htmlLabel = htmlLabel;
    }

    public TaskerVariableClass setMultiple(boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getHtmlLabel() {
        return htmlLabel;
    }

    public boolean isMultiple() {
        return multiple;
    }

    /**
     * The variables of the @TaskerVariable getters of a class, inherited ones included, named
     * prefix + Name. A getter overridden with a new annotation is listed once, with the new one.
     * Superclass getters come first.
     */
    public static ArrayList<TaskerVariableClass> getVars(String prefix, Class<?> type) {
        ArrayList<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            hierarchy.add(0, current);
        }
        LinkedHashMap<String, TaskerVariableClass> byGetter = new LinkedHashMap<>();
        for (Class<?> current : hierarchy) {
            Method[] methods = current.getDeclaredMethods();
            Arrays.sort(methods, new Comparator<Method>() {
                @Override
                public int compare(Method a, Method b) {
                    return a.getName().compareTo(b.getName());
                }
            });
            for (Method method : methods) {
                TaskerVariable annotation = method.getAnnotation(TaskerVariable.class);
                if (annotation == null || method.isBridge() || method.getParameterTypes().length > 0) continue;
                TaskerVariableClass var = new TaskerVariableClass(prefix + annotation.Name(), annotation.Label(), annotation.HtmlLabel());
                var.setMultiple(annotation.Multiple());
                var.getter = method;
                byGetter.put(method.getName(), var);
            }
        }
        return new ArrayList<>(byGetter.values());
    }

    /**
     * The getter's value on item: a String, a String[] or null. A getter that throws gives null.
     */
    Object getValue(Object item) {
        try {
            return getter.invoke(item);
        } catch (Exception e) {
            return null;
        }
    }
}
