package org.fenlario.header.core;

/**
 * Says why a job failed.
 */
public class ErrorCode {
    public final String details;

    public ErrorCode(String details) {
        this.details = details;
    }

    public String toString() {
        return details;
    }
}
