/*
 * Holds a pending lambda$20 invocation for a FlushDhcpNamespaceCmd, an L3 inventory and a host
 * UUID, and runs its body through lambda$20_aroundBody56 when an around advice proceeds.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure57 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure57 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        // The command object is forwarded as is, so any change the body makes to it is visible to
        // every other holder of the same reference.
        org.fenlario.network.service.flat.FlatDhcpBackend.FlushDhcpNamespaceCmd cmd = (org.fenlario.network.service.flat.FlatDhcpBackend.FlushDhcpNamespaceCmd) state[1];
        org.fenlario.header.network.l3.L3NetworkInventory l3 = (org.fenlario.header.network.l3.L3NetworkInventory) state[2];
        java.lang.String hostUuid = (java.lang.String) state[3];
        org.fenlario.header.core.WhileCompletion completion = (org.fenlario.header.core.WhileCompletion) state[4];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[5];
        // Completion is reported through the captured WhileCompletion, and run returns null.
        FlatDhcpBackend.lambda$20_aroundBody56(ajc$this, cmd, l3, hostUuid, completion, joinPoint);
        return null;
    }
}
