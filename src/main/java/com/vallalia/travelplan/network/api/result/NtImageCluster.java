/*
 * A paged list of ClusterDay, each with a title, a dayOrder and ClusterElement items. Each item
 * ties a list of integer image ids to a poi map.
 */
package com.vallalia.travelplan.network.api.result;

import java.io.Serializable;
import java.util.List;
import java.util.HashMap;

public class NtImageCluster extends BaseListResult<NtImageCluster.ClusterDay> {
    private static final long serialVersionUID = -7685637047337078965L;
    public int days;
    public String title;

    public static class ClusterDay implements Serializable {
        private static final long serialVersionUID = -4562866396909290354L;
        public String title;
        public int dayOrder;
        public List<ClusterElement> list;
    }

    public static class ClusterElement implements Serializable {
        private static final long serialVersionUID = 5047780209125355208L;
        public List<Integer> imageIds;
        /**
         * The values are typed Object, so readers must cast each entry to the type they expect.
         */
        public HashMap<String, Object> poi;
    }
}
