package com.fenvolia.common.action;

/**
 * Function from one argument to a result. Implementations may throw.
 */
public interface Func2<T, R> {
    R call(T value) throws Exception;
}
