/*
 * Builds a TPElementPinned list from day-trip schedule JSON, with one row per element in each
 * day's time slots. The public entry takes either a bare array of days or an object with
 * "schedule" and "collect" arrays. It folds the collect rows into one extra day, then hands the
 * day array to the private overload. As that overload adds rows to the container, it also records
 * section boundaries, row-to-day positions and the first and last POI rows on the same container.
 * The JSON pieces are passed to CollectionUtil.clear once they have been read.
 */
package com.vallalia.travelplan.travelplan.model.bean.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.travelplan.model.bean.TPElementCollection;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

/**
 * @brief 日游每日元素列表
 * 1、一定要在JSONArray退出的时候clear掉JSONArray等
 */
public class TPElementListFastParser {
    public static TPElementPinned get(String jsonStr) {
        JSONArray list = null;
        JSONObject obj = null;
        try {
            // The input is first read as a bare array of days. A top-level object makes parseArray
            // throw, and the catch reads it again as an object.
            try {
                return get(JSON.parseArray(jsonStr));
            } catch (final Exception ex) {
                obj = JSON.parseObject(jsonStr);
                if (obj != null) {
                    list = obj.getJSONArray("schedule");
                    JSONArray collect = obj.getJSONArray("collect");
                    if (collect != null && !collect.isEmpty()) {
                        // If "schedule" is absent or empty, a new array is used so the collect day
                        // can still be appended.
                        if (list == null || list.isEmpty()) {
                            list = new JSONArray();
                        }
                        // The collect day is flagged collect, given COLLECT_DAY_ORDER, and gets
                        // every row's "elements" array concatenated under a single "morning" slot.
                        // For example, collect rows with 3 and 2 elements give one day whose
                        // morning holds 5.
                        JSONObject item = new JSONObject();
                        final int size = collect.size();
                        try {
                            item.put("collect", true);
                            item.put("dayOrder", TPElementPinned.COLLECT_DAY_ORDER);
                            JSONArray ary = new JSONArray();
                            for (int i = 0; i < size; i++) {
                                JSONObject firstRow = collect.getJSONObject(i);
                                if (firstRow != null) {
                                    JSONArray rowElements = firstRow.getJSONArray("elements");
                                    if (rowElements != null) {
                                        ary.addAll(rowElements);
                                    }
                                    firstRow.clear();
                                }
                            }
                            JSONObject object = new JSONObject();
                            object.put("morning", ary);
                            item.put("elements", object);
                            list.add(item);
                        } catch (final Exception ex1) {
                            ex1.printStackTrace();
                        } finally {
                            if (collect != null) {
                                collect.clear();
                            }
                        }
                    }
                    // With no schedule and no collect, this passes null, which the overload
                    // returns as null.
                    return get(list);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            CollectionUtil.clear(obj);
            CollectionUtil.clear(list);
        }
        return null;
    }

    /**
     * Each day's "elements" object is removed before conversion, so every row that toJavaObject
     * builds from the day object carries only the day's own fields plus the POI set afterwards.
     * Days without elements go to counterfeit instead.
     */
    private static TPElementPinned get(final JSONArray list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        TPElementPinned elementPinned = new TPElementPinned();
        elementPinned.create();
        try {
            final int count = list.size();
            for (int i = 0; i < count; i++) {
                JSONObject obj = null;
                JSONObject elements = null;
                try {
                    obj = list.getJSONObject(i);
                    if (obj != null)
                        elements = (JSONObject) obj.remove("elements");
                    if (elements == null || elements.isEmpty()) {
                        elementPinned.counterfeit(obj, true);
                        continue;
                    }
                    // daySize keeps the row count from before this day, so the check after the
                    // slot loop can tell whether any row was added.
                    final int daySize = elementPinned.size();
                    // Slots are visited in TPElementCollection.KEYS order, so rows within a day
                    // follow that order whatever the key order in the JSON.
                    for (int t = 0; t < TPElementCollection.KEYS.length; t++) {
                        if (!elements.containsKey(TPElementCollection.getKey(t))) {
                            continue;
                        }
                        JSONArray ary = elements.getJSONArray(TPElementCollection.getKey(t));
                        if (ary == null || ary.isEmpty()) {
                            continue;
                        }
                        try {
                            final int size = ary.size();
                            for (int j = 0; j < size; j++) {
                                TPElementPinned item = JSON.toJavaObject(obj, TPElementPinned.class);
                                if (item != null) {
                                    item.setPoi(TPPoiFastParser.get(ary.getJSONObject(j)));
                                    // Every row in a slot gets the slot's size as its pinned
                                    // count. For example, a morning of 3 gives three rows, each
                                    // with pinnedCount 3.
                                    item.setPinnedCount(size);
                                    // Only non-collect rows with a parsed POI count here. The
                                    // first position is set once, and the last moves forward with
                                    // each such row.
                                    if (item.getPoi() != null && !item.isCollect()) {
                                        if (elementPinned.getFirstPoiPostion() < 0)
                                            elementPinned.setFirstPoiPostion(elementPinned.size());
                                        elementPinned.setLastPoiPosition(elementPinned.size());
                                    }
                                    // putPosition maps the index of the row about to be added to
                                    // its day order. It must run before add, while size() still
                                    // equals that index.
                                    elementPinned.putPosition(elementPinned.size(), item.getDayOrder());
                                    elementPinned.add(item);
                                    elementPinned.setCollect(item.isCollect());
                                }
                            }
                            // After each non-empty slot, the row count is recorded as a section
                            // boundary. For example, starting from 4 rows, a morning of 2 and an
                            // afternoon of 1 record 6 and then 7. An exception inside the slot
                            // skips this call but keeps the rows already added.
                            elementPinned.putSection(elementPinned.size());
                        } catch (final Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            CollectionUtil.clear(ary);
                        }
                    }
                    // A day whose time slots are all empty is kept as a day without elements.
                    if (elementPinned.size() == daySize) {
                        elementPinned.counterfeit(obj, true);
                    }
                } catch (final Exception ex) {
                    ex.printStackTrace();
                } finally {
                    CollectionUtil.clear(obj);
                    CollectionUtil.clear(elements);
                }
            }
            return elementPinned;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            CollectionUtil.clear(list);
        }
        return null;
    }
}
