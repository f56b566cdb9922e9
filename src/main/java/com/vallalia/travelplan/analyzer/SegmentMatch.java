package com.vallalia.travelplan.analyzer;

/**
 * Result of matching characters against a WordSegment tree: where the match began and ended,
 * whether the characters form a whole word, whether longer words continue from them, and the
 * node reached.
 */
public final class SegmentMatch {

    private int begin;
    private int end;
    private boolean match;
    private boolean prefix;
    private WordSegment matchedSegment;

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getBegin() {
        return begin;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getEnd() {
        return end;
    }

    /** Forgets the outcome of the last match; begin stays. */
    public void clearMatch() {
        match = false;
        prefix = false;
        matchedSegment = null;
    }

    public void setMatch() {
        match = true;
    }

    public boolean isMatch() {
        return match;
    }

    public void setPrefix() {
        prefix = true;
    }

    public boolean isPrefix() {
        return prefix;
    }

    public void setMatchedSegment(WordSegment segment) {
        matchedSegment = segment;
    }

    public WordSegment getMatchedSegment() {
        return matchedSegment;
    }
}
