/*
 * Holds an intercepted access$9 call carrying a struct list, a host UUID, a rebuild flag and a
 * completion; run restores each value and calls access$9_aroundBody46.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure47 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure47 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        java.util.List structs = (java.util.List) state[1];
        java.lang.String hostUuid = (java.lang.String) state[2];
        // The rebuild flag is stored boxed among the Objects and is converted back to a primitive
        // boolean before the call.
        boolean rebuild = org.aspectj.runtime.internal.Conversions.booleanValue(state[3]);
        org.fenlario.header.core.Completion completion = (org.fenlario.header.core.Completion) state[4];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[5];
        // Nothing is returned here, and completion carries the outcome.
        FlatDhcpBackend.access$9_aroundBody46(ajc$this, structs, hostUuid, rebuild, completion, joinPoint);
        return null;
    }
}
