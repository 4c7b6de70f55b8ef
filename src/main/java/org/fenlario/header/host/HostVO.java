package org.fenlario.header.host;

/**
 * A host as the database holds it.
 */
public class HostVO {
    public String uuid;
}
