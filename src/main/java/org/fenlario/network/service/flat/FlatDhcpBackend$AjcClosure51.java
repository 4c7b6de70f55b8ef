/*
 * Resumes an intercepted access$12 call that walks an Iterator, forwarding the captured iterator
 * and completion to access$12_aroundBody50.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure51 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure51 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        // The same iterator object is handed on, so the body starts from whatever position the
        // iterator has when the advice proceeds.
        java.util.Iterator iter = (java.util.Iterator) state[1];
        org.fenlario.header.core.Completion completion = (org.fenlario.header.core.Completion) state[2];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[3];
        FlatDhcpBackend.access$12_aroundBody50(ajc$this, iter, completion, joinPoint);
        return null;
    }
}
