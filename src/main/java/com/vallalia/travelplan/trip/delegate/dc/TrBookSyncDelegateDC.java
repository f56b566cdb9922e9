/*
 * Synchronises one locally edited book with the server. getParam records the book id and builds a
 * request from the local book row (title, start date) and its stored elements. get parses the
 * reply into addList and deleteList arrays kept in fields, and always returns null. isSuccess,
 * getDeleteElement and updateBookElementWithAddList read those fields, so they are meaningful only
 * after get. updateBookElementWithAddList writes server ids back into local elements and resets
 * their command flags, and uploadBookElementImages relies on the book id stored by getParam.
 */
package com.vallalia.travelplan.trip.delegate.dc;

import android.content.Context;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementModel;
import com.vallalia.travelplan.common.db.imp.trip.TrBookModel;
import com.vallalia.travelplan.common.db.imp.trip.TrBookDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementDao;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.delegate.dc.AbstractTPDelegateDC;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPPoiFastParser;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class TrBookSyncDelegateDC extends AbstractTPDelegateDC<JSONArray, Integer> {
    /**
     * Local book id, assigned in getParam and reused by the lookups and the image upload that
     * follow.
     */
    private int book;
    private JSONArray jAddListArr;
    private JSONArray jDeleteListArr;

    public TrBookSyncDelegateDC(Context context) {
        super(context);
    }

    @Override
    public JSONArray get() {
        JSONObject json = null;
        try {
            json = getJsonObject();
            setErrorCode(json);
            // A non-zero error code nulls the add list, which is what makes isSuccess report
            // failure.
            if (errorCode != 0) {
                jAddListArr = null;
                return null;
            }
            // Starts from an empty array, so a successful reply without addList still counts as
            // success.
            jAddListArr = new JSONArray();
            if (json != null) {
                if (json.containsKey("addList")) {
                    jAddListArr = json.getJSONArray("addList");
                }
                if (json.containsKey("deleteList")) {
                    jDeleteListArr = json.getJSONArray("deleteList");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CollectionUtil.release(json);
        }

        return null;
    }

    /**
     * Adds an "elements" array with one entry per stored element that has POI data. dayId comes
     * from the element's own JSON and memo from its POI JSON. Both default to 0 or null when
     * parsing yields nothing.
     */
    protected void getBookElementParam(JSONObject json) {
        TrBookElementDao dao = new TrBookElementDao(getContext());
        SparseArray<TrBookElementModel> items = dao.getByBook(book);
        if (items == null) {
            return;
        }
        JSONArray arrays = new JSONArray();
        int size = items.size();
        int lastDay = 0, itemPos = 0;
        for (int i = 0; i < size; i++) {
            JSONObject item = null;
            TrBookElementModel model = items.get(i);
            if (model == null || StringUtil.isBlank(model.getPoi())) {
                continue;
            }
            JSONObject jsonModel = JSON.parseObject(model.getJsonString());
            int day = jsonModel == null ? 0 : jsonModel.getIntValue("dayId");
            CollectionUtil.release(jsonModel);

            JSONObject jsonPoi = JSON.parseObject(model.getPoi());
            String memo = jsonPoi == null ? null : jsonPoi.getString("memo");
            CollectionUtil.release(jsonPoi);

            item = new JSONObject();
            item.put("deleteImageIds", model.getDeleteImage());
            item.put("dayId", day);
            item.put("memo", memo);
            // element order restarts at 0 whenever the day order changes
            itemPos = lastDay != model.getDayOrder() ? 0 : itemPos;
            item.put("elementOrder", itemPos++);
            // lastDay is updated after the comparison, so dayOrders 1, 1, 2 produce elementOrder
            // 0, 1, 0.
            item.put("dayOrder", lastDay = model.getDayOrder());
            // An element with bit 1 of its command set is sent as sourceId and sourceType plus its
            // local id as uniqueId. updateBookElementWithAddList later matches addList entries
            // against that uniqueId. Other elements are sent with their existing server id and
            // type.
            if ((model.getCommand() & 1) == 1) {
                item.put("sourceId", model.getElementId());
                item.put("sourceType", model.getElementType());
                item.put("uniqueId", model.getId());
            } else {
                item.put("id", model.getElementId());
                item.put("type", model.getElementType());
            }
            arrays.add(item);
        }
        json.put("elements", arrays);
    }

    protected void getBookParam(JSONObject json) {
        TrBookDao dao = new TrBookDao(getContext());
        TrBookModel item = dao.findById(book);
        if (item == null) {
            return;
        }
        json.put("title", item.getTitle());
        // The book's start time is sent as a date only, in yyyy-MM-dd form.
        json.put("startTime", DateUtils.format(item.getsTime(), "yyyy-MM-dd"));
    }

    @Override
    protected String getCommonValueType() {
        return "/book/sync";
    }

    /**
     * Builds a readable notice from a heading string plus one numbered line per removed element
     * that can still be resolved to a POI title. It returns null when the reply had no delete
     * list. An entry is looked up by uniqueId when that is positive, otherwise by server element
     * id within this book.
     */
    public String getDeleteElement() {
        if (CollectionUtil.isEmpty(jDeleteListArr)) {
            return null;
        }
        TrBookElementDao dao = new TrBookElementDao(getContext());
        StringBuffer buffer = new StringBuffer(getContext().getString(R.string.tr_hint_sync_remove));
        int size = jDeleteListArr.size(), index = 0;
        TrBookElementModel model = null;
        JSONObject item = null;
        AbstractTPPoi poi = null;
        for (int i = 0; i < size; i++) {
            item = jDeleteListArr.getJSONObject(i);
            if (item == null) {
                continue;
            }
            model = item.getIntValue("uniqueId") > 0 ? dao.getByUniqueId(item.getIntValue("uniqueId")) : dao.getByElementId(book, item
                    .getIntValue("id"));
            if (model == null || StringUtil.isBlank(model.getPoi())) {
                continue;
            }
            poi = TPPoiFastParser.get(model.getPoi());
            if (poi != null) {
                // index is advanced only when a line is appended, so numbering stays 1, 2, 3 even
                // when entries are skipped.
                buffer.append(getContext().getString(R.string.tr_hint_sync_remove_item, ++index, poi.title(getContext().getResources())));
                ReleaseUtil.release(poi);
            }
        }
        return buffer.toString();
    }

    @Override
    public String getParam(Integer... integers) {
        try {
            JSONObject json = new JSONObject();
            if (!CollectionUtil.isEmpty(integers)) {
                // Only the first integer is used, and storing it in book here is what the later
                // lookups depend on.
                json.put("id", book = integers[0]);
                json.put("session_key", UserManager.getSessionKey(getContext()));

                getBookParam(json);

                getBookElementParam(json);

                return json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isSuccess() {
        // True once get has succeeded, even if the returned add list is empty.
        return jAddListArr != null;
    }

    @Override
    public void release() {
        CollectionUtil.release(jDeleteListArr);

        super.release();
    }

    public void updateBookElementWithAddList() {
        if (!isSuccess()) {
            return;
        }
        TrBookElementDao dao = new TrBookElementDao(getContext());
        int size = jAddListArr.size();
        TrBookElementModel model = null;
        for (int i = 0; i < size; i++) {
            JSONObject item = jAddListArr.getJSONObject(i);
            if (item == null) {
                continue;
            }
            model = dao.getByUniqueId(item.getIntValue("uniqueId"));
            if (model == null) {
                continue;
            }
            // Bit 4 survives the sync while every other bit is cleared: a command of 5 becomes 4,
            // and a command of 1 becomes 0.
            if ((model.getCommand() & 4) == 4) {
                model.setCommand(4);
            } else {
                model.setCommand(0);
            }

            AbstractTPPoi poi = TPPoiFastParser.get(model.getPoi());
            if (poi != null) {
                // The server-assigned id is written into the serialized POI and the element row,
                // so the next sync sends this element by id and type rather than as a new source.
                poi.setId(item.getIntValue("id"));
                model.setPoi(JSON.toJSONString(poi));
            }

            model.setElementId(item.getIntValue("id"));
            model.setElementType(item.getIntValue("type"));

            dao.insertOrUpdate(model);
        }

        // Removed elements are not deleted locally here; their command is only reset to 0 so they
        // are not sent again as pending changes.
        int deleteSize = jDeleteListArr == null ? 0 : jDeleteListArr.size();
        for (int i = 0; i < deleteSize; i++) {
            JSONObject item = jDeleteListArr.getJSONObject(i);
            if (item == null) {
                continue;
            }
            model = item.getIntValue("uniqueId") > 0 ? dao.getByUniqueId(item.getIntValue("uniqueId")) : dao.getByElementId(book, item
                    .getIntValue("id"));
            if (model == null) {
                continue;
            }
            model.setCommand(0);
            dao.insertOrUpdate(model);
        }
    }

    public int[] uploadBookElementImages(ImageProgressCallback callback) {
        // Returns null until getParam has stored a positive book id.
        if (book <= 0) {
            return null;
        }
        return TrBookElementImageProcess.getInstance().startWithBook(book, callback);
    }
}
