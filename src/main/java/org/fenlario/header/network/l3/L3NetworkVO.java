package org.fenlario.header.network.l3;

/**
 * An L3 network as the database holds it, with one IP range and its DHCP server IP.
 */
public class L3NetworkVO {
    public String uuid;
    public String l2NetworkUuid;
    public String startIp;
    public String endIp;
    public String gateway;
    public String netmask;
    public String dhcpServerIp;
}
