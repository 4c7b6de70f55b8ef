package org.fenlario.header.core;

/**
 * Told once when one step of a While is done.
 */
public interface WhileCompletion {
    void done();
}
