package com.fenvolia.common.action;

/**
 * Callback taking one argument.
 */
public interface Action<T> {
    void run(T value);
}
