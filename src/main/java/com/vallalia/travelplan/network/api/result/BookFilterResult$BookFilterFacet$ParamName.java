package com.vallalia.travelplan.network.api.result;

/**
 * Fixed parameter name strings, such as tripType, for filter facets.
 */
public interface BookFilterResult$BookFilterFacet$ParamName {
    String TripType = "tripType";
    String ActorType = "actorType";
    String StartCityId = "startCityId";
    String Tip = "tip";
    String Days = "days";
    String Month = "month";
}
