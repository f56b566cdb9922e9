/*
 * A book id, start city fields and a list of NtAvenue. getCityList turns that list into a JSON
 * string.
 */
package com.vallalia.travelplan.network.api.result;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.model.NtAvenue;
import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class NtNewSyncResult extends BaseResult {
    private static final long serialVersionUID = -4452979562244391202L;
    public int bookId;
    public int startCityId;
    public String startCityName;
    public List<NtAvenue> cityList;

    public String getCityList() {
        // A null or empty cityList gives the object literal "{}". Otherwise JsonUtil.toJson
        // serializes the list itself.
        return ArrayUtils.isEmpty(cityList) ? "{}" : JsonUtil.toJson(cityList);
    }
}
