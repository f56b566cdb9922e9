/*
 * A residence place result that isValid accepts only when its fields are fully set.
 */
package com.vallalia.travelplan.model;

import android.text.TextUtils;

import com.vallalia.travelplan.network.BaseResult;

public class ResidencePlace extends BaseResult {

    private static final long serialVersionUID = 1L;
    public String appKey;
    public String place;
    public int destId;
    public boolean showThird;
    public int destType;
    /**
     * Requires a non-empty place, a destId above 0 and a destType of 6 or 7. A destId of 0 or a
     * destType of 5 fails.
     */
    public boolean isValid(){
        return  !TextUtils.isEmpty(place)&& destId>0 && (destType == 6 || destType ==7);
    }
}
