package org.fenlario.header.network.l3;

/**
 * Asks whether an IP of an L3 network is free.
 */
public record CheckIpAvailabilityStruct(String l3NetworkUuid, String ip) {
}
