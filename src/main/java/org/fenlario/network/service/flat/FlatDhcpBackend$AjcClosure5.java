/*
 * Replays the APIGetL3NetworkIpStatisticMsg handler once an around advice proceeds, unpacking the
 * backend, the message and the join point and calling handle_aroundBody4.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure5 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure5 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        org.fenlario.network.service.flat.APIGetL3NetworkIpStatisticMsg msg = (org.fenlario.network.service.flat.APIGetL3NetworkIpStatisticMsg) state[1];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];
        // Run returns null, so the advice receives no value from proceeding here.
        FlatDhcpBackend.handle_aroundBody4(ajc$this, msg, joinPoint);
        return null;
    }
}
