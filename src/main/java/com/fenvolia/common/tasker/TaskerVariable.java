package com.fenvolia.common.tasker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter whose value is output as a Tasker variable. Name has no prefix: the plug-in adds
 * its own (and, for lists, a 1-based index). Multiple marks a getter that returns an array.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TaskerVariable {
    String Name();

    String Label();

    String HtmlLabel();

    boolean Multiple() default false;
}
