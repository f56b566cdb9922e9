/*
 * Activity statistics response whose only added field is a uid string.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

public class StatisticsActiveResult extends BaseResult {
    public String uid;
}
