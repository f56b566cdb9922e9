/*
 * Two-level result data for a grouped city list: the outer list holds named groups, and each group
 * holds city items with an id, a name and a type.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

import java.util.List;

public class DtGroupCityList implements IBaseResultData {

    private static final long serialVersionUID = 1L;

    public List<GroupItem> list;

    public static class GroupCityItem implements IBaseResultData {

        private static final long serialVersionUID = 1L;

        public int id;
        public String name;
        public int type;

    }

    public static class GroupItem implements IBaseResultData {

        private static final long serialVersionUID = 1L;
        public String groupName;

        public List<GroupCityItem> list;

    }

}
