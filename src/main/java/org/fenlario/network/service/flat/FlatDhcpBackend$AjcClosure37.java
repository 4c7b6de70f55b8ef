/*
 * Resumes an intercepted flushDhcpConfig call for an L3NetworkInventory, handing the captured
 * backend, network, completion and join point to flushDhcpConfig_aroundBody36.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure37 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure37 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        // This closure takes the inventory form of the network, while the enable and disable
        // closures take L3NetworkVO, so the array must hold the matching type.
        org.fenlario.header.network.l3.L3NetworkInventory l3 = (org.fenlario.header.network.l3.L3NetworkInventory) state[1];
        org.fenlario.header.core.Completion completion = (org.fenlario.header.core.Completion) state[2];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[3];
        FlatDhcpBackend.flushDhcpConfig_aroundBody36(ajc$this, l3, completion, joinPoint);
        return null;
    }
}
