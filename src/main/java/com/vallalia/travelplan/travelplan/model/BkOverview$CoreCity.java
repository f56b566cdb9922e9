package com.vallalia.travelplan.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

/**
 * Keep serialVersionUID fixed so earlier serialized copies still read back.
 */
public class BkOverview$CoreCity implements IBaseResultData {

	private static final long serialVersionUID = 7516813926619391934L;
	public int id;
	public String name;

}
