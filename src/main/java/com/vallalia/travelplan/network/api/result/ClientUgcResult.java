/*
 * Two long values on top of BaseResult. This class gives time no unit.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

public class ClientUgcResult extends BaseResult {

    private static final long serialVersionUID = 2339181479301726939L;
    public long ugcId; // : 实体ID
    public long time; // : 实体最后修改时间
}
