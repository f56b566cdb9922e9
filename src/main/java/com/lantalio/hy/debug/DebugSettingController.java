/*
 * Sets three checkboxes of the debug setting page from DebugSettingHelper and writes each change
 * back under the key of that switch.
 */
package com.lantalio.hy.debug;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lantalio.hy.base.R;

/**
 * Binds the switches of the debug setting page to the stored settings.
 */
public class DebugSettingController {

	private final Fragment fragment;

	public DebugSettingController(View settingView, Fragment fragment) {
		this.fragment = fragment;
		bind((CheckBox) settingView.findViewById(R.id.pub_hy_debug_open), DebugSettingHelper.KEY_DEBUG_OPEN,
				DebugSettingHelper.isDebugOpen());
		// This switch shows the opposite of isQunarDomen. The listener inverts the value again
		// when it writes, so the stored and shown values stay consistent.
		bind((CheckBox) settingView.findViewById(R.id.pub_hy_debug_other_domain), DebugSettingHelper.KEY_QUNAR_DOMAIN,
				!DebugSettingHelper.isQunarDomen());
		bind((CheckBox) settingView.findViewById(R.id.pub_hy_debug_crash_log), DebugSettingHelper.KEY_CRASH_LOG,
				DebugSettingHelper.isCrashLogEnabled());
	}

	private void bind(CheckBox checkBox, final String key, boolean checked) {
		// The state is set before the listener is attached, so filling in the current value does
		// not write it back as a change.
		checkBox.setChecked(checked);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The "other domains" switch stores the opposite: the maker's domains only.
				DebugSettingHelper.set(key, DebugSettingHelper.KEY_QUNAR_DOMAIN.equals(key) ? !isChecked : isChecked);
			}
		});
	}

	public static boolean isCrashLogEnabled() {
		return DebugSettingHelper.isCrashLogEnabled();
	}
}
