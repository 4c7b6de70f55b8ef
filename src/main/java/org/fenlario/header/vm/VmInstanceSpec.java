package org.fenlario.header.vm;

import org.fenlario.header.host.HostInventory;

/**
 * What a VM start or stop is about: here, the host it runs on.
 */
public record VmInstanceSpec(HostInventory destHost) {
}
