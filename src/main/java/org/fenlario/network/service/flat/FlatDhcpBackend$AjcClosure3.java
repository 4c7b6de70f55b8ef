/*
 * Replays the handler for APIChangeL3NetworkDhcpIpAddressMsg after an AspectJ around advice
 * proceeds, passing the backend instance, the message and the join point into handle_aroundBody2.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure3 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure3 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        org.fenlario.network.service.flat.APIChangeL3NetworkDhcpIpAddressMsg msg = (org.fenlario.network.service.flat.APIChangeL3NetworkDhcpIpAddressMsg) state[1];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];
        // The handler gives back nothing here, and run returns null to the advice.
        FlatDhcpBackend.handle_aroundBody2(ajc$this, msg, joinPoint);
        return null;
    }
}
