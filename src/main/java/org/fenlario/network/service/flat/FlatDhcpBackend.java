/*
 * Turns database records into agent commands for flat DHCP. Entries built from the persisted VMs'
 * nics are grouped by L3 network or by host and sent as the command records below. Each advised
 * method only builds a JoinPoint from ajc$tjp and goes through aroundAdvice into its numbered
 * body; the access$N methods do the same for calls made from anonymous completions. The shared
 * state is each L3NetworkVO's dhcpServerIp: taken by enable or acquire, replaced by a change,
 * cleared by disable, and read whenever a command is built. While fans out to hosts and only logs
 * failures; the iterator chain serves hosts one by one and stops at the first failure.
 */
package org.fenlario.network.service.flat;

import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.core.*;
import org.fenlario.header.host.*;
import org.fenlario.header.message.Message;
import org.fenlario.header.network.l2.*;
import org.fenlario.header.network.l3.*;
import org.fenlario.header.network.service.*;
import org.fenlario.header.vm.*;

/**
 * The flat DHCP backend of L3 networks: one DHCP namespace per L3 network on each host, on the L2
 * network's bridge, kept by the agent on that host. Written in the woven form: each advised method
 * builds its join point, creates its FlatDhcpBackend$AjcClosureN and proceeds through the around
 * advice into the static ..._aroundBodyN that holds its body.
 */
public class FlatDhcpBackend {
    /**
     * Records hosts whose rebuild failed during a refresh, and non-empty answers to namespace
     * flush or delete.
     */
    private static final Logger LOGGER = Logger.getLogger(FlatDhcpBackend.class.getName());
    /**
     * One static part per advised method, keyed by the number of its _aroundBody and made from that
     * body's name and parameters.
     */
    private static final Map<Integer, JoinPoint.StaticPart> ajc$tjp = new HashMap<>();

