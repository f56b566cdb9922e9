/*
 * An itinerary entry that can also own an ordered list of entries, each tagged with a dayOrder.
 * Beside the list it keeps pinnedDaySizeQueue, a count of list entries per dayOrder. create()
 * allocates both containers and must run before add, getSwapMode or swap, which dereference them;
 * size() alone tolerates a missing list. Inserts through add(int, BkElement) and the end of swap
 * rebuild the counts with resetQueue, while add(ITPOwner) only bumps one count. swap reads those
 * counts to choose how a POI moves between days, then recomputes the mapElements flag of both
 * days; the per-day scans stop at the first larger dayOrder, so their results hold only while the
 * list is in ascending dayOrder.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import android.content.Context;
import android.util.SparseIntArray;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.CollectionUtils;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

public class BkElement implements ITPOwner, Comparable<BkElement>{
    public static final int COLLECT_DAY_ORDER = 9999;
    public static final int MAX_DAY_ORDER = 99;
    public static final int DAY_ORDER_PREFACE = 9998;
    public int dayId;

    public int prefacePosition;

    /**
     * Boxed Integer: comparisons between two elements go through equals or compareTo, while
     * comparisons with an int unbox it.
     */
    public Integer dayOrder = 0;

    public int firstPoiPostion = -1;

    public int lastPoiPosition = -1;

    public int cityId;
    public String cityName;
    public String citys;

    public boolean mapElements;
    public boolean preface;
    public boolean collect;
    public String memo;
    public int dbId;

    public int hotel,scenic,food,shopping;

    public long date;

    public APoi poi;

    public int distType;

    public List<BkElement> bkElementList;

    /**
     * Maps a dayOrder to how many non-null entries of bkElementList carry it; dayOrders [1,1,2]
     * give {1:2, 2:1}, and an absent day reads as 0 through SparseIntArray.get.
     */
    private SparseIntArray pinnedDaySizeQueue;

    @Override
    public int compareTo(BkElement another) {
        // If only one element has DAY_ORDER_PREFACE (9998), that element compares smaller;
        // every other case compares dayOrder numerically.
        if(!another.dayOrder.equals(dayOrder) && another.dayOrder==DAY_ORDER_PREFACE){
            return 1;
        }else if(!another.dayOrder.equals(dayOrder) && dayOrder==DAY_ORDER_PREFACE){
            return -1;
        }else{
            return dayOrder.compareTo(another.dayOrder);
        }
    }

    @Override
    public void create() {
        bkElementList = new ArrayList<>();
        pinnedDaySizeQueue = new SparseIntArray();
    }

    @Override
    public void release() {
        ArrayUtility.clear(bkElementList);
        TaskCanceller.release(poi);
        CollectionUtils.clear(pinnedDaySizeQueue);
    }

    @Override
    public int size() {
        // Returns 0 before create(), so loops bounded by size() run zero times then.
        return bkElementList == null ? 0 : bkElementList.size();
    }

    @Override
    public BkElement get(int position) {
        return bkElementList.get(position);
    }

    @Override
    public boolean add(ITPOwner value) {
        BkElement element = ((BkElement) value);
        if (value != null) {
            int size = pinnedDaySizeQueue.get(element.dayOrder, 0);
            pinnedDaySizeQueue.put(element.dayOrder, size + 1);
        }
        return bkElementList.add((element));
    }

    /**
     * Inserting shifts later indices, so the counts are rebuilt in full; nothing happens before
     * create().
     */
    public void add(int position,BkElement value){
        if(bkElementList!=null){
            bkElementList.add(position,value);
            resetQueue();
        }
    }

    /**
     * True for position 0 and wherever dayOrder changes from the previous entry: dayOrders [1,1,2]
     * give headers at 0 and 2. A null neighbour gives false, and position must lie inside the list
     * since List.get throws otherwise.
     */
    public boolean isHeader(int position){
        if(position == 0){
            return true;
        }
        BkElement next = get(position);
        BkElement previous = get(position-1);
        if(next == null || previous == null){
            return false;
        }
        return next.dayOrder.compareTo(previous.dayOrder)!=0;
    }

    /**
     * Clears and recounts from scratch, skipping null entries.
     */
    public void resetQueue(){
        if(bkElementList!=null){
            CollectionUtils.clear(pinnedDaySizeQueue);
            for(int i = 0, size = bkElementList.size() ;i<size;i++){
                if(bkElementList.get(i)!=null){
                    int value = bkElementList.get(i).dayOrder;
                    int id = pinnedDaySizeQueue.get(value, 0);
                    pinnedDaySizeQueue.put(value, id + 1);
                }
            }
        }
    }

    public static final int SWAP_MANY_2_MANY = 1;
    public static final int SWAP_MANY_2_NONE = 2;
    public static final int SWAP_ONE_2_MANY = 3;
    public static final int SWAP_ONE_2_NONE = 4;


    /**
     * Removes by object through List.remove(Object), which drops the first entry equal to element;
     * counts are not updated here, and swap rebuilds them with resetQueue afterwards.
     */
    public void remove(int position,BkElement element){
        if(element!=null && bkElementList!=null){
            bkElementList.remove(element);
        }
    }
    /**
     * The first half says whether lp's day holds more than one entry (MANY) or not (ONE); the
     * second whether rp's day holds entries and rp carries a POI (MANY) or not (NONE). Example: lp
     * in a day of 3 and rp with a POI in a day of 1 give SWAP_MANY_2_MANY.
     */
    public int getSwapMode(BkElement lp,BkElement rp){
        int mode;
        if(pinnedDaySizeQueue.get(lp.dayOrder)>1){
            if(pinnedDaySizeQueue.get(rp.dayOrder)>0 && rp.poi != null){
                mode = SWAP_MANY_2_MANY;
            }else{
                mode= SWAP_MANY_2_NONE;
            }
        }else{
            if(pinnedDaySizeQueue.get(rp.dayOrder)>0 && rp.poi != null){
                mode= SWAP_ONE_2_MANY;
            }else{
                mode= SWAP_ONE_2_NONE;
            }
        }
        return mode;
    }


    public void swap(int position, int swapPosition, boolean next,Context context) {
        final BkElement lp = get(position);
        BkElement rp = get(swapPosition);
        if (lp == null || rp == null) {
            return;
        }
        // Captured before the switch, because SWAP_MANY_2_MANY overwrites lp.dayOrder and the
        // flags of both the old and the new day are recomputed at the end.
        final int lpDayOrder = lp.dayOrder;
        int rpDayOrder = rp.dayOrder;
        // Read as next || (forward move within one day), so the moved entry lands after the
        // target: moving A from 0 onto B at 1 in [A,B,C] inserts at 2 and, after removal, yields
        // [B,A,C].
        boolean needNext = next || position<swapPosition && lpDayOrder == rpDayOrder;
        if (position == swapPosition && swapPosition > 0) {// same position: use the previous element as target
            rp = get(swapPosition -1);
        }
        int mode = getSwapMode(lp, rp);
        switch (mode){
            // lp leaves a day that keeps other entries, so the row itself moves, taking rp's day
            // fields.
            case SWAP_MANY_2_MANY:
                lp.dayId = rp.dayId;
                lp.dayOrder = rp.dayOrder;
                lp.date = rp.date;
                lp.collect = rp.collect;
                // Order matters because remove drops the first match: moving forward, inserting
                // first keeps the target index valid and the earlier original is the first match;
                // moving back, the original lies after the target, so it is removed first,
                // otherwise the copy just inserted would be the one dropped.
                if(position<=swapPosition){
                    bkElementList.add(needNext ? swapPosition + 1 : swapPosition, lp);
                    remove(position, lp);
                }else{
                    remove(position, lp);
                    bkElementList.add(needNext ? swapPosition + 1 : swapPosition, lp);
                }
                break;
            // rp takes lp's POI and coordinates flag in place, and lp's row, not the only one of
            // its day, is removed.
            case SWAP_MANY_2_NONE:
                rp.mapElements = lp.hasLngAndLat();
                rp.poi = lp.poi;
                remove(position,lp);
                break;
            // lp is the only entry of its day, so its row stays with the POI cleared, and a new
            // entry holding lp's POI and rp's day fields is inserted beside rp with dbId 0.
            case SWAP_ONE_2_MANY:
                BkElement element = new BkElement();
                element.dayId = rp.dayId;
                element.dayOrder = rp.dayOrder;
                element.date = rp.date;
                element.collect = rp.collect;
                element.poi = lp.poi;
                element.dbId = 0;
                lp.mapElements = false;
                lp.poi = null;
                bkElementList.add(needNext ? swapPosition + 1 : swapPosition, element);
                break;
            // Both rows stay; only the POI passes from lp to rp.
            case SWAP_ONE_2_NONE:
                rp.mapElements = lp.hasLngAndLat();
                rp.poi = lp.poi;
                lp.mapElements = false;
                lp.poi = null;
                break;
        }

        // Inserts and removals above change the per-day counts that the next getSwapMode reads, so
        // they are rebuilt before both days' flags are recomputed from the current list.
        resetQueue();
        setMapElements(rpDayOrder,isMapElements(rpDayOrder));
        setMapElements(lpDayOrder,isMapElements(lpDayOrder));


    }


    /**
     * Parses the node into an element; when isNext is set the element is added to this list and null is returned.
     */
    public BkElement counterfeit(ObjectNode element, boolean isNext) {
        BkElement result = JsonUtil.fromJson(element, BkElement.class);
        if (isNext) {
            if (result != null) {
                result.mapElements = false;
                // Goes through add(ITPOwner), so the day count is bumped as well.
                add(result);
            }
            result = null;
        }
        return result;
    }

    public int getType() {
        // 0 when there is no POI.
        return poi == null ? 0 : poi.type;
    }

    public boolean hasLngAndLat() {
        return poi == null ? false : poi.hasLngAndLat();
    }

    /**
     * True when any entry of the given day has coordinates; the scan stops at the first entry with
     * a larger dayOrder.
     */
    public boolean isMapElements(int dayOrder) {
        boolean value = false;
        for (int x = 0, listSize = size(); x < listSize; x++) {
            BkElement element = get(x);
            if(element!=null && element.dayOrder > dayOrder){
                break;
            }
            if (element != null && element.dayOrder == dayOrder && element.hasLngAndLat()){
                value = true;
                break;
            }
        }
        return value;
    }

    /**
     * Sets the flag on every entry of the given day, stopping past it as isMapElements does.
     */
    public void setMapElements(int dayOrder, boolean mapElements) {
        for (int x = 0, listSize = size(); x < listSize; x++) {
            BkElement element = get(x);
            if(element!=null && element.dayOrder > dayOrder){
                break;
            }
            if (element != null && element.dayOrder == dayOrder) {
                element.mapElements = mapElements;
            }
        }
    }

    /**
     * Collects the POIs with coordinates for one day in list order. The preface sentinel is kept
     * out of the early stop, so a preface entry, which compareTo sorts first, does not end the
     * scan: dayOrders [9998,1,1,2] for day 1 pass the preface, gather both day-1 POIs and return
     * at the 2.
     */
    public List<APoi> getHasLatLngPoiListWithDayOrder(int dayOrder){
        List<APoi> listValue = new ArrayList<APoi>();
        for (int x = 0, listSize = size(); x < listSize; x++) {
            BkElement element = get(x);
            if(element !=null && element.dayOrder.intValue() == dayOrder){
                if(element.hasLngAndLat()){
                    listValue.add(element.poi);
                }
            }else if(element!= null && element.dayOrder.intValue() != DAY_ORDER_PREFACE && element.dayOrder> dayOrder){
                return listValue;
            }
        }
        return listValue;
    }

}
