package com.vallalia.travelplan.model;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.network.IBaseResultData;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

public class PoiReserveHotelPrice implements IBaseResultData {

    private static final long serialVersionUID = -3955792492282592033L;

    public String name;
    public String desc;
    public String detailDesc;
    public PoiImage[] images;
    public int lowestPriceNumber;
    public Vendor[] list;
    public List<Vendor> filterVendorList = new ArrayList<Vendor>();

    /**
     * Size and lookup must use the same test on filterVendorList. When ArrayUtils.isEmpty holds for it,
     * both read from list; otherwise both read from filterVendorList. This keeps a position below
     * the size valid.
     */
    public int getVendorSizeIncludeFilter() {
        return ArrayUtils.isEmpty(filterVendorList) ? list.length : filterVendorList.size();
    }

    public Vendor findVendorIncludeFilter(int position) {
        return ArrayUtils.isEmpty(filterVendorList) ? list[position] : filterVendorList.get(position);
    }

    /**
     * -1 marks "no price yet", so the < 0 test lets the first vendor seed the minimum. For prices
     * 300, 250, 280 the result goes -1 → 300 → 250. When ArrayUtils.isEmpty holds for list,
     * lowestPriceNumber keeps its previous value.
     */
    public void setList(Vendor[] list) {
        this.list = list;
        if (!ArrayUtils.isEmpty(list)) {
            lowestPriceNumber = -1;
            for (Vendor temp : list) {
                if (lowestPriceNumber > temp.priceNumber || lowestPriceNumber < 0) {
                    lowestPriceNumber = temp.priceNumber;
                }
            }
        }
    }

    public static class Vendor implements IBaseResultData {

        private static final long serialVersionUID = 6262606297379362314L;

        public String desc;
        public String url;
        public String backCashDesc;
        public int priceNumber;
        public String bookType;
        public String filters;
        public boolean useHybrid;

        public OTA[] otaInfos;
        public Tip[] tipInfos;

    }

    public static class OTA implements IBaseResultData {

        private static final long serialVersionUID = -7776422512236357603L;

        public String title;
        /**
         * Defaults to true when the response omits it.
         */
        public boolean highlight = true;
    }

    public static class Tip implements IBaseResultData {

        private static final long serialVersionUID = -7776422512236357603L;

        public String title;
        public String headline;
        public String content;
    }

}
