/*
 * Check-in status response carrying a single boolean status beyond BaseResult.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

public class UserCheckinStatusResult extends BaseResult {
    public boolean status;
}
