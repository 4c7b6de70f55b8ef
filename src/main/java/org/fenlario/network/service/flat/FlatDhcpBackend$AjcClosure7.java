/*
 * Replays the APIGetL3NetworkDhcpIpAddressMsg handler after an around advice proceeds, casting the
 * three captured slots and calling handle_aroundBody6.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure7 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure7 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        org.fenlario.network.service.flat.APIGetL3NetworkDhcpIpAddressMsg msg = (org.fenlario.network.service.flat.APIGetL3NetworkDhcpIpAddressMsg) state[1];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];
        // The os argument is ignored, so only the constructor's state reaches the handler, and
        // null goes back to the advice.
        FlatDhcpBackend.handle_aroundBody6(ajc$this, msg, joinPoint);
        return null;
    }
}
