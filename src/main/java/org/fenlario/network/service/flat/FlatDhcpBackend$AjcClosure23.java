/*
 * Replays one intercepted releaseDhcpService call keyed by MAC and L3 UUID once an AspectJ around
 * advice proceeds, unpacking the six captured slots in order.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure23 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure23 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        java.util.List structs = (java.util.List) state[1];
        java.lang.String mac = (java.lang.String) state[2];
        java.lang.String l3Uuid = (java.lang.String) state[3];
        org.fenlario.header.core.NoErrorCompletion comp = (org.fenlario.header.core.NoErrorCompletion) state[4];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[5];
        // The os argument to run is unused: only the state given to the constructor reaches
        // releaseDhcpService_aroundBody22, and null goes back to the advice.
        FlatDhcpBackend.releaseDhcpService_aroundBody22(ajc$this, structs, mac, l3Uuid, comp, joinPoint);
        return null;
    }
}
