/*
 * Delays enableNetworkService for one L3NetworkVO and its provider data list until an AspectJ
 * around advice proceeds, then calls enableNetworkService_aroundBody34 with the captured values.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure35 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure35 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        org.fenlario.header.network.l3.L3NetworkVO l3network = (org.fenlario.header.network.l3.L3NetworkVO) state[1];
        // The list is a raw type, so its element types are not checked here, and a wrong element
        // type surfaces only where the body reads it.
        java.util.List providerData = (java.util.List) state[2];
        org.fenlario.header.core.Completion completion = (org.fenlario.header.core.Completion) state[3];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[4];
        FlatDhcpBackend.enableNetworkService_aroundBody34(ajc$this, l3network, providerData, completion, joinPoint);
        return null;
    }
}
