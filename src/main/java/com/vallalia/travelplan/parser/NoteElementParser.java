package com.vallalia.travelplan.parser;

import android.util.SparseIntArray;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.model.NoteElement;

import java.util.List;

/**
 * The note parser for the editor: every place kept as its own row; delegates to
 * note.NoteElementParser.
 */
public class NoteElementParser {

    public static List<NoteElement> parse(String data) {
        return com.vallalia.travelplan.note.NoteElementParser.parse(JsonUtil.toJsonNode(data), new SparseIntArray(), false, true);
    }
}
