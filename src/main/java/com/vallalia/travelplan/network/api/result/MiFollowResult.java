package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

/**
 * The answer of user/follow: the envelope; the callers read no field of their own.
 */
public class MiFollowResult extends BaseResult {
    private static final long serialVersionUID = 1L;
}
