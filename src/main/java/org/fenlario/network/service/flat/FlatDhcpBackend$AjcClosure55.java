/*
 * Resumes one intercepted lambda$17 step over a Map.Entry, passing the entry and its
 * WhileCompletion to lambda$17_aroundBody54.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure55 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure55 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        // The entry is a raw Map.Entry, so its key and value types are checked only where the body
        // reads them.
        java.util.Map.Entry entry = (java.util.Map.Entry) state[1];
        org.fenlario.header.core.WhileCompletion completion = (org.fenlario.header.core.WhileCompletion) state[2];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[3];
        FlatDhcpBackend.lambda$17_aroundBody54(ajc$this, entry, completion, joinPoint);
        return null;
    }
}
