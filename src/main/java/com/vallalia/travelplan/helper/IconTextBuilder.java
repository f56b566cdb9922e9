package com.vallalia.travelplan.helper;

import android.widget.TextView;

import com.bramelia.FontIcon;

/**
 * Builds the text of an icon text view: plain text and font icons written as {icon-key}, which
 * the icon views turn into glyphs.
 */
public class IconTextBuilder {

    private final StringBuilder text = new StringBuilder();

    public IconTextBuilder setText(CharSequence value) {
        text.setLength(0);
        if (value != null) {
            text.append(value);
        }
        return this;
    }

    public IconTextBuilder setIcon(FontIcon icon) {
        text.setLength(0);
        return appendIcon(icon);
    }

    public IconTextBuilder appendIcon(FontIcon icon) {
        text.append('{').append(icon.key()).append('}');
        return this;
    }

    public IconTextBuilder appendText(CharSequence value) {
        if (value != null) {
            text.append(value);
        }
        return this;
    }

    public CharSequence build() {
        return text.toString();
    }

    public void applyTo(TextView view) {
        view.setText(text.toString());
    }
}
