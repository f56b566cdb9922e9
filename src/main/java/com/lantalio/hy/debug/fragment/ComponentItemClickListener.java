/*
 * Starts the component behind a tapped row, using its ComponentInfo name as the class name of an
 * explicit intent in the fragment's own package.
 */
package com.lantalio.hy.debug.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lantalio.hy.debug.fragment.model.ComponentInfo;

/**
 * Tapping a native component opens it.
 */
class ComponentItemClickListener implements AdapterView.OnItemClickListener {

	final DebugComponetFragment fragment;

	ComponentItemClickListener(DebugComponetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ComponentInfo info = (ComponentInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		// The name must be a full activity class name of this package, otherwise startActivity
		// throws.
		intent.setComponent(new ComponentName(fragment.getActivity(), info.name));
		fragment.startActivity(intent);
	}
}
