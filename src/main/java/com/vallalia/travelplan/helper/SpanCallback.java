package com.vallalia.travelplan.helper;

import android.text.SpannableStringBuilder;

import com.vallalia.travelplan.analyzer.WordToken;

/**
 * Styles the rich text NtRichTextMatchHelper builds: a bracketed link (its text as shown, and the
 * start and end of the match in the original string), and a dictionary word found in the text.
 */
public interface SpanCallback {

    void apply(SpannableStringBuilder builder, String linkText, int start, int end);

    void apply(SpannableStringBuilder builder, WordToken token);
}
