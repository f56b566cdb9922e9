package com.vallalia.travelplan.analyzer;

/**
 * A piece of text found by WordLexer: TYPE_WORD for a dictionary word (with its category),
 * TYPE_TEXT for a run of word characters not in the dictionary, TYPE_OTHER for anything else.
 * start and end are offsets in the lexed text.
 */
public final class WordToken {

    public static final int TYPE_OTHER = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_WORD = 2;

    private final String text;
    private final int type;
    private final byte category;
    private final int start;
    private final int end;

    public WordToken(String text, int type, byte category, int start, int end) {
        this.text = text;
        this.type = type;
        this.category = category;
        this.start = start;
        this.end = end;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    /** The WordSegment category bits of a dictionary word; 0 otherwise. */
    public byte getCategory() {
        return category;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
