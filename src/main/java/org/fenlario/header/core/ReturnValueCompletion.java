package org.fenlario.header.core;

/**
 * Told once with the value of an asynchronous job, or with why it failed.
 */
public interface ReturnValueCompletion<T> {
    void success(T returnValue);

    void fail(ErrorCode errorCode);
}
