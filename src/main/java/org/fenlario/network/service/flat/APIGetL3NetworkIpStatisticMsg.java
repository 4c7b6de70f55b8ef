package org.fenlario.network.service.flat;

import org.fenlario.header.message.Message;

/**
 * Asks for the total, used and available addresses of an L3 network's IP range.
 */
public class APIGetL3NetworkIpStatisticMsg extends Message {
    public String l3NetworkUuid;
}
