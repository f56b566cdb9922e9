package com.vallalia.travelplan.network.api.result;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class NtImageCluster$ClusterElement implements Serializable {
    private static final long serialVersionUID = 5047780209125355208L;
    public List<Integer> imageIds;
    /**
     * poi is an untyped map; imageIds lists the images in the cluster.
     */
    public HashMap<String, Object> poi;
}
