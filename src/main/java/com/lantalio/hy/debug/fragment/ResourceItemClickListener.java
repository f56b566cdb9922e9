/*
 * Shows a short toast with the text of the tapped row, read from the fragment's resourceAdapter at
 * the tapped position; String.valueOf turns a null item into the text null.
 */
package com.lantalio.hy.debug.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Tapping a resource package shows its hybrid id.
 */
class ResourceItemClickListener implements AdapterView.OnItemClickListener {

	final DebugFragment fragment;

	ResourceItemClickListener(DebugFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(fragment.getActivity(), String.valueOf(fragment.resourceAdapter.getItem(position)),
				Toast.LENGTH_SHORT).show();
	}
}
