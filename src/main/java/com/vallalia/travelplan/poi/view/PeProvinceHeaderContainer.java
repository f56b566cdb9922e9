/*
 * Fills a header for a POI that is handled as a city: a pair of featured "smart" cards and a
 * single travel-note card come from two search delegates, and taps on category tiles and cards
 * start the matching activities. bindPoi must run first. It creates both delegates, keyed by the
 * poi id, with this view as their network callback, and it wires every click listener.
 * onLoadFinish then tells the two results apart with equalsTask and passes any other task, such as
 * the map-list request started by the notice tile, to the parent. Card image views carry the
 * result id as an Integer tag, which onClick reads to open the matching album or book.
 */
package com.vallalia.travelplan.poi.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.delegate.CmImageDelegate;
import com.vallalia.travelplan.common.delegate.dc.CmBkSearchBuilder;
import com.vallalia.travelplan.common.delegate.dc.CmBkSearchDelegate;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.DateUtility;
import com.vallalia.travelplan.common.util.TaskUtility;
import com.vallalia.travelplan.common.view.CityItemView;
import com.vallalia.travelplan.dest.control.DtBkListActivity;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.SAPOISortActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaBestPathListActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaMapListUtilityDelegateDC;
import com.vallalia.travelplan.scenicarea.model.SaBestPathListExtra;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbum;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumListActivity;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkMainActivity;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PeProvinceHeaderContainer extends PeHeaderContainer {
    /**
     * Supplies the two smart cards (search type 2, order type 3); replaced on every bindPoi.
     */
    private CmBkSearchDelegate smartSearch;
    /**
     * Supplies the single note card (search type 1, order type 2); replaced on every bindPoi.
     */
    private CmBkSearchDelegate noteSearch;

    public PeProvinceHeaderContainer(final Context context) {
        super(context);
    }

    @Override
    protected final void initView(final Context context) {
        // Attaches the inflated layout directly to this view, so the ids looked up later resolve
        // inside it.
        LayoutInflater.from(context).inflate(R.layout.atom_gl_pe_province, PeProvinceHeaderContainer.this);
    }

    @Override
    public final void bindPoi(final APoi poi, final int poiMode) {
        super.bindPoi(poi, poiMode);

        // poi must be non-null, and its id is sent as the city id of both searches. Because both
        // delegates report to this same view, onLoadFinish has to check which one a finished task
        // belongs to.
        smartSearch = new CmBkSearchBuilder().setSearchType(2)
                .setCamelNote()
                .setCityId(String.valueOf(poi.getPoiId()))
                .setOrderType(3)
                .build(getContext(), PeProvinceHeaderContainer.this);
        smartSearch.setNetworkDelegateInterface(PeProvinceHeaderContainer.this);
        
        noteSearch = new CmBkSearchBuilder().setSearchType(1)
                .setCamelNote()
                .setCityId(String.valueOf(poi.getPoiId()))
                .setOrderType(2)
                .build(getContext(), PeProvinceHeaderContainer.this);
        noteSearch.setNetworkDelegateInterface(PeProvinceHeaderContainer.this);

        /**** 二级城市的点击事件 ***/
        final ViewGroup smart = (ViewGroup) findViewById(R.id.headerSmartContainer);
        // The smart and note containers get listeners here, but in this class their visibility is
        // set only in onLoadFinish.
        if (smart != null) {
            smart.setOnClickListener(PeProvinceHeaderContainer.this);
        }
        final ViewGroup dest = (ViewGroup) findViewById(R.id.headerNoteContainer);
        if (dest != null) {
            dest.setOnClickListener(PeProvinceHeaderContainer.this);
        }
        // Every tile shares this view as its listener, and onClick tells them apart by id; an id
        // missing from the layout is skipped.
        CityItemView item;
        item = (CityItemView) findViewById(R.id.headerScenic);
        if (item != null) {
            item.setOnClickListener(PeProvinceHeaderContainer.this);
        }
        item = (CityItemView) findViewById(R.id.headerHotel);
        if (item != null) {
            item.setOnClickListener(PeProvinceHeaderContainer.this);
        }
        item = (CityItemView) findViewById(R.id.headerFood);
        if (item != null) {
            item.setOnClickListener(PeProvinceHeaderContainer.this);
        }
        item = (CityItemView) findViewById(R.id.headerShopping);
        if (item != null) {
            item.setOnClickListener(PeProvinceHeaderContainer.this);
        }
        item = (CityItemView) findViewById(R.id.headerEnt);
        if (item != null) {
            item.setOnClickListener(PeProvinceHeaderContainer.this);
        }
        item = (CityItemView) findViewById(R.id.headerTl);
        if (item != null) {
            item.setOnClickListener(PeProvinceHeaderContainer.this);
        }
        item = (CityItemView) findViewById(R.id.headerBest);
        if (item != null) {
            item.setOnClickListener(PeProvinceHeaderContainer.this);
        }
        item = (CityItemView) findViewById(R.id.headerNotice);
        if (item != null) {
            item.setOnClickListener(PeProvinceHeaderContainer.this);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.headerHotel: {
                // The first argument is the category code sent on as the poitype extra: 2 hotel, 4
                // scenic, 5 food, 3 shopping, 6 entertainment.
                openPoiSortList(2, R.string.peNameHotel);
                break;
            }
            case R.id.headerScenic: {
                openPoiSortList(4, R.string.peNameScenic);
                break;
            }
            case R.id.headerFood: {
                openPoiSortList(5, R.string.peNameFood);
                break;
            }
            case R.id.headerShopping: {
                openPoiSortList(3, R.string.peNameShopping);
                break;
            }
            case R.id.headerEnt: {
                openPoiSortList(6, R.string.peNameEnt);
                break;
            }
            case R.id.headerTl: {
                // Opens the album list for this poi id, titled from the POI name; the smart
                // container tap makes the same call.
                TLAlbumListActivity.startWithPoiIds(mainActivity, poi.getPoiId(), getResources().getString(R.string.atom_gl_peNoteListTitle, poi.title(getResources())), false, "secondcity");
                break;
            }
            case R.id.headerBest: {
                final SaBestPathListExtra extra = new SaBestPathListExtra();
                extra.cityId = poi.getPoiId();
                extra.cityName = poi.title(getResources());
                extra.distType = 2;
                try {
                    // The poi's album type list is reset in place, so this tap replaces whatever
                    // list the poi held before.
                    if (poi.albumTypeList != null) {
                        poi.albumTypeList.clear();
                    } else {
                        poi.albumTypeList = new ArrayList<SaMapListAlbum>();
                    }

                    final SaMapListAlbum line = new SaMapListAlbum();
                    line.setTypeName(getResources().getString(R.string.sa_best_line));
                    line.setType(1);
                    line.setCount(0);
                    line.setTypeList(new int[] { 1 });

                    final SaMapListAlbum taste = new SaMapListAlbum();
                    taste.setTypeName(getResources().getString(R.string.sa_taste));
                    taste.setType(2);
                    taste.setCount(0);
                    // Taste covers types 2 and 3 and line only type 1; both counts start at 0.
                    taste.setTypeList(new int[] { 2, 3 });

                    poi.albumTypeList.add(taste);
                    poi.albumTypeList.add(line);   //按口味、路线的顺序排列
                    // If serialization throws, albumListJsonStr is left unset and the activity
                    // still opens with the rest of extra.
                    extra.albumListJsonStr = JsonHelper.getMapper().writeValueAsString(poi.albumTypeList);
                } catch (IOException e) {
                    // ignored
                }
                SaBestPathListActivity.from(getContext(), extra);
                break;
            }
            case R.id.headerNotice: {
                // Any earlier map-list request is cancelled first, so only the newest one reports
                // back. Neither search matches its result in onLoadFinish, so the result goes to
                // the parent's handler.
                TaskUtility.cancel(mapListDelegate);
                mapListDelegate = new SaMapListUtilityDelegateDC(getContext());
                mapListDelegate.setNetworkDelegateInterface(PeProvinceHeaderContainer.this);
                mapListDelegate.execute(poi.getPoiId(), 2);
                break;
            }
            /*******************TL相关点击事件**********************/
            case R.id.headerSmartContainer: {
                TLAlbumListActivity.startWithPoiIds(mainActivity, poi.getPoiId(), getResources().getString(R.string.atom_gl_peNoteListTitle, poi.title(getResources())), false, "secondcity");
                break;
            }
            case R.id.headerSmartLeft:
            case R.id.headerSmartRight: {
                // The tag is set only once the smart results load, so a tap before then does
                // nothing.
                if (v.getTag() instanceof Integer) {
                    int travelId = (Integer) v.getTag();
                    final PlanItemBean mBean = new PlanItemBean();
                    mBean.setId(travelId);
                    TLAlbumMainActivity.from(mainActivity, mBean,false,"secondcity");
                }
                break;
            }
            /*******************Bk相关点击事件**********************/
            case R.id.headerNoteContainer: {
                final Context context = mainActivity;
                final String title = getResources().getString(R.string.atom_gl_peNoteListTitle, poi.title(getResources()));
                final int poiId = poi.getPoiId();
                // A non-positive poi id opens nothing.
                if (poiId > 0) {
                    final Intent intent = new Intent(context, DtBkListActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("mode", "mode_poi");
                    intent.putExtra("poi_id", poiId);
                    intent.putExtra("bk_search_from", "secondcity");
                    intent.putExtra("bk_detail_from", "secondcitylist");
                    context.startActivity(intent);
                }
                break;
            }
            case R.id.headerNoteImage: {
                if (v.getTag() instanceof Integer) {
                    // The note's id is also kept in the inherited bookType field before the book
                    // opens.
                    bookType = (Integer) v.getTag();
                    final PlanItemBean mBean = new PlanItemBean();
                    mBean.setId(bookType);
                    BkMainActivity.from(mainActivity, mBean,"secondcity");
                }
                break;
            }
            default: {
                // Any id not handled here is left to the parent's handler.
                super.onClick(v);
                break;
            }
        }
    }

    @Override
    public void onLoadFinish(final Context context, final NetworkTask task) {
        // Tasks are matched against the delegate that issued them: the smart search is checked
        // first, then the note search, and the parent handles everything else.
        if (smartSearch != null && smartSearch.equalsTask(task)) {
            final List<BkOverview> list = smartSearch.get();
            // Both the first and the second result are read below, so the range check at index 1
            // gates the whole block. If either entry is null, the method returns before any view
            // changes.
            if (!ArrayUtility.isOutOfRange(list, 1)) {
            	BkOverview leftSmart = list.get(0);
            	if(leftSmart==null){
            		return;
            	}
            	BkOverview rightSmart = list.get(1);
            	if(rightSmart==null){
             	    return;
             	}
                // 精华
                ImageView left = (ImageView) findViewById(R.id.headerSmartLeft);
                if (left != null) {
                    // The result id becomes the image's tag, which onClick reads to open that
                    // album.
                    left.setTag((leftSmart.getId()));
                    left.setOnClickListener(this);
                    CmImageDelegate.from(getContext(), left, leftSmart.imageUrl, R.drawable.dt_header_camel_default_rect, null);
                }
                
                TextView leftSmartTitle = (TextView) findViewById(R.id.headerSmartLeftTitle);
                if (leftSmartTitle != null) {
                	leftSmartTitle.setText(leftSmart.title);
                }
                
                ImageView right = (ImageView) findViewById(R.id.headerSmartRight);
                if (right != null) {
                    right.setTag(rightSmart.getId());
                    right.setOnClickListener(this);
                    CmImageDelegate.from(getContext(), right, rightSmart.imageUrl, R.drawable.dt_header_camel_default_rect, null);
                }
                
                TextView rightSmartTitle = (TextView) findViewById(R.id.headerSmartRightTitle);
                if (rightSmartTitle != null) {
                	rightSmartTitle.setText(rightSmart.title);
                }
                
                // The container is revealed only after both cards are filled, so a short list or a
                // null entry leaves it as it was.
                final View view0 = findViewById(R.id.headerSmartContainer);
                if (view0 != null) {
                    view0.setVisibility(VISIBLE);
                }
                TextView title = (TextView) findViewById(R.id.headerSmartTitle);
                if (title != null) {
                    // The row title is formatted from a string resource with the POI name.
                    title.setText(getResources().getString(R.string.atom_gl_peSmartTitle, poi.title(getResources())));
                }
            }
        }
        else if (noteSearch != null && noteSearch.equalsTask(task)) {
            final List<BkOverview> list = noteSearch.get();
            // Only the first note is shown; an empty list or a null first entry leaves the row
            // untouched.
            if (!ArrayUtility.isEmpty(list)) {
                //判断是否有结果
                BkOverview overview = list.get(0);
                if (overview == null) {
                    return;
                }

                // 游记行
                final View view0 = findViewById(R.id.headerNoteContainer);
                if (view0 != null) {
                    view0.setVisibility(VISIBLE);
                }
                ImageView imageView = (ImageView) findViewById(R.id.headerNoteImage);
                if (imageView != null) {
                    // The tag carries the note id for the headerNoteImage click, and the view must
                    // be an AutoLoadImageView for the image load that follows.
                    imageView.setTag(overview.getId());
                    imageView.setOnClickListener(this);
                    ((AutoLoadImageView) imageView).loadImage(overview.imageUrl, R.drawable.dt_header_camel_default_rect, false);
                }
                ImageView userView = (ImageView) findViewById(R.id.headerNoteAvatar);
                CmImageDelegate.from(getContext(), userView, overview.userImageUrl, R.drawable.dt_header_camel_default_rect, null);
                TextView noteTitle = (TextView) findViewById(R.id.headerNoteTitle);
                if (noteTitle != null) {
                    noteTitle.setText(overview.title);
                }
                TextView userName = (TextView) findViewById(R.id.bkUser);
                if (userName != null) {
                    userName.setText(overview.userName);
                }
                final TextView bkRouteDay = (TextView) findViewById(R.id.bkRouteDay);
                // The route's day count fills the string resource's format argument.
                bkRouteDay.setText(getResources().getString(R.string.atom_bl_bkRouteDay, overview.routeDays));

                final TextView bkStartTime = (TextView) findViewById(R.id.bkStart);

                // The start time is formatted with a date pattern taken from a string resource.
                bkStartTime.setText(DateUtility.formatDate(overview.sTime, getResources().getString(R.string.atom_bl_bkStartTime)));
            }
        }
        else {
            // Handles every other task, including the map-list request started by the notice tile.
            super.onLoadFinish(context, task);
        }
    }

    /**
     * Left empty and super is not called, so a failed task, including one issued by the parent,
     * changes nothing on screen.
     */
    @Override
    public void onLoadFailed(final Context context, final NetworkTask task) {
    }

    /**
     * Starts the category list for this POI with activity type 0, its sub type, id and city id,
     * the chosen category code and title, and secondcity as the source.
     */
    private void openPoiSortList(final int poiMode, final int titleId) {
        final Intent intent = new Intent(getContext(), SAPOISortActivity.class);
        // NEW_TASK lets the start work even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("activityType", 0);
        // SubCategory
        intent.putExtra("subType", poi.subType);
        // Poi Id
        intent.putExtra("poiId", poi.getPoiId());
        intent.putExtra("poitype", poiMode);
        intent.putExtra("title", getResources().getString(titleId));
        intent.putExtra("cityid", poi.cityId);
        // The inherited comment field is cast to PoiValue, so it must hold one whenever a category
        // tile is tapped.
        intent.putExtra("disable_poi_around", ((PoiValue) comment).around);
        intent.putExtra("from", "secondcity");
        getContext().startActivity(intent);
    }
}
