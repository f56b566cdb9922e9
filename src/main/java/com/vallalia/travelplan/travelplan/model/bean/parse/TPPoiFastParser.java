/*
 * Turns fastjson input (a string, an object or an array) into AbstractTPPoi subclasses. An object
 * carrying "poiId" is dispatched on its "poiType" to a POI class. Any other object, or a POI whose
 * type has no case, is dispatched on its "type" field by element(). Both routes end in
 * get(JSONObject, Class), which flattens the comments block, pulls out relations and images, binds
 * the remaining keys with JSON.toJavaObject and then attaches the relations and images to the
 * result. The mapping step clears the JSON it reads, so callers should not reuse an object or
 * array after passing it in.
 */
package com.vallalia.travelplan.travelplan.model.bean.parse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.TPPoiImage;
import com.vallalia.travelplan.travelplan.model.bean.TPPoiRelation;
import com.vallalia.travelplan.travelplan.model.poi.TPPoiEnt;
import com.vallalia.travelplan.travelplan.model.poi.TPPoiFood;
import com.vallalia.travelplan.travelplan.model.poi.TPPoiHotel;
import com.vallalia.travelplan.travelplan.model.poi.TPPoiScenicSpot;
import com.vallalia.travelplan.travelplan.model.poi.TPPoiShopping;
import com.vallalia.travelplan.travelplan.model.poi.TPPoiTransport;
import com.vallalia.travelplan.travelplan.model.poi.element.TPElementBus;
import com.vallalia.travelplan.travelplan.model.poi.element.TPElementCity;
import com.vallalia.travelplan.travelplan.model.poi.element.TPElementEvent;
import com.vallalia.travelplan.travelplan.model.poi.element.TPElementFlight;
import com.vallalia.travelplan.travelplan.model.poi.element.TPElementLandMark;
import com.vallalia.travelplan.travelplan.model.poi.element.TPElementNation;
import com.vallalia.travelplan.travelplan.model.poi.element.TPElementOtherTransport;
import com.vallalia.travelplan.travelplan.model.poi.element.TPElementScenicResort;
import com.vallalia.travelplan.travelplan.model.poi.element.TPElementSelfDrive;
import com.vallalia.travelplan.travelplan.model.poi.element.TPElementTrain;
import com.vallalia.travelplan.travelplan.model.poi.element.TPElementTransport;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.LogUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;

import java.util.List;
import java.util.Map;

public class TPPoiFastParser {


    /**
     * Returns null for an empty string, for text that does not parse as a JSON object, or when no
     * class matches; parse errors are swallowed rather than thrown.
     */
    public static AbstractTPPoi get(String jsonString) {

        try {

            if (!StringUtil.isEmpty(jsonString)) {

                return get(JSON.parseObject(jsonString));

            }

        } catch (Exception e) {
            // malformed JSON yields null
        }

        return null;
    }


    /**
     * Tries the POI route first and falls back to element(). For example {"poiId":1,"poiType":4}
     * maps to TPPoiScenicSpot, while {"poiId":1,"poiType":1} has no case and is dispatched by its
     * "type" field instead. Exceptions are printed and give null.
     */
    public static AbstractTPPoi get(JSONObject object) {

        AbstractTPPoi poi = null;


        if (object != null) {

            try {

                // Handle the POI base object;
                if (object.containsKey("poiId")) {


                    // getIntValue yields 0 when the key is missing, and 0 takes the default
                    // branch.
                    int poiType = object.getIntValue("poiType");

                    switch (poiType) {

                        case 2:

                            return get(object, TPPoiHotel.class);


                        case 3:

                            return get(object, TPPoiShopping.class);


                        case 4:

                            return get(object, TPPoiScenicSpot.class);


                        case 5:

                            return get(object, TPPoiFood.class);


                        case 6:

                            return get(object, TPPoiEnt.class);


                        // Five poiType values share the transport class.
                        case 7:

                        case 8:

                        case 9:

                        case 10:

                        case 21:

                            return get(object, TPPoiTransport.class);


                        default:

                            break;

                    }

                }

                // Handle the POI element object (also for unknown POI types);
                poi = element(object);


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // A finally block also runs after the returns inside the switch, so these release
                // calls happen on every path through the try.
                CollectionUtil.release((Map<String, Object>) null);
                CollectionUtil.release(object);
            }


        }

        return poi;
    }


