package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

/**
 * One city inside a group, with its id, name and type.
 */
public class DtGroupCityList$GroupCityItem implements IBaseResultData {

        private static final long serialVersionUID = 1L;

        public int id;
        public String name;
        public int type;

    }
