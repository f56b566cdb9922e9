/*
 * Builds one JSON object for a poi or text element in NtSync's elements array. Chained setters
 * write single keys, while appendMemo and appendImage collect ordered entries in a separate array
 * that getObject attaches under memoList before returning the object.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.common.JsonUtil;

import java.io.Serializable;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class NtSyncElement implements Serializable {
    private static final long serialVersionUID = -8368534835976197192L;

    protected ObjectNode object = JsonUtil.createObjectNode();
    /**
     * Child entries in append order; if nothing is appended, it is still sent as an empty array.
     */
    protected ArrayNode memoList = JsonUtil.createArrayNode();

    public NtSyncElement setId(int id) {
        object.put("id", id);
        return this;
    }

    public NtSyncElement setType(int type) {
        object.put("type", type);
        return this;
    }

    public NtSyncElement setSourceId(int sourceId) {
        object.put("sourceId", sourceId);
        return this;
    }

    public NtSyncElement setSourceType(int sourceType) {
        object.put("sourceType", sourceType);
        return this;
    }

    public NtSyncElement setUniqueId(int uniqueId) {
        object.put("uniqueId", uniqueId);
        return this;
    }

    public NtSyncElement setMemo(String memo) {
        object.put("memo", memo);
        return this;
    }

    public NtSyncElement setDayId(int dayId) {
        object.put("dayId", dayId);
        return this;
    }

    public NtSyncElement setDayOrder(int dayOrder) {
        object.put("dayOrder", dayOrder);
        return this;
    }

    public NtSyncElement setElementOrder(int elementOrder) {
        object.put("elementOrder", elementOrder);
        return this;
    }

    public NtSyncElement setTitle(String title) {
        object.put("title", title);
        return this;
    }

    public NtSyncElement setScore(int score) {
        object.put("score", score);
        return this;
    }

    public NtSyncElement setBeginCity(String beginCity) {
        object.put("beginCity", beginCity);
        return this;
    }

    public NtSyncElement setEndCity(String endCity) {
        object.put("endCity", endCity);
        return this;
    }

    public NtSyncElement setVideoUrl(String videoUrl) {
        object.put("videoUrl", videoUrl);
        return this;
    }

    public NtSyncElement setVideoTitle(String videoTitle) {
        object.put("videoTitle", videoTitle);
        return this;
    }

    /**
     * Maps a preface name to the enum constant with that name and sends that constant's position
     * plus one, so the first constant gives 1; a null name leaves subType unset.
     */
    public NtSyncElement setSubType(String prefaceName) {
        if (prefaceName != null) {
            NotePreface notePreface = NotePreface.valueOf(prefaceName);
            if (notePreface != null) {
                object.put("subType", notePreface.ordinal() + 1);
            }
        }
        return this;
    }

    /**
     * Text entries use type 1 with the text under intro, and appendImage adds type 2 with the
     * image id and its description as intro. Neither returns this, so these calls can't be
     * chained.
     */
    public void appendMemo(String memo) {
        ObjectNode node = JsonUtil.createObjectNode();
        node.put("type", 1);
        node.put("intro", memo);
        memoList.add(node);
    }

    public void appendImage(int imageId, String desc) {
        ObjectNode node = JsonUtil.createObjectNode();
        node.put("type", 2);
        node.put("id", imageId);
        node.put("intro", desc);
        memoList.add(node);
    }

    /**
     * Puts memoList into the object on every call, so entries appended after an earlier call still
     * appear.
     */
    public ObjectNode getObject() {
        object.put("memoList", memoList);
        return object;
    }
}
