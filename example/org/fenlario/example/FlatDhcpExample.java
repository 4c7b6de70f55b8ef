/*
 * Runs a scripted session against FlatDhcpBackend. record fills a DatabaseFacade with two hosts,
 * one L2 network, two L3 networks and one VM. main then drives the backend's jobs in turn:
 * enabling, querying, applying, changing the VM's default network and the server IP, checking IPs,
 * releasing and disabling. Every job gets a Printer, either directly or through answered on a
 * message, and it prints the answer and then what the shared agent reports for host-1 and host-2.
 * Enabling comes first because it gives each L3 network the DHCP server IP that later ApplyDhcpCmd
 * commands carry.
 */
package org.fenlario.example;

import java.util.List;
import org.fenlario.agent.InMemoryHostAgent;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.header.core.*;
import org.fenlario.header.host.*;
import org.fenlario.header.message.Message;
import org.fenlario.header.network.l2.L2NetworkVO;
import org.fenlario.header.network.l3.*;
import org.fenlario.header.network.service.*;
import org.fenlario.header.vm.*;
import org.fenlario.network.service.flat.*;

/**
 * Does the management server's part for the flat DHCP backend: records the networks, the hosts and a
 * VM, runs the backend's jobs against the host agent stand-in and prints what each answers and what
 * the hosts then hold.
 */
public class FlatDhcpExample {
    /**
     * Shared by the backend built in main and by every Printer, so each Printer reads the same
     * agent the backend's commands went to.
     */
    private static final InMemoryHostAgent hostAgent = new InMemoryHostAgent();

    /**
     * Records the L2 network l2-1 on bridge br_eth0 with hosts host-1 and host-2, the L3 networks l3-1
     * (10.0.0.10 to 10.0.0.20) and l3-2 (10.0.1.10 to 10.0.1.20) on it, and the VM vm-1 on host-1
     * with a nic on each, l3-1 its default.
     */
    public static void record(DatabaseFacade databaseFacade) {
        // The hosts are persisted and added to hostUuids before the L2 is persisted; the backend
        // later fans namespace commands out to exactly this hostUuids list.
        L2NetworkVO l2 = new L2NetworkVO();
        l2.uuid = "l2-1";
        l2.physicalInterface = "br_eth0";
        for (String hostUuid : List.of("host-1", "host-2")) {
            HostVO host = new HostVO();
            host.uuid = hostUuid;
            databaseFacade.persist(hostUuid, host);
            l2.hostUuids.add(hostUuid);
        }
        databaseFacade.persist(l2.uuid, l2);
        for (int number = 1; number <= 2; number++) {
            L3NetworkVO l3 = new L3NetworkVO();
            l3.uuid = "l3-" + number;
            l3.l2NetworkUuid = l2.uuid;
            l3.startIp = "10.0." + (number - 1) + ".10";
            l3.endIp = "10.0." + (number - 1) + ".20";
            l3.gateway = "10.0." + (number - 1) + ".1";
            l3.netmask = "255.255.255.0";
            databaseFacade.persist(l3.uuid, l3);
        }
        databaseFacade.persist("vm-1", new VmInstanceInventory("vm-1", "web", "host-1", "l3-1", List.of(
                new VmNicInventory("fa:16:3e:00:00:01", "10.0.0.10", "l3-1"), new VmNicInventory("fa:16:3e:00:00:02", "10.0.1.10", "l3-2"))));
    }

