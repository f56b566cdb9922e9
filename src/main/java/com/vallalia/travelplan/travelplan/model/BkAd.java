package com.vallalia.travelplan.travelplan.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One product advertised next to a book. adType tells the list it came from (1 holiday,
 * 2 flight, 3 ticket, 4 hotel); the holiday and flight ads carry their list's "more" text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BkAd {

    public int adType;
    public String dujiaMore;
    public String flightMore;
}
