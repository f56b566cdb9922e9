/*
 * Holds a single int collectId on top of BaseResult.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

public class FavAddResult extends BaseResult {

    private static final long serialVersionUID = 2260838501881183128L;
    public int collectId;
}
