/*
 * Fluent builder whose setters each store one value and return this; the set-prefixed methods and
 * applyTo are aliases, and build returns the same object. into assembles a markup string of the
 * form {key size% color} followed by the text. IconTextBuilder turns that string into styled text
 * for the view, and the result may then be tinted as a whole.
 */
package com.vallalia.travelplan.helper;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bramelia.FontIcon;
import com.bramelia.IconTextBuilder;

/**
 * Builds a font icon, optionally followed by text, and sets it on a TextView. size is a percentage
 * of the view's text size; color colors the icon and the text, iconColor only the icon.
 */
public class IconBuilder {

    private FontIcon icon;
    /**
     * Percentage of the view's text size; 0, the default, or a negative value leaves the size out
     * of the markup.
     */
    private int size;
    private String color;
    private String iconColor;
    private CharSequence text;

    public IconBuilder icon(FontIcon icon) {
        this.icon = icon;
        return this;
    }

    public IconBuilder setIcon(FontIcon icon) {
        return icon(icon);
    }

    public IconBuilder size(int size) {
        this.size = size;
        return this;
    }

    public IconBuilder setSize(int size) {
        return size(size);
    }

    public IconBuilder color(String color) {
        this.color = color;
        return this;
    }

    public IconBuilder setColor(String color) {
        return color(color);
    }

    public IconBuilder iconColor(String iconColor) {
        this.iconColor = iconColor;
        return this;
    }

    public IconBuilder text(CharSequence text) {
        this.text = text;
        return this;
    }

    public IconBuilder setText(CharSequence text) {
        return text(text);
    }

    public IconBuilder build() {
        return this;
    }

    public void into(TextView view) {
        StringBuilder source = new StringBuilder();
        if (icon != null) {
            // With an icon, size 80 and color "#333333", the source becomes "{<key> 80% #333333}"
            // followed by the text.
            source.append('{').append(icon.key());
            if (size > 0) {
                source.append(' ').append(size).append('%');
            }
            // iconColor takes precedence for the glyph, and color is used when iconColor is null.
            String glyphColor = iconColor != null ? iconColor : color;
            if (glyphColor != null) {
                source.append(' ').append(glyphColor);
            }
            source.append('}');
        }
        if (text != null) {
            source.append(text);
        }
        CharSequence built = IconTextBuilder.build(view.getContext(), source.toString(), view);
        // When color is set, it is applied again as one span over the whole built text, icon
        // included; Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (color != null && built != null && built.length() > 0) {
            SpannableStringBuilder colored = new SpannableStringBuilder(built);
            // The span is inclusive at both ends, so text inserted later at either edge takes the
            // color too.
            colored.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, colored.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            built = colored;
        }
        view.setText(built);
    }

    public void applyTo(TextView view) {
        into(view);
    }
}
