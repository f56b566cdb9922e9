package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.network.IBaseResultData;

import java.util.ArrayList;

/**
 * stickPrice is held separately from list. Both stay null unless filled.
 */
public class DtSightTicketPriceListResult$Ticket implements IBaseResultData {

        private static final long serialVersionUID = 1L;
        public String ticketTypeName;
        public String groupName;
        public int qunarPrice;
        public DtSightTicketPriceListResult$Price stickPrice;
        //上面的列表数据
        public ArrayList<DtSightTicketPriceListResult$Price> list;

    }
