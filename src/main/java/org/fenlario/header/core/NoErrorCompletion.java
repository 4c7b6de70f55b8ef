package org.fenlario.header.core;

/**
 * Told once when a job that cannot fail is done.
 */
public interface NoErrorCompletion {
    void done();
}
