/*
 * Holds the arguments of one intercepted refreshDhcpInfoForConnectedHost call so that an AspectJ
 * around advice can resume the real body later, by calling run through proceed.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure17 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure17 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        // Values come from the captured state array and never from os; each slot's position must
        // match how the array was filled, or the cast throws ClassCastException.
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        java.lang.String hostUuid = (java.lang.String) state[1];
        java.util.List structs = (java.util.List) state[2];
        org.fenlario.header.core.Completion completion = (org.fenlario.header.core.Completion) state[3];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[4];
        FlatDhcpBackend.refreshDhcpInfoForConnectedHost_aroundBody16(ajc$this, hostUuid, structs, completion, joinPoint);
        return null;
    }
}
