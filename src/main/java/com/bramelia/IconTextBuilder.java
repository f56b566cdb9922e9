/*
 * Each {key} token whose key is known is replaced by that icon's single character, and an IconSpan
 * on it draws the character in the icon's typeface. The icon and font-file tables are filled once,
 * on first use, from BrameLiaIcons and the BrameLiaNewModule descriptor. Typefaces are loaded from
 * assets when first needed and cached by file name. build is the entry point: it scans a snapshot
 * of the text, reads each token's size and color options, and splices the replacements into a
 * SpannableStringBuilder, tracking how much earlier replacements moved later offsets.
 */
package com.bramelia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.TextView;

import com.bramelia.core.AttachableView;
import com.bramelia.core.IconSpan;
import com.bramelia.lib.BrameLiaIcons;
import com.bramelia.lib.BrameLiaNewModule;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns icon text into glyphs: each {key} (optionally {key 150%}, {key 16dp}, {key #33cccc}) whose
 * key names a known icon is replaced by the icon's character drawn in the icon font. Unknown keys
 * stay as written. An AttachableView target gets its attach listener set, as the icon views
 * expect.
 */
public class IconTextBuilder {

    /**
     * Group 1 is the key; group 2 is every option after it, each led by whitespace and free of
     * spaces and braces, so "{up 16dp #33cccc}" yields key "up" and options " 16dp #33cccc".
     */
    private static final Pattern ICON = Pattern.compile("\\{([a-zA-Z0-9_-]+)((?:\\s+[^\\s{}]+)*)\\}");
    /**
     * Key to icon; it stays null until load runs, and that null is what load checks.
     */
    private static Map<String, FontIcon> icons;
    /**
     * Font file name to loaded Typeface, filled by typeface().
     */
    private static Map<String, Typeface> typefaces = new HashMap<String, Typeface>();
    /**
     * Key to the asset file holding its glyph, filled alongside icons.
     */
    private static Map<String, String> fontFiles;

    /**
     * Synchronized so only one caller fills the tables; BrameLiaIcons goes in first and the
     * module's icons after, so a module icon with the same key replaces the earlier entry.
     */
    private static synchronized void load() {
        if (icons != null) {
            return;
        }
        icons = new HashMap<String, FontIcon>();
        fontFiles = new HashMap<String, String>();
        BrameLiaNewModule module = new BrameLiaNewModule();
        for (FontIcon icon : BrameLiaIcons.values()) {
            icons.put(icon.key(), icon);
            fontFiles.put(icon.key(), module.getFontFileName());
        }
        for (FontIcon icon : module.getIcons()) {
            icons.put(icon.key(), icon);
            fontFiles.put(icon.key(), module.getFontFileName());
        }
    }

    /**
     * A file that fails to load falls back to Typeface.DEFAULT, and that fallback is cached too,
     * so the asset is not retried.
     */
    private static Typeface typeface(Context context, String file) {
        Typeface typeface = typefaces.get(file);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), file);
            } catch (Exception e) {
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(file, typeface);
        }
        return typeface;
    }

    public static CharSequence build(Context context, CharSequence text, TextView target) {
        // This runs before the empty check, so even null or empty text clears the target's attach
        // listener.
        if (target instanceof AttachableView) {
            ((AttachableView) target).setOnViewAttachListener(null);
        }
        if (text == null || text.length() == 0) {
            return text;
        }
        load();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The matcher runs on a String copy, so its offsets refer to the original text, not to the
        // builder as it shrinks.
        Matcher matcher = ICON.matcher(builder.toString());
        // Net change in length from the replacements so far, added to each match's original
        // offsets.
        int shift = 0;
        while (matcher.find()) {
            FontIcon icon = icons.get(matcher.group(1));
            if (icon == null) {
                continue;
            }
            // 0 means no override in IconSpan, for both size and color.
            float size = 0;
            int color = 0;
            String options = matcher.group(2);
            if (options != null) {
                // Options are applied left to right, so a later size or color replaces an earlier
                // one; an option with no recognised prefix or suffix is ignored.
                for (String option : options.trim().split("\\s+")) {
                    if (option.length() == 0) {
                        continue;
                    }
                    // NumberFormatException is a subclass of IllegalArgumentException, so a bad
                    // number and a bad color are both caught here.
                    try {
                        if (option.startsWith("#")) {
                            color = Color.parseColor(option);
                        } else if (option.endsWith("%")) {
                            // A percentage becomes a negative factor, which IconSpan reads as
                            // relative to the text size: "150%" gives -1.5f.
                            size = -Float.parseFloat(option.substring(0, option.length() - 1)) / 100f;
                        } else if (option.endsWith("dp")) {
                            size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    Float.parseFloat(option.substring(0, option.length() - 2)),
                                    context.getResources().getDisplayMetrics());
                        } else if (option.endsWith("sp")) {
                            size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                    Float.parseFloat(option.substring(0, option.length() - 2)),
                                    context.getResources().getDisplayMetrics());
                        } else if (option.endsWith("px")) {
                            size = Float.parseFloat(option.substring(0, option.length() - 2));
                        }
                    } catch (IllegalArgumentException e) {
                        // an option that is not understood is skipped
                    }
                }
            }
            // Worked case "a{up}{up}": the first match is 1..5 and shrinks to one char, so shift
            // becomes 1-4 = -3, and the second match at 5..9 maps to 2..6.
            int start = matcher.start() + shift;
            int end = matcher.end() + shift;
            builder.replace(start, end, String.valueOf(icon.character()));
            // The span covers only the one inserted character; exclusive ends keep text typed next
            // to it out of the span.
            builder.setSpan(new IconSpan(typeface(context, fontFiles.get(icon.key())), icon.character(), size, color),
                    start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            shift += 1 - (end - start);
        }
        return builder;
    }
}
