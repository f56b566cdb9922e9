/*
 * Shows feature albums in a horizontal list. Tapping an album with a positive id opens
 * PoiMainFragment with a PoiValue whose clazz is PoiFeatureFragment.
 */
package com.vallalia.travelplan.dest.control.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.view.adapter.AlbumAdapter;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.fragment.PoiFeatureFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class DtPoiListFeatureAlbumQFragment extends BaseQFragment implements ItemClickListener {
  @ViewInject(id = R.id.dtFeatureHRecyclerView)
  private RecyclerView featureRecyclerView;

  private AlbumAdapter featureAdapter;
  private boolean featureLoaded = false;

  @Override
  @Nullable
  public View onCreateView(final LayoutInflater inflater, final
  @Nullable
  ViewGroup container, final
  @Nullable
  Bundle savedInstanceState) {
    // Inflated with a null root, so the container's layout params are not applied.
    return inflater.inflate(R.layout.atom_gl_dt_poi_list_feature_hlist, null, false);
  }

  @Override
  public void onActivityCreated(final
  @Nullable
  Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Item taps arrive through RecyclerItemTouchListener and go to onItemClick as adapter
    // positions.
    featureAdapter = new AlbumAdapter(getActivity());
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    featureRecyclerView.setLayoutManager(layoutManager);
    featureRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), this));
    featureRecyclerView.setAdapter(featureAdapter);
  }

  @Override
  public void onItemClick(final View view, final int position) {
    SaMapListAlbumInfo album = featureAdapter.getItem(position);
    // A null album or one with an id of 0 or less is ignored. The screen opens without a request
    // code, so no result comes back here.
    if (album != null && album.getId() > 0) {
      PoiValue poiValue = new PoiValue(album.getId());
      poiValue.clazz = PoiFeatureFragment.class;
      PoiMainFragment.from(getActivity(), poiValue);
    }
  }

  @Override
  public void onItemLongPress(final View view, final int position) {

  }
}
