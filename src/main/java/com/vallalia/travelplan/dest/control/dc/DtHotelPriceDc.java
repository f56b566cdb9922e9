/*
 * Requests hotel room prices for a place and date range, then parses each room and pins its first
 * few vendors. getParam needs at least three strings, which fill qunarSeq, startTime and endTime
 * with type fixed at 1; fewer give a null body. get never returns null, and a missing reply or
 * list yields an empty list.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.control.bean.DtHotelRoomVendorListResult.Room;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class DtHotelPriceDc extends CmBaseDelegateDC<String, ArrayList<Room>> {

    private static final int STICK_VENDOR_COUNT = 3;

    public DtHotelPriceDc(final Context context) {
        super(context);
    }

    @Override
    public String getParam(final String... arg) {
        String param = null;
        if (arg != null && arg.length >= 3) {
            ObjectNode node = JsonUtil.createObjectNode();
            node.put("qunarSeq", arg[0]);
            node.put("startTime", arg[1]);
            node.put("endTime", arg[2]);
            node.put("type", 1);
            param = node.toString();
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        return "/hotel/price";
    }

    @Override
    public ArrayList<Room> get() {
        ArrayList<Room> valList = new ArrayList<Room>();
        ObjectNode jObj = getJsonObject();
        if (jObj == null || !jObj.has("list")) {
            return valList;
        }
        // remove both returns the array and detaches it from the reply object.
        ArrayNode rooms = (ArrayNode) jObj.remove("list");
        if (rooms == null) {
            return valList;
        }
        int roomCount = rooms.size();
        for (int i = 0; i < roomCount; i++) {
            Room room;
            try {
                room = JsonUtil.getMapper().treeToValue(rooms.get(i), Room.class);
            } catch (IOException e) {
                // A room that fails to bind is logged and skipped, and the remaining rooms are
                // still parsed.
                Logger.error(TAG, e);
                room = null;
            }
            if (room == null) {
                continue;
            }
            // Up to STICK_VENDOR_COUNT vendors move from the head of list into stickVendors; for
            // example 5 vendors leave 3 pinned and 2 in list, and 2 vendors leave both pinned and
            // list empty.
            int count;
            if (ArrayUtility.isEmpty(room.list)) {
                count = 0;
            } else {
                count = Math.min(STICK_VENDOR_COUNT, room.list.size());
            }
            for (int j = 0; j < count; j++) {
                if (room.stickVendors == null) {
                    room.stickVendors = new ArrayList<>();
                }
                room.stickVendors.add(room.list.get(j));
            }
            // Removal goes from the last moved vendor back to the first, looking each one up as an
            // object, so the vendors that stay in list keep their order.
            for (int j = count - 1; j >= 0; j--) {
                room.list.remove(room.list.get(j));
            }
            valList.add(room);
        }
        return valList;
    }

}
