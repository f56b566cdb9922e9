package com.vallalia.travelplan.holder;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.PoiAroundMapActivity;
import com.vallalia.travelplan.adapter.CtHeaderViewHolder;
import com.vallalia.travelplan.adapter.PoiHeaderCommentFilterAdapter;
import com.vallalia.travelplan.callback.PoiCommentListener;
import com.vallalia.travelplan.callback.PoiWrapperClickListener;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.PoiCoupon;
import com.vallalia.travelplan.model.PoiHotelInfo;
import com.vallalia.travelplan.model.PoiSubPoi;
import com.vallalia.travelplan.model.PoiTicketPrice;
import com.vallalia.travelplan.model.PoiTicketStatistic;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.CityNotceListResult;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.network.api.result.PoiImageListResult;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.view.PoiPropContainer;

import java.util.List;

/**
 * Header of the POI detail page (PoiMainFragment): image, title, score, price, properties, the
 * reserve prices, notes, smart lists, notices, coupons and recommended places that the batch
 * request (PoiBatchRequestDelegate) brings, and the comment count, sub-POI choice and top-comment
 * filter above the comment list. Each POI type has its own subclass and layout.
 */
public class PoiHeaderHolder extends CtHeaderViewHolder implements View.OnClickListener {

    protected Activity activity;
    protected PoiCommentListener commentListener;
    protected PoiWrapperClickListener wrapperClickListener;
    protected PoiValue poiValue;
    protected APoi poi;
    protected PoiHotelInfo hotelInfo;
    protected List<PlanItemBean> notes;

    protected final ImageView headerImage;
    protected final TextView headerImageCount;
    protected final TextView headerTitle;
    protected final TextView headerPoint;
    protected final ViewGroup headerPriceContainer;
    protected final TextView headerPrice;
    protected final PoiPropContainer headerPropContainer;
    protected final ViewGroup headerReserveParentContainer;
    protected final TextView headerReserveTips;
    protected final TextView headerNotice;
    protected final ViewGroup headerNoteContainer;
    protected final TextView headerNoteTitle;
    protected final ViewGroup headerSmartContainer;
    protected final TextView headerSmartTitle;
    protected final ViewGroup headerTagContainer;
    protected final ViewGroup headerPoiContainer;
    protected final TextView headerCommentWrite;
    protected final TextView headerCommentCount;
    protected final RecyclerView headerCommentFilterContainer;
    protected final PoiSubCommentHolder subCommentHolder;
    protected final PoiHeaderCommentFilterAdapter commentFilterAdapter = new PoiHeaderCommentFilterAdapter();

    public PoiHeaderHolder(View itemView) {
        super(itemView);
        headerImage = (ImageView) itemView.findViewById(R.id.headerImage);
        headerImageCount = (TextView) itemView.findViewById(R.id.headerImageCount);
        headerTitle = (TextView) itemView.findViewById(R.id.headerTitle);
        headerPoint = (TextView) itemView.findViewById(R.id.headerPoint);
        headerPriceContainer = (ViewGroup) itemView.findViewById(R.id.headerPriceContainer);
        headerPrice = (TextView) itemView.findViewById(R.id.headerPrice);
        headerPropContainer = (PoiPropContainer) itemView.findViewById(R.id.headerPropContainer);
        headerReserveParentContainer = (ViewGroup) itemView.findViewById(R.id.headerReserveParentContainer);
        headerReserveTips = (TextView) itemView.findViewById(R.id.headerReserveTips);
        headerNotice = (TextView) itemView.findViewById(R.id.headerNotice);
        headerNoteContainer = (ViewGroup) itemView.findViewById(R.id.headerNoteContainer);
        headerNoteTitle = (TextView) itemView.findViewById(R.id.headerNoteTitle);
        headerSmartContainer = (ViewGroup) itemView.findViewById(R.id.headerSmartContainer);
        headerSmartTitle = (TextView) itemView.findViewById(R.id.headerSmartTitle);
        headerTagContainer = (ViewGroup) itemView.findViewById(R.id.headerTagContainer);
        headerPoiContainer = (ViewGroup) itemView.findViewById(R.id.headerPoiContainer);
        headerCommentWrite = (TextView) itemView.findViewById(R.id.headerCommentWrite);
        headerCommentCount = (TextView) itemView.findViewById(R.id.headerCommentCount);
        headerCommentFilterContainer = (RecyclerView) itemView.findViewById(R.id.headerCommentFilterContainer);
        headerCommentFilterContainer.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        subCommentHolder = new PoiSubCommentHolder(itemView.findViewById(R.id.headerSort));
    }

