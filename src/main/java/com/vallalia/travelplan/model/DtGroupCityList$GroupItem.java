package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

import java.util.List;

/**
 * A named group holding its own list of city items.
 */
public class DtGroupCityList$GroupItem implements IBaseResultData {

        private static final long serialVersionUID = 1L;
        public String groupName;

        public List<DtGroupCityList$GroupCityItem> list;

    }
