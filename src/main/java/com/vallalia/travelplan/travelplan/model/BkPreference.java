/*
 * Serializable preference option with a type, a name, a selected flag and a flag for whether
 * several can be selected.
 */
package com.vallalia.travelplan.travelplan.model;

import java.io.Serializable;

public class BkPreference implements Serializable {

	private static final long serialVersionUID = -997269972583100510L;
	public int type;
	public String name;
	public boolean selected;
	public boolean canMultiSelected;
}
