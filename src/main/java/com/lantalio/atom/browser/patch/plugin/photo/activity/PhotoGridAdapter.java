/*
 * Feeds a grid of square thumbnails, each with a check box, and keeps its own list of checked
 * paths. Each click updates that list within maxCount and reports the new total to the
 * SelectionListener. Cells are built in code and reused; the image must be child 0 and the check
 * box child 1 for reuse to work.
 */
package com.lantalio.atom.browser.patch.plugin.photo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Square photo thumbnails with a check box each; at most maxCount can be checked.
 */
public class PhotoGridAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<String> imagePaths;
	private final int columnWidth;
	private final ArrayList<String> selectedPaths;
	private final int maxCount;
	private final SelectionListener listener;

	public PhotoGridAdapter(Activity activity, List<String> imagePaths, int columnWidth,
			ArrayList<String> selectedPaths, int maxCount, SelectionListener listener) {
		this.activity = activity;
		this.imagePaths = imagePaths;
		this.columnWidth = columnWidth;
		// A copy is taken so checking boxes never changes the caller's list; null starts with
		// nothing selected.
		this.selectedPaths = selectedPaths == null ? new ArrayList<String>() : new ArrayList<String>(selectedPaths);
		this.maxCount = maxCount;
		this.listener = listener;
	}

	/**
	 * Returns the internal list itself, not a copy.
	 */
	public ArrayList<String> getSelectedPaths() {
		return selectedPaths;
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public String getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout cell;
		ImageView imageView;
		CheckBox checkBox;
		if (convertView == null) {
			cell = new FrameLayout(activity);
			// columnWidth on both axes makes every cell square.
			cell.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundColor(Color.LTGRAY);
			// Added first so it is child 0, as the reuse branch expects.
			cell.addView(imageView, new FrameLayout.LayoutParams(columnWidth, columnWidth));
			checkBox = new CheckBox(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.RIGHT);
			// Added second so it is child 1, drawn over the image's top-right corner.
			cell.addView(checkBox, params);
		} else {
			cell = (FrameLayout) convertView;
			imageView = (ImageView) cell.getChildAt(0);
			checkBox = (CheckBox) cell.getChildAt(1);
		}
		final String path = imagePaths.get(position);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage("file://" + path, imageView);
		}
		// Clearing any change listener first means setting the state of a reused cell fires
		// nothing.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(selectedPaths.contains(path));
		// A new click listener is set on every bind so the captured path always matches this
		// position, not the position the reused cell held before.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox box = (CheckBox) v;
				// By the time onClick runs the box has already toggled, so isChecked tells what
				// the user just did.
				if (box.isChecked()) {
					// Worked case: with maxCount 9 and 9 already chosen, a tenth check is undone,
					// a toast naming the limit is shown, and the listener is not told.
					if (selectedPaths.size() >= maxCount) {
						box.setChecked(false);
						Toast.makeText(activity, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
						return;
					}
					selectedPaths.add(path);
				} else {
					// Removes the first entry equal to this path.
					selectedPaths.remove(path);
				}
				// Sent after every accepted change, including each uncheck.
				listener.setSelectedCount(selectedPaths.size());
			}
		});
		return cell;
	}
}
