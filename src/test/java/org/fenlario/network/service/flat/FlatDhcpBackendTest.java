/*
 * Checks FlatDhcpBackend against the example records. It drives the backend's message handlers and
 * service callbacks, then reads back the L3 record and the namespaces the host agent keeps for
 * each host. JUnit builds a new instance for every test, so the constructor records the example
 * into a fresh DatabaseFacade each time, and one test's edits to the shared l3 object never reach
 * another. Most tests first enable DHCP on both L3 networks, which gives l3-1 a DHCP server IP and
 * puts namespaces on hosts, before calling the job under test.
 */
package org.fenlario.network.service.flat;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import org.fenlario.agent.InMemoryHostAgent;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.example.FlatDhcpExample;
import org.fenlario.header.core.*;
import org.fenlario.header.host.HostInventory;
import org.fenlario.header.message.Message;
import org.fenlario.header.network.l3.*;
import org.fenlario.header.network.service.*;
import org.fenlario.header.vm.*;
import org.junit.Test;

/**
 * Runs the backend's jobs with the DatabaseFacade holding the example's records and the host agent
 * stand-in.
 */
public class FlatDhcpBackendTest {
    private final DatabaseFacade databaseFacade = new DatabaseFacade();
    private final InMemoryHostAgent hostAgent = new InMemoryHostAgent();
    /**
     * The backend is built while the facade is still empty; the constructor body runs after the
     * field initializers and records the example into this same facade.
     */
    private final FlatDhcpBackend backend = new FlatDhcpBackend(databaseFacade, hostAgent);
    private final L3NetworkVO l3;
    private final VmInstanceInventory vm;
    private final List<DhcpStruct> structs;
    /**
     * An l3-1 entry whose mac and IP no example VM holds, used to see extra entries added and then
     * dropped again by a rebuild.
     */
    private final DhcpStruct otherStruct = new DhcpStruct("l3-1", "fa:16:3e:00:00:09", "10.0.0.19", "db", "10.0.0.1", "255.255.255.0", true);

    public FlatDhcpBackendTest() {
        FlatDhcpExample.record(databaseFacade);
        l3 = databaseFacade.findByUuid("l3-1", L3NetworkVO.class);
        vm = databaseFacade.findByUuid("vm-1", VmInstanceInventory.class);
        // The tests find the VM's entries for both NICs here: mac fa:16:3e:00:00:01 on l3-1 and
        // fa:16:3e:00:00:02 on l3-2.
        structs = backend.makeDhcpStructs(vm);
    }

    /**
     * What a job answered, whichever completion it takes.
     */
    private static class Answer<T> implements Completion, NoErrorCompletion, ReturnValueCompletion<T> {
        T value;
        ErrorCode error;
        boolean done;

        public void success() {
            done();
        }

        public void done() {
            done = true;
        }

        public void success(T returnValue) {
            value = returnValue;
            done = true;
        }

        /**
         * A failure leaves done unchanged, so a test that reuses an Answer has to look at error
         * rather than done.
         */
        public void fail(ErrorCode errorCode) {
            error = errorCode;
        }
    }

    /**
     * The completion is set on the message before the handler sees it; callers read the answer
     * straight after, so they rely on the handler answering before it returns.
     */
    private <M extends Message> Answer<Object> run(M msg, Consumer<M> handler) {
        Answer<Object> answer = new Answer<>();
        msg.completion = answer;
        handler.accept(msg);
        return answer;
    }

    private APIChangeL3NetworkDhcpIpAddressMsg change(String l3Uuid, String dhcpServerIp) {
        APIChangeL3NetworkDhcpIpAddressMsg msg = new APIChangeL3NetworkDhcpIpAddressMsg();
        msg.l3NetworkUuid = l3Uuid;
        msg.dhcpServerIp = dhcpServerIp;
        return msg;
    }

    private FlatDhcpAcquireDhcpServerIpMsg acquire() {
        FlatDhcpAcquireDhcpServerIpMsg msg = new FlatDhcpAcquireDhcpServerIpMsg();
        msg.l3NetworkUuid = "l3-1";
        return msg;
    }

    private void enableBoth() {
        backend.enableNetworkService(l3, List.of(), new Answer<>());
        backend.enableNetworkService(databaseFacade.findByUuid("l3-2", L3NetworkVO.class), List.of(), new Answer<>());
    }