    public PoiHeaderHolder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PoiHeaderHolder withCommentListener(PoiCommentListener commentListener) {
        this.commentListener = commentListener;
        commentFilterAdapter.setListener(commentListener);
        subCommentHolder.setListener(commentListener);
        return this;
    }

    public PoiHeaderHolder withWrapperClickListener(PoiWrapperClickListener wrapperClickListener) {
        this.wrapperClickListener = wrapperClickListener;
        return this;
    }

    public PoiHeaderHolder withPoiValue(PoiValue poiValue) {
        this.poiValue = poiValue;
        return this;
    }

    /**
     * The top-comment filter shown in the header; the page marks the chosen entry on it.
     */
    public PoiHeaderCommentFilterAdapter getCommentFilterAdapter() {
        return commentFilterAdapter;
    }

    public PoiHeaderHolder bindPoi(APoi poi) {
        this.poi = poi;
        String imageUrl = !ArrayUtils.isEmpty(poi.images) && poi.images.get(0) != null ? poi.images.get(0).url : poi.imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, headerImage);
        }
        headerImage.setOnClickListener(this);
        headerImageCount.setText(String.valueOf(poi.images == null ? 0 : poi.images.size()));
        headerTitle.setText(poi.title(TravelApplication.getTitleMode()));
        headerPoint.setText(String.valueOf(poi.commentScore));
        headerPoint.setOnClickListener(this);
        if (TextUtils.isEmpty(poi.getPrice())) {
            headerPriceContainer.setVisibility(View.GONE);
        } else {
            headerPrice.setText(poi.getPrice());
            headerPriceContainer.setOnClickListener(this);
        }
        headerPropContainer.setOnExpandViewClickListener(wrapperClickListener);
        poi.prop(headerPropContainer, true, true);
        headerNoteContainer.setVisibility(View.GONE);
        headerSmartContainer.setVisibility(View.GONE);
        headerNotice.setVisibility(View.GONE);
        headerReserveTips.setVisibility(View.GONE);
        headerCommentWrite.setOnClickListener(this);
        headerCommentFilterContainer.setAdapter(commentFilterAdapter);
        return this;
    }

    /**
     * The location tab: the POI on the map with the places around it; a page opened from that map
     * (aroundMap off) goes back to it.
     */
    public void showLocation(boolean aroundMap) {
        if (aroundMap) {
            // the map screen takes its POI from MapRouteHolder
            SaMapRoutePoi route = new SaMapRoutePoi();
            route.create();
            route.add(SaMapRoutePoi.create(activity.getResources(), poi));
            MapRouteHolder.getInstance().setPoi(route);
            PoiAroundMapActivity.start(activity, poi.getPoiId(), 1);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        PoiMainFragment fragment = (PoiMainFragment) wrapperClickListener;
        switch (v.getId()) {
            case R.id.headerImage:
                wrapperClickListener.onGalleryClick(0, hotelInfo);
                break;
            case R.id.headerPoint:
                wrapperClickListener.poiOnHeaderRankClick();
                break;
            case R.id.headerPriceContainer:
                fragment.onPriceClick(this);
                break;
            case R.id.headerCommentWrite:
                wrapperClickListener.onCommentIssueClick(v);
                break;
            case R.id.headerNotice:
                fragment.onNoticeClick(0);
                break;
            case R.id.headerNoteContainer:
                fragment.onNoteContainerClick(poi);
                break;
            case R.id.headerSmartContainer:
                fragment.onSmartContainerClick(poi);
                break;
            case R.id.headerReserveTips:
                wrapperClickListener.poiOnHeaderReservePriceStatisticClick((PoiTicketStatistic) v.getTag());
                break;
        }
    }

    /**
     * The comment count above the list; shown only when updateCount is set (a fresh list).
     */
    public void bindCommentList(CommentListResult result, boolean updateCount) {
        if (updateCount) {
            headerCommentCount.setText(itemView.getResources().getString(R.string.tp_comment_navi_count, result == null ? 0 : result.totalCount));
        }
        if (result == null) {
            bindTopComments((List<PoiSubPoi>) null, true);
        }
    }

    /**
     * The top-comment places (book/topComment): the filter entries above the comment list.
     */
    public void bindCommentList(BaseListResult<PoiSubPoi> result, boolean updateCount) {
        bindTopComments(result == null ? null : result.list, updateCount);
    }

    /**
     * Fills the top-comment filter; a null or empty list hides it.
     */
    public void bindTopComments(List<PoiSubPoi> pois, boolean clear) {
        if (ArrayUtils.isEmpty(pois)) {
            if (clear) {
                commentFilterAdapter.setItems(null);
                headerCommentFilterContainer.setVisibility(View.GONE);
            }
        } else {
            commentFilterAdapter.setItems(pois);
            commentFilterAdapter.setSelectedPoi(commentFilterAdapter.getItem(0));
            headerCommentFilterContainer.setVisibility(View.VISIBLE);
        }
        commentFilterAdapter.notifyDataSetChanged();
    }

    /**
     * The sub POIs with their comment counts (poi.subCommentCount): the first is the one shown.
     */
    public void bindTopComments(PoiSubPoi[] poiSubs, boolean updateCount) {
        subCommentHolder.bind(poiSubs);
    }

    public void bindImageList(PoiImageListResult result) {
        if (result != null) {
            headerImageCount.setText(String.valueOf(result.totalCount));
        }
    }

    public void bindHotelInfo(PoiHotelInfo hotelInfo) {
        this.hotelInfo = hotelInfo;
        if (hotelInfo != null) {
            headerImageCount.setText(String.valueOf(hotelInfo.imageCount));
        }
    }

    public void bindCityGuide(String indexUrl) {
        headerNotice.setVisibility(TextUtils.isEmpty(indexUrl) ? View.GONE : View.VISIBLE);
        headerNotice.setOnClickListener(this);
    }

    public void bindCityNotices(CityNotceListResult result) {
        if (result != null && !ArrayUtils.isEmpty(result.list)) {
            headerNotice.setText(result.list.get(0).content);
        }
    }

    /**
     * Notes and smart lists holding the POI (book.search): the first title of each kind.
     */
    public void bindBooks(List<PlanItemBean> books, boolean smart) {
        if (!ArrayUtils.isEmpty(books)) {
            ViewGroup container = smart ? headerSmartContainer : headerNoteContainer;
            TextView title = smart ? headerSmartTitle : headerNoteTitle;
            container.setVisibility(View.VISIBLE);
            container.setOnClickListener(this);
            title.setText(books.get(0).getTitle());
        }
    }

    public void bindCoupons(List<PoiCoupon> coupons) {
        headerTagContainer.removeAllViews();
        if (coupons != null) {
            for (final PoiCoupon coupon : coupons) {
                TextView view = newRow(headerTagContainer, coupon.title);
                view.setOnClickListener(v -> wrapperClickListener.onCouponClick(coupon));
            }
        }
    }

    public void bindRecmdPois(List<APoi> recmdPois) {
        headerPoiContainer.removeAllViews();
        if (recmdPois != null) {
            for (APoi recmd : recmdPois) {
                newRow(headerPoiContainer, recmd.title(TravelApplication.getTitleMode()));
            }
        }
    }

    public void bindTicketStatistic(PoiTicketStatistic ticketStatistic) {
        if (ticketStatistic != null) {
            headerReserveTips.setVisibility(View.VISIBLE);
            headerReserveTips.setText(ticketStatistic.percent);
            headerReserveTips.setTag(ticketStatistic);
            headerReserveTips.setOnClickListener(this);
        }
    }

    /**
     * Ticket prices grouped by their group name: the name opens the ticket's detail, the price
     * opens its booking page.
     */
    public void bindTicketPrices(List<Pair<String, PoiTicketPrice>> ticketPricePairs) {
        headerReserveParentContainer.removeAllViews();
        if (ticketPricePairs != null) {
            for (Pair<String, PoiTicketPrice> pair : ticketPricePairs) {
                final PoiTicketPrice ticketPrice = pair.second;
                LinearLayout row = new LinearLayout(itemView.getContext());
                newRow(row, pair.first + " " + ticketPrice.productName)
                        .setOnClickListener(v -> wrapperClickListener.poiOnHeaderReservePriceDetailClick(ticketPrice));
                newRow(row, TravelApplication.getResString(R.string.atom_gl_bkPoiListPrice, ticketPrice.qunarPrice))
                        .setOnClickListener(v -> wrapperClickListener.poiOnHeaderReservePriceItemClick(ticketPrice));
                headerReserveParentContainer.addView(row);
            }
        }
    }

    protected TextView newRow(ViewGroup parent, CharSequence text) {
        TextView view = new TextView(itemView.getContext());
        view.setText(text);
        parent.addView(view);
        return view;
    }
}
