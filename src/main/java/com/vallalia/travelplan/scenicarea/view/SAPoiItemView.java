/*
 * Binds one point-of-interest row for a scenic-area list: the constructor inflates a fixed layout
 * and caches its child views, and setData fills them from a SaMapPoi. For a SaMapSightPoi, the
 * numeric type code (2 to 6) decides which of rating, tags, facility icons, price and coupon
 * badges appear. For a SaMapCityPoi, only the image, title and tag are filled. The setNeed* flags
 * must be set before setData, because setData reads them while binding. getData and getFavButton
 * expose the bound item and the button to callers.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DensityUtility;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.dest.util.DisplayUtility;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapCityPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi.Coupon;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;
import com.vallalia.travelplan.view.IconImageSpan;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SAPoiItemView extends FrameLayout {

    /**
     * Set from the Context argument on each setData call; badges that need inflating are skipped
     * while it is null.
     */
    Context context;
    private AutoLoadImageView image;
    private TextView flag;
    private ImageButton favButton;
    private TextView titleView;
    private RatingBar ratingBar;
    private TextView tagsView;
    private TextView orderTipView;
    private TextView commentView;
    private TextView meishilinView;
    private TextView distanceView;
    private TextView rankView;
    private LinearLayout marksContainer;
    private TextView detailView;
    private TextView priceView;
    private LinearLayout facilitiesContainer;
    private LinearLayout couponsContainer;
    private LinearLayout hotelCouponContainer;
    private TextView detailBottomView;

    /**
     * Holds the last item passed to setData, including null; getData returns it.
     */
    SaMapPoi data;

    /**
     * Read only inside setData, so a change takes effect at the next bind. Business-status text
     * (codes 1 to 3) still shows in the distance view when this is false.
     */
    private boolean needDistance = true;
    private boolean needCity = false;
    private boolean needPrice = true;

    /**
     * Indexed by facility code minus one, so its length is the highest code accepted; codes below
     * 1 or above the length are skipped when icons are built.
     */
    private final int[] facilityIcons = new int[] {
    R.drawable.ic_facilities_wifi, // 1
            R.drawable.ic_facilities_parking, // 2
    };

    /**
     * Inflates the layout into this FrameLayout and caches every child once, so setData only
     * updates views and never looks them up. Each id must exist in the layout with the cast type,
     * or the cast fails here or a null view fails later in setData.
     */
    public SAPoiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dest_poi_item, this);
        image = (AutoLoadImageView) findViewById(R.id.poiitem_img);
        flag = (TextView) findViewById(R.id.poiitem_flag);
        favButton = (ImageButton) findViewById(R.id.poiitem_fav);
        titleView = (TextView) findViewById(R.id.poiitem_title);
        ratingBar = (RatingBar) findViewById(R.id.poiitem_rating);
        tagsView = (TextView) findViewById(R.id.poiitem_tags);
        orderTipView = (TextView) findViewById(R.id.poiitem_orderTip);
        commentView = (TextView) findViewById(R.id.poiitem_comment);
        meishilinView = (TextView) findViewById(R.id.poiitem_meishilin);
        distanceView = (TextView) findViewById(R.id.poiitem_distance);
        rankView = (TextView) findViewById(R.id.poiitem_rank);
        marksContainer = (LinearLayout) findViewById(R.id.poiitem_marks_container);
        facilitiesContainer = (LinearLayout) findViewById(R.id.poiitem_facilities);
        detailView = (TextView) findViewById(R.id.poiitem_detail);
        priceView = (TextView) findViewById(R.id.poiitem_price);
        couponsContainer = (LinearLayout) findViewById(R.id.poiitem_coupons);
        hotelCouponContainer = (LinearLayout) findViewById(R.id.poiitem_hotel_coupon);
        detailBottomView = (TextView) findViewById(R.id.poiitem_detail_bottom);
    }

    /**
     * Passes a null attribute set, for creating the row from code instead of XML.
     */
    public SAPoiItemView(Context context) {
        this(context, null);
    }

    public void setNeedDistance(boolean needDistance) {
        this.needDistance = needDistance;
    }

    public void setNeedCity(boolean needCity) {
        this.needCity = needCity;
    }

    public void setNeedPrice(boolean needPrice) {
        this.needPrice = needPrice;
    }

    /**
     * setData hides the button again for both POI kinds, so a visibility set here lasts only until
     * the next setData call.
     */
    public void setNeedFav(boolean needFav) {
        if (!needFav) {
            favButton.setVisibility(GONE);
        } else {
            favButton.setVisibility(VISIBLE);
        }
    }

    public void setData(SaMapPoi fullData, final Context mContext) {
        // The click listener is attached before the null check, so it is installed even when
        // fullData is null. If fullData is neither POI subclass, only this listener and the data
        // field change.
        context = mContext;
        // fav action
        favButton.setOnClickListener(new PoiFavClickListener(this));
        this.data = fullData;
        if (data != null) {
            // The local data declared below shadows the field with the cast SaMapSightPoi, so
            // every data use in this branch reads the sight-specific getters.
            if (fullData instanceof SaMapSightPoi) {
                String hotText = TravelApplication.getAppContext().getString(R.string.sa_poiitem_recommand_hot);
                String mustText = TravelApplication.getAppContext().getString(R.string.sa_poiitem_recommand_must);
                SaMapSightPoi data = (SaMapSightPoi) fullData;
                // The placeholder is set before the async load so a recycled row never shows the
                // previous item's image while the new one loads.
                image.setImageResource(R.drawable.atom_gl_camel_150x150);
                image.loadImage(data.getImageUrl(), R.drawable.atom_gl_camel_150x150, true);
                titleView.setText(data.getName());
                // meishilin and rank
                if (data.getType() == 5) {
                    // Only type 5 items consult this code; codes 1 to 5 replace the rating bar
                    // with icon text, and any other value falls back to the rating bar. For
                    // example, code 2 builds the two-star string followed by two star icons.
                    switch (data.getMeishilin()) {
                        // 1明示林三星 2明示林二星 3明示林一星 4明示林甄选 5明示林特色
                        case 1:
                            meishilinView
                                    .setText(buildIconText(R.string.dest_poi_meishilin_star_3, R.drawable.ic_meishilin_star, 3));
                            meishilinView.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                            break;
                        case 2:
                            meishilinView
                                    .setText(buildIconText(R.string.dest_poi_meishilin_star_2, R.drawable.ic_meishilin_star, 2));
                            meishilinView.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                            break;
                        case 3:
                            meishilinView
                                    .setText(buildIconText(R.string.dest_poi_meishilin_star_1, R.drawable.ic_meishilin_star, 1));
                            meishilinView.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                            break;
                        case 4:
                            meishilinView
                                    .setText(buildIconText(R.string.dest_poi_meishilin_select, R.drawable.ic_meishilin_select, 1));
                            meishilinView.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                            break;
                        case 5:
                            meishilinView.setText(buildIconText(R.string.dest_poi_meishilin_special,
                                    R.drawable.ic_meishilin_special, 1));
                            meishilinView.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                            break;
                        default:
                            meishilinView.setText("");
                            meishilinView.setVisibility(View.GONE);
                            ratingBar.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    meishilinView.setText("");
                    meishilinView.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.VISIBLE);
                }

                // The score drives only the rating bar; the comment text below is built from the
                // count alone.
                float pingfen = data.getCommentScore();
                int commentnum = data.getCommentCount();
                // Rounds to one decimal place half-up before the bar gets it, e.g. 4.25 becomes
                // 4.3 and 3.14 becomes 3.1. A zero or negative result resets the bar to 0, so no
                // stale rating survives a rebind.
                float pingfenf = new BigDecimal(pingfen).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                Spannable comment = null;
                StringBuilder htmlBuilder = new StringBuilder();
                if (pingfenf > 0) {
                    ratingBar.setRating(pingfenf);
                } else {
                    ratingBar.setRating(0);
                }
                // A count of zero or less leaves the builder empty, which hides the comment view
                // below. A count of 128 gives "128" followed by the tail string.
                if (commentnum > 0) {
                    htmlBuilder.append(commentnum);
                    htmlBuilder.append(TravelApplication.getAppString(R.string.dest_poi_comment_tail));
                }

                // The second span colors the whole string gray.
                if (htmlBuilder.length() > 0) {
                    comment = new SpannableString(htmlBuilder.toString());
                    comment.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources().getColor(R.color.main_blue)), 0, 0,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    comment.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources().getColor(R.color.dest_gray_999)), 0,
                            comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (comment != null) {
                    commentView.setText(comment);
                    commentView.setVisibility(View.VISIBLE);
                } else {
                    commentView.setVisibility(View.GONE);
                }
                // orderTip is read as a field directly rather than through a getter; empty or null
                // hides the view.
                if (!TextUtils.isEmpty(data.orderTip)) {
                    orderTipView.setText(data.orderTip);
                    orderTipView.setVisibility(View.VISIBLE);
                } else {
                    orderTipView.setVisibility(View.GONE);
                }

                // Distance is shown only when both the flag allows it and the item has a distance
                // string.
                if (needDistance && !StringUtility.isEmpty(data.getDistance())) {
                    // 有优惠时紧缩距离的空间
                    if (!ArrayUtility.isEmpty(data.getCouponList())) {
                        // With coupons present, the distance is capped at 140dp so that the badges
                        // beside it keep room.
                        distanceView.setMaxWidth(DisplayUtility.dipToPx(TravelApplication.getAppContext(), 140));
                    } else {
                        distanceView.setMaxWidth(DisplayUtility.dipToPx(TravelApplication.getAppContext(), Integer.MAX_VALUE));
                    }
                    String distance = data.getDistance();
                    distanceView.setText(distance + "");
                    distanceView.setVisibility(View.VISIBLE);
                } else {
                    distanceView.setVisibility(View.GONE);
                }

                // Status codes 1, 2 and 3 overwrite the distance text with a bold status label and
                // force the view visible, whatever needDistance says. Other non-negative codes
                // leave the distance as set above.
                if (data.getBusinessStatus() >= 0) {
                    String construction = null;
                    switch (data.getBusinessStatus()) {
                        case 1:
                            construction = TravelApplication.getAppString(R.string.dest_poi_item_business_status_under_construction);
                            break;
                        case 2:
                            construction = TravelApplication.getAppString(R.string.dest_poi_item_business_status_suspended);
                            break;
                        case 3:
                            construction = TravelApplication.getAppString(R.string.dest_poi_item_business_status_close_down);
                            break;
                        default:
                    }
                    // Only a non-empty label reaches the span code, so the empty-string inner
                    // branch is not taken from here.
                    if (!TextUtils.isEmpty(construction)) {
                        Spannable boldText;
                        if (TextUtils.isEmpty(construction)) {
                            boldText = new SpannableString("");
                        } else {
                            boldText = new SpannableString(construction);
                            boldText.setSpan(new StyleSpan(Typeface.BOLD), 0, boldText.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        distanceView.setText(boldText);
                        distanceView.setVisibility(View.VISIBLE);
                    }
                }

                // The rank text is built from the type name, rank and total, optionally prefixed
                // with the city name, and then hidden on the next step.
                if (needCity) {
                    rankView.setText(data.getCityName()
                            + TravelApplication.getAppContext().getString(R.string.sa_rank, getTypeName(data.getType()),
                                    data.getTypeRank(), data.getTypeTotal()));
                } else {
                    rankView.setText(TravelApplication
                            .getAppContext()
                            .getString(R.string.sa_rank, getTypeName(data.getType()), data.getTypeRank(),
                                    data.getTypeTotal()));
                }
                rankView.setVisibility(View.GONE); // 不显示排名
                // tags
                if (data.getType() == 4) {
                    // Type 4 shows the raw tag with tabs turned into spaces plus a trailing space.
                    // INVISIBLE rather than GONE keeps the tag row's height, so rows stay aligned.
                    if (!StringUtility.isEmpty(data.getTag())) {
                        tagsView.setText(data.getTag().replace("\t", " ") + " ");
                        tagsView.setVisibility(View.VISIBLE);
                    } else {
                        tagsView.setText("");
                        tagsView.setVisibility(View.INVISIBLE);
                    }
                } else if (data.getType() == 5) {
                    // For type 5 the tag line is built from price and style. A price of 80 with
                    // style S gives "￥80" plus the per-unit suffix, then "S ", each piece
                    // separated by a space.
                    StringBuilder tagBuilder = new StringBuilder();
                    // The price part is dropped when the category equals the string resource
                    // compared here, or when the price is not positive.
                    if (!TravelApplication.getAppContext().getString(R.string.atom_gl_dest_poi_category_food_road)
                            .equals(data.getCategory()) && data.getPriceNumber() > 0) {
                        tagBuilder.append("￥").append(data.getPriceNumber()).append("/人 ");
                    }
                    if (!StringUtility.isEmpty(data.getStyle())) {
                        tagBuilder.append(data.getStyle()).append(" ");
                    }
                    if (tagBuilder.length() > 0) {
                        tagsView.setText(tagBuilder.toString());
                        tagsView.setVisibility(View.VISIBLE);
                    } else {
                        tagsView.setText("");
                        tagsView.setVisibility(View.INVISIBLE);
                    }
                } else if (!StringUtility.isEmpty(data.getStyle())) {
                    // All other sight types show only the style text.
                    tagsView.setText(data.getStyle() + " ");
                    tagsView.setVisibility(View.VISIBLE);
                } else {
                    tagsView.setText("");
                    tagsView.setVisibility(View.INVISIBLE);
                }

                // facilities
                facilitiesContainer.setVisibility(View.GONE);
                // The container is hidden and emptied first so icons from an earlier bind never
                // carry over; it becomes visible again only if this pass adds children.
                if (facilitiesContainer.getChildCount() > 0) {
                    facilitiesContainer.removeAllViews();
                }
                // Type 2 shows one 14dp icon per valid facility code, in list order. Duplicate
                // codes produce duplicate icons.
                if (data.getType() == 2) {
                    if (!ArrayUtility.isEmpty((Collection) data.getFacilities())) {
                        for (int i = 0; i < data.getFacilities().size(); i++) {
                            int facility = data.getFacilities().get(i);
                            if (facility < 1 || facility > facilityIcons.length) {
                                continue;
                            }

                            // Every icon after the first gets a 4dp left margin, so the spacing
                            // goes between icons and never before the first one.
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtility.dipToPx(getContext(), 14),
                                    DensityUtility.dipToPx(getContext(), 14));
                            if (facilitiesContainer.getChildCount() != 0) {
                                param.leftMargin = DensityUtility.dipToPx(getContext(), 4);
                            }
                            ImageView imageView = new ImageView(getContext());
                            // Facility codes are 1-based, so 1 picks wifi and 2 picks parking. A
                            // code outside 1..2 is skipped above.
                            imageView.setImageResource(facilityIcons[facility - 1]);
                            facilitiesContainer.addView(imageView, param);
                        }
                    }
                } else if (data.getType() == 5 && data.isHasDeal()) {
                    // A type 5 item with a deal gets a single small white text label on the
                    // purchase background instead of facility icons.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtility.dipToPx(getContext(), 14),
                            DensityUtility.dipToPx(getContext(), 14));
                    TextView tuanText = new TextView(getContext());
                    tuanText.setGravity(Gravity.CENTER);
                    tuanText.setTextColor(Color.WHITE);
                    tuanText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    tuanText.setText(R.string.dest_poi_tags_tuan);
                    tuanText.setBackgroundResource(R.drawable.atom_gl_pe_purchase);
                    facilitiesContainer.addView(tuanText, param);
                }
                // Visible only when one of the branches above added a child.
                if (facilitiesContainer.getChildCount() > 0) {
                    facilitiesContainer.setVisibility(View.VISIBLE);
                }

                // Visibility follows whether the container already holds children; this method
                // adds none to it.
                if (marksContainer.getChildCount() > 0) {
                    marksContainer.setVisibility(View.VISIBLE);
                } else {
                    marksContainer.setVisibility(View.GONE);
                }

                // The favorite state is looked up with the item id passed twice along with its
                // type, and it only sets the selected state. The button itself is hidden just
                // after.
                if (com.vallalia.travelplan.myinfo.model.FavoriteManager.getInstance().isFavorite(data.getId(), data.getType(), data.getId())) {
                    favButton.setSelected(true);
                } else {
                    favButton.setSelected(false);
                }

                favButton.setVisibility(View.GONE); // 不显示收藏按钮
                // Cleared on every call, so a rebound item never keeps an earlier coupon badge.
                hotelCouponContainer.removeAllViews();
                // Badges are rebuilt from scratch on each bind, so this must run before either
                // badge branch adds views.
                couponsContainer.removeAllViews();
                // Types 2, 4 and 6 get a price and optional badges; type 3 gets coupon badges.
                // Type 5 falls through both branches, so its coupons container ends up empty and
                // hidden.
                if (data.getType() == 2 || data.getType() == 4 || data.getType() == 6) {

                    // A positive price number takes priority over the price string.
                    if (needPrice && data.getPriceNumber() > 0) {
                        // The tail string is appended to the number, so htmlPrice is never empty
                        // here and the empty-string branch below is not taken.
                        String htmlPrice = data.getPriceNumber() + TravelApplication.getAppContext().getString(R.string.atom_gl_saHotelPriceTail);

                        Spannable priceHtmlBuilder = null;
                        if (StringUtility.isEmpty(htmlPrice)) {
                            priceHtmlBuilder = new SpannableString("");
                        } else {
                            // Spans for "￥" + number + tail: the highlight color runs from 0 up to
                            // the last character, and the final character gets the item-text
                            // color. With a one-character tail, "￥350X" has length 5: ￥350 is
                            // highlighted, and X uses the other color.
                            priceHtmlBuilder = new SpannableString("￥" + htmlPrice);
                            priceHtmlBuilder.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources().getColor(
                                    R.color.sa_best_line_price_highlight)), 0, priceHtmlBuilder.length() - 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            priceHtmlBuilder.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources()
                                    .getColor(R.color.tp_poi_item_text)), priceHtmlBuilder.length() - 1, priceHtmlBuilder.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Size 20dip and bold cover index 1 to length-1, which skips the
                            // currency sign and the last character. In "￥350X" that is just "350".
                            priceHtmlBuilder.setSpan(new AbsoluteSizeSpan(20, true), 1, priceHtmlBuilder.length() - 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            priceHtmlBuilder.setSpan(new StyleSpan(Typeface.BOLD), 1, priceHtmlBuilder.length() - 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        priceView.setText(priceHtmlBuilder);
                        priceView.setVisibility(View.VISIBLE);
                    } else {
                        // Without a positive price number, the price string is shown only when
                        // needPrice is set and it equals the exact literal compared here; any
                        // other value hides the view.
                        if (!needPrice || TextUtils.isEmpty(data.getPrice()) || !data.getPrice().equals("免费")) {
                            priceView.setVisibility(View.GONE);
                        } else {
                            priceView.setText(data.getPrice());
                            priceView.setVisibility(View.VISIBLE);
                        }
                    }
                    // The badge is only for type 2 items with an activity.
                    if (context != null && data.getType() == 2 && data.hasActivity) {
                        // The activity badge goes into the hotel container, which was emptied
                        // above. Its visibility is not changed anywhere in this method.
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        TextView textView = (TextView) inflater.inflate(R.layout.atom_gl_poiitem_coupon_text, null, false);
                        textView.setText(TravelApplication.getAppString(R.string.dest_poi_list_filter_menu_coupon));
                        textView.setTextColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_poiitem_coupon_orange));
                        textView.setBackgroundResource(R.drawable.atom_gl_poiitem_coupon_border_orange);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.dest_text_margin_normal);
                        textView.setLayoutParams(lp);
                        hotelCouponContainer.addView(textView);
                    }
                    // Types 4 and 6 get at most one marketing badge. Its drawable, color and text
                    // come from the item's marketing type.
                    if (data.getType() == 4 || data.getType() == 6) { // 景点或者娱乐
                        LayoutInflater inflater = context == null ? null
                                : (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if (inflater != null) {
                            int drawableId = SaMapSightPoi.getTextDrawableIdByMarketingType(data.getMarketingType());
                            int colorId = SaMapSightPoi.getTextColorIdByMarketingType(data.getMarketingType());
                            int textId = SaMapSightPoi.getTextStringIdByMarketingType(data.getMarketingType());
                            // The badge is added only when all three resource ids are positive, so
                            // a marketing type without a full mapping shows nothing.
                            if (drawableId > 0 && colorId > 0 && textId > 0) {
                                TextView textView = (TextView) inflater.inflate(R.layout.atom_gl_poiitem_coupon_text, null, false);
                                textView.setText(textId);
                                textView.setTextColor(TravelApplication.getAppResources().getColor(colorId));
                                textView.setBackgroundResource(drawableId);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.leftMargin = 0;
                                textView.setLayoutParams(lp);
                                couponsContainer.addView(textView);
                            }
                        }
                    }
                } else if (context != null && data.getType() == 3) {

                    // Coupons are taken from the item's own list, and all of them are filtered
                    // before any view is added.
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    List<Coupon> couponList = data.getCouponList();

                    if (inflater != null && !ArrayUtility.isEmpty((Collection) couponList)) {

                        List<TextView> couponViewList = new ArrayList<TextView>();
                        Set<Integer> couponTypeSet = new HashSet<Integer>();

                        // Collection stops at three badges or at the end of the list. Only coupon
                        // types 1 to 5 map to a style; any other type keeps res at -1 and is
                        // skipped.
                        for (int i = 0; i < couponList.size() && couponViewList.size() < 3; i++) {
                            Coupon coupon = couponList.get(i);
                            int res = -1;
                            int textColor = -1;
                            switch (coupon.type) {
                                case 1:
                                    res = R.drawable.atom_gl_poiitem_coupon_border_green;
                                    textColor = R.color.atom_gl_poiitem_coupon_green;
                                    break;
                                case 2:
                                    res = R.drawable.atom_gl_poiitem_coupon_border_blue;
                                    textColor = R.color.atom_gl_poiitem_coupon_blue;
                                    break;
                                case 3:
                                    res = R.drawable.atom_gl_poiitem_coupon_border_orange;
                                    textColor = R.color.atom_gl_poiitem_coupon_orange;
                                    break;
                                case 4:
                                    res = R.drawable.atom_gl_poiitem_coupon_border_peachblow;
                                    textColor = R.color.atom_gl_poiitem_coupon_peachblow;
                                    break;
                                case 5:
                                    res = R.drawable.atom_gl_poiitem_coupon_border_red;
                                    textColor = R.color.atom_gl_poiitem_coupon_red;
                                    break;
                            }
                            // A coupon needs a non-empty id and name, a mapped type, and a type
                            // not already shown. For types [1, 1, 2, 9, 3, 4] the badges are 1, 2
                            // and 3: the second 1 is a duplicate, 9 has no style, and 4 is never
                            // read because three badges are already collected.
                            if (!TextUtils.isEmpty(coupon.couponId) && !TextUtils.isEmpty(coupon.typeName) && res > 0
                                    && !couponTypeSet.contains(coupon.type)) {
                                TextView textView = (TextView) inflater.inflate(R.layout.atom_gl_poiitem_coupon_text, null, false);
                                textView.setText(coupon.typeName);
                                textView.setTextColor(TravelApplication.getAppResources().getColor(textColor));
                                textView.setBackgroundResource(res);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                // Only the first badge sits flush left; later badges get the
                                // normal text margin as spacing.
                                if (couponViewList.size() == 0) {
                                    lp.leftMargin = 0;
                                } else {
                                    lp.leftMargin = TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.dest_text_margin_normal);
                                }
                                textView.setLayoutParams(lp);
                                couponViewList.add(textView);
                                couponTypeSet.add(coupon.type);
                            }
                        }
                        for (int i = 0; i < couponViewList.size(); i++) {
                            couponsContainer.addView(couponViewList.get(i));
                        }
                    }
                }
                // Visibility follows the final child count, so a bind that adds no badges also
                // hides any gap left by an earlier one.
                if (couponsContainer.getChildCount() > 0) {
                    couponsContainer.setVisibility(View.VISIBLE);
                } else {
                    couponsContainer.setVisibility(View.GONE);
                }
                // A recommend text containing the "must" string wins over one containing the "hot"
                // string. The category check that follows sets the final flag state and overrides
                // this block.
                if (data.getRecommend() != null && data.getRecommend().contains(mustText)) {
                    flag.setVisibility(View.VISIBLE);
                    flag.setBackgroundResource(R.drawable.bg_poiitem_flag_must);
                    flag.setPadding(4, 1, 4, 1);
                    flag.setText(TravelApplication.getAppString(R.string.sa_poiitem_recommand_must));
                } else if (data.getRecommend() != null && data.getRecommend().contains(hotText)) {
                    flag.setVisibility(View.VISIBLE);
                    flag.setBackgroundResource(R.drawable.bg_poiitem_flag_hot);
                    flag.setPadding(4, 1, 4, 1);
                    flag.setText(TravelApplication.getAppString(R.string.sa_poiitem_recommand_hot));
                } else {
                    flag.setVisibility(View.GONE);
                }
                // An empty category always hides the flag. A non-empty category shows it only for
                // types 3 and 5, with a background chosen per type and the category as its text.
                if (TextUtils.isEmpty(data.getCategory())) {
                    flag.setVisibility(View.GONE);
                } else {
                    switch (data.getType()) {
                        case 3:
                        case 5:
                            flag.setVisibility(View.VISIBLE);
                            flag.setBackgroundResource(data.getType() == 5 ? R.drawable.atom_gl_dt_poiitem_flag_foodroad
                                    : R.drawable.atom_gl_dt_poiitem_flag_shoparea);
                            flag.setPadding(4, 1, 4, 1);
                            flag.setText(data.getCategory());
                            break;
                        default:
                            flag.setVisibility(View.GONE);
                    }
                }
                // Detail that is null, empty or whitespace-only hides the bottom line; otherwise
                // the untrimmed text is shown.
                if (TextUtils.isEmpty(data.getDetail()) || (data.getDetail() != null && TextUtils.isEmpty(data.getDetail().trim()))) {
                    detailBottomView.setVisibility(View.GONE);
                } else {
                    detailBottomView.setText(data.getDetail());
                    detailBottomView.setVisibility(View.VISIBLE);
                }
            } else if (fullData instanceof SaMapCityPoi) {
                // The city branch sets only the image, title, tag, comment, distance, favorite and
                // hotel-coupon views. Price, flag, rating, facilities and other badges keep
                // whatever an earlier bind left on this row.
                SaMapCityPoi cityPoi = (SaMapCityPoi) fullData;
                // The image is tagged with the city id as an Integer before loading.
                image.setTag(Integer.valueOf(cityPoi.getId()));
                image.setImageResource(R.drawable.atom_gl_camel_150x150);
                image.loadImage(cityPoi.getImageUrl(), R.drawable.atom_gl_camel_150x150, true);
                titleView.setText(cityPoi.getName());

                // Unlike sight items, an empty city tag uses GONE, so the tag row takes no space.
                if (!StringUtility.isEmpty(cityPoi.getTag())) {
                    tagsView.setText(cityPoi.getTag());
                    tagsView.setVisibility(View.VISIBLE);
                } else {
                    tagsView.setText("");
                    tagsView.setVisibility(View.GONE);
                }
                // The hotel badge container is emptied here as well, so a row reused from a type 2
                // item drops its activity badge.
                commentView.setVisibility(View.GONE);
                hotelCouponContainer.removeAllViews();

                distanceView.setVisibility(View.GONE);
                favButton.setVisibility(View.GONE);
            }
        }
    }

    /* 在文字后追加count个图标 */
    private static Spannable buildIconText(int text, int icon, int count) {
        // Icons are appended only when text, icon and count are all positive. If only text is
        // positive, the plain string is returned; otherwise, or when the resolved string is empty,
        // an empty Spannable is returned.
        if (text > 0 && icon > 0 && count > 0) {
            Resources resources = TravelApplication.getAppResources();
            Drawable drawable = resources.getDrawable(icon);
            // The drawable is given its intrinsic size once and shared by every span, so all icons
            // in the string render at the same size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            String t = TravelApplication.getAppString(text);

            if (!TextUtils.isEmpty(t)) {

                // get index
                int[] indexes = new int[count];
                // Each icon is a six-character "[icon]" placeholder followed by a space, and the
                // index where each placeholder starts is saved. For a four-character string and
                // count 2, the placeholders start at 4 and 11.
                StringBuilder sb = new StringBuilder(t);
                for (int c = 0; c < count; c++) {
                    indexes[c] = sb.length();
                    sb.append("[icon]");
                    sb.append(" ");
                }

                // Each IconImageSpan covers exactly the six placeholder characters, [4,10) and
                // [11,17) in that example, so the separating spaces stay as text between icons.
                Spannable rst = new SpannableString(sb.toString());
                for (int c = 0; c < count; c++) {
                    int index = indexes[c];
                    rst.setSpan(new IconImageSpan(drawable), index, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                return rst;
            }
        } else if (text > 0) {
            // Taken when icon or count is not positive; the text is returned without icons.
            return new SpannableString(TravelApplication.getAppString(text));
        }

        return new SpannableString("");
    }

    /**
     * Returns the last value given to setData, which is null before the first bind or after
     * binding null.
     */
    public final SaMapPoi getData() {
        return data;
    }

    /**
     * Maps type codes 2 to 6 to localized names for the rank text; any other code gives an empty
     * string.
     */
    private static String getTypeName(int type) {
        switch (type) {
            case 2:
                return TravelApplication.getAppContext().getString(R.string.peNameHotel);
            case 3:
                return TravelApplication.getAppContext().getString(R.string.peNameShopping);
            case 4:
                return TravelApplication.getAppContext().getString(R.string.peNameScenic);
            case 5:
                return TravelApplication.getAppContext().getString(R.string.peNameFood);
            case 6:
                return TravelApplication.getAppContext().getString(R.string.peNameEnt);
            default:
                return "";
        }
    }

    /**
     * Exposes the button so a caller can change it directly; setData still resets its listener,
     * selection and visibility on each bind.
     */
    public final ImageButton getFavButton() {
        return favButton;
    }

}
