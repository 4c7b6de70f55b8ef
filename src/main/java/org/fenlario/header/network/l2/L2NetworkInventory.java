package org.fenlario.header.network.l2;

/**
 * A snapshot of an L2 network, handed between jobs.
 */
public record L2NetworkInventory(String physicalInterface) {
    public static L2NetworkInventory valueOf(L2NetworkVO vo) {
        return new L2NetworkInventory(vo.physicalInterface);
    }
}
