/*
 * Defers the body of lambda$6, which works with a DeleteNamespaceCmd, a String rsp, an L3
 * inventory, a host UUID and a WhileCompletion, and resumes it when an AspectJ around advice
 * proceeds into run.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure53 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure53 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        org.fenlario.network.service.flat.FlatDhcpBackend.DeleteNamespaceCmd cmd = (org.fenlario.network.service.flat.FlatDhcpBackend.DeleteNamespaceCmd) state[1];
        // rsp is held as a plain String and cast like every other slot, so a value of another type
        // in slot 2 fails with ClassCastException.
        java.lang.String rsp = (java.lang.String) state[2];
        org.fenlario.header.network.l3.L3NetworkInventory l3 = (org.fenlario.header.network.l3.L3NetworkInventory) state[3];
        java.lang.String hostUuid = (java.lang.String) state[4];
        // The WhileCompletion is passed through unchanged, so the body signals the same completion
        // object that the caller built.
        org.fenlario.header.core.WhileCompletion completion = (org.fenlario.header.core.WhileCompletion) state[5];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[6];
        FlatDhcpBackend.lambda$6_aroundBody52(ajc$this, cmd, rsp, l3, hostUuid, completion, joinPoint);
        return null;
    }
}
