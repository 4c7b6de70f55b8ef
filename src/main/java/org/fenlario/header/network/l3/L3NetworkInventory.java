package org.fenlario.header.network.l3;

/**
 * A snapshot of an L3 network, handed between jobs.
 */
public record L3NetworkInventory(String uuid, String l2NetworkUuid, String dhcpServerIp) {
    public static L3NetworkInventory valueOf(L3NetworkVO vo) {
        return new L3NetworkInventory(vo.uuid, vo.l2NetworkUuid, vo.dhcpServerIp);
    }
}
