package com.vallalia.travelplan.network.api.result;

/**
 * Days of clustered images, with days and title beside the paged list.
 */
public class NtImageCluster extends BaseListResult<NtImageCluster$ClusterDay> {
    private static final long serialVersionUID = -7685637047337078965L;
    public int days;
    public String title;
}
