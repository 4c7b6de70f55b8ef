/*
 * Replays one doArpingOnHost call after an AspectJ around advice proceeds; the captured struct,
 * host inventory, L2 inventory and ReturnValueCompletion go to doArpingOnHost_aroundBody40 in that
 * order.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure41 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure41 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        org.fenlario.header.network.l3.CheckIpAvailabilityStruct struct = (org.fenlario.header.network.l3.CheckIpAvailabilityStruct) state[1];
        org.fenlario.header.host.HostInventory host = (org.fenlario.header.host.HostInventory) state[2];
        org.fenlario.header.network.l2.L2NetworkInventory l2Inv = (org.fenlario.header.network.l2.L2NetworkInventory) state[3];
        // The completion is the only channel for the arping result, since run returns null
        // whatever the body produces.
        org.fenlario.header.core.ReturnValueCompletion completion = (org.fenlario.header.core.ReturnValueCompletion) state[4];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[5];
        // The slot order is struct, host, L2 network, completion, join point; an array that puts
        // the L2 inventory before the host fails with ClassCastException.
        FlatDhcpBackend.doArpingOnHost_aroundBody40(ajc$this, struct, host, l2Inv, completion, joinPoint);
        return null;
    }
}
