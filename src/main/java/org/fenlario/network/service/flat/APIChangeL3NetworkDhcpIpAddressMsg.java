package org.fenlario.network.service.flat;

import org.fenlario.header.message.Message;

/**
 * Asks that an L3 network's DHCP server take a new IP.
 */
public class APIChangeL3NetworkDhcpIpAddressMsg extends Message {
    public String l3NetworkUuid;
    public String dhcpServerIp;
}
