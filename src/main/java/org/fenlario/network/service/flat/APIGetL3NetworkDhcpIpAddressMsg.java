package org.fenlario.network.service.flat;

import org.fenlario.header.message.Message;

/**
 * Asks for the DHCP server IP of an L3 network.
 */
public class APIGetL3NetworkDhcpIpAddressMsg extends Message {
    public String l3NetworkUuid;
}
