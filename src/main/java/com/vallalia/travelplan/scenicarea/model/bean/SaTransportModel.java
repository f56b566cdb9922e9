/*
 * Serializable holder of the transport and booking link URLs for a destination, plus a flag for
 * whether it lies abroad; it has no behaviour of its own.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import java.io.Serializable;

public class SaTransportModel implements Serializable {

    private static final long serialVersionUID = 1685479311655503090L;

    public String busUrl;
    public String subwayImageUrl;
    public String carUrl;
    public String selfDriveUrl;
    public String trainUrl;
    public String hyTrainUrl;
    public String wifiUrl;
    public String trafficUtilUrl;
    public String taxiUrl;

    public String orderTrainUrl;
    public String orderFlightUrl;

    public boolean isAbroad;
}
