package org.fenlario.header.network.l2;

import java.util.ArrayList;
import java.util.List;

/**
 * An L2 network as the database holds it: its bridge and the hosts it is attached to.
 */
public class L2NetworkVO {
    public String uuid;
    public String physicalInterface;
    public List<String> hostUuids = new ArrayList<>();
}