    private Map<String, DhcpStruct> entries(String hostUuid, String l3Uuid) {
        // Namespaces are named dhcp- plus the L3 uuid; if a host lacks that namespace, get returns
        // null and this throws, so tests call it only where the namespace should exist.
        return hostAgent.namespacesOf(hostUuid).get("dhcp-" + l3Uuid).entries;
    }

    private VmInstanceSpec on(String hostUuid) {
        return new VmInstanceSpec(new HostInventory(hostUuid));
    }

    @Test
    public void changeDhcpIpFlushesTheNamespacesAndRebuildsTheEntries() {
        enableBoth();
        assertEquals("10.0.0.15", run(change("l3-1", "10.0.0.15"), backend::handle).value);
        assertEquals("10.0.0.15", l3.dhcpServerIp);
        // Host-2 runs no VM on l3-1, yet after the change it holds an empty namespace with the new
        // IP, while host-1 gets back only the VM's own entry.
        assertEquals("10.0.0.15", hostAgent.namespacesOf("host-2").get("dhcp-l3-1").dhcpServerIp);
        assertTrue(entries("host-2", "l3-1").isEmpty());
        assertEquals(List.of("fa:16:3e:00:00:01"), List.copyOf(entries("host-1", "l3-1").keySet()));
    }

    @Test
    public void changeDhcpIpRefusesAnUnknownL3AndAnIpOutsideTheRangeOrHeldByANic() {
        assertNotNull(run(change("l3-9", "10.0.0.12"), backend::handle).error);
        assertNotNull(run(change("l3-1", "10.0.0.21"), backend::handle).error);
        assertNotNull(run(change("l3-1", "10.0.0.10"), backend::handle).error);
        assertNull(l3.dhcpServerIp);
    }

    @Test
    public void ipStatisticCountsTheNicsAndTheDhcpServerIp() {
        enableBoth();
        APIGetL3NetworkIpStatisticMsg msg = new APIGetL3NetworkIpStatisticMsg();
        msg.l3NetworkUuid = "l3-1";
        assertEquals(Map.of("total", 11L, "used", 2L, "available", 9L), run(msg, backend::handle).value);
    }

    @Test
    public void acquireTakesTheLowestAddressThatIsNeitherANicsNorTheGatewayAndGetAnswersIt() {
        l3.gateway = "10.0.0.11";
        assertEquals("10.0.0.12", run(acquire(), backend::handle).value);
        APIGetL3NetworkDhcpIpAddressMsg get = new APIGetL3NetworkDhcpIpAddressMsg();
        get.l3NetworkUuid = "l3-1";
        assertEquals("10.0.0.12", run(get, backend::handle).value);
    }

    @Test
    public void acquireAndEnableFailWhenNoAddressIsFree() {
        l3.endIp = "10.0.0.11";
        l3.gateway = "10.0.0.11";
        assertNotNull(run(acquire(), backend::handle).error);
        Answer<Object> enable = new Answer<>();
        backend.enableNetworkService(l3, List.of(), enable);
        assertNotNull(enable.error);
    }

    @Test
    public void enableTakesADhcpIpAndAppliesTheEntriesOnTheHostsOfTheVms() {
        backend.enableNetworkService(l3, List.of(), new Answer<>());
        assertEquals("10.0.0.11", l3.dhcpServerIp);
        assertTrue(entries("host-1", "l3-1").get("fa:16:3e:00:00:01").isDefaultL3Network());
        // Only host-1, where vm-1 runs, gets an l3-1 namespace.
        assertNull(hostAgent.namespacesOf("host-2").get("dhcp-l3-1"));
    }

    @Test
    public void applyAddsToTheDestHostAndFailsWithoutADhcpIp() {
        enableBoth();
        Answer<Object> apply = new Answer<>();
        backend.applyDhcpService(List.of(otherStruct), on("host-1"), apply);
        assertTrue(apply.done);
        assertEquals(2, entries("host-1", "l3-1").size());
        l3.dhcpServerIp = null;
        // The same Answer is reused: done is still true from the first call, so the failure shows
        // only in error.
        backend.applyDhcpService(structs, on("host-2"), apply);
        assertNotNull(apply.error);
    }

