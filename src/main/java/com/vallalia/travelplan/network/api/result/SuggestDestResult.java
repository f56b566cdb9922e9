/*
 * Destination suggestion response; setList stores the caller's list itself and getList returns
 * that same list.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

import java.util.List;

public class SuggestDestResult extends BaseResult {

    private static final long serialVersionUID = -8055587445408502557L;
    private List<SuggestBean> list;

    public List<SuggestBean> getList() {
        return list;
    }

    public void setList(List<SuggestBean> list) {
        this.list = list;
    }
}
