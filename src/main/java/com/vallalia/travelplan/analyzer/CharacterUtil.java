package com.vallalia.travelplan.analyzer;

import java.util.HashSet;
import java.util.Set;

/**
 * Character classes for the word lexer: Chinese characters are the defined ones; other symbols
 * met while filling the dictionary are remembered in undefinedChars.
 */
public final class CharacterUtil {

    /** Symbols the dictionary contains although they are neither Chinese, letters nor digits. */
    public static final Set<Character> undefinedChars = new HashSet<Character>();

    private CharacterUtil() {
    }

    public static boolean isDefined(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /** Whether the character can be part of a dictionary word. */
    public static boolean isWordChar(char c) {
        return isDefined(c) || Character.isLetterOrDigit(c) || undefinedChars.contains(c);
    }
}
