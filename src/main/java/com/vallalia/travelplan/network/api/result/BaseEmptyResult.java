/*
 * Adds nothing to BaseResult except its own serialVersionUID.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

public class BaseEmptyResult extends BaseResult {
    private static final long serialVersionUID = -1697616536779866159L;
}
