package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

public class NtCreateBookResult extends BaseResult {
    private static final long serialVersionUID = 6346501378978852213L;
    /**
     * Overview of the newly created book.
     */
    public NtCreateBookResult$Overview overview;
}
