/*
 * Base list adapter for the map list screen. Each subclass holds one bean and supplies the count,
 * the items, and each item's icon, name and description; getView binds these into the shared
 * sa_map_list_data row. The constructor stores the context and then passes the bean to the
 * subclass through setAdapterResource. Subclass bean fields therefore must have no initializer, or
 * it would overwrite the value assigned during super construction. release drops the context,
 * after which getString returns null.
 */
package com.vallalia.travelplan.scenicarea.abs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public abstract class SaMapListAdapter extends BaseAdapter implements Releasable {
	/**
	 * Subclasses return one of these constants from getItemId, so every row of a given adapter
	 * reports the same id.
	 */
	public static final int ADAPTER_ALBUM = 0;
	public static final int ADAPTER_POI = ADAPTER_ALBUM + 1;
	public static final int ADAPTER_UTILITY = ADAPTER_POI + 1;

	protected Context context;

	public SaMapListAdapter(Context context, ITPOwner pAdapterResource) {
		this.context = context;
		setAdapterResource(pAdapterResource);
	}

	public abstract Object getAdapterResource();

	protected abstract int getAvatarResource(ITPOwner item);

	protected abstract String getDescString(ITPOwner item);

	@Override
	public ITPOwner getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	protected abstract String getNameString(ITPOwner item);

	/**
	 * Returns null once release has cleared the context, so any description built after release
	 * comes back null.
	 */
	protected String getString(int resId, Object... formatArgs) {
		if (context == null) {
			return null;
		}
		return context.getString(resId, formatArgs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as is. Inflating with a null parent means the row's root layout
		// params are not resolved against the list.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.sa_map_list_data, null);
		}

		ITPOwner mapListData = getItem(position);
		if (mapListData != null) {
			ImageView avatarView;
			/* 头像 */
			avatarView = (ImageView) view.findViewById(R.id.yMapListDataAvatar);
			if (avatarView != null) {
				int resId = getAvatarResource(mapListData);
				// A resource id of zero or less hides the icon rather than leaving a recycled
				// row's old image on screen.
				if (resId > 0) {
					avatarView.setImageResource(resId);
					avatarView.setVisibility(View.VISIBLE);
				} else {
					avatarView.setVisibility(View.GONE);
				}
			}

			TextView textView;
			/* 名称 */
			textView = (TextView) view.findViewById(R.id.yMapListDataName);
			if (textView != null) {
				textView.setText(getNameString(mapListData));
			}

			/* 描述 */
			textView = (TextView) view.findViewById(R.id.yMapListDataDesc);
			if (textView != null) {
				String descString = getDescString(mapListData);
				// Visibility is set in both branches because rows are recycled. A row that once
				// showed a description must hide it for an item that has none.
				if (!StringUtil.isEmpty(descString)) {
					textView.setText(descString);
					textView.setVisibility(View.VISIBLE);
				} else {
					textView.setVisibility(View.GONE);
				}
			}
		}
		return view;
	}

	@Override
	public void release() {
		context = null;
	}

	protected abstract SaMapListAdapter setAdapterResource(
			ITPOwner aAdapterResource);
}
