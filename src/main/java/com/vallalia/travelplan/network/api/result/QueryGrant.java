/*
 * Grant query payload with a description, a total and a money amount.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult.BaseData;

public class QueryGrant extends BaseData  {
	
	public String desc;
	
	public int total;
	
	public int money;
}
