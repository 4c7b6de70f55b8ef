/*
 * Stand-in for the agent that runs on each hypervisor, which can't be had here. It keeps each host's
 * DHCP namespaces in memory and carries the backend's commands out on them.
 */
package org.fenlario.agent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import org.fenlario.header.host.HostAgent;
import org.fenlario.header.network.service.DhcpStruct;
import org.fenlario.network.service.flat.FlatDhcpBackend.*;

/**
 * Stand-in for the host agent: per host, its DHCP namespaces by name.
 */
public class InMemoryHostAgent implements HostAgent {
    /**
     * One DHCP namespace: its bridge, its DHCP server IP and its entries by mac.
     */
    public static class Namespace {
        public final String bridgeName;
        public final String dhcpServerIp;
        public final Map<String, DhcpStruct> entries = new LinkedHashMap<>();

        Namespace(String bridgeName, String dhcpServerIp) {
            this.bridgeName = bridgeName;
            this.dhcpServerIp = dhcpServerIp;
        }

        public String toString() {
            StringBuilder text = new StringBuilder("on " + bridgeName + " serving from " + dhcpServerIp + ":");
            entries.values().forEach(entry -> text.append(" ").append(entry.mac()).append("=").append(entry.ip()).append(entry.isDefaultL3Network() ? " (default)" : ""));
            return text.toString();
        }
    }

    private final Map<String, Map<String, Namespace>> namespacesByHost = new ConcurrentHashMap<>();

    public Map<String, Namespace> namespacesOf(String hostUuid) {
        return namespacesByHost.computeIfAbsent(hostUuid, key -> new TreeMap<>());
    }

    public String send(String hostUuid, Object command) {
        Map<String, Namespace> namespaces = namespacesOf(hostUuid);
        if (command instanceof ApplyDhcpCmd cmd) {
            if (cmd.dhcpServerIp() == null) {
                return "namespace " + cmd.namespaceName() + " has no DHCP server IP";
            }
            Namespace namespace = new Namespace(cmd.bridgeName(), cmd.dhcpServerIp());
            if (!cmd.rebuild() && namespaces.containsKey(cmd.namespaceName())) {
                namespace.entries.putAll(namespaces.get(cmd.namespaceName()).entries);
            }
            cmd.dhcp().forEach(entry -> namespace.entries.put(entry.mac(), entry));
            namespaces.put(cmd.namespaceName(), namespace);
        } else if (command instanceof ReleaseDhcpCmd cmd) {
            Namespace namespace = namespaces.get(cmd.namespaceName());
            if (namespace != null) {
                cmd.macs().forEach(namespace.entries::remove);
            }
        } else if (command instanceof FlushDhcpNamespaceCmd cmd) {
            namespaces.put(cmd.namespaceName(), new Namespace(cmd.bridgeName(), cmd.dhcpServerIp()));
        } else if (command instanceof DeleteNamespaceCmd cmd) {
            namespaces.remove(cmd.namespaceName());
        } else if (command instanceof ArpingCmd cmd) {
            for (Namespace namespace : namespaces.values()) {
                for (DhcpStruct entry : namespace.entries.values()) {
                    if (namespace.bridgeName.equals(cmd.bridgeName()) && entry.ip().equals(cmd.targetIp())) {
                        return entry.mac();
                    }
                }
            }
        } else {
            return "unknown command " + command.getClass().getSimpleName();
        }
        return "";
    }
}
