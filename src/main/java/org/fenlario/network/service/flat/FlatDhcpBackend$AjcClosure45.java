/*
 * Wraps one intercepted call of access$5 for an L3NetworkVO and a completion, so an around advice
 * can run its body through run instead of calling it directly.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure45 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure45 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        org.fenlario.header.network.l3.L3NetworkVO l3 = (org.fenlario.header.network.l3.L3NetworkVO) state[1];
        org.fenlario.header.core.Completion completion = (org.fenlario.header.core.Completion) state[2];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[3];
        // Four slots are read from state here, so a shorter array throws
        // ArrayIndexOutOfBoundsException before the body starts.
        FlatDhcpBackend.access$5_aroundBody44(ajc$this, l3, completion, joinPoint);
        return null;
    }
}
