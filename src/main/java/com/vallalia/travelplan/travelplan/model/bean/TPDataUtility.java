/*
 * City utility entry with a city id, name and URL that can also hold child entries of the same
 * type once create() has run. Before create(), add() returns false, get() returns null and size()
 * is zero. Any ITPOwner passed to add() is cast to TPDataUtility. jsonData is a public field read
 * and written directly rather than through accessors.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import com.vallalia.travelplan.travelplan.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class TPDataUtility implements ITPOwner {

	private String cityId;

	private String	cityName;
	public String jsonData;
	private List resource;
	private String url;
	@Override
	public boolean add(ITPOwner owner) {
		return resource == null ? false : resource.add((TPDataUtility) owner);
	}

	@Override
	public void create() {
		resource = new ArrayList();
	}

	@Override
	public TPDataUtility get(int position) {
		return CollectionUtil.isIndexOutOfBounds(resource, position) ? null
				: (TPDataUtility) resource.get(position);
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void release() {
		CollectionUtil.clear(resource);
		this.resource = null;
		this.cityId = null;
		this.cityName = null;
		this.url = null;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int size() {
		return resource == null ? 0 : resource.size();
	}

}
