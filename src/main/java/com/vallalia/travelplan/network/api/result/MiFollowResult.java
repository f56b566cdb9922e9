package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

/**
 * The answer of user/follow: how the user now follows the other one (2 followed, 3 mutual).
 */
public class MiFollowResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public int followStatus;
}
