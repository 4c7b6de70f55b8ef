/*
 * Resumes the applyDhcpToHosts overload that walks an Iterator, forwarding the same iterator
 * object from the state array to applyDhcpToHosts_aroundBody28.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure29 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure29 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        // The iterator is only cast, not copied, so elements consumed before the advice proceeds
        // are not seen again by the body.
        java.util.Iterator iter = (java.util.Iterator) state[1];
        org.fenlario.header.core.Completion completion = (org.fenlario.header.core.Completion) state[2];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[3];
        FlatDhcpBackend.applyDhcpToHosts_aroundBody28(ajc$this, iter, completion, joinPoint);
        return null;
    }
}
