package com.vallalia.travelplan.scenicarea.util.navi;

import android.content.Intent;

/**
 * A route request for an outside map app: origin and destination with their names, and the travel
 * mode. Each app's subclass turns it into the intent that app understands.
 */
public abstract class NaviUriApi {
    public double originLat;
    public double originLng;
    public String originName;
    public double destLat;
    public double destLng;
    public String destName;
    /**
     * 1 transit, 2 driving, 3 walking.
     */
    public int naviMode = 2;
    /**
     * Who asks for the route, as the map app is told it; null sends none.
     */
    public String source;

    public NaviUriApi(double oLat, double oLng, String oName, double dLat, double dLng, String dName) {
        this.originLat = oLat;
        this.originLng = oLng;
        this.originName = oName;
        this.destLat = dLat;
        this.destLng = dLng;
        this.destName = dName;
    }

    /**
     * The mode in the app's own terms (a number or a word); also sets naviMode.
     */
    abstract void setMode(Object mode);

    public boolean hasSource() {
        return source != null && source.length() > 0;
    }

    public abstract Intent toIntent();

    /**
     * The name as a query value: the characters that would end or split it (% & # |) are escaped,
     * the others (Chinese too) are kept as they are.
     */
    static String queryValue(String name) {
        return name == null ? null : name.replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("|", "%7C");
    }
}
