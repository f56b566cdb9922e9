/*
 * Holds a list of facet tags, each a name with a selection flag; the flag defaults to false and
 * the no-argument constructor leaves it there, so a tag starts unselected unless the data sets it.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

import java.util.List;

public class DcTagResult implements IBaseResultData {
	
	private static final long serialVersionUID = -7841442556591093172L;
	public List<DcTag> facetList;
	
	public static class DcTag implements IBaseResultData{
		private static final long serialVersionUID = -8023294044540323177L;
		public boolean isSelected = false;
		public String name;
		
		public DcTag(){}
		public DcTag(String name, boolean isSelected) {
			this.name = name;
			this.isSelected = isSelected;
		}
	}

}
