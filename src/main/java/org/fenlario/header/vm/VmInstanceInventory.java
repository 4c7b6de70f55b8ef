package org.fenlario.header.vm;

import java.util.List;

/**
 * A VM, the host it runs on and its nics.
 */
public record VmInstanceInventory(String uuid, String name, String hostUuid, String defaultL3NetworkUuid, List<VmNicInventory> nics) {
}
