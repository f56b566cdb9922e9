/*
 * List adapter for album entries backed by a SaMapListAlbum bean; each album's type picks both its
 * icon and a description with the album's count formatted in. Each ITPOwner overload casts to
 * SaMapListAlbum and forwards to the typed version, so passing another bean type throws
 * ClassCastException.
 */
package com.vallalia.travelplan.scenicarea.adapter;

import android.content.Context;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.scenicarea.abs.SaMapListAdapter;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbum;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;

import java.util.List;

public class SaMapListAlbumAdapter extends SaMapListAdapter {
	/**
	 * Assigned from the base constructor through setAdapterResource; while it is null the adapter
	 * reports no rows.
	 */
	private SaMapListAlbum yMapListAlbum;

	public SaMapListAlbumAdapter(Context context, SaMapListAlbum pAdapterResrouce) {
		super(context, pAdapterResrouce);
	}

	@Override
	public List getAdapterResource() {
		return yMapListAlbum == null ? null : yMapListAlbum.getMapListAlbumList();
	}

	/**
	 * Types 2 and 3 share the taste icon, and types 1, 4 and 99 each get their own. A null item or
	 * any other type falls back to the taste icon; for example, type 7 shows taste.
	 */
	protected int getAvatarResource(SaMapListAlbum item) {
		int result = R.drawable.sa_map_list_album_taste;
		if (item == null) {
			return result;
		}

		switch (item.getType()) {
		case 2:
		case 3:
			result = R.drawable.sa_map_list_album_taste;
			break;
		case 1:
			result = R.drawable.sa_map_list_album_best;
			break;
		case 4:
			result = R.drawable.sa_map_list_album_zone;
			break;
		case 99:
			result = R.drawable.sa_map_list_album_recmd_poi;
			break;
		}
		return result;
	}

	@Override
	protected int getAvatarResource(ITPOwner item) {
		return getAvatarResource((SaMapListAlbum) item);
	}

	@Override
	public int getCount() {
		return yMapListAlbum == null ? 0 : yMapListAlbum.size();
	}

	/**
	 * Types 1, 4, 2 and 3 format the album's count into a type-specific string, and type 99 uses a
	 * fixed string without the count. Any other type, or a null item, yields null.
	 */
	protected String getDescString(SaMapListAlbum item) {
		String result = null;
		if (item != null) {
			switch (item.getType()) {
			/* 精品地标 */
			case 1:
				result = getString(R.string.sa_map_list_album_best,
						item.getCount());
				break;
			/* 地标合辑 */
			case 4:
				result = getString(R.string.sa_map_list_album_zone,
						item.getCount());
				break;
			case 2:
			case 3:
				result = getString(R.string.sa_map_list_album_taste,
						item.getCount());
				break;
			case 99:
				result = getString(R.string.sa_map_list_album_arrange_desc);
				break;
			}
		}
		return result;
	}

	@Override
	protected String getDescString(ITPOwner item) {
		return getDescString((SaMapListAlbum) item);
	}

	@Override
	public SaMapListAlbum getItem(int position) {
		return yMapListAlbum == null ? null : yMapListAlbum.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the ADAPTER_ALBUM constant for every position, not a per-row value.
		return ADAPTER_ALBUM;
	}

	protected String getNameString(SaMapListAlbum item) {
		return item == null ? null : item.getTypeName();
	}

	@Override
	protected String getNameString(ITPOwner item) {
		return getNameString((SaMapListAlbum) item);
	}

	@Override
	public void release() {
		// The base release clears the context first. The bean is then released and dropped, so
		// getCount returns 0 and getItem returns null afterwards.
		super.release();
		ReleaseUtil.release(yMapListAlbum);
		yMapListAlbum = null;
	}

	@Override
	public SaMapListAdapter setAdapterResource(ITPOwner pAdapterResource) {
		return setAdapterResource((SaMapListAlbum) pAdapterResource);
	}

	/**
	 * Swaps the bean and returns this for chaining; it does not call notifyDataSetChanged itself.
	 */
	public SaMapListAlbumAdapter setAdapterResource(SaMapListAlbum pAdapterResource) {
		yMapListAlbum = pAdapterResource;
		return this;
	}
}
