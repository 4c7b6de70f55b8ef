package org.fenlario.header.vm;

/**
 * A VM's nic on one L3 network.
 */
public record VmNicInventory(String mac, String ip, String l3NetworkUuid) {
}
