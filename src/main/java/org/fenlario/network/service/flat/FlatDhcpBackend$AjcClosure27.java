/*
 * Packages a vmDefaultL3NetworkChanged call with the VM inventory, the source and destination L3
 * UUIDs and the completion, so that an around advice can let it continue by proceeding into run.
 */
package org.fenlario.network.service.flat;

import org.aspectj.runtime.internal.AroundClosure;

public class FlatDhcpBackend$AjcClosure27 extends AroundClosure {
    public FlatDhcpBackend$AjcClosure27 (Object[] state) {
        super (state);
    }
    public Object run (Object[] os) {
        Object[] state = super.state;
        org.fenlario.network.service.flat.FlatDhcpBackend ajc$this = (org.fenlario.network.service.flat.FlatDhcpBackend) state[0];
        org.fenlario.header.vm.VmInstanceInventory vm = (org.fenlario.header.vm.VmInstanceInventory) state[1];
        // Source and destination sit in slots 2 and 3, and both are Strings, so building the array
        // with them swapped would pass reversed UUIDs without any cast failing.
        java.lang.String srcL3Uuid = (java.lang.String) state[2];
        java.lang.String destL3Uuid = (java.lang.String) state[3];
        org.fenlario.header.core.Completion completion = (org.fenlario.header.core.Completion) state[4];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[5];
        FlatDhcpBackend.vmDefaultL3NetworkChanged_aroundBody26(ajc$this, vm, srcL3Uuid, destL3Uuid, completion, joinPoint);
        return null;
    }
}
