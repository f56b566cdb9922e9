/*
 * A collected flag, an int collectId and a list of tag strings, all public fields.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class FavIsCollectedResult extends BaseResult {

    private static final long serialVersionUID = -9163881094599131624L;

    public boolean isCollected;
    public int collectId;
    public List<String> tags;

}
