/*
 * Rewrites text passed to setText so that each bracketed http or https URL appears without its
 * brackets and carries a UrlLinkSpan, and installs AutolinkMovementMethod so those spans react to
 * taps. linkify first splits the input after a ClickableSpan already present and keeps the part
 * before that point unchanged as a title. It then scans only the remainder with urlPattern and
 * records each match in urlAnchors and urlTexts. assembleText reads those two lists to rebuild the
 * text; both lists are refilled on every call, so the two methods must run in that order within
 * one setText.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallalia.travelplan.dest.util.Logger;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that turns bracketed URLs such as [http://...] into clickable spans.
 */
public class AutolinkTextView extends TextView {
    /**
     * Offsets of one bracketed match inside the body text, as returned by Matcher: start is the
     * index of the opening bracket and end is one past the closing bracket.
     */
    public static class UrlAnchor implements Serializable {
        private static final long serialVersionUID = 1L;
        public int start;
        public int end;
    }
    
    /**
     * Matches an opening bracket, http or https, then ://, then one or more characters from the
     * listed set, then a closing bracket; the brackets are part of the match and are cut off later
     * with substring(1, length - 1).
     */
    private final String urlRegex = "\\[https?://[-=&:_~#@/%a-zA-Z0-9\\?\\.\\+]+\\]";
    private Pattern urlPattern;
    private LinkedList<UrlAnchor> urlAnchors;
    private LinkedList<String> urlTexts;
    /**
     * A setText made from inside the TextView constructor runs before field initializers, so this
     * flag is still false at that point and that text passes through unlinked, before the lists
     * exist.
     */
    private boolean autoLinkEnabled = true;

    public AutolinkTextView(Context context) {
        super(context, (AttributeSet) null);
        initAutolink();
    }

    public AutolinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutolink();
    }

    public AutolinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAutolink();
    }
    
    /**
     * Only affects later setText calls; text that is already set keeps its spans, or its lack of
     * them.
     */
    public void setAutoLinkOpened(boolean opened) {
        autoLinkEnabled = opened;
    }

    private void initAutolink() {
        urlTexts = new LinkedList<>();
        urlAnchors = new LinkedList<>();
        urlPattern = Pattern.compile(urlRegex);
    }

    /**
     * While autolinking is on, the caller's BufferType is ignored: text is always stored as
     * SPANNABLE and AutolinkMovementMethod is installed so the spans receive taps.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (autoLinkEnabled) {
            super.setText(linkify(text), BufferType.SPANNABLE);
            super.setMovementMethod(AutolinkMovementMethod.getInstance());
        } else {
            super.setText(text, type);
        }
    }

    private SpannableStringBuilder linkify(CharSequence input) {
        if (input == null) {
            input = "";
        }
        // Cleared so that matches from the previous setText do not leak into this one.
        urlTexts.clear();
        urlAnchors.clear();

        CharSequence behindonebiao = null;
        CharSequence preliminary = null;
        // Copying into a SpannableStringBuilder keeps the input's spans, so ClickableSpans already
        // present can be found with getSpans.
        SpannableStringBuilder doublePart = new SpannableStringBuilder(input);
        @SuppressWarnings("unused")
        int consonantEnd = 0;
        @SuppressWarnings("unused")
        int vowelStart = 0;
        // After the loop only the last ClickableSpan's start and end remain; the text up to its end
        // becomes the leading title and the text after it becomes the body to rebuild.
        ClickableSpan[] spanArray = doublePart.getSpans(0, input.length(), ClickableSpan.class);
        if (spanArray.length > 0) {
            for (int i = 0; i < spanArray.length; i++) {
                ClickableSpan underline = spanArray[i];
                consonantEnd = doublePart.getSpanStart(underline);
                vowelStart = doublePart.getSpanEnd(underline);
            }
            preliminary = input.subSequence(vowelStart, input.length());
            behindonebiao = input.subSequence(0, vowelStart);
        } else {
            // With no existing span the whole input is scanned and the title stays null.
            preliminary = input;
        }

        // Anchors and texts are added in pairs, so index i in both lists refers to the same match,
        // in order of appearance in the body.
        Matcher matchesQk = urlPattern.matcher(preliminary);
        while (matchesQk.find()) {
            try {
                UrlAnchor urlA = new UrlAnchor();
                urlA.start = matchesQk.start();
                urlA.end = matchesQk.end();
                urlAnchors.add(urlA);
                urlTexts.add(matchesQk.group());
                continue;
            } catch (IllegalStateException e) {
            } catch (Throwable e) {
                Logger.error(e.getMessage());
            }
            // stop collecting matches after a failure
            break;
        }

        // Matches recorded before a failure are still applied.
        return assembleText(behindonebiao, preliminary);
    }

    private SpannableStringBuilder assembleText(CharSequence needTitle, CharSequence needContent) {
        SpannableStringBuilder textLinkText = needTitle != null ? new SpannableStringBuilder(needTitle) : new SpannableStringBuilder();
        if (urlTexts.size() > 0) {
            int start = 0;
            // With a single match no next anchor is needed: text before it, the link, then
            // everything after it.
            if (1 == urlTexts.size()) {
                textLinkText.append(needContent.toString().substring(0, urlAnchors.get(0).start));
                String backgroundText = urlTexts.get(0);
                String text = backgroundText.substring(1, backgroundText.length() - 1);
                start = textLinkText.length();
                textLinkText.append(text);
                if(text.length() > 2) {
                    textLinkText.setSpan(new UrlLinkSpan(getContext(), text), start, textLinkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textLinkText.append(needContent.toString().substring(urlAnchors.get(0).end));
            } else {
                for (int i = 0; i < urlTexts.size(); i++) {
                    if (i == 0) {
                        // Text before the first match is added once, ahead of the first link.
                        textLinkText.append(needContent.toString().substring(0, urlAnchors.get(0).start));
                    }
                    // strip the surrounding brackets
                    String behindtext = urlTexts.get(i);
                    String title = behindtext.substring(1, behindtext.length() - 1);

                    if (i == urlTexts.size() - 1) {
                        start  = textLinkText.length();
                        textLinkText.append(title);
                        if(title.length() > 2) {
                            textLinkText.setSpan(new UrlLinkSpan(getContext(), title), start, textLinkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        textLinkText.append(needContent.toString().substring(urlAnchors.get(i).end));
                    }

                    if (i != urlTexts.size() - 1) {
                        start = textLinkText.length();
                        textLinkText.append(title);
                        if(title.length() > 2) {
                            textLinkText.setSpan(new UrlLinkSpan(getContext(), title), start, textLinkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Copies the gap between this match's end and the next match's start, so
                        // plain text between two links is kept.
                        textLinkText.append(needContent.toString().substring(urlAnchors.get(i).end, urlAnchors.get(i + 1).start));

                    }
                }
            }

        } else {
            // With no matches the body is appended as is, spans included.
            textLinkText.append(needContent);
        }

        return textLinkText;
    }
}