    public static void main(String[] arguments) {
        DatabaseFacade databaseFacade = new DatabaseFacade();
        FlatDhcpBackend backend = new FlatDhcpBackend(databaseFacade, hostAgent);
        record(databaseFacade);
        // DatabaseFacade hands back the stored objects themselves, so l3 and otherL3 are the same
        // instances the backend later gives a DHCP server IP and clears again.
        L3NetworkVO l3 = databaseFacade.findByUuid("l3-1", L3NetworkVO.class);
        L3NetworkVO otherL3 = databaseFacade.findByUuid("l3-2", L3NetworkVO.class);
        VmInstanceInventory vm = databaseFacade.findByUuid("vm-1", VmInstanceInventory.class);
        // Built once from the VM's first record, with only the l3-1 entry flagged default; the
        // apply, reconnect and release calls below reuse this list.
        List<DhcpStruct> structs = backend.makeDhcpStructs(vm);
        VmInstanceSpec spec = new VmInstanceSpec(new HostInventory(vm.hostUuid()));

        backend.enableNetworkService(l3, List.of(), new Printer<>("enable DHCP on l3-1"));
        backend.enableNetworkService(otherL3, List.of(), new Printer<>("enable DHCP on l3-2"));
        FlatDhcpAcquireDhcpServerIpMsg acquire = new FlatDhcpAcquireDhcpServerIpMsg();
        acquire.l3NetworkUuid = l3.uuid;
        backend.handle(answered(acquire, "acquire the DHCP server IP of l3-1"));
        APIGetL3NetworkDhcpIpAddressMsg get = new APIGetL3NetworkDhcpIpAddressMsg();
        get.l3NetworkUuid = l3.uuid;
        backend.handle(answered(get, "get the DHCP server IP of l3-1"));
        APIGetL3NetworkIpStatisticMsg statistic = new APIGetL3NetworkIpStatisticMsg();
        statistic.l3NetworkUuid = l3.uuid;
        backend.handle(answered(statistic, "IP statistic of l3-1"));
        backend.applyDhcpService(structs, spec, new Printer<>("apply vm-1's DHCP on host-1"));
        L3NetworkUpdateDhcpMsg update = new L3NetworkUpdateDhcpMsg();
        update.l3NetworkUuid = l3.uuid;
        // Answers the hosts the l3-1 entries went to, here [host-1], the only host running a VM.
        backend.handle(answered(update, "update the DHCP of l3-1, on the hosts"));
        backend.refreshDhcpInfoForConnectedHost("host-1", structs, new Printer<>("host-1 reconnected"));
        // Same VM with l3-2 as default; persisting it under vm-1 replaces the earlier record, and
        // the backend's later VM lookups see this one.
        VmInstanceInventory changedVm = new VmInstanceInventory(vm.uuid(), vm.name(), vm.hostUuid(), otherL3.uuid, vm.nics());
        databaseFacade.persist(changedVm.uuid(), changedVm);
        backend.vmDefaultL3NetworkChanged(changedVm, l3.uuid, otherL3.uuid, new Printer<>("vm-1's default L3 network l3-1 -> l3-2"));
        for (String dhcpServerIp : List.of("10.0.0.15", "10.0.9.9")) {
            APIChangeL3NetworkDhcpIpAddressMsg change = new APIChangeL3NetworkDhcpIpAddressMsg();
            change.l3NetworkUuid = l3.uuid;
            change.dhcpServerIp = dhcpServerIp;
            backend.handle(answered(change, "change the DHCP server IP of l3-1 to " + dhcpServerIp));
        }
        for (String ip : List.of("10.0.0.10", "10.0.0.19")) {
            backend.check(new CheckIpAvailabilityStruct(l3.uuid, ip), new Printer<>("is " + ip + " free on l3-1"));
        }
        // Release by MAC goes to both hosts of l2-1; release by spec goes only to host-1, for both
        // L3 networks.
        backend.releaseDhcpService(structs, "fa:16:3e:00:00:01", l3.uuid, new Printer<>("release fa:16:3e:00:00:01 on l3-1"));
        backend.releaseDhcpService(structs, spec, new Printer<>("release vm-1's DHCP on host-1"));
        // Disabling clears each network's DHCP server IP and deletes its namespace on both hosts.
        backend.disableNetworkService(l3, new Printer<>("disable DHCP on l3-1"));
        backend.disableNetworkService(otherL3, new Printer<>("disable DHCP on l3-2"));
    }

    /**
     * Sets a Printer as the message's completion and hands the same message back, so it can be
     * passed inline to handle.
     */
    private static <M extends Message> M answered(M msg, String job) {
        msg.completion = new Printer<>(job);
        return msg;
    }

    /**
     * Prints what a job answered and what the hosts then hold.
     */
    private static class Printer<T> implements Completion, NoErrorCompletion, ReturnValueCompletion<T> {
        private final String job;

        Printer(String job) {
            this.job = job;
        }

        /**
         * T is inferred as Object when a Printer becomes a message's completion; a statistic map
         * or host list prints through its toString.
         */
        public void success(T returnValue) {
            print(returnValue);
        }

        /**
         * success() comes from Completion jobs and done() from NoErrorCompletion jobs; both print
         * done.
         */
        public void success() {
            print("done");
        }

        public void done() {
            print("done");
        }

        private void print(Object answer) {
            System.out.println(job + ": " + answer);
            // Printed after every answer, so a namespace change on either host shows right after
            // the job that made it.
            for (String hostUuid : List.of("host-1", "host-2")) {
                System.out.println("    " + hostUuid + " " + hostAgent.namespacesOf(hostUuid));
            }
        }

        /**
         * Failures print only the error, not the hosts.
         */
        public void fail(ErrorCode errorCode) {
            System.out.println(job + ": error: " + errorCode);
        }
    }
}
