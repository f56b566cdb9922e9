/*
 * Check-in response carrying only a url string beyond BaseResult.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

public class UserCheckinResult extends BaseResult {
    public String url;
}
