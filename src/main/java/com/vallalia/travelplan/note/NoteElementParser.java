package com.vallalia.travelplan.note;

import android.util.SparseIntArray;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.model.NoteDay;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.travelplan.parser.BkElementParser;

import org.codehaus.jackson.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a note's data (the same "schedule" as BkElementParser: days with their elements, each
 * element a place and/or a memo with its images) into the flat list of note elements: a day row,
 * then for each element its place row (or memo row) followed by one row per image.
 * notePoiList gets, for every place row, its list index keyed by the place id. With mergePoi a
 * place met again in the same day adds its memo and images to the first row of that place;
 * without keepPoi the places are left out and only their memos and images are kept.
 */
public class NoteElementParser {

    public static List<NoteElement> parse(JsonNode root, SparseIntArray notePoiList, boolean mergePoi, boolean keepPoi) {
        if (root == null || !root.has("schedule")) {
            return null;
        }
        int book = root.path("overview").path("id").asInt();
        List<NoteElement> elements = new ArrayList<NoteElement>();
        for (JsonNode day : root.get("schedule")) {
            NoteDay noteDay = new NoteDay();
            noteDay.dayId = day.path("id").asInt();
            noteDay.dayOrder = day.path("dayOrder").asInt();
            noteDay.title = day.has("title") ? day.get("title").getTextValue() : day.path("cityName").getTextValue();
            noteDay.memo = day.path("memo").getTextValue();
            noteDay.date = day.path("date").asLong();
            NoteElement dayElement = new NoteElement(book, noteDay);
            elements.add(dayElement);
            int dayStart = elements.size();
            for (JsonNode node : BkElementParser.dayElements(day)) {
                APoi poi = keepPoi && node.has("poi") ? PoiJsonParser.parse(node.get("poi")) : null;
                String memo = node.path("memo").getTextValue();
                int anchor = -1;
                if (poi != null && mergePoi) {
                    for (int i = dayStart; i < elements.size(); i++) {
                        NoteElement e = elements.get(i);
                        if (e.poi != null && e.poi.getPoiId() > 0 && e.poi.getPoiId() == poi.getPoiId()) {
                            anchor = i;
                            break;
                        }
                    }
                }
                NoteElement parent;
                if (anchor >= 0) {
                    parent = elements.get(anchor);
                    if (memo != null) {
                        parent.poi.memo = parent.poi.memo == null ? memo : parent.poi.memo + "\n" + memo;
                    }
                } else if (poi != null) {
                    poi.memo = memo;
                    parent = new NoteElement(book, poi);
                    parent.elementId = node.path("id").asInt();
                    parent.dayOrder = noteDay.dayOrder;
                    elements.add(parent);
                    if (notePoiList != null && poi.getPoiId() > 0) {
                        notePoiList.put(poi.getPoiId(), elements.size() - 1);
                    }
                } else {
                    parent = new NoteElement(book, memo);
                    parent.elementId = node.path("id").asInt();
                    parent.dayOrder = noteDay.dayOrder;
                    elements.add(parent);
                }
                int insertAt = anchor >= 0 ? nextParentIndex(elements, anchor) : elements.size();
                for (JsonNode imageNode : node.path("images")) {
                    PoiImage image = JsonUtil.fromNode(imageNode, PoiImage.class);
                    if (image == null) {
                        continue;
                    }
                    NoteElement imageElement = new NoteElement(book, image);
                    imageElement.dayOrder = noteDay.dayOrder;
                    elements.add(insertAt++, imageElement);
                }
            }
        }
        for (int i = 0; i < elements.size(); i++) {
            NoteElement e = elements.get(i);
            e.sort = i;
            if (notePoiList != null && e.poi != null && e.poi.getPoiId() > 0) {
                notePoiList.put(e.poi.getPoiId(), i);
            }
        }
        return elements;
    }

    /**
     * The index after the images that follow the row at index.
     */
    private static int nextParentIndex(List<NoteElement> elements, int index) {
        int i = index + 1;
        while (i < elements.size() && elements.get(i).poiImage != null) {
            i++;
        }
        return i;
    }
}
