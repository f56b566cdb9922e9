package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

import java.util.List;

/**
 * Result data: a list of named groups, each holding city items.
 */
public class DtGroupCityList implements IBaseResultData {

    private static final long serialVersionUID = 1L;

    public List<DtGroupCityList$GroupItem> list;

}