    static {
        // Runs at class load, so every static part exists before the first advised call looks one
        // up by number.
        Factory factory = new Factory("FlatDhcpBackend.java", FlatDhcpBackend.class);
        for (Method body : FlatDhcpBackend.class.getDeclaredMethods()) {
            // Only bodies split into exactly two parts: handle_aroundBody2 gives name handle and
            // key 2.
            String[] name = body.getName().split("_aroundBody");
            Class<?>[] types = body.getParameterTypes();
            // Synthetic methods are skipped even when their name holds the marker.
            if (name.length == 2 && !body.isSynthetic()) {
                // An instance method's body starts with the ajc$this receiver, which the signature
                // drops. An access$N body keeps its first parameter, because access$N itself is
                // static and takes the backend as an argument. The trailing JoinPoint is always
                // dropped. For example, handle_aroundBody2(FlatDhcpBackend,
                // APIChangeL3NetworkDhcpIpAddressMsg, JoinPoint) yields
                // [APIChangeL3NetworkDhcpIpAddressMsg].
                int firstType = name[0].startsWith("access$") ? 0 : 1;
                // Every signature is declared with modifiers 0 and a void return, keyed by the
                // body's number.
                ajc$tjp.put(Integer.valueOf(name[1]), factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(0, name[0],
                        FlatDhcpBackend.class, Arrays.copyOfRange(types, firstType, types.length - 1), null, new Class[0], void.class), 0));
            }
        }
    }

    /**
     * Both are set once in the constructor; records are read and written through databaseFacade on
     * each job, so the backend holds no copy of its own.
     */
    private final DatabaseFacade databaseFacade;
    private final HostAgent hostAgent;

    public FlatDhcpBackend(DatabaseFacade databaseFacade, HostAgent hostAgent) {
        this.databaseFacade = databaseFacade;
        this.hostAgent = hostAgent;
    }

    /**
     * Sets the namespace of an L3 network up on a host with the given entries; rebuild drops what it
     * held before, else the entries are added.
     */
    public record ApplyDhcpCmd(String namespaceName, String bridgeName, String dhcpServerIp, boolean rebuild, List<DhcpStruct> dhcp) {
    }

    /**
     * Drops the entries of the given MACs from one namespace; the callers do not check the agent's
     * answer.
     */
    public record ReleaseDhcpCmd(String namespaceName, List<String> macs) {
    }

    /**
     * Sets a namespace up afresh on its bridge with its DHCP server IP and no entries.
     */
    public record FlushDhcpNamespaceCmd(String namespaceName, String bridgeName, String dhcpServerIp) {
    }

    /**
     * Removes a namespace from a host; disableNetworkService only logs a non-empty answer.
     */
    public record DeleteNamespaceCmd(String namespaceName) {
    }

    /**
     * Arpings an IP on a bridge from a namespace; the answer is the MAC that replied, or empty.
     */
    public record ArpingCmd(String namespaceName, String bridgeName, String targetIp) {
    }

    /**
     * The around advice of every advised method: proceeds into the closure's body.
     */
    private static void aroundAdvice(ProceedingJoinPoint joinPoint) {
        // proceed declares Throwable. Unchecked exceptions and errors pass through unchanged, and
        // checked ones are wrapped, so the void entry points need no throws clause.
        try {
            joinPoint.proceed();
        } catch (RuntimeException | Error exception) {
            throw exception;
        } catch (Throwable throwable) {
            throw new IllegalStateException(throwable);
        }
    }

    public void handle(APIChangeL3NetworkDhcpIpAddressMsg msg) {
        // Static part 2 matches the body number, while the closure is numbered one higher
        // (AjcClosure3); every advised method below keeps this pairing. Each closure array holds
        // the receiver, the arguments in order, then the join point.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(2), this, this, msg);
        aroundAdvice(new FlatDhcpBackend$AjcClosure3(new Object[]{this, msg, joinPoint}).linkClosureAndJoinPoint());
    }

    /**
     * Gives the L3 network's DHCP server the new IP, if it is in the range and held by no nic, then
     * sets its namespaces up afresh and rebuilds their entries; answers the new IP.
     */
    static final void handle_aroundBody2(FlatDhcpBackend ajc$this, APIChangeL3NetworkDhcpIpAddressMsg msg, JoinPoint joinPoint) {
        // findL3 has already failed the message when it returns null, so the body only has to
        // stop.
        L3NetworkVO l3 = ajc$this.findL3(msg.l3NetworkUuid, msg.completion);
        if (l3 == null) {
            return;
        }
        long ip = ipToLong(msg.dhcpServerIp);
        if (ip < ipToLong(l3.startIp) || ip > ipToLong(l3.endIp)) {
            msg.completion.fail(new ErrorCode(msg.dhcpServerIp + " is outside the IP range of L3 network " + l3.uuid));
            return;
        }
        // nicIpsOf reads every persisted VM, so a nic on this network on any host blocks the
        // address.
        if (ajc$this.nicIpsOf(l3.uuid).contains(msg.dhcpServerIp)) {
            msg.completion.fail(new ErrorCode(msg.dhcpServerIp + " is held by a nic of L3 network " + l3.uuid));
            return;
        }
        // Persisted first, because the flush snapshot and the later refresh both build their
        // commands from this record's dhcpServerIp.
        l3.dhcpServerIp = msg.dhcpServerIp;
        ajc$this.databaseFacade.persist(l3.uuid, l3);
        // The flush resets every host's namespace to the new IP with no entries. Only after it
        // does access$5 re-add the entries with rebuild, and then the message is answered with the
        // new IP.
        ajc$this.flushDhcpConfig(L3NetworkInventory.valueOf(l3), new Completion() {
            public void success() {
                access$5(ajc$this, l3, answering(msg, msg.dhcpServerIp));
            }

            public void fail(ErrorCode errorCode) {
                msg.completion.fail(errorCode);
            }
        });
    }

    public void handle(APIGetL3NetworkIpStatisticMsg msg) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(4), this, this, msg);
        aroundAdvice(new FlatDhcpBackend$AjcClosure5(new Object[]{this, msg, joinPoint}).linkClosureAndJoinPoint());
    }

    /**
     * Answers the total, used (the nics' IPs and the DHCP server IP) and available addresses of the
     * L3 network's range.
     */
    static final void handle_aroundBody4(FlatDhcpBackend ajc$this, APIGetL3NetworkIpStatisticMsg msg, JoinPoint joinPoint) {
        L3NetworkVO l3 = ajc$this.findL3(msg.l3NetworkUuid, msg.completion);
        if (l3 == null) {
            return;
        }
        // nicIpsOf returns a fresh set, so adding the server IP here touches nothing shared; a
        // server IP equal to a nic IP counts once.
        Set<String> usedIps = ajc$this.nicIpsOf(l3.uuid);
        if (l3.dhcpServerIp != null) {
            usedIps.add(l3.dhcpServerIp);
        }
        long total = ipToLong(l3.endIp) - ipToLong(l3.startIp) + 1;
        // LinkedHashMap keeps total, used and available in that order in the answer.
        Map<String, Long> statistic = new LinkedHashMap<>();
        statistic.put("total", total);
        statistic.put("used", (long) usedIps.size());
        statistic.put("available", total - usedIps.size());
        msg.completion.success(statistic);
    }

    public void handle(APIGetL3NetworkDhcpIpAddressMsg msg) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(6), this, this, msg);
        aroundAdvice(new FlatDhcpBackend$AjcClosure7(new Object[]{this, msg, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void handle_aroundBody6(FlatDhcpBackend ajc$this, APIGetL3NetworkDhcpIpAddressMsg msg, JoinPoint joinPoint) {
        L3NetworkVO l3 = ajc$this.findL3(msg.l3NetworkUuid, msg.completion);
        // The answer is null while the network has no DHCP server IP yet.
        if (l3 != null) {
            msg.completion.success(l3.dhcpServerIp);
        }
    }

    public void handle(FlatDhcpAcquireDhcpServerIpMsg msg) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(8), this, this, msg);
        aroundAdvice(new FlatDhcpBackend$AjcClosure9(new Object[]{this, msg, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void handle_aroundBody8(FlatDhcpBackend ajc$this, FlatDhcpAcquireDhcpServerIpMsg msg, JoinPoint joinPoint) {
        L3NetworkVO l3 = ajc$this.findL3(msg.l3NetworkUuid, msg.completion);
        if (l3 == null) {
            return;
        }
        // Takes and persists the lowest free address when the network had none, else returns the
        // one it has; null only when every address in the range is the gateway or a nic's.
        String dhcpServerIp = ajc$this.takeDhcpServerIp(l3);
        if (dhcpServerIp == null) {
            msg.completion.fail(noFreeIp(l3));
        } else {
            msg.completion.success(dhcpServerIp);
        }
    }

    public void refreshDhcpInfoForConnectedHost(String hostUuid, List<DhcpStruct> structs, Completion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(16), this, this, new Object[]{hostUuid, structs, completion});
        aroundAdvice(new FlatDhcpBackend$AjcClosure17(new Object[]{this, hostUuid, structs, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void refreshDhcpInfoForConnectedHost_aroundBody16(FlatDhcpBackend ajc$this, String hostUuid, List<DhcpStruct> structs, Completion completion, JoinPoint joinPoint) {
        // rebuild true makes the agent drop what each touched namespace held on this one host and
        // keep only these entries.
        ajc$this.applyDhcpToHosts(structs, hostUuid, true, completion);
    }

    private void applyDhcpToHosts(List<DhcpStruct> structs, String hostUuid, boolean rebuild, Completion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(18), this, this, new Object[]{structs, hostUuid, Conversions.booleanObject(rebuild), completion});
        aroundAdvice(new FlatDhcpBackend$AjcClosure19(new Object[]{this, structs, hostUuid, Conversions.booleanObject(rebuild), completion, joinPoint}).linkClosureAndJoinPoint());
    }

    /**
     * Sends the entries to the host's agent, one command per L3 network's namespace.
     */
    static final void applyDhcpToHosts_aroundBody18(FlatDhcpBackend ajc$this, List<DhcpStruct> structs, String hostUuid, boolean rebuild, Completion completion, JoinPoint joinPoint) {
        // groupByL3 keeps first-seen order, so commands go out network by network in the order of
        // structs. Each L3 and its L2 must be in the database, and each command carries the
        // dhcpServerIp stored at send time.
        for (Map.Entry<String, List<DhcpStruct>> entry : groupByL3(structs).entrySet()) {
            L3NetworkVO l3 = ajc$this.databaseFacade.findByUuid(entry.getKey(), L3NetworkVO.class);
            String rsp = ajc$this.hostAgent.send(hostUuid, new ApplyDhcpCmd(namespaceNameOf(l3.uuid), ajc$this.l2Of(l3.l2NetworkUuid).physicalInterface, l3.dhcpServerIp, rebuild, entry.getValue()));
            // An empty answer means success. The first non-empty one fails the job and skips the
            // remaining networks, while namespaces already sent to keep their new entries.
            if (!rsp.isEmpty()) {
                completion.fail(new ErrorCode(rsp));
                return;
            }
        }
        // An empty structs list sends nothing and succeeds.
        completion.success();
    }

    public void applyDhcpService(List<DhcpStruct> structs, VmInstanceSpec spec, Completion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(20), this, this, new Object[]{structs, spec, completion});
        aroundAdvice(new FlatDhcpBackend$AjcClosure21(new Object[]{this, structs, spec, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void applyDhcpService_aroundBody20(FlatDhcpBackend ajc$this, List<DhcpStruct> structs, VmInstanceSpec spec, Completion completion, JoinPoint joinPoint) {
        // rebuild false adds the VM's entries to what the namespaces on its destination host
        // already hold.
        ajc$this.applyDhcpToHosts(structs, spec.destHost().uuid(), false, completion);
    }

    public void releaseDhcpService(List<DhcpStruct> structs, String mac, String l3Uuid, NoErrorCompletion comp) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(22), this, this, new Object[]{structs, mac, l3Uuid, comp});
        aroundAdvice(new FlatDhcpBackend$AjcClosure23(new Object[]{this, structs, mac, l3Uuid, comp, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void releaseDhcpService_aroundBody22(FlatDhcpBackend ajc$this, List<DhcpStruct> structs, String mac, String l3Uuid, NoErrorCompletion comp, JoinPoint joinPoint) {
        // mac must not be null: List.of throws NullPointerException on a null element.
        ReleaseDhcpCmd cmd = new ReleaseDhcpCmd(namespaceNameOf(l3Uuid), List.of(mac));
        L3NetworkVO l3 = ajc$this.databaseFacade.findByUuid(l3Uuid, L3NetworkVO.class);
        // Sent to every host of the L2, not just the VM's, and each answer is ignored. The L3 must
        // be in the database, else reading l3.l2NetworkUuid throws.
        ajc$this.l2Of(l3.l2NetworkUuid).hostUuids.forEach(hostUuid -> ajc$this.hostAgent.send(hostUuid, cmd));
        // done runs right after the sends, so this release never reports a failure.
        comp.done();
    }

    public void releaseDhcpService(List<DhcpStruct> structs, VmInstanceSpec spec, NoErrorCompletion comp) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(24), this, this, new Object[]{structs, spec, comp});
        aroundAdvice(new FlatDhcpBackend$AjcClosure25(new Object[]{this, structs, spec, comp, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void releaseDhcpService_aroundBody24(FlatDhcpBackend ajc$this, List<DhcpStruct> structs, VmInstanceSpec spec, NoErrorCompletion comp, JoinPoint joinPoint) {
        // Only the destination host is told, with one command per L3 network listing every MAC of
        // that network in structs.
        groupByL3(structs).forEach((l3Uuid, l3Structs) -> ajc$this.hostAgent.send(spec.destHost().uuid(),
                new ReleaseDhcpCmd(namespaceNameOf(l3Uuid), l3Structs.stream().map(DhcpStruct::mac).collect(Collectors.toList()))));
        comp.done();
    }

    public void vmDefaultL3NetworkChanged(VmInstanceInventory vm, String srcL3Uuid, String destL3Uuid, Completion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(26), this, this, new Object[]{vm, srcL3Uuid, destL3Uuid, completion});
        aroundAdvice(new FlatDhcpBackend$AjcClosure27(new Object[]{this, vm, srcL3Uuid, destL3Uuid, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    /**
     * Releases the VM's entries on both L3 networks, then applies them on its host with the default
     * flag of vm, which already names destL3Uuid as its default.
     */
    static final void vmDefaultL3NetworkChanged_aroundBody26(FlatDhcpBackend ajc$this, VmInstanceInventory vm, String srcL3Uuid, String destL3Uuid, Completion completion, JoinPoint joinPoint) {
        // Built from vm as given, so the default flag sits on destL3Uuid's entry. vm needs a nic
        // on both networks, because macOn returns null otherwise and the release would throw.
        List<DhcpStruct> structs = ajc$this.makeDhcpStructs(vm);
        // Both entries are released first because each one's default flag changed. The chain runs
        // the src release, then the dest release, then an apply with rebuild false on vm's host,
        // whose outcome becomes the job's.
        ajc$this.releaseDhcpService(structs, macOn(vm, srcL3Uuid), srcL3Uuid, new NoErrorCompletion() {
            public void done() {
                access$10(ajc$this, structs, macOn(vm, destL3Uuid), destL3Uuid, new NoErrorCompletion() {
                    public void done() {
                        access$9(ajc$this, structs, vm.hostUuid(), false, completion);
                    }
                });
            }
        });
    }

    private void applyDhcpToHosts(Iterator<Map.Entry<String, List<DhcpStruct>>> iter, Completion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(28), this, this, iter, completion);
        aroundAdvice(new FlatDhcpBackend$AjcClosure29(new Object[]{this, iter, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void applyDhcpToHosts_aroundBody28(FlatDhcpBackend ajc$this, Iterator<Map.Entry<String, List<DhcpStruct>>> iter, Completion completion, JoinPoint joinPoint) {
        // Recursion through access$12 serves one host after another; an exhausted iterator,
        // including one over an empty map, ends in success.
        if (!iter.hasNext()) {
            completion.success();
            return;
        }
        Map.Entry<String, List<DhcpStruct>> entry = iter.next();
        // The entry's key is the host uuid and its value that host's entries; rebuild false adds
        // them to what the namespace holds.
        ajc$this.applyDhcpToHosts(entry.getValue(), entry.getKey(), false, new Completion() {
            public void success() {
                access$12(ajc$this, iter, completion);
            }

            public void fail(ErrorCode errorCode) {
                // The first failing host ends the chain; hosts after it are never sent to.
                completion.fail(errorCode);
            }
        });
    }

    public void handle(L3NetworkUpdateDhcpMsg msg) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(30), this, this, msg);
        aroundAdvice(new FlatDhcpBackend$AjcClosure31(new Object[]{this, msg, joinPoint}).linkClosureAndJoinPoint());
    }

    /**
     * Applies the L3 network's entries host after host; answers the hosts they went to.
     */
    static final void handle_aroundBody30(FlatDhcpBackend ajc$this, L3NetworkUpdateDhcpMsg msg, JoinPoint joinPoint) {
        L3NetworkVO l3 = ajc$this.findL3(msg.l3NetworkUuid, msg.completion);
        if (l3 == null) {
            return;
        }
        // Holds only hosts running a VM with a nic on this network, in the order the VMs were
        // persisted.
        Map<String, List<DhcpStruct>> structsByHost = ajc$this.dhcpStructsByHost(l3.uuid);
        // The host list is copied when the completion is built. On success the answer is that
        // list, such as [host-1]; a failure answers with the error instead.
        ajc$this.applyDhcpToHosts(structsByHost.entrySet().iterator(), answering(msg, new ArrayList<>(structsByHost.keySet())));
    }

    private void refreshDhcpInfoToHosts(L3NetworkVO l3, Completion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(32), this, this, l3, completion);
        aroundAdvice(new FlatDhcpBackend$AjcClosure33(new Object[]{this, l3, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void refreshDhcpInfoToHosts_aroundBody32(FlatDhcpBackend ajc$this, L3NetworkVO l3, Completion completion, JoinPoint joinPoint) {
        // All hosts are served through While with rebuild true. lambda$17 logs a failing host and
        // still reports done, so completion always gets success.
        new While<>(ajc$this.dhcpStructsByHost(l3.uuid).entrySet()).all(ajc$this::lambda$17, completion::success);
    }

    public void enableNetworkService(L3NetworkVO l3network, List<?> providerData, Completion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(34), this, this, new Object[]{l3network, providerData, completion});
        aroundAdvice(new FlatDhcpBackend$AjcClosure35(new Object[]{this, l3network, providerData, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void enableNetworkService_aroundBody34(FlatDhcpBackend ajc$this, L3NetworkVO l3network, List<?> providerData, Completion completion, JoinPoint joinPoint) {
        // A network that already has a server IP keeps it; with no free address, the job fails
        // before any host is told.
        if (ajc$this.takeDhcpServerIp(l3network) == null) {
            completion.fail(noFreeIp(l3network));
        } else {
            ajc$this.refreshDhcpInfoToHosts(l3network, completion);
        }
    }

    private void flushDhcpConfig(L3NetworkInventory l3, Completion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(36), this, this, l3, completion);
        aroundAdvice(new FlatDhcpBackend$AjcClosure37(new Object[]{this, l3, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void flushDhcpConfig_aroundBody36(FlatDhcpBackend ajc$this, L3NetworkInventory l3, Completion completion, JoinPoint joinPoint) {
        // Sent to every host of the L2, including those with no VM here, so each gets an empty
        // namespace on the current IP.
        L2NetworkVO l2 = ajc$this.l2Of(l3.l2NetworkUuid());
        FlushDhcpNamespaceCmd cmd = new FlushDhcpNamespaceCmd(namespaceNameOf(l3.uuid()), l2.physicalInterface, l3.dhcpServerIp());
        // Each host's answer is only logged, so completion always gets success.
        new While<>(l2.hostUuids).all((hostUuid, whileCompletion) -> ajc$this.lambda$20(cmd, l3, hostUuid, whileCompletion), completion::success);
    }

    public void disableNetworkService(L3NetworkVO l3network, Completion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(38), this, this, l3network, completion);
        aroundAdvice(new FlatDhcpBackend$AjcClosure39(new Object[]{this, l3network, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    /**
     * Gives the DHCP server IP up and deletes the L3 network's namespace on every host of its L2.
     */
    static final void disableNetworkService_aroundBody38(FlatDhcpBackend ajc$this, L3NetworkVO l3network, Completion completion, JoinPoint joinPoint) {
        // The snapshot serves only to give the uuid in the log lines.
        L3NetworkInventory l3 = L3NetworkInventory.valueOf(l3network);
        DeleteNamespaceCmd cmd = new DeleteNamespaceCmd(namespaceNameOf(l3network.uuid));
        // Cleared and persisted before the hosts are told, so a later enable takes a fresh lowest
        // free address.
        l3network.dhcpServerIp = null;
        ajc$this.databaseFacade.persist(l3network.uuid, l3network);
        // The delete is sent while lambda$6's arguments are built, and lambda$6 only logs the
        // answer; completion always gets success.
        new While<>(ajc$this.l2Of(l3network.l2NetworkUuid).hostUuids).all((hostUuid, whileCompletion) ->
                ajc$this.lambda$6(cmd, ajc$this.hostAgent.send(hostUuid, cmd), l3, hostUuid, whileCompletion), completion::success);
    }

    private void doArpingOnHost(CheckIpAvailabilityStruct struct, HostInventory host, L2NetworkInventory l2Inv, ReturnValueCompletion<String> completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(40), this, this, new Object[]{struct, host, l2Inv, completion});
        aroundAdvice(new FlatDhcpBackend$AjcClosure41(new Object[]{this, struct, host, l2Inv, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void doArpingOnHost_aroundBody40(FlatDhcpBackend ajc$this, CheckIpAvailabilityStruct struct, HostInventory host, L2NetworkInventory l2Inv, ReturnValueCompletion<String> completion, JoinPoint joinPoint) {
        // The agent's answer passes straight through: a MAC when the IP replied, empty otherwise.
        // This step never fails.
        completion.success(ajc$this.hostAgent.send(host.uuid(), new ArpingCmd(namespaceNameOf(struct.l3NetworkUuid()), l2Inv.physicalInterface(), struct.ip())));
    }

    public void check(CheckIpAvailabilityStruct struct, ReturnValueCompletion<Boolean> completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(42), this, this, struct, completion);
        aroundAdvice(new FlatDhcpBackend$AjcClosure43(new Object[]{this, struct, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    /**
     * Arpings the IP from every host of the L2 network; answers true (free) when no host saw a reply.
     */
    static final void check_aroundBody42(FlatDhcpBackend ajc$this, CheckIpAvailabilityStruct struct, ReturnValueCompletion<Boolean> completion, JoinPoint joinPoint) {
        // A missing L3 fails the job through findL3 instead of answering a Boolean.
        L3NetworkVO l3 = ajc$this.findL3(struct.l3NetworkUuid(), completion);
        if (l3 == null) {
            return;
        }
        L2NetworkVO l2vo = ajc$this.l2Of(l3.l2NetworkUuid);
        // Maps host uuid to the MAC that answered; ConcurrentHashMap lets steps write from any
        // thread.
        ConcurrentHashMap<String, String> namespaceMap = new ConcurrentHashMap<>();
        // Each host of the L2 must be persisted as a HostVO, else HostInventory.valueOf receives
        // null and throws.
        List<HostVO> hosts = l2vo.hostUuids.stream().map(hostUuid -> ajc$this.databaseFacade.findByUuid(hostUuid, HostVO.class)).collect(Collectors.toList());
        new While<>(hosts).all((host, whileCompletion) -> ajc$this.lambda$22(struct, l2vo, namespaceMap, host, whileCompletion),
                () -> completion.success(namespaceMap.isEmpty()));
    }

    /**
     * Static entry for the anonymous completion in handle_aroundBody2; its join point has no this
     * or target.
     */
    static void access$5(FlatDhcpBackend backend, L3NetworkVO l3, Completion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(44), null, null, new Object[]{backend, l3, completion});
        aroundAdvice(new FlatDhcpBackend$AjcClosure45(new Object[]{backend, l3, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void access$5_aroundBody44(FlatDhcpBackend ajc$this, L3NetworkVO l3, Completion completion, JoinPoint joinPoint) {
        ajc$this.refreshDhcpInfoToHosts(l3, completion);
    }

    /**
     * Reached from vmDefaultL3NetworkChanged's innermost completion; passes every argument
     * unchanged to the list form of applyDhcpToHosts.
     */
    static void access$9(FlatDhcpBackend backend, List<DhcpStruct> structs, String hostUuid, boolean rebuild, Completion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(46), null, null, new Object[]{backend, structs, hostUuid, Conversions.booleanObject(rebuild), completion});
        aroundAdvice(new FlatDhcpBackend$AjcClosure47(new Object[]{backend, structs, hostUuid, Conversions.booleanObject(rebuild), completion, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void access$9_aroundBody46(FlatDhcpBackend ajc$this, List<DhcpStruct> structs, String hostUuid, boolean rebuild, Completion completion, JoinPoint joinPoint) {
        ajc$this.applyDhcpToHosts(structs, hostUuid, rebuild, completion);
    }

    /**
     * Reached from the first release's completion, to release the destination network's MAC.
     */
    static void access$10(FlatDhcpBackend backend, List<DhcpStruct> structs, String mac, String l3Uuid, NoErrorCompletion comp) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(48), null, null, new Object[]{backend, structs, mac, l3Uuid, comp});
        aroundAdvice(new FlatDhcpBackend$AjcClosure49(new Object[]{backend, structs, mac, l3Uuid, comp, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void access$10_aroundBody48(FlatDhcpBackend ajc$this, List<DhcpStruct> structs, String mac, String l3Uuid, NoErrorCompletion comp, JoinPoint joinPoint) {
        ajc$this.releaseDhcpService(structs, mac, l3Uuid, comp);
    }

    /**
     * Moves the iterator chain on to the next host once the previous one succeeded.
     */
    static void access$12(FlatDhcpBackend backend, Iterator<Map.Entry<String, List<DhcpStruct>>> iter, Completion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(50), null, null, new Object[]{backend, iter, completion});
        aroundAdvice(new FlatDhcpBackend$AjcClosure51(new Object[]{backend, iter, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void access$12_aroundBody50(FlatDhcpBackend ajc$this, Iterator<Map.Entry<String, List<DhcpStruct>>> iter, Completion completion, JoinPoint joinPoint) {
        ajc$this.applyDhcpToHosts(iter, completion);
    }

    private void lambda$6(DeleteNamespaceCmd cmd, String rsp, L3NetworkInventory l3, String hostUuid, WhileCompletion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(52), this, this, new Object[]{cmd, rsp, l3, hostUuid, completion});
        aroundAdvice(new FlatDhcpBackend$AjcClosure53(new Object[]{this, cmd, rsp, l3, hostUuid, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    /**
     * One host's step of disableNetworkService, rsp being what its agent answered to the delete.
     */
    static final void lambda$6_aroundBody52(FlatDhcpBackend ajc$this, DeleteNamespaceCmd cmd, String rsp, L3NetworkInventory l3, String hostUuid, WhileCompletion completion, JoinPoint joinPoint) {
        // A failed delete is logged and the host still counts as done, so one host cannot hold
        // disableNetworkService back.
        logFailure("delete", cmd.namespaceName(), l3.uuid(), hostUuid, rsp);
        completion.done();
    }

    private void lambda$17(Map.Entry<String, List<DhcpStruct>> entry, WhileCompletion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(54), this, this, entry, completion);
        aroundAdvice(new FlatDhcpBackend$AjcClosure55(new Object[]{this, entry, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void lambda$17_aroundBody54(FlatDhcpBackend ajc$this, Map.Entry<String, List<DhcpStruct>> entry, WhileCompletion completion, JoinPoint joinPoint) {
        // rebuild true: the host's namespace keeps only these entries.
        ajc$this.applyDhcpToHosts(entry.getValue(), entry.getKey(), true, new Completion() {
            public void success() {
                completion.done();
            }

            public void fail(ErrorCode errorCode) {
                LOGGER.warning("cannot rebuild the DHCP entries on host " + entry.getKey() + ": " + errorCode);
                completion.done();
            }
        });
    }

    private void lambda$20(FlushDhcpNamespaceCmd cmd, L3NetworkInventory l3, String hostUuid, WhileCompletion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(56), this, this, new Object[]{cmd, l3, hostUuid, completion});
        aroundAdvice(new FlatDhcpBackend$AjcClosure57(new Object[]{this, cmd, l3, hostUuid, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void lambda$20_aroundBody56(FlatDhcpBackend ajc$this, FlushDhcpNamespaceCmd cmd, L3NetworkInventory l3, String hostUuid, WhileCompletion completion, JoinPoint joinPoint) {
        // The flush is sent and its answer logged in the same step; the host always reports done.
        logFailure("flush", cmd.namespaceName(), l3.uuid(), hostUuid, ajc$this.hostAgent.send(hostUuid, cmd));
        completion.done();
    }

    private void lambda$22(CheckIpAvailabilityStruct struct, L2NetworkVO l2vo, ConcurrentHashMap<String, String> namespaceMap, HostVO host, WhileCompletion completion) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp.get(58), this, this, new Object[]{struct, l2vo, namespaceMap, host, completion});
        aroundAdvice(new FlatDhcpBackend$AjcClosure59(new Object[]{this, struct, l2vo, namespaceMap, host, completion, joinPoint}).linkClosureAndJoinPoint());
    }

    static final void lambda$22_aroundBody58(FlatDhcpBackend ajc$this, CheckIpAvailabilityStruct struct, L2NetworkVO l2vo, ConcurrentHashMap<String, String> namespaceMap, HostVO host, WhileCompletion completion, JoinPoint joinPoint) {
        ajc$this.doArpingOnHost(struct, HostInventory.valueOf(host), L2NetworkInventory.valueOf(l2vo), new ReturnValueCompletion<String>() {
            public void success(String mac) {
                // An empty answer means no reply. Only hosts that saw a reply are recorded, so a
                // failed arping counts toward free.
                if (!mac.isEmpty()) {
                    namespaceMap.put(host.uuid, mac);
                }
                completion.done();
            }

            public void fail(ErrorCode errorCode) {
                completion.done();
            }
        });
    }

    public List<DhcpStruct> makeDhcpStructs(VmInstanceInventory vm) {
        // One entry per nic in nic order, with the VM's name as hostname; each nic's L3 network
        // must be persisted. With vm-1 defaulting to l3-1, only the l3-1 entry is flagged.
        return vm.nics().stream().map(nic -> {
            L3NetworkVO l3 = databaseFacade.findByUuid(nic.l3NetworkUuid(), L3NetworkVO.class);
            return new DhcpStruct(l3.uuid, nic.mac(), nic.ip(), vm.name(), l3.gateway, l3.netmask, l3.uuid.equals(vm.defaultL3NetworkUuid()));
        }).collect(Collectors.toList());
    }

    private Map<String, List<DhcpStruct>> dhcpStructsByHost(String l3Uuid) {
        Map<String, List<DhcpStruct>> structsByHost = new LinkedHashMap<>();
        // Rebuilt from every persisted VM on each call, so the entries follow the latest VM
        // records, such as vm-1 after its default changed.
        for (VmInstanceInventory vm : databaseFacade.list(VmInstanceInventory.class)) {
            for (DhcpStruct struct : makeDhcpStructs(vm)) {
                if (struct.l3NetworkUuid().equals(l3Uuid)) {
                    structsByHost.computeIfAbsent(vm.hostUuid(), hostUuid -> new ArrayList<>()).add(struct);
                }
            }
        }
        return structsByHost;
    }

    private Set<String> nicIpsOf(String l3Uuid) {
        // A fresh set on each call, which callers may add to.
        Set<String> ips = new HashSet<>();
        for (VmInstanceInventory vm : databaseFacade.list(VmInstanceInventory.class)) {
            vm.nics().stream().filter(nic -> nic.l3NetworkUuid().equals(l3Uuid)).forEach(nic -> ips.add(nic.ip()));
        }
        return ips;
    }

    /**
     * Returns the L3 network's DHCP server IP, first taking the lowest free address of its range (not
     * the gateway, no nic's) when it has none; null when none is free.
     */
    private String takeDhcpServerIp(L3NetworkVO l3) {
        Set<String> nicIps = nicIpsOf(l3.uuid);
        for (long ip = ipToLong(l3.startIp); l3.dhcpServerIp == null && ip <= ipToLong(l3.endIp); ip++) {
            String candidate = longToIp(ip);
            if (!candidate.equals(l3.gateway) && !nicIps.contains(candidate)) {
                l3.dhcpServerIp = candidate;
                databaseFacade.persist(l3.uuid, l3);
            }
        }
        return l3.dhcpServerIp;
    }

    /**
     * Returns the L3 network of that uuid, or null after failing completion when there is none.
     */
    private L3NetworkVO findL3(String l3Uuid, ReturnValueCompletion<?> completion) {
        L3NetworkVO l3 = databaseFacade.findByUuid(l3Uuid, L3NetworkVO.class);
        if (l3 == null) {
            completion.fail(new ErrorCode("no L3 network " + l3Uuid));
        }
        return l3;
    }

    /**
     * Returns a completion that answers msg with value, or with the error.
     */
    private static Completion answering(Message msg, Object value) {
        // The value is fixed when this completion is built, not when it succeeds.
        return new Completion() {
            public void success() {
                msg.completion.success(value);
            }

            public void fail(ErrorCode errorCode) {
                msg.completion.fail(errorCode);
            }
        };
    }

    private L2NetworkVO l2Of(String l2NetworkUuid) {
        return databaseFacade.findByUuid(l2NetworkUuid, L2NetworkVO.class);
    }

    private static Map<String, List<DhcpStruct>> groupByL3(List<DhcpStruct> structs) {
        // LinkedHashMap keeps L3 networks in first-seen order, so commands go out in the order of
        // structs.
        return structs.stream().collect(Collectors.groupingBy(struct -> struct.l3NetworkUuid(), LinkedHashMap::new, Collectors.toList()));
    }

    private static String macOn(VmInstanceInventory vm, String l3Uuid) {
        // The MAC of the first nic on that network, or null when vm has none there.
        return vm.nics().stream().filter(nic -> nic.l3NetworkUuid().equals(l3Uuid)).map(VmNicInventory::mac).findFirst().orElse(null);
    }

    private static ErrorCode noFreeIp(L3NetworkVO l3) {
        return new ErrorCode("no free IP for the DHCP server of L3 network " + l3.uuid);
    }

    private static String namespaceNameOf(String l3Uuid) {
        // l3-1 gives dhcp-l3-1, the same name on every host.
        return "dhcp-" + l3Uuid;
    }

    private static void logFailure(String action, String namespaceName, String l3Uuid, String hostUuid, String rsp) {
        // An empty answer means success and logs nothing.
        if (!rsp.isEmpty()) {
            LOGGER.warning("cannot " + action + " namespace " + namespaceName + " of L3 network " + l3Uuid + " on host " + hostUuid + ": " + rsp);
        }
    }

    private static long ipToLong(String ip) {
        long value = 0;
        for (String part : ip.split("\\.")) {
            value = value << 8 | Long.parseLong(part);
        }
        return value;
    }

    private static String longToIp(long value) {
        // The inverse of ipToLong: 167772171 gives 10.0.0.11.
        return (value >> 24 & 255) + "." + (value >> 16 & 255) + "." + (value >> 8 & 255) + "." + (value & 255);
    }
}
