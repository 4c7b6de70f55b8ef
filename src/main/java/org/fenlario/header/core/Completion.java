package org.fenlario.header.core;

/**
 * Told once when an asynchronous job has succeeded or failed.
 */
public interface Completion {
    void success();

    void fail(ErrorCode errorCode);
}
