package com.vallalia.travelplan.network.api.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PoiBatchResult {

	@JsonProperty("collect.isCollected")
	public PoiBatchResult.Collected collected;
	
	public static class Collected {
		public boolean isCollected;
	}

}
