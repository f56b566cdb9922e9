package com.vallalia.travelplan.dest.control.bean;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.home.control.TravelApplication;

import java.io.Serializable;
import java.util.List;

/**
 * Room vendor. The shallow clone shares otaInfos, tipInfos and the built title with the source.
 */
public class DtHotelRoomVendorListResult$Vendor implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public int priceNumber;

    public boolean useHybrid;

    public String desc;
    public String url;
    public String bookType;
    public String backCashDesc;
    private List<DtHotelRoomVendorListResult$OTAInfo> otaInfos;
    public Spannable otaInfoSpannable;
    public List<DtHotelRoomVendorListResult$TipInfo> tipInfos;

    public List<DtHotelRoomVendorListResult$OTAInfo> getOtaInfos() {
        return otaInfos;
    }

    /**
     * A null or empty list leaves the earlier otaInfoSpannable in place instead of clearing it.
     */
    public void setOtaInfos(List<DtHotelRoomVendorListResult$OTAInfo> otaInfos) {
        this.otaInfos = otaInfos;
        if (!ArrayUtility.isEmpty(otaInfos)) {
            otaInfoSpannable = genTitleWithOtaInfos(otaInfos);
        }
    }

    public DtHotelRoomVendorListResult$Vendor() {
        useHybrid = false;
    }

    /**
     * Joins titles with a trailing space each and colours each title by its highlight flag. This
     * writes the offsets back into the passed OTAInfo objects.
     */
    private Spannable genTitleWithOtaInfos(List<DtHotelRoomVendorListResult$OTAInfo> otaInfos) {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < otaInfos.size(); index++) {
            DtHotelRoomVendorListResult$OTAInfo otaInfo = otaInfos.get(index);
            // The same OTAInfo objects in two vendors get the offsets of whichever vendor built
            // its title last.
            otaInfo.itemStartIndex = sb.length();
            // A null title appends the four characters "null".
            sb.append(otaInfo.title)
                    .append(" ");
            // itemLength gets the builder length after the title and its space, so it is the
            // span's end offset. For titles "A" and "BC": 0 to 2, then 2 to 5.
            otaInfo.itemLength = sb.length();
        }
        // Empty only for an empty list, since each entry adds at least a space.
        if (sb.length() == 0) {
            return null;
        }

        Spannable spannable = new SpannableString(sb.toString());

        for (int index = 0; index < otaInfos.size(); index++) {
            DtHotelRoomVendorListResult$OTAInfo otaInfo = otaInfos.get(index);
            spannable.setSpan(new ForegroundColorSpan(
                            TravelApplication.getAppResources()
                                    .getColor(otaInfo.highlight ? R.color
                                            .dest_reserve_hotel_vendor_detail_grass_green : R.color.atom_gl_black)),
                    otaInfo.itemStartIndex, otaInfo.itemLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (spannable.length() == 0) {
            return null;
        }


        return spannable;
    }

    /**
     * The catch cannot fire because the class implements Cloneable.
     */
    @Override
    public DtHotelRoomVendorListResult$Vendor clone() {
        DtHotelRoomVendorListResult$Vendor vendor = null;
        try {
            vendor = (DtHotelRoomVendorListResult$Vendor) super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return vendor;
    }
}
