/*
 * Resumes an intercepted handler for FlatDhcpAcquireDhcpServerIpMsg by unpacking the backend, the
 * message and the join point and calling handle_aroundBody8.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure9 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure9 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        // A message of another type in slot 1 fails this cast with ClassCastException before the
        // handler runs.
        org.fenlario.network.service.flat.FlatDhcpAcquireDhcpServerIpMsg msg = (org.fenlario.network.service.flat.FlatDhcpAcquireDhcpServerIpMsg) state[1];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];
        FlatDhcpBackend.handle_aroundBody8(ajc$this, msg, joinPoint);
        return null;
    }
}
