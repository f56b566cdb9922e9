package com.vallalia.travelplan.network.api.result;

import java.io.Serializable;
import java.util.List;

public class NtImageCluster$ClusterDay implements Serializable {
    private static final long serialVersionUID = -4562866396909290354L;
    public String title;
    /**
     * dayOrder places the day; list holds its image clusters.
     */
    public int dayOrder;
    public List<NtImageCluster$ClusterElement> list;
}
