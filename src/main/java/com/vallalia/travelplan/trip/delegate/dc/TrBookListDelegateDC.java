/*
 * Builds the request for one page of the book list and parses the reply into a caller-supplied
 * TrBookListModel. getParam packs offset, limit, sort and the session key into a JSON string, and
 * get(model, clear) reads the response object, copies totalCount and appends one child model per
 * entry of "list". The no-argument get returns null, so results reach callers only through the
 * two-argument form.
 */
package com.vallalia.travelplan.trip.delegate.dc;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.delegate.dc.AbstractTPDelegateDC;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.trip.model.TrBookListModel;

public class TrBookListDelegateDC extends AbstractTPDelegateDC<TrBookListModel, Integer> {
    private String dir;
    public TrBookListDelegateDC(Context context) {
        super(context);
    }

    @Override
    public TrBookListModel get() {
        return null;
    }

    /**
     * With clear set, the target is released and re-created before appending, so a fresh first
     * page replaces old entries; without it, pages accumulate. An empty reply or expired session
     * returns before the model is touched.
     */
    public void get(TrBookListModel bookListModel, boolean clear) {
        if (bookListModel == null) {
            return;
        }
        JSONObject json = null;
        try {
            json = getJsonObject();
            setErrorCode(json);
            if (CollectionUtil.isEmpty(json) || isSessionExpired()) {
                return;
            }
            if (clear) {
                ReleaseUtil.release(bookListModel);
                bookListModel.create();
            }
            if (json.containsKey("totalCount")) {
                // remove both reads the value and strips it from the response, and the cast
                // assumes the count arrives as an Integer.
                bookListModel.setTotalCount((Integer) json.remove("totalCount"));
            }
            if (json.containsKey("list")) {
                JSONArray jsonArray = (JSONArray) json.remove("list");
                if (!CollectionUtil.isEmpty(jsonArray)) {
                    int size = jsonArray.size();
                    for (int i = 0; i < size; i++) {
                        TrBookListModel model = JSON.toJavaObject(jsonArray.getJSONObject(i), TrBookListModel.class);
                        if (model == null) {
                            continue;
                        }
                        // Timestamps are set explicitly from the raw entry; getLongValue yields 0
                        // when a field is absent.
                        model.setuTime(jsonArray.getJSONObject(i).getLongValue("uTime"));
                        model.setcTime(jsonArray.getJSONObject(i).getLongValue("cTime"));
                        bookListModel.add(model);
                    }
                }
                CollectionUtil.release(jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CollectionUtil.release(json);
        }
    }

    @Override
    protected String getCommonValueType() {
        return "/book/list";
    }

    public String getDir() {
        return dir;
    }

    @Override
    public String getParam(Integer... integers) {
        try {
            JSONObject json = new JSONObject();
            // The first three values are offset, limit and sort, so (0, 20, 1) gives
            // {"offset":0,"limit":20,"sort":1,"session_key":...}; otherwise, or on an exception,
            // null is returned.
            if (!CollectionUtil.isEmpty(integers, 3)) {
                json.put("offset", integers[0]);
                json.put("limit", integers[1]);
                json.put("sort", integers[2]);
                json.put("session_key", UserManager.getSessionKey(getContext()));

                return json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void release() {
        super.release();

        // dir is only held for callers through its accessors, so release just drops the reference.
        dir = null;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }
}
