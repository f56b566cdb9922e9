package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

public class BookFilterResult$BookFilterValue extends BaseResult {
    private static final long serialVersionUID = 1L;

    /**
     * display is the label text; value holds the matching raw value.
     */
    public String display;
    public String value;
}
