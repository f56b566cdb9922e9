package com.vallalia.travelplan.analyzer;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits text into tokens with a WordSegment dictionary: at each place the longest dictionary
 * word wins (a TYPE_WORD token); word characters that start no dictionary word form TYPE_TEXT
 * runs; every other character is a TYPE_OTHER token of its own. next() gives null at the end.
 */
public final class WordLexer {

    private final WordSegment dictionary;
    private final Reader input;
    private char[] text;
    private int position;

    public WordLexer(Reader input, WordSegment dictionary) {
        this.input = input;
        this.dictionary = dictionary;
    }

    private void read() throws IOException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[1024];
        int count;
        while ((count = input.read(buffer)) != -1) {
            builder.append(buffer, 0, count);
        }
        text = builder.toString().toCharArray();
    }

    /** Length of the longest dictionary word starting at off, or 0. */
    private int longestWord(int off) {
        int best = 0;
        SegmentMatch matcher = null;
        for (int len = 1; off + len <= text.length; len++) {
            matcher = dictionary.match(text, off, len, matcher);
            if (matcher.isMatch()) {
                best = len;
            }
            if (!matcher.isMatch() && !matcher.isPrefix()) {
                break;
            }
        }
        return best;
    }

    public WordToken next() throws IOException {
        if (text == null) {
            read();
        }
        if (position >= text.length) {
            return null;
        }
        int start = position;
        int word = longestWord(start);
        if (word > 0) {
            position += word;
            SegmentMatch matcher = dictionary.match(text, start, word);
            WordSegment node = matcher.getMatchedSegment();
            byte category = node == null ? 0 : (byte) (node.getState() & ~WordSegment.WORD_END_NODE & ~WordSegment.WORD_NODE);
            return new WordToken(new String(text, start, word), WordToken.TYPE_WORD, category, start, position);
        }
        if (!CharacterUtil.isWordChar(text[start])) {
            position++;
            return new WordToken(String.valueOf(text[start]), WordToken.TYPE_OTHER, (byte) 0, start, position);
        }
        position++;
        while (position < text.length && CharacterUtil.isWordChar(text[position]) && longestWord(position) == 0) {
            position++;
        }
        return new WordToken(new String(text, start, position - start), WordToken.TYPE_TEXT, (byte) 0, start, position);
    }
}
