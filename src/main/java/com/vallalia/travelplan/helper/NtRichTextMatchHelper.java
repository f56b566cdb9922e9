/*
 * Turns plain text into a SpannableStringBuilder around bracketed web links, and separately walks
 * a builder's text with a word lexer. applyLinks copies the text between each "[http...]" match
 * into a new builder. It hands each link, stripped of its brackets and padded with spaces, to a
 * callback. applySegments lexes a builder's text and passes every type-2 token to a callback. Both
 * methods are static and share no state.
 */
package com.vallalia.travelplan.helper;

import android.support.v4.util.Pair;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.vallalia.travelplan.analyzer.WordLexer;
import com.vallalia.travelplan.analyzer.WordSegment;
import com.vallalia.travelplan.analyzer.WordToken;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NtRichTextMatchHelper {

	private NtRichTextMatchHelper() {
	}

	static final Pattern linkPattern = Pattern
			.compile("\\[https?://[-=&:_~#@/%a-zA-Z0-9\\?\\.\\+]+\\]");

	public static SpannableStringBuilder applyLinks(String object,
			SpanCallback spanCallback) {
		// Link
		SpannableStringBuilder spanStringBuilder;
		if (TextUtils.isEmpty(object)) {
			spanStringBuilder = new SpannableStringBuilder(object);
		} else {
			final Matcher matcher = linkPattern.matcher(object);
			List<Pair<String, Integer>> pairs = new ArrayList<Pair<String, Integer>>();
			while (matcher.find()) {
				pairs.add(Pair.create(matcher.group(0), matcher.start()));
			}
			if (pairs.size() > 0) {
				spanStringBuilder = new SpannableStringBuilder();
				int start = 0;
				for (Pair<String, Integer> pair : pairs) {
					spanStringBuilder
							.append(object.substring(start, pair.second));
					start = pair.second + pair.first.length();
					String text = pair.first;
					StringBuilder clipText = new StringBuilder(text.length() + 2);
					char first = text.charAt(0);
					int length = text.length();
					clipText.append(' ');
					clipText.append(text.substring(
							(first == '[' || first == ' ') ? 1 : 0,
							(text.charAt(length - 1) == ']' || text
									.charAt(length - 1) == ' ') ? (length - 1)
									: length));
					clipText.append(' ');
					spanCallback.apply(spanStringBuilder, clipText.toString(),
							pair.second, start);
				}
				spanStringBuilder
						.append(object.substring(start, object.length()));
			} else {
				spanStringBuilder = new SpannableStringBuilder(object);
			}
		}
		return spanStringBuilder;
	}

	public static void applySegments(SpannableStringBuilder spanStringBuilder,
			WordSegment segment, SpanCallback spannableCallback) {
		// Exceptions are printed and swallowed, so spans applied before a failure stay in the
		// builder.
		try {
			Reader input = new StringReader(spanStringBuilder.toString());
			WordLexer lexer = new WordLexer(input, segment);
			WordToken token;
			while ((token = lexer.next()) != null) {
				switch (token.getType()) {
				case 2:
					spannableCallback.apply(spanStringBuilder, token);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the single instance returned by getInstance; the private constructor keeps other code
	 * from creating more.
	 */
	private static enum SingleTon {

		INSTANCE;


        private NtRichTextMatchHelper helper = new NtRichTextMatchHelper();

        public final NtRichTextMatchHelper getInstance() {
			return helper;
		}
	}

	public static NtRichTextMatchHelper getInstance() {
        return SingleTon.INSTANCE.getInstance();
	}
}
