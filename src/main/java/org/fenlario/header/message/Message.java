package org.fenlario.header.message;

import org.fenlario.header.core.ReturnValueCompletion;

/**
 * Base of the messages: carries the sender's completion, through which the answer goes back.
 */
public abstract class Message {
    public ReturnValueCompletion<Object> completion;
}
