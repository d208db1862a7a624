package com.fenvolia.common.action;

/**
 * Callback taking two arguments.
 */
public interface Action2<T1, T2> {
    void run(T1 value1, T2 value2);
}