    /**
     * Parsed POIs are appended to container. A parse exception from parseArray is not caught here
     * and propagates to the caller, unlike in the single-string overload.
     */
    public static void get(List<AbstractTPPoi> container, String jsonString) {

        if (!StringUtil.isEmpty(jsonString)) {

            JSONArray array = JSON.parseArray(jsonString);

            get(container, array);

        }

    }


    /**
     * Appends each non-null POI built from the array's objects to container, in array order; empty
     * entries and entries that fail to map are skipped. An exception partway stops the loop but
     * keeps the POIs already added. The array is cleared in finally, so it is empty when this
     * returns.
     */
    public static void get(List<AbstractTPPoi> container, JSONArray array) {

        JSONObject object = null;

        if (array != null) {

            try {

                int count = array.size();

                if (count > 0) {

                    for (int i = 0; i < count; i++) {

                        object = array.getJSONObject(i);

                        if (!CollectionUtil.isEmpty(object)) {

                            AbstractTPPoi poi = get(object);

                            if (poi != null) {

                                container.add(poi);

                            }

                            // Clearing and nulling the reference here means the finally block only
                            // clears an object that was still in progress when an exception left
                            // the loop.
                            object.clear();

                            object = null;

                        }

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                if (object != null) {
                    object.clear();
                }

                if (array != null) {
                    array.clear();
                }

            }

        }

    }


    /**
     * Maps the "type" field to an element or POI class. A missing type reads as 0, and 0 or any
     * other value without a case returns null. Several values share one class; for example, 9 and
     * 10 both map to TPElementLandMark.
     */
    private static AbstractTPPoi element(JSONObject object) {

        AbstractTPPoi poi = null;

        int eType = object.getIntValue("type");

        switch (eType) {

            // 交通
            case 22:

                poi = get(object, TPElementBus.class);

                break;


            case 13:

                poi = get(object, TPElementFlight.class);

                break;


            case 23:

                poi = get(object, TPElementSelfDrive.class);

                break;


            case 12:

                poi = get(object, TPElementTrain.class);

                break;

            case 14:

                poi = get(object, TPElementOtherTransport.class);

                break;


            // This 21 is read from "type", not from the poiType 21 in get(JSONObject), and it maps
            // to a different class.
            case 21:

                poi = get(object, TPElementTransport.class);

                break;


            // 活动
            case 2:

                poi = get(object, TPElementEvent.class);

                break;


            // 地标
            case 9:
            case 10:

                poi = get(object, TPElementLandMark.class);

                break;


            // 度假区
            case 17:

                poi = get(object, TPElementScenicResort.class);

                break;


            // 目的地
            case 3:

                poi = get(object, TPElementCity.class);

                break;


            // 酒店
            case 6:
            case 15:

                poi = get(object, TPPoiHotel.class);

                break;


            // 娱乐
            case 7:
            case 19:

                poi = get(object, TPPoiEnt.class);

                break;


            // 景点
            case 4:
            case 16:

                poi = get(object, TPPoiScenicSpot.class);

                break;


            // 美食
            case 5:
            case 18:

                poi = get(object, TPPoiFood.class);

                break;


            // 购物
            case 8:
            case 20:

                poi = get(object, TPPoiShopping.class);

                break;


            case 24:

                poi = get(object, TPElementNation.class);

                break;

        }


        return poi;
    }


    /**
     * Builds one instance of clazz from json, and returns null for empty input. Comments,
     * relations and images are taken out of json before binding and are handled separately. A
     * failure in one of those steps is logged and loses only that part, while a failure in binding
     * returns null.
     */
    @SuppressWarnings("unchecked")
    protected static AbstractTPPoi get(JSONObject json, Class clazz) {

        if (!CollectionUtil.isEmpty(json)) {

            // A present commentsCount means the data is already flat, so the comments block is
            // left as it is.
            if (!json.containsKey("commentsCount")) {

                JSONObject commentsContainer = null;

                try {

                    // For example, {"comments":{"totalCount":5,"list":[c1,c2]}} becomes
                    // commentsCount 5 and firstComment c1. "elementComments" is the fallback key
                    // when "comments" is missing or empty.
                    commentsContainer = (JSONObject) json.remove("comments");

                    if (CollectionUtil.isEmpty(commentsContainer)) {

                        commentsContainer = (JSONObject) json.remove("elementComments");

                    }

                    if (!CollectionUtil.isEmpty(commentsContainer)) {

                        json.put("commentsCount", commentsContainer.getIntValue("totalCount"));

                        if (!CollectionUtil.isEmpty(commentsContainer.getJSONArray("list"))) {

                            json.put("firstComment", commentsContainer.getJSONArray("list").get(0));

                        }


                    }

                } catch (Exception e) {
                    LogUtil.exception(e, "Thrown an Exception When you format the Comment for POI/Element");
                } finally {
                    CollectionUtil.release(commentsContainer);
                }

            }


            TPPoiRelation relations = null;

            try {

                // Relations may come as an object wrapping a "list" array or as a bare array. Any
                // other type fails the cast, which is logged and leaves relations null.
                Object orgRel = json.remove("relations");

                if (orgRel instanceof JSONObject) {

                    relations = getRelation(((JSONObject) orgRel).getJSONArray("list"));

                } else {

                    relations = getRelation((JSONArray) orgRel);

                }

            } catch (Exception e) {
                LogUtil.exception(e, "Thrown an Exception When you format the Relations for POI/Element");
            }

            JSONArray array = null;
            List<TPPoiImage> images = null;

            try {

                array = (JSONArray) json.remove("images");
                if (array != null) {

                    // Serializing the array back to text lets parseArray bind each entry to
                    // TPPoiImage.
                    String parseJsonString = JSON.toJSONString(array);
                    images = JSON.parseArray(parseJsonString, TPPoiImage.class);

                }

            } catch (Exception e) {
                LogUtil.exception(e, "Thrown an Exception When you format the Images for POI/Element");
            } finally {
                CollectionUtil.release(array);
            }


            try {

                // Binding happens after the removals above, so the comments, relations and images
                // keys no longer take part in it.
                AbstractTPPoi poi = (AbstractTPPoi) JSON.toJavaObject(json, clazz);

                if (poi != null) {

                    poi.setRelations(relations);


                    if (!CollectionUtil.isEmpty(images)) {

                        // The first image's URL replaces any imageUrl bound from json.
                        if (images.get(0) != null) {
                            poi.setImageUrl(null);
                            poi.setImageUrl(images.get(0).getUrl());
                        }


                        poi.setImages(images);

                    }

                }

                return poi;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // json is cleared here even when poi is returned, so the caller's object is empty
                // afterwards.
                if (json != null) {
                    json.clear();
                }
            }

        }

        return null;
    }


    /**
     * 获取对某POI的相关Relation的集合。
     *
     * @param jsonArray 待转换的relations集合。
     *
     * @return 由TPPoiRelation作为节点封装的relations集合。 {@code null}集合为空或者转换失败
     */
    protected static TPPoiRelation getRelation(JSONArray jsonArray) {

        if (!CollectionUtil.isEmpty(jsonArray)) {

            try {

                // The returned TPPoiRelation serves as the container, and create() is called on it
                // before any entry is added.
                TPPoiRelation relations = new TPPoiRelation();
                relations.create();

                int count = jsonArray.size();

                for (int i = 0; i < count; i++) {

                    // Entries that bind to null are skipped. An exception on any entry discards
                    // the whole collection and yields null.
                    TPPoiRelation r = JSON.toJavaObject(jsonArray.getJSONObject(i), TPPoiRelation.class);

                    if (r != null) {
                        relations.add(r);
                    }
                }

                return relations;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CollectionUtil.release(jsonArray);
            }
        }


        return null;
    }


}
