package org.fenlario.header.host;

/**
 * The agent that runs on each host: takes a command object and answers with its text, empty when
 * there is nothing to tell.
 */
public interface HostAgent {
    String send(String hostUuid, Object command);
}
