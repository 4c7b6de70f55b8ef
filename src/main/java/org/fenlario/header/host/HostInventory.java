package org.fenlario.header.host;

/**
 * A snapshot of a host, handed between jobs.
 */
public record HostInventory(String uuid) {
    public static HostInventory valueOf(HostVO vo) {
        return new HostInventory(vo.uuid);
    }
}
