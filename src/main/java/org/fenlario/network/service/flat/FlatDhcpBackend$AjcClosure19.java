/*
 * Lets an AspectJ around advice resume one intercepted applyDhcpToHosts call, which takes a struct
 * list, a host UUID, a rebuild flag and a completion, by invoking applyDhcpToHosts_aroundBody18
 * when run is reached.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure19 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure19 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        java.util.List structs = (java.util.List) state[1];
        java.lang.String hostUuid = (java.lang.String) state[2];
        // The flag is kept boxed in the Object array, so it is unboxed back to a primitive boolean
        // before the call.
        boolean rebuild = org.aspectj.runtime.internal.Conversions.booleanValue(state[3]);
        org.fenlario.header.core.Completion completion = (org.fenlario.header.core.Completion) state[4];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[5];
        // The body reports its outcome through completion, since run itself returns null.
        FlatDhcpBackend.applyDhcpToHosts_aroundBody18(ajc$this, structs, hostUuid,rebuild, completion, joinPoint);
        return null;
    }
}
