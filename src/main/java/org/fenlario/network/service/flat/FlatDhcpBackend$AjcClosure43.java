/*
 * Resumes an intercepted check of a CheckIpAvailabilityStruct, calling check_aroundBody42 with the
 * backend, the struct, the result completion and the join point from the captured array.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure43 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure43 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        org.fenlario.header.network.l3.CheckIpAvailabilityStruct struct = (org.fenlario.header.network.l3.CheckIpAvailabilityStruct) state[1];
        org.fenlario.header.core.ReturnValueCompletion completion = (org.fenlario.header.core.ReturnValueCompletion) state[2];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[3];
        // The answer to the check goes back through completion and not as run's return value,
        // which is null.
        FlatDhcpBackend.check_aroundBody42(ajc$this, struct, completion, joinPoint);
        return null;
    }
}
