package org.fenlario.header.network.service;

/**
 * One nic's DHCP entry.
 */
public record DhcpStruct(String l3NetworkUuid, String mac, String ip, String hostname, String gateway, String netmask, boolean isDefaultL3Network) {
}
