/*
 * Carries the captured receiver, struct list, VM spec, completion and join point of one
 * applyDhcpService call, and replays that call's real body when an around advice proceeds.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure21 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure21 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        java.util.List structs = (java.util.List) state[1];
        org.fenlario.header.vm.VmInstanceSpec spec = (org.fenlario.header.vm.VmInstanceSpec) state[2];
        org.fenlario.header.core.Completion completion = (org.fenlario.header.core.Completion) state[3];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[4];
        // The join point is passed along with the arguments, and the method's result travels only
        // through completion, since run returns null.
        FlatDhcpBackend.applyDhcpService_aroundBody20(ajc$this, structs, spec, completion, joinPoint);
        return null;
    }
}
