/*
 * Shows a horizontal strip of album cards and keeps its root hidden whenever there are no albums
 * to show. The constructor inflates the layout and injects the views. It then wires an
 * AlbumAdapter to a horizontal LinearLayoutManager and adds a RecyclerItemTouchListener that
 * reports taps back to onItemClick. setAlbums replaces the adapter data and toggles the root's
 * visibility. A tap goes to a registered AlbumItemClickListener if one is set; otherwise it opens
 * a PoiFeatureFragment page through PoiMainFragment for the album's id.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.view.adapter.AlbumAdapter;
import com.vallalia.travelplan.fragment.PoiFeatureFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.util.ArrayList;

public class FeatureAlbumHorizontalView extends FrameLayout implements ItemClickListener {

    @ViewInject(id = R.id.dtFeatureHRecyclerView)
    protected RecyclerView recyclerView;

    @ViewInject(id = R.id.rootView)
    protected ViewGroup rootLayout;

    private AlbumAdapter albumAdapter;
    private boolean albumsPending = false;
    private AlbumItemClickListener albumClickListener;

    public FeatureAlbumHorizontalView(final Context context) {
        this(context, null);
    }

    public FeatureAlbumHorizontalView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.atom_gl_dt_poi_list_feature_hlist, this);
        // Injection must follow inflation so that recyclerView and rootLayout are filled; the
        // setup lines below dereference both of them.
        ViewInjector.inject(this);

        albumAdapter = new AlbumAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // This view is the click target, so taps and long presses come back through onItemClick
        // and onItemLongPress with the adapter position.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), this));
        recyclerView.setAdapter(albumAdapter);

        // Starts hidden; it becomes visible only once setAlbums supplies a non-empty list.
        rootLayout.setVisibility(GONE);
    }

    @Override
    public void onItemClick(final View view, final int position) {
        SaMapListAlbumInfo model = albumAdapter.getItem(position);

        // A registered listener takes over completely and receives the model as returned, even if
        // it is null; the built-in navigation below then does not run.
        if (albumClickListener != null) {
            albumClickListener.onAlbumItemClick(model);
        } else {
            // The fallback navigates only for a present album whose id is above zero; any other
            // tap does nothing.
            if (model != null && model.getId() > 0) {
                PoiValue poiValue = new PoiValue(model.getId());
                poiValue.clazz = PoiFeatureFragment.class;
                PoiMainFragment.from(getContext(), poiValue);
            }
        }
    }

    @Override
    public void onItemLongPress(final View view, final int position) {
        // do nothing
    }

    public void setOnAlbumItemClickListener(final AlbumItemClickListener albumClickListener) {
        this.albumClickListener = albumClickListener;
    }

    public final void setAlbums(final ArrayList<SaMapListAlbumInfo> albums) {
        if (albumAdapter != null) {
            // The adapter always takes the new list, even an empty one, so the old cards are
            // cleared before the root is hidden.
            albumAdapter.setAlbums(albums);
            albumAdapter.notifyDataSetChanged();

            if (ArrayUtility.isEmpty(albums)) {
                rootLayout.setVisibility(GONE);
            } else {
                rootLayout.setVisibility(VISIBLE);
            }
        }

    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
