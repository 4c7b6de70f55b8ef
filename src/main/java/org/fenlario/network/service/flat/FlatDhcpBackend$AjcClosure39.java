/*
 * Lets an around advice continue a disableNetworkService call for one L3NetworkVO by unpacking
 * four captured slots and calling disableNetworkService_aroundBody38.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure39 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure39 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        org.fenlario.header.network.l3.L3NetworkVO l3network = (org.fenlario.header.network.l3.L3NetworkVO) state[1];
        org.fenlario.header.core.Completion completion = (org.fenlario.header.core.Completion) state[2];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[3];
        FlatDhcpBackend.disableNetworkService_aroundBody38(ajc$this, l3network, completion, joinPoint);
        // Run's os parameter is ignored, so only the values the constructor received reach the
        // body.
        return null;
    }
}
