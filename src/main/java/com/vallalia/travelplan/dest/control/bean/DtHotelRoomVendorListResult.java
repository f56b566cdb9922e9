/*
 * Serializable hotel room and vendor types nested in one holder class, which has no fields of its
 * own. Room groups vendors, images and a RoomDesc. Vendor builds a coloured Spannable from its
 * OTAInfo titles both when setOtaInfos is called and after deserialization, because that Spannable
 * is transient and is rebuilt rather than stored. Room, RoomImage and Vendor each offer a typed
 * clone built on Object.clone.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.home.control.TravelApplication;
import java.util.List;

public class DtHotelRoomVendorListResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "DtHotelRoomVendorListResult";

/**
 * Filled by genTitleWithOtaInfos: itemStartIndex is where the title begins in the joined text, and
 * itemLength is the end offset just after its trailing space, not a length.
 */
public static class OTAInfo implements Serializable {
    public String title;
    /**
     * Defaults to true, which picks the green colour in the generated Spannable.
     */
    public boolean highlight = true;

    public int itemStartIndex, itemLength;
}

public static class Room implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String desc;
    public String detailDesc;
    public DtHotelRoomVendorListResult.RoomDesc roomDesc;
    public ArrayList<DtHotelRoomVendorListResult.Vendor> list;
    public ArrayList<DtHotelRoomVendorListResult.RoomImage> images;
    public ArrayList<DtHotelRoomVendorListResult.Vendor> stickVendors;

    /**
     * Shallow copy whose list is then replaced by a new empty ArrayList, so vendors added to the
     * copy do not reach the original; images, stickVendors, roomDesc and the strings are still
     * shared with the original.
     */
    @Override
    public DtHotelRoomVendorListResult.Room clone() {
        DtHotelRoomVendorListResult.Room room = null;
        try {
            room = (DtHotelRoomVendorListResult.Room) super.clone();
            room.list = new ArrayList<>();
        } catch (CloneNotSupportedException ignored) {
        }
        return room;
    }

}

public static class RoomDesc implements Serializable {
    public String window;
    public String bath;
    public String wifi;
    public String networkFee;
    public String maxCustomers;
    public String rtBeadType;
    public String rtFloor;
    public String rtArea;
}

public static class RoomImage implements Serializable,Cloneable {
    public String url;
    public String largeUrl;

    public String desc;

    /**
     * Shallow copy of the three strings; the null return does not occur while the class implements
     * Cloneable.
     */
    @Override
    public DtHotelRoomVendorListResult.RoomImage clone() {
        DtHotelRoomVendorListResult.RoomImage image = null;
        try {
            image = (DtHotelRoomVendorListResult.RoomImage) super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return image;
    }
}

public static class TipInfo implements Serializable {
    public String title;
    public String headline;
    public String content;
}

public static class Vendor implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * useHybrid is set false in the constructor, which is also its Java default.
     */
    public int priceNumber;

    public boolean useHybrid;

    public String desc;
    public String url;
    public String bookType;
    public String backCashDesc;
    private List<DtHotelRoomVendorListResult.OTAInfo> otaInfos;
    /**
     * Transient, so serialization skips it; readObject rebuilds it from otaInfos.
     */
    public transient Spannable otaInfoSpannable;
    public List<DtHotelRoomVendorListResult.TipInfo> tipInfos;

    public List<DtHotelRoomVendorListResult.OTAInfo> getOtaInfos() {
        return otaInfos;
    }

    /**
     * The list is stored as given and not copied, and building the Spannable writes the index
     * fields into its OTAInfo items. When the list is empty, otaInfoSpannable is left as it was.
     */
    public void setOtaInfos(List<DtHotelRoomVendorListResult.OTAInfo> otaInfos) {
        this.otaInfos = otaInfos;
        if (!ArrayUtility.isEmpty(otaInfos)) {
            otaInfoSpannable = genTitleWithOtaInfos(otaInfos);
        }
    }

    public Vendor() {
        useHybrid = false;
    }

    /**
     * defaultReadObject must run first so that otaInfos is restored before the Spannable is
     * rebuilt from it.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (!ArrayUtility.isEmpty(otaInfos)) {
            otaInfoSpannable = genTitleWithOtaInfos(otaInfos);
        }
    }

    /**
     * The first pass joins each title followed by a space and records each item's start and end
     * offsets. Example: titles "A" and "BC" give "A BC ", with offsets 0 to 2 for the first and 2
     * to 5 for the second. The second pass colours each range green or black according to
     * highlight. The buffer is empty only when the list has no entries, since each item adds at
     * least the space.
     */
    private Spannable genTitleWithOtaInfos(List<DtHotelRoomVendorListResult.OTAInfo> otaInfos) {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < otaInfos.size(); index++) {
            DtHotelRoomVendorListResult.OTAInfo otaInfo = otaInfos.get(index);
            otaInfo.itemStartIndex = sb.length();
            sb.append(otaInfo.title)
                    .append(" ");
            otaInfo.itemLength = sb.length();
        }
        if (sb.length() == 0) {
            return null;
        }

        Spannable spannable = new SpannableString(sb.toString());

        for (int index = 0; index < otaInfos.size(); index++) {
            DtHotelRoomVendorListResult.OTAInfo otaInfo = otaInfos.get(index);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's edges out of that span, and
            // each span covers its title plus the trailing space.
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
     * Shallow copy: otaInfos, tipInfos and otaInfoSpannable are shared with the original, so
     * changing their contents through either object shows in both.
     */
    @Override
    public DtHotelRoomVendorListResult.Vendor clone() {
        DtHotelRoomVendorListResult.Vendor vendor = null;
        try {
            vendor = (DtHotelRoomVendorListResult.Vendor) super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return vendor;
    }
}
}
