/*
 * Inflates the mi_options layout into this row and applies the MiOptions XML attributes to its
 * children: title text and size, value text size, avatar drawable and divider visibility. After
 * construction, setBadgeCount turns the value view into a message badge and setDivider toggles the
 * divider. Each child is looked up by id, and any work on it is skipped when the layout lacks that
 * view.
 */
package com.vallalia.travelplan.myinfo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.StyleableAttrs;

import java.text.MessageFormat;

public class MiOptionsContainer extends LinearLayout {

	public MiOptionsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.mi_options, this);
		
		// Only attributes actually set in XML are visited, because getIndexCount and getIndex
		// enumerate present indices, so the 16 defaults in the size cases rarely take effect.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.MiOptions);
		int count = typedArray.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = typedArray.getIndex(i);
			// attribute indices within the MiOptions styleable
			switch (attr) {
			case 0:
				TextView optionsTitleView = (TextView) findViewById(R.id.optionsTitle);
				if (optionsTitleView != null) {
					optionsTitleView.setText(typedArray.getText(attr));
				}
				break;
			case 1:
				TextView optionsTitleSizeView = (TextView) findViewById(R.id.optionsTitle);
	            if (optionsTitleSizeView != null) {
	                // The size arrives in pixels and goes straight onto the text paint rather than
	                // through setTextSize, so no unit conversion is applied.
	                final float titleSize = typedArray.getDimensionPixelSize(attr, 16);
	                optionsTitleSizeView.getPaint().setTextSize(titleSize);
	            }
				break;
			case 4:
				TextView optionsValueSizeView = (TextView) findViewById(R.id.optionsValue);
	            if (optionsValueSizeView != null) {
	                final float titleSize = typedArray.getDimensionPixelSize(attr, 16);
	                optionsValueSizeView.getPaint().setTextSize(titleSize);
	            }
				break;
			case 2:
				ImageView optionsAvatarView = (ImageView) findViewById(R.id.optionsAvatar);
				if (optionsAvatarView != null) {
					optionsAvatarView.setImageDrawable(typedArray.getDrawable(attr));
				}
				break;
			case 3:
				ImageView optionsDividerView = (ImageView) findViewById(R.id.optionsDivider);
				if (optionsDividerView != null) {
					// The divider stays visible unless the attribute is false, and GONE also frees
					// the space it would take.
					final boolean visibility = typedArray.getBoolean(attr, true);
					optionsDividerView.setVisibility(visibility ? View.VISIBLE : View.GONE);
				}
				break;
			default:
				break;
			}
		}
		// Recycling must follow every read, since the array may not be used after it is returned.
		typedArray.recycle();
	}
	
	public final void setBadgeCount(int msgCount) {
		TextView optionsValue = (TextView) findViewById(R.id.optionsValue);
		if (optionsValue != null) {
			// Zero clears both the text and the badge background; any other value, including a
			// negative one, shows the badge, e.g. 3 is substituted into the miMsgValue string by
			// MessageFormat.
			if (msgCount == 0) {
				optionsValue.setBackgroundResource(android.R.color.transparent);
				optionsValue.setText(null);
			} else {
				optionsValue.setBackgroundResource(R.drawable.mi_msg_new);
				optionsValue.setText(MessageFormat.format(getResources().getString(R.string.miMsgValue), msgCount));
			}
		}
	}
	
	public void setDivider(boolean visibility) {
		ImageView optionsDividerView = (ImageView) findViewById(R.id.optionsDivider);
		if (optionsDividerView != null) {
			optionsDividerView.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}
}
