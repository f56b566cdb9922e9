/*
 * Shows a POI's photos in a three-column swipe grid, with a horizontal row of label filters above
 * it. The caller passes the poi id, type and title as extras, and a zero id or type closes the
 * screen at once. Refresh and load-more both call the same image-list request with the selected
 * label. They differ only in the flag, the offset and the handler objects that receive the
 * results. Choosing a label runs refresh again, and tapping an image opens a gallery over the
 * adapter's current images at that position.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.PoiAlbumAdapter;
import com.vallalia.travelplan.adapter.PoiAlbumLabelAdapter;
import com.vallalia.travelplan.callback.PoiImageClickListener;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.helper.XxGalleryBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.PoiImageListResult;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.utils.inject.InjectView;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.OnSwipeListener;
import com.vallalia.travelplan.view.SwipeContainer;

public class PoiImageListActivity extends CmBaseActivity implements PoiImageClickListener, OnSwipeListener {

    @InjectView(value = R.id.poiAlbumContainer)
    protected SwipeContainer poiAlbumContainer;
    @InjectView(value = R.id.poiAlbumLabelContainer)
    protected RecyclerView poiAlbumLabelContainer;
    protected int poiId;
    protected int poiType;
    protected PoiAlbumLabelAdapter poiAlbumLabelAdapter;
    protected PoiAlbumAdapter poiAlbumAdapter;

    /**
     * Index of the last page requested. Refresh resets it to 0 and each load-more advances it
     * before the request, so the offsets run 0, 18, 36 and so on.
     */
    protected int pageNo;
    static final int PAGE_SIZE = 18;

    /**
     * Packs the poi's id, type and localized title into the intent that onCreate reads back, so
     * these key strings must match those reads.
     */
    public static void from(Activity activity, APoi poi) {
        final Intent intent = new Intent(activity, PoiImageListActivity.class);
        intent.putExtra("poiId", poi.getPoiId());
        intent.putExtra("poiType", poi.getPoiType());
        intent.putExtra("title", poi.title(TravelApplication.getInstance().getResources()));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_poi_album);
        this.pSetTitleBar(this.pGetStringExtra("title", null), false, new TitleBarItem[0]);

        poiId = pGetIntExtra("poiId", 0);
        poiType = pGetIntExtra("poiType", 0);

        // Both extras default to 0 when missing, so a launch without them ends here before any
        // view or request is set up.
        if (poiId == 0 || poiType == 0) {
            finish();
            return;
        }

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        poiAlbumLabelContainer.setLayoutManager(linearLayoutManager);
        poiAlbumLabelContainer.setAdapter(poiAlbumLabelAdapter = new PoiAlbumLabelAdapter(this));

        poiAlbumContainer.setLayoutManager(new GridLayoutManager(this, 3));
        poiAlbumContainer.setAdapter(poiAlbumAdapter = new PoiAlbumAdapter(this));
        poiAlbumContainer.setTargetScrollWithLayout(true);
        poiAlbumContainer.setupHeader(getClass().getSimpleName());
        poiAlbumContainer.setOnSwipeListener(this);
        poiAlbumContainer.setCanLoadMore(true);
        // The first page is loaded through the same path that a pull-to-refresh uses.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pShowAlphaLoading(true);
        // The assignment inside the argument list resets pageNo and sends 0 as the offset, so
        // every refresh starts again from the first 18 images of the selected label.
        HttpMethods.POI().postPoiImageList(poiId, poiType, 1, pageNo = 0, PAGE_SIZE, poiAlbumLabelAdapter.getSelectedLabel(), "40,30,20,0")
                .compose(RxSchedulers.applySchedulers()).subscribe(new PoiImageRefreshOnNext(this), new PoiImageRefreshOnError(this));
    }

    @Override
    public void onLoadMore() {
        // The pre-increment raises pageNo before it is multiplied. After a refresh, the first
        // load-more asks for offset 1 * 18 = 18 and the next one for 36.
        HttpMethods.POI().postPoiImageList(poiId, poiType, 0, (++pageNo) * PAGE_SIZE, PAGE_SIZE, poiAlbumLabelAdapter.getSelectedLabel(), "40,30,20,0")
                .compose(RxSchedulers.applySchedulers()).subscribe(new PoiImageLoadMoreOnNext(this), new PoiImageLoadMoreOnError(this));
    }

    @Override
    public void pOnPoiImageLabelClick(final View v, final int position) {
        final PoiImageListResult.ImageLabel imageLabel = poiAlbumLabelAdapter.getItem(position);
        // A null item leaves the current label and list untouched. Otherwise the new label is
        // stored first, so the refresh that follows reads it through getSelectedLabel.
        if(imageLabel != null) {
            poiAlbumLabelAdapter.selectLabel(imageLabel);
            onRefresh();
        }
    }

    @Override
    public void pOnPoiImageClick(final View v, final int position) {
        // The gallery gets the adapter's image list and uses the tapped grid position as its
        // starting index, so the grid and that list must stay in the same order.
        new XxGalleryBuilder(poiAlbumAdapter.getImages()).setDefaultPosition(position).setImageCanVote(true).setImageCanSave(true).setImageCanShare(true).setImageShowResource(true).setImageLikeApiFrom("poiImage").setImageInfoApiFrom("poiImageList").build(TravelApplication.getContext());
    }

}
