/*
 * An int type, a PlanItemBean book and a CtData comment. Nothing here links type to which of the
 * two is set.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.network.BaseResult;

public class MiLastActivityResult extends BaseResult {
    public int type;
    public PlanItemBean book;
    public CtData comment;
}
