/*
 * Ticket summary for a city, carried as a BaseResult: a description, a price and two links.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import com.vallalia.travelplan.network.BaseResult;

public class SaCityTicketBean extends BaseResult {

    public String desc;
    public String bargainUrl;
    public int price;
    public String moreUrl;

}
