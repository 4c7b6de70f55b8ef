package org.fenlario.header.network.service;

import org.fenlario.header.message.Message;

/**
 * Asks that the DHCP entries of an L3 network be applied again on its hosts.
 */
public class L3NetworkUpdateDhcpMsg extends Message {
    public String l3NetworkUuid;
}