    @Test
    public void connectedHostGetsItsEntriesRebuilt() {
        enableBoth();
        backend.applyDhcpService(List.of(otherStruct), on("host-1"), new Answer<>());
        backend.refreshDhcpInfoForConnectedHost("host-1", structs, new Answer<>());
        assertEquals(List.of("fa:16:3e:00:00:01"), List.copyOf(entries("host-1", "l3-1").keySet()));
    }

    @Test
    public void releaseByMacRemovesTheEntryOnEveryHostOfTheL2() {
        enableBoth();
        // Applying on host-2 as well puts the VM's entries on both hosts before the release.
        backend.applyDhcpService(structs, on("host-2"), new Answer<>());
        backend.releaseDhcpService(structs, "fa:16:3e:00:00:01", "l3-1", new Answer<>());
        assertTrue(entries("host-1", "l3-1").isEmpty());
        assertTrue(entries("host-2", "l3-1").isEmpty());
        // Releasing by mac on l3-1 leaves the VM's l3-2 entry on host-2 in place.
        assertEquals(1, entries("host-2", "l3-2").size());
    }

    @Test
    public void releaseBySpecRemovesTheVmsEntriesOnItsHost() {
        enableBoth();
        backend.applyDhcpService(structs, on("host-2"), new Answer<>());
        // Releasing by spec clears host-1's entries for both L3 networks and leaves host-2's copy.
        backend.releaseDhcpService(structs, on("host-1"), new Answer<>());
        assertTrue(entries("host-1", "l3-1").isEmpty() && entries("host-1", "l3-2").isEmpty());
        assertEquals(1, entries("host-2", "l3-1").size());
    }

    @Test
    public void defaultL3ChangeMovesTheDefaultFlag() {
        enableBoth();
        // The same VM and NICs, with l3-2 now as the default L3 network.
        VmInstanceInventory changed = new VmInstanceInventory("vm-1", "web", "host-1", "l3-2", vm.nics());
        Answer<Object> answer = new Answer<>();
        backend.vmDefaultL3NetworkChanged(changed, "l3-1", "l3-2", answer);
        assertTrue(answer.done);
        assertFalse(entries("host-1", "l3-1").get("fa:16:3e:00:00:01").isDefaultL3Network());
        assertTrue(entries("host-1", "l3-2").get("fa:16:3e:00:00:02").isDefaultL3Network());
    }

    @Test
    public void updateAppliesTheEntriesHostByHost() {
        // The DHCP IP is set by hand instead of by enabling, so no namespace exists before the
        // update; the answer lists the hosts that received entries.
        l3.dhcpServerIp = "10.0.0.11";
        L3NetworkUpdateDhcpMsg msg = new L3NetworkUpdateDhcpMsg();
        msg.l3NetworkUuid = "l3-1";
        assertEquals(List.of("host-1"), run(msg, backend::handle).value);
        assertEquals(1, entries("host-1", "l3-1").size());
    }

    @Test
    public void disableGivesTheDhcpIpUpAndDeletesTheNamespaces() {
        enableBoth();
        // Changing the IP first gives host-2 an l3-1 namespace too, so the disable is seen
        // removing it on both hosts while l3-2's namespace stays.
        run(change("l3-1", "10.0.0.15"), backend::handle);
        backend.disableNetworkService(l3, new Answer<>());
        assertNull(l3.dhcpServerIp);
        assertFalse(hostAgent.namespacesOf("host-1").containsKey("dhcp-l3-1") || hostAgent.namespacesOf("host-2").containsKey("dhcp-l3-1"));
        assertTrue(hostAgent.namespacesOf("host-1").containsKey("dhcp-l3-2"));
    }

    @Test
    public void checkAnswersFreeOnlyWhenNoHostSeesTheIp() {
        enableBoth();
        Answer<Boolean> taken = new Answer<>();
        Answer<Boolean> free = new Answer<>();
        backend.check(new CheckIpAvailabilityStruct("l3-1", "10.0.0.10"), taken);
        backend.check(new CheckIpAvailabilityStruct("l3-1", "10.0.0.19"), free);
        assertEquals(false, taken.value);
        assertEquals(true, free.value);
    }
}
