/*
 * Keeps its MiCouponListItem list private behind a getter and a setter.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.model.MiCouponListItem;
import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class MiCouponListResult extends BaseResult {
    private static final long serialVersionUID = -6097425169386647748L;

    private List<MiCouponListItem> list;

    /**
     * Returns the stored reference itself, which is null until setList is called.
     */
    public List<MiCouponListItem> getList() {
        return list;
    }

    public void setList(List<MiCouponListItem> list) {
        this.list = list;
    }
}
