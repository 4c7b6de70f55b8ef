/*
 * Resumes one intercepted lambda$22 step that receives a CheckIpAvailabilityStruct, an
 * L2NetworkVO, a ConcurrentHashMap, a HostVO and a WhileCompletion, passing all of them with the
 * join point to lambda$22_aroundBody58.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure59 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure59 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        org.fenlario.header.network.l3.CheckIpAvailabilityStruct struct = (org.fenlario.header.network.l3.CheckIpAvailabilityStruct) state[1];
        org.fenlario.header.network.l2.L2NetworkVO l2vo = (org.fenlario.header.network.l2.L2NetworkVO) state[2];
        // The map is only cast, not copied, so entries the body writes land in the same
        // ConcurrentHashMap that the caller put into the state array.
        java.util.concurrent.ConcurrentHashMap namespaceMap = (java.util.concurrent.ConcurrentHashMap) state[3];
        org.fenlario.header.host.HostVO host = (org.fenlario.header.host.HostVO) state[4];
        org.fenlario.header.core.WhileCompletion completion = (org.fenlario.header.core.WhileCompletion) state[5];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[6];
        // Seven slots are read here, so an array built with fewer throws
        // ArrayIndexOutOfBoundsException before the body is reached.
        FlatDhcpBackend.lambda$22_aroundBody58(ajc$this, struct, l2vo, namespaceMap, host, completion, joinPoint);
        return null;
    }
}
