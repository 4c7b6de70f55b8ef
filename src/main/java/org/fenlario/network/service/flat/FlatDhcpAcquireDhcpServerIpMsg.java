package org.fenlario.network.service.flat;

import org.fenlario.header.message.Message;

/**
 * Asks for the DHCP server IP of an L3 network, taking one from its range when it has none.
 */
public class FlatDhcpAcquireDhcpServerIpMsg extends Message {
    public String l3NetworkUuid;
}
