/*
 * Lets an AspectJ around advice resume one access$10 call with a struct list, MAC, L3 UUID and
 * NoErrorCompletion, passing them together with the join point to access$10_aroundBody48.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure49 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure49 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        java.util.List structs = (java.util.List) state[1];
        java.lang.String mac = (java.lang.String) state[2];
        // MAC and L3 UUID are both Strings in adjacent slots, so a reversed layout would not fail
        // any cast but would pass swapped values.
        java.lang.String l3Uuid = (java.lang.String) state[3];
        org.fenlario.header.core.NoErrorCompletion comp = (org.fenlario.header.core.NoErrorCompletion) state[4];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[5];
        FlatDhcpBackend.access$10_aroundBody48(ajc$this, structs, mac, l3Uuid, comp, joinPoint);
        return null;
    }
}
