/*
 * Defers the releaseDhcpService overload that takes a VM spec instead of a MAC and L3 UUID; an
 * around advice resumes it by calling run, which casts the five captured slots back to their
 * types.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure25 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure25 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        java.util.List structs = (java.util.List) state[1];
        org.fenlario.header.vm.VmInstanceSpec spec = (org.fenlario.header.vm.VmInstanceSpec) state[2];
        org.fenlario.header.core.NoErrorCompletion comp = (org.fenlario.header.core.NoErrorCompletion) state[3];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[4];
        // Calls the static body with the backend instance passed in explicitly, because run
        // executes outside that instance, and then returns null.
        FlatDhcpBackend.releaseDhcpService_aroundBody24(ajc$this, structs, spec, comp, joinPoint);
        return null;
    }
}
