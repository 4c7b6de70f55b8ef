/*
 * Fans one step out over a collection and calls a single NoErrorCompletion after the last step
 * reports back, however late.
 */
package org.fenlario.header.core;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

/**
 * Runs one step per item, then a NoErrorCompletion once every step is done.
 */
public class While<T> {
    private final Collection<T> items;

    public While(Collection<T> items) {
        this.items = items;
    }

    public void all(BiConsumer<T, WhileCompletion> step, NoErrorCompletion completion) {
        if (items.isEmpty()) {
            completion.done();
            return;
        }
        // Counts unreported steps; completion runs at zero, so each step must call its
        // WhileCompletion exactly once.
        AtomicInteger remaining = new AtomicInteger(items.size());
        for (T item : items) {
            step.accept(item, () -> {
                if (remaining.decrementAndGet() == 0) {
                    completion.done();
                }
            });
        }
    }
}
