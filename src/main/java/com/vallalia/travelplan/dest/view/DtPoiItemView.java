/*
 * Binds one point of interest into a reusable list row inflated from dest_poi_item_view and fills
 * in its child views. Each constructor inflates the layout and injects the annotated child fields.
 * Callers then set the display flags and placeholder height, call setData, and optionally
 * setAction to show the action button. setData splits on the runtime class of the poi: sight pois
 * drive image size, rating, comments, facilities, price, coupons, tags, distance, flag badge and
 * description by their numeric type, while city pois fill only image, title and tag. Because rows
 * are reused, most branches set both the shown and the hidden state of each child.
 */
package com.vallalia.travelplan.dest.view;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.DisplayUtils;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.scenicarea.model.manager.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapCityPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A FrameLayout whose only child is the inflated row layout. Every field below is filled by
 * ViewInjector from ids in that layout. The same instance is rebound many times, so setData sets
 * visibility explicitly instead of relying on layout defaults.
 */
public class DtPoiItemView extends FrameLayout {
    /**
     * Root of the inflated row. Only setClickableStateModeEnabled changes its clickable and focus
     * state, and initView logs that state.
     */
    @ViewInject(id = R.id.rootView)
    protected RelativeLayout rootLayout;
    /**
     * setData resizes this image per poi type and loads its image URL over a placeholder drawable.
     */
    @ViewInject(id = R.id.poiitem_img)
    protected AutoLoadImageView imageView;
    /**
     * Badge text. It shows a type label when the row is bound with isMapFav, and otherwise a
     * recommendation, tag or category badge.
     */
    @ViewInject(id = R.id.poiitem_flag)
    protected TextView flagText;
    @ViewInject(id = R.id.poiitem_title)
    protected TextView titleText;
    @ViewInject(id = R.id.poiitem_tags)
    protected TextView tagsText;
    /**
     * Shows the comment count as a two-colour spannable, and is hidden when the count is not
     * positive.
     */
    @ViewInject(id = R.id.poiitem_comment)
    protected TextView commentText;
    /**
     * Visible only for type 5 pois whose meishilin code is 1 to 5. When it is shown, it also
     * suppresses hotelRatingText.
     */
    @ViewInject(id = R.id.poiitem_meishilin)
    protected TextView meishilinText;
    /**
     * Shared slot for either a bold business-status label or a distance line, depending on
     * getBusinessStatus.
     */
    @ViewInject(id = R.id.poiitem_distance)
    protected TextView distanceText;
    @ViewInject(id = R.id.poiitem_hotel_category)
    protected TextView hotelCategoryText;
    /**
     * Only type 2 uses this. An empty tip makes it INVISIBLE so its space is kept, and other types
     * make it GONE.
     */
    @ViewInject(id = R.id.poiitem_orderTip)
    protected TextView orderTipText;
    @ViewInject(id = R.id.poiitem_price)
    protected TextView priceText;
    @ViewInject(id = R.id.poiitem_description)
    protected TextView descriptionText;
    /**
     * setData always hides this button after setting its selected state, so setAction has to be
     * called after setData for it to appear.
     */
    @ViewInject(id = R.id.poiitem_fav)
    protected ImageButton favButton;
    @ViewInject(id = R.id.poiitem_rating)
    protected RatingBar ratingBar;
    /**
     * Holds the rounded comment score plus the comment description. It is hidden when that text
     * trims to empty or a meishilin label is shown.
     */
    @ViewInject(id = R.id.hotelItemTxtRating)
    protected TextView hotelRatingText;
    /**
     * Badge row for shopping coupons (type 3) or a single marketing label (types 4 and 6). Its
     * visibility follows its child count.
     */
    @ViewInject(id = R.id.poiitem_coupons)
    protected LinearLayout couponsLayout;
    /**
     * Holds small facility icons for type 2, or a single 10dp deal badge for type 5. It is cleared
     * on every sight binding.
     */
    @ViewInject(id = R.id.poiitem_facilities)
    protected LinearLayout facilitiesLayout;
    /**
     * Holds at most one activity badge, added only for type 2 pois whose hasActivity is set.
     */
    @ViewInject(id = R.id.poiitem_hotel_coupon)
    protected LinearLayout hotelCouponLayout;

    /**
     * Extra space at the bottom of the row. It is shown only when setData is called with
     * isMesParam true, and takes bottomPlaceholderHeight as its height.
     */
    @ViewInject(id = R.id.poiitem_last_placeholder)
    protected View lastPlaceholder;

    /**
     * Last non-null poi passed to setData. A null argument leaves both this field and the views
     * unchanged.
     */
    protected SaMapPoi poi;

    /**
     * Read in the distance step of setData. If false, distance text shows only when isMapFav is
     * set.
     */
    protected boolean needDistance = true;
    protected boolean needCity = false;
    /**
     * Read in the price step for types 2, 4 and 6. If false, the price text is hidden even when a
     * price exists.
     */
    protected boolean needPrice = true;

    /**
     * Pixel height given to lastPlaceholder's layout params. It is read only inside setData, so
     * set it before binding.
     */
    private int bottomPlaceholderHeight = 0;

    // 酒店配套相关
    private final int[] facilityIcons = new int[] { R.drawable.ic_facilities_wifi, R.drawable.ic_facilities_parking };

    /**
     * Every constructor runs initView right after the super call, so the injected fields are ready
     * as soon as construction returns.
     */
    public DtPoiItemView(Context context) {
        super(context);
        initView(context);
    }

    public DtPoiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DtPoiItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * This only stores the value. It takes effect on the next setData call with isMesParam true.
     */
    public void setBottomPlaceholderHeight(int height) {
        bottomPlaceholderHeight = height;
    }

    /**
     * Must be set before setData, because it is read only during binding.
     */
    public void setNeedDistance(boolean flag) {
        needDistance = flag;
    }

    public void setNeedCity(boolean flag) {
        needCity = flag;
    }

    /**
     * Must be set before setData. Changing it afterwards does not re-render the price.
     */
    public void setNeedPrice(boolean flag) {
        needPrice = flag;
    }

    /**
     * setData always hides the button, so this must run after binding to show it. A null listener
     * keeps any listener set earlier instead of clearing it. When hidden, the image and listener
     * are left as they were.
     */
    public void setAction(boolean visible, int resid, View.OnClickListener listener) {
        if (visible) {
            favButton.setImageResource(resid);
            if (listener != null) {
                favButton.setOnClickListener(listener);
            }
            favButton.setVisibility(View.VISIBLE);
        } else {
            favButton.setVisibility(View.GONE);
        }
    }

    /**
     * In clickable mode the root takes clicks and focus itself and blocks focus to its children,
     * so the whole row acts as one target. Passing false restores focus to children first and
     * makes the root non-focusable. Nothing happens if the root field is null.
     */
    public void setClickableStateModeEnabled(boolean clickable) {
        if (rootLayout != null) {
            if (clickable) {
                rootLayout.setClickable(true);
                rootLayout.setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                rootLayout.setFocusable(true);
                rootLayout.setFocusableInTouchMode(true);
            } else {
                rootLayout.setClickable(false);
                rootLayout.setDescendantFocusability(android.view.ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                rootLayout.setFocusable(false);
                rootLayout.setFocusableInTouchMode(false);
            }
        }
    }

    /**
     * The two-argument inflate with this as the root attaches the layout as a child of this view.
     * Injection runs after it because the annotated ids belong to that layout.
     */
    protected void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dest_poi_item_view, this);

        ViewInjector.inject(this);

        // Logs the root's clickable and focus state as inflated. rootLayout is dereferenced here
        // without a null check.
        Logger.log(
                DtPoiItemView.class.getSimpleName(),
                rootLayout.isClickable() + ", " + rootLayout.getDescendantFocusability() + ", "
                        + rootLayout.isFocusable() + ", " + rootLayout.isFocusableInTouchMode());
    }

    /**
     * Delegates with isMesParam false, so the bottom placeholder is hidden. The isFavorited
     * argument is passed on as isMapFav.
     */
    public void setData(Context context, SaMapPoi poi2, boolean isFavorited) {
        setData(context, poi2, false, isFavorited);
    }

    /**
     * Context is used only to inflate coupon and marketing badge views, so a null context skips
     * those badges while the rest still binds. isMapFav changes the image size, the distance text
     * and the flag badge.
     */
    public void setData(Context context, SaMapPoi poi, boolean isMesParam, boolean isMapFav) {
        if (poi != null) {
            this.poi = poi;
            if (poi instanceof SaMapSightPoi) {
                // These localized strings are compared later, as substrings, against the recommend
                // and tag fields to pick the flag badge.
                final String recommandHot = TravelApplication.getAppContext().getString(R.string.sa_poiitem_recommand_hot);
                final String recommandMust = TravelApplication.getAppContext().getString(R.string.sa_poiitem_recommand_must);
                final String recommandHotSale = TravelApplication.getAppContext().getString(
                        R.string.sa_poiitem_recommand_hot_sale);
                final String recommandMattressTester = TravelApplication.getAppContext().getString(
                        R.string.sa_poiitem_recommand_mattress_tester);

                final SaMapSightPoi sightPoi = (SaMapSightPoi) poi;
                // The image has two sizes. The hotel dimensions apply only to type 2 when not
                // bound as isMapFav. For example, a type 2 poi with isMapFav true gets the regular
                // poi dimensions.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                if (isMapFav || 2 != sightPoi.getType()) {
                    params.width = TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.dest_poiitem_image_width);
                    params.height = TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.dest_poiitem_image_height);
                } else {
                    params.width = TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.dest_hotelitem_image_width);
                    params.height = TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.dest_hotelitem_image_height);
                }
                imageView.setLayoutParams(params);
                // The placeholder is set before the load so a reused row does not briefly show the
                // previous poi's image.
                imageView.setImageResource(R.drawable.atom_gl_camel_150x150);
                imageView.setRoundCorner(true);
                imageView.loadImage(sightPoi.getImageUrl(), R.drawable.atom_gl_camel_150x150, true);

                titleText.setText(sightPoi.getName());

                boolean hasMeishilin = false;
                // For type 5, meishilin codes map to labels in reverse star order: 1 gives star_3,
                // 2 gives star_2 and 3 gives star_1, while 4 and 5 give the select and special
                // labels in their own colours. Any other code hides the label.
                if (sightPoi.getType() == 5) {// 美食
                    // 美食林
                    switch (sightPoi.getMeishilin()) {
                        case 1:
                            meishilinText.setTextColor(TravelApplication.getAppResources().getColor(R.color.main_blue));
                            meishilinText.setText(TravelApplication.getFormattedString(R.string.dest_poi_meishilin_star_3) + " ");
                            meishilinText.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                            hasMeishilin = true;
                            break;
                        case 2:
                            meishilinText.setTextColor(TravelApplication.getAppResources().getColor(R.color.main_blue));
                            meishilinText.setText(TravelApplication.getFormattedString(R.string.dest_poi_meishilin_star_2) + " ");
                            meishilinText.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                            hasMeishilin = true;
                            break;
                        case 3:
                            meishilinText.setTextColor(TravelApplication.getAppResources().getColor(R.color.main_blue));
                            meishilinText.setText(TravelApplication.getFormattedString(R.string.dest_poi_meishilin_star_1) + " ");
                            meishilinText.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                            hasMeishilin = true;
                            break;
                        case 4:
                            meishilinText.setTextColor(TravelApplication.getAppResources().getColor(
                                    R.color.dest_poi_food_meishilin_select));
                            meishilinText.setText(TravelApplication.getFormattedString(R.string.dest_poi_meishilin_select) + " ");
                            meishilinText.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                            hasMeishilin = true;
                            break;
                        case 5:
                            meishilinText.setTextColor(TravelApplication.getAppResources().getColor(
                                    R.color.dest_poi_food_meishilin_special));
                            meishilinText.setText(TravelApplication.getFormattedString(R.string.dest_poi_meishilin_special) + " ");
                            meishilinText.setVisibility(View.VISIBLE);
                            ratingBar.setVisibility(View.GONE);
                            hasMeishilin = true;
                            break;
                        // Unknown codes leave hasMeishilin false, so the score text may still be
                        // shown below.
                        default:
                            meishilinText.setTextColor(TravelApplication.getAppResources().getColor(R.color.dest_gray_7f8081));
                            meishilinText.setText("");
                            meishilinText.setVisibility(View.GONE);
                            ratingBar.setVisibility(View.VISIBLE);
                            break;
                    }

                } else {
                    // Non-food types never show the meishilin label.
                    meishilinText.setText("");
                    meishilinText.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.VISIBLE);
                }

                // 评分
                final float scoreRating = (new BigDecimal(sightPoi.getCommentScore())).setScale(1,
                        BigDecimal.ROUND_HALF_UP).floatValue();

                // 评分条不显示
                ratingBar.setVisibility(View.GONE);
                // 评论
                final String comment = sightPoi.getCommentDesc() == null ? "" : (sightPoi.getCommentDesc() + " ");
                // The comment score is rounded half-up to one decimal, and the rating bar is then
                // hidden in every case. For example, a score of 4.26 gives "4.3" plus the score
                // suffix, a space and the description. A score of zero or less shows only the
                // description, which has a trailing space or is empty when null.
                if (scoreRating > 0) {
                    hotelRatingText.setText(scoreRating
                            + TravelApplication.getFormattedString(R.string.dest_poi_comment_score) + " " + comment);
                } else {
                    hotelRatingText.setText(comment);
                }

                // 评论分数
                if (!hasMeishilin && hotelRatingText.getText() != null && hotelRatingText.getText().toString() != null
                        && !TextUtils.isEmpty(hotelRatingText.getText().toString().trim())) {
                    // Reached only when there is no meishilin label and the text trims to
                    // non-empty. For example, a zero score with a null description leaves "" and
                    // the view is hidden.
                    hotelRatingText.setVisibility(View.VISIBLE);
                } else {
                    hotelRatingText.setVisibility(View.GONE);
                }

                // 评论个数
                final int commentCnt = sightPoi.getCommentCount();
                // Stays null when the count is not positive, which is what hides commentText
                // further down.
                SpannableString commentStr = null;
                StringBuilder builder = new StringBuilder();
                int numberSize = 0;

                // numberSize records where the count ends. For example, a count of 128 builds "
                // 128" with numberSize 4, then the tail is appended. Characters 0 to 4 get the
                // darker gray and the tail gets the lighter gray.
                if (commentCnt > 0) {
                    builder.append(" ");
                    builder.append(commentCnt);
                    numberSize = builder.length();
                    builder.append(TravelApplication.getFormattedString(R.string.dest_poi_comment_tail));
                }

                if (builder.length() > 0) {
                    commentStr = new SpannableString(builder.toString());
                    commentStr.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources().getColor(R.color.dest_gray_666)),
                            0, numberSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentStr.setSpan(
                            new ForegroundColorSpan(TravelApplication.getAppResources().getColor(R.color.dest_gray_999)), numberSize,
                            commentStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Visibility is set on both paths, so a reused row never keeps an earlier count.
                if (commentStr != null) {
                    commentText.setText(commentStr);
                    commentText.setVisibility(View.VISIBLE); // 显示评论包含评论个数等
                } else {
                    commentText.setVisibility(View.GONE);
                }

                // 订单提示，仅酒店显示
                if (2 == sightPoi.getType()) {
                    if (!TextUtils.isEmpty(sightPoi.orderTip)) {
                        orderTipText.setText(sightPoi.orderTip);
                        orderTipText.setVisibility(View.VISIBLE);
                    } else {
                        orderTipText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    orderTipText.setVisibility(View.GONE);
                }

                // 设施
                facilitiesLayout.setVisibility(View.GONE);
                // Old icons or badges from an earlier binding are removed before new children are
                // added.
                if (facilitiesLayout.getChildCount() > 0) {
                    facilitiesLayout.removeAllViews();
                }
                // Facility codes are 1-based indexes into facilityIcons, and codes outside 1 to
                // the array length are skipped. With the two icons defined, facilities [1, 3, 2]
                // add the first icon, skip 3, then add the second icon.
                if (sightPoi.getType() == 2) {
                    if (!ArrayUtility.isEmpty(sightPoi.getFacilities())) {
                        for (int i = 0; i < sightPoi.getFacilities().size(); ++i) {
                            final int f = sightPoi.getFacilities().get(i);
                            if (f < 1 || f > facilityIcons.length) {
                                continue;
                            }

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceInfo.dipToPx(getContext(),
                                    10f), DeviceInfo.dipToPx(getContext(), 10f));
                            // Only icons after the first get a 4dp left margin, measured by child
                            // count. Skipped codes therefore create no gaps.
                            if (facilitiesLayout.getChildCount() != 0) {
                                lp.leftMargin = DeviceInfo.dipToPx(getContext(), 4f);
                            }

                            ImageView img = new ImageView(getContext());
                            img.setImageResource(facilityIcons[f - 1]);

                            facilitiesLayout.addView(img, lp);
                        }
                    }
                } else if (sightPoi.getType() == 5 && sightPoi.isHasDeal()) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceInfo.dipToPx(getContext(), 10f),
                            DeviceInfo.dipToPx(getContext(), 10f));
                    TextView text = new TextView(getContext());
                    text.setGravity(Gravity.CENTER);
                    text.setTextColor(Color.WHITE);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6f);
                    text.setText(R.string.dest_poi_tags_tuan);
                    text.setBackgroundResource(R.drawable.atom_gl_pe_purchase);

                    facilitiesLayout.addView(text, lp);
                }
                // The layout was hidden above and is shown again only if at least one child was
                // added.
                if (facilitiesLayout.getChildCount() > 0) {
                    facilitiesLayout.setVisibility(View.VISIBLE);
                }

                // The selected state shows whether the poi is a favourite. It matters only after
                // setAction makes the button visible.
                if (FavoriteManager.getInstance().isFavorite(sightPoi.getId(), sightPoi.getType(), sightPoi.getId())) {
                    favButton.setSelected(true);
                } else {
                    favButton.setSelected(false);
                }
                favButton.setVisibility(View.GONE);

                // Types other than 2, 4 and 6 never show a price and may show shopping coupons.
                // Types 2, 4 and 6 take the price, hotel activity and marketing-label path.
                if (sightPoi.getType() != 2 && sightPoi.getType() != 4 && sightPoi.getType() != 6) {
                    priceText.setVisibility(View.GONE);
                    couponsLayout.removeAllViews();
                    // Shopping coupons need type 3 and a non-null context for the inflater.
                    if (context != null && sightPoi.getType() == 3) {
                        // 购物优惠券
                        LayoutInflater couponInflater = (LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        List<SaMapSightPoi.Coupon> couponList = sightPoi.getCouponList();
                        couponsLayout.removeAllViews();
                        if (couponInflater != null && !ArrayUtility.isEmpty(couponList)) {
                            // At most three coupon badges, and at most one per coupon type. For
                            // example, coupon types [1, 1, 2, 9, 3, 4] yield badges for 1, 2 and
                            // 3: the second 1 is a duplicate, 9 has no style, and the loop stops
                            // at three.
                            final int maxCouponCnt = 3;
                            final List<TextView> couponTextViewList = new ArrayList<TextView>();
                            final Set<Integer> coupeTypeSet = new HashSet<Integer>();
                            for (int i = 0; i < couponList.size() && couponTextViewList.size() < maxCouponCnt; ++i) {
                                final SaMapSightPoi.Coupon coupon = couponList.get(i);

                                // -1 marks a type with no style, and the mark > 0 test below
                                // rejects it.
                                int mark = -1;
                                int markColor = -1;
                                switch (coupon.type) {
                                    case 1:
                                        mark = R.drawable.atom_gl_poiitem_coupon_border_green;
                                        markColor = R.color.atom_gl_poiitem_coupon_green;
                                        break;
                                    case 2:
                                        mark = R.drawable.atom_gl_poiitem_coupon_border_blue;
                                        markColor = R.color.atom_gl_poiitem_coupon_blue;
                                        break;
                                    case 3:
                                        mark = R.drawable.atom_gl_poiitem_coupon_border_orange;
                                        markColor = R.color.atom_gl_poiitem_coupon_orange;
                                        break;
                                    case 4:
                                        mark = R.drawable.atom_gl_poiitem_coupon_border_peachblow;
                                        markColor = R.color.atom_gl_poiitem_coupon_peachblow;
                                        break;
                                    case 5:
                                        mark = R.drawable.atom_gl_poiitem_coupon_border_red;
                                        markColor = R.color.atom_gl_poiitem_coupon_red;
                                        break;
                                    default:
                                        break;
                                }

                                // A coupon is shown only if it has a non-empty id and name, a
                                // known type from 1 to 5, and a type not already shown.
                                if (!TextUtils.isEmpty(coupon.couponId) && !TextUtils.isEmpty(coupon.typeName) && mark > 0
                                        && !coupeTypeSet.contains(coupon.type)) {
                                    TextView couponText = (TextView) couponInflater.inflate(
                                            R.layout.atom_gl_poiitem_coupon_text, null, false);
                                    couponText.setText(coupon.typeName);
                                    couponText.setTextColor(TravelApplication.getAppResources().getColor(markColor));
                                    couponText.setBackgroundResource(mark);

                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);

                                    // The first badge sits flush left, and later badges get the
                                    // normal text margin.
                                    if (couponTextViewList.size() == 0) {
                                        layoutParams.leftMargin = 0;
                                    } else {
                                        layoutParams.leftMargin = TravelApplication.getAppResources().getDimensionPixelSize(
                                                R.dimen.dest_text_margin_normal);
                                    }
                                    couponText.setLayoutParams(layoutParams);
                                    couponTextViewList.add(couponText);
                                    coupeTypeSet.add(coupon.type);
                                }
                            }
                            // Badges are added only after selection, in list order, so the margins
                            // set above match their final positions.
                            for (int i = 0; i < couponTextViewList.size(); ++i) {
                                couponsLayout.addView(couponTextViewList.get(i));
                            }
                        }
                    }
                } else {
                    if (priceText != null) {
                        // A positive numeric price wins over the text price. The text is a fixed
                        // one-character prefix, then the number, then the tail string. The spans
                        // colour everything except the last character orange and the last
                        // character gray, and draw characters 1 to length-1 at 18dp. For example,
                        // 268 with a one-character tail gives 5 characters: 0–4 orange, 4–5 gray,
                        // 1–4 large.
                        if (needPrice && sightPoi.getPriceNumber() > 0) {
                            // 高亮价格
                            String price = sightPoi.getPriceNumber()
                                    + TravelApplication.getAppContext().getString(R.string.atom_gl_saHotelPriceTail);
                            Spannable str;
                            if (StringUtil.isEmpty(price)) {
                                str = new SpannableString("");
                            } else {
                                str = new SpannableString("\uffe5" + price);
                                str.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources().getColor(R.color.orange_ff643f)), 0,
                                        str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                str.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources().getColor(R.color.dest_gray_999)),
                                        str.length() - 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                str.setSpan(new AbsoluteSizeSpan(18, true), 1, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            priceText.setText(str);
                            priceText.setVisibility(View.VISIBLE);
                        } else if (needPrice && !TextUtils.isEmpty(sightPoi.getPrice())
                                && sightPoi.getPrice().equals("\u514d\u8d39")) {
                            // Used only when the price string equals the exact escaped literal in
                            // the condition. Any other non-numeric price hides the field.
                            priceText.setText(sightPoi.getPrice());
                            priceText.setVisibility(View.VISIBLE);
                        } else {
                            priceText.setVisibility(View.GONE);
                        }
                    }

                    // Cleared on each binding, whatever the type. Only type 2 with hasActivity and
                    // a non-null context adds its single orange badge, which always gets the
                    // normal left margin.
                    hotelCouponLayout.removeAllViews();
                    if (context != null && 2 == sightPoi.getType()) {
                        if (sightPoi.hasActivity) {
                            LayoutInflater couponInflater = (LayoutInflater) context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            TextView couponText = (TextView) couponInflater.inflate(
                                    R.layout.atom_gl_poiitem_coupon_text, null, false);

                            couponText.setText(TravelApplication
                                    .getFormattedString(R.string.dest_poi_list_filter_menu_coupon));
                            couponText.setTextColor(TravelApplication.getAppResources().getColor(
                                    R.color.atom_gl_poiitem_coupon_orange));
                            couponText.setBackgroundResource(R.drawable.atom_gl_poiitem_coupon_border_orange);

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            layoutParams.leftMargin = TravelApplication.getAppResources().getDimensionPixelSize(
                                    R.dimen.dest_text_margin_normal);
                            couponText.setLayoutParams(layoutParams);
                            hotelCouponLayout.addView(couponText);
                        }
                    }

                    // 营销标签
                    if (sightPoi.getType() == 4 || sightPoi.getType() == 6) {
                        // Types 4 and 6 show at most one marketing label. Colour, background and
                        // text ids are each looked up from the marketing type, and the label is
                        // added only if all three are positive.
                        LayoutInflater couponInflater = context == null ? null : (LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        couponsLayout.removeAllViews();
                        if (couponInflater != null) {
                            final int markColor = SaMapSightPoi.getTextColorIdByMarketingType(sightPoi
                                    .getMarketingType());
                            final int markDrawable = SaMapSightPoi.getTextDrawableIdByMarketingType(sightPoi
                                    .getMarketingType());
                            final int markText = SaMapSightPoi.getTextStringIdByMarketingType(sightPoi
                                    .getMarketingType());
                            if (markColor > 0 && markDrawable > 0 && markText > 0) {
                                TextView couponText = (TextView) couponInflater.inflate(
                                        R.layout.atom_gl_poiitem_coupon_text, null, false);
                                couponText.setGravity(Gravity.CENTER);
                                couponText.setText(markText);
                                couponText.setTextColor(TravelApplication.getAppResources().getColor(markColor));
                                couponText.setBackgroundResource(markDrawable);

                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                layoutParams.leftMargin = 0;
                                couponText.setLayoutParams(layoutParams);
                                couponsLayout.addView(couponText);
                            }
                        }
                    }
                    // For types 2, 4 and 6 the coupon row is shown only if a marketing label was
                    // added.
                    if (couponsLayout.getChildCount() > 0) {
                        couponsLayout.setVisibility(View.VISIBLE);
                    } else {
                        couponsLayout.setVisibility(View.GONE);
                    }
                }
                // Applied to every sight type, so the type 3 coupon path gets its visibility from
                // the child count as well.
                if (couponsLayout.getChildCount() > 0) {
                    couponsLayout.setVisibility(View.VISIBLE);
                } else {
                    couponsLayout.setVisibility(View.GONE);
                }

                // Type 4 shows the tag field with tabs turned into spaces. Types 5 and others
                // format the style field, and type 2 puts the style into hotelCategoryText and
                // hides tagsText. An empty value makes the view INVISIBLE, which keeps space,
                // rather than GONE.
                if (sightPoi.getType() == 4) {
                    if (!StringUtil.isEmpty(sightPoi.getTag())) {
                        tagsText.setText(PoiTagFormatter.buildTagText(sightPoi.getTag().replace("\t", " "), 0));
                        tagsText.setVisibility(View.VISIBLE);
                    } else {
                        tagsText.setText("");
                        tagsText.setVisibility(View.INVISIBLE);
                    }
                    // 酒店类别
                    hotelCategoryText.setVisibility(View.GONE);
                } else if (sightPoi.getType() == 5) {
                    boolean tagFlag = false;
                    int price = 0;
                    // A food poi passes its price to the tag formatter only when the price is
                    // positive and its category differs from the localized category string here.
                    // Otherwise price stays 0, and tags show only if a style is present.
                    if (!TravelApplication.getAppContext().getString(R.string.atom_gl_dest_poi_category_food_road)
                            .equals(sightPoi.getCategory()) && sightPoi.getPriceNumber() > 0) {// 小吃没有价格
                        price = sightPoi.getPriceNumber();
                        tagFlag = true;
                    }
                    if (!StringUtil.isEmpty(sightPoi.getStyle()) || tagFlag) {
                        tagsText.setText(PoiTagFormatter.buildTagText(sightPoi.getStyle(), price));
                        tagsText.setVisibility(View.VISIBLE);
                    } else {
                        tagsText.setText("");
                        tagsText.setVisibility(View.INVISIBLE);
                    }
                    // 酒店类别
                    hotelCategoryText.setVisibility(View.GONE);
                } else if (sightPoi.getType() == 2) {
                    // A trailing space is appended to the hotel category. An empty style makes the
                    // view INVISIBLE so the row keeps its height.
                    if (!StringUtil.isEmpty(sightPoi.getStyle())) {
                        hotelCategoryText.setText(sightPoi.getStyle() + " ");
                        hotelCategoryText.setVisibility(View.VISIBLE);
                    } else {
                        hotelCategoryText.setText("");
                        hotelCategoryText.setVisibility(View.INVISIBLE);
                    }
                    tagsText.setVisibility(View.GONE);
                } else {
                    if (!StringUtil.isEmpty(sightPoi.getStyle())) {
                        tagsText.setText(PoiTagFormatter.buildTagText(sightPoi.getStyle().replace("\t", " "), 0));
                        tagsText.setVisibility(View.VISIBLE);
                    } else {
                        tagsText.setText("");
                        tagsText.setVisibility(View.INVISIBLE);
                    }
                    hotelCategoryText.setVisibility(View.GONE);
                }

                // Runs after both the price and tag steps. When both views are visible, tags are
                // capped at 140dp so the price keeps room. Otherwise the cap is lifted.
                if (tagsText.getVisibility() == View.VISIBLE && priceText.getVisibility() == View.VISIBLE) {
                    tagsText.setMaxWidth(DisplayUtils.dipToPx(TravelApplication.getAppContext(), 140));
                } else {
                    tagsText.setMaxWidth(DisplayUtils.dipToPx(TravelApplication.getAppContext(), Integer.MAX_VALUE));
                }

                // A positive business status takes over distanceText with a bold status label: 1
                // under construction, 2 suspended, 3 closed down.
                if (sightPoi.getBusinessStatus() > 0) {
                    String start = null;
                    switch (sightPoi.getBusinessStatus()) {
                        case 1:
                            start = TravelApplication.getFormattedString(R.string.dest_poi_item_business_status_under_construction);
                            break;
                        case 2:
                            start = TravelApplication.getFormattedString(R.string.dest_poi_item_business_status_suspended);
                            break;
                        case 3:
                            start = TravelApplication.getFormattedString(R.string.dest_poi_item_business_status_close_down);
                            break;
                        default:
                            break;
                    }

                    if (!TextUtils.isEmpty(start)) {
                        SpannableString str;
                        if (TextUtils.isEmpty(start)) {
                            str = new SpannableString("");
                        } else {
                            str = new SpannableString(start);
                            str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, str.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        distanceText.setText(str);
                        distanceText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The distance line shows when distance is wanted and a precomputed string
                    // exists, or always when bound as isMapFav. Otherwise it is hidden.
                    if ((needDistance && !StringUtil.isEmpty(sightPoi.getDistance())) || isMapFav) {
                        // The width is capped at 140dp whenever coupons exist, or when the price
                        // is visible and getPoiType is not 2. Otherwise it is lifted.
                        if (ArrayUtility.isEmpty((Collection<?>) sightPoi.getCouponList())) {
                            if (2 == sightPoi.getPoiType() || priceText.getVisibility() != View.VISIBLE) {
                                distanceText.setMaxWidth(DisplayUtils.dipToPx(TravelApplication.getAppContext(), Integer.MAX_VALUE));
                            } else {
                                distanceText.setMaxWidth(DisplayUtils.dipToPx(TravelApplication.getAppContext(), 140));
                            }
                        } else {
                            distanceText.setMaxWidth(DisplayUtils.dipToPx(TravelApplication.getAppContext(), 140));
                        }

                        StringBuilder distanceTxtBuilder = new StringBuilder();
                        // For isMapFav, the text is computed from the device location instead of
                        // using getDistance.
                        if (isMapFav) {
                            String destinance = "";
                            LocationManager locationManager = LocationManager.getInstance();
                            // A distance is computed only when the poi's city is the current city.
                            // Otherwise only the city name is shown, or nothing if the name is
                            // empty.
                            if (LocationManager.isCurrentCity(sightPoi.getCityId(), sightPoi.getCityName())) {
                                String cityNameTemp = sightPoi.getCityName();
                                double distanceFloat = MapUtil.getDistance(sightPoi.getLng(), sightPoi.getLat(),
                                        locationManager.getLongitude(), locationManager.getLatitude());
                                if (distanceFloat > 0) {
                                    BigDecimal deBigDecimal = null;
                                    float distanceFloatKM = 0;
                                    float distanceM = 0;

                                    // Above 1000 the value is divided by 1000 and rounded half-up
                                    // to one decimal as kilometres. Otherwise it is rounded to one
                                    // decimal as metres. For example, 2345.6 gives 2.3 km, 850.26
                                    // gives 850.3 m, and 250000 gives 250.0 km.
                                    if (distanceFloat > 1000) {
                                        deBigDecimal = (new BigDecimal((distanceFloat / 1000)));
                                        distanceFloatKM = deBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP)
                                                .floatValue();
                                    } else {
                                        deBigDecimal = (new BigDecimal((distanceFloat)));
                                        distanceM = deBigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                                    }

                                    // Checks run in order. Over 200 km uses the pattern without a
                                    // city. Any positive km value uses a km pattern, with the city
                                    // name when present. Otherwise a metre pattern is used, since
                                    // distanceM is at least zero in that path.
                                    if (distanceFloatKM > 200) {
                                        destinance = TravelApplication
                                                .getFormattedString(R.string.dest_poi_search_result_distance_pattern_over_200km,
                                                        distanceFloatKM);
                                    } else if (distanceFloatKM > 0) {
                                        if (!TextUtils.isEmpty(cityNameTemp)) {
                                            destinance = TravelApplication
                                                    .getFormattedString(R.string.dest_poi_search_result_distance_pattern_all_km,
                                                            cityNameTemp, distanceFloatKM);
                                        } else {
                                            destinance = TravelApplication
                                                    .getFormattedString(R.string.dest_poi_search_result_distance_pattern_distance_km,
                                                            distanceFloatKM);
                                        }
                                    } else if (distanceM >= 0) {
                                        if (!TextUtils.isEmpty(cityNameTemp)) {
                                            destinance = TravelApplication
                                                    .getFormattedString(R.string.dest_poi_search_result_distance_pattern_all_m,
                                                            cityNameTemp, distanceM);
                                        } else {
                                            destinance = TravelApplication
                                                    .getFormattedString(R.string.dest_poi_search_result_distance_pattern_distance_m,
                                                            distanceM);
                                        }
                                    }
                                } else {// 定位情况下，但是收藏的城市定位失败，距离获取不到，显示城市名即可
                                    // A non-positive distance shows just the city name, or an
                                    // empty string if it has none.
                                    if (!TextUtils.isEmpty(cityNameTemp)) {
                                        destinance = TravelApplication
                                                .getFormattedString(R.string.dest_poi_search_result_distance_pattern_cityname,
                                                        cityNameTemp);
                                    }
                                }
                            } else {// 没有开启定位情况下，显示城市名即可
                                // This is the non-current-city case, so again only the city name
                                // is formatted.
                                if (!TextUtils.isEmpty(sightPoi.getCityName())) {
                                    destinance = TravelApplication
                                            .getFormattedString(R.string.dest_poi_search_result_distance_pattern_cityname,
                                                    sightPoi.getCityName());
                                }
                            }
                            distanceTxtBuilder.append(destinance);
                        } else {// 普通情况
                            // Uses the distance string as supplied, with no formatting.
                            distanceTxtBuilder.append(sightPoi.getDistance());
                        }

                        // Set even when empty, so an isMapFav row with no city name shows an empty
                        // visible line.
                        distanceText.setText(distanceTxtBuilder.toString());
                        distanceText.setVisibility(View.VISIBLE);

                    } else {
                        distanceText.setVisibility(View.GONE);
                    }
                }

                // isMapFav rows show a category label by type instead of recommendation badges.
                // Types 7, 8, 9, 10 and 21 share the transport label, and any unlisted type hides
                // the badge.
                if (isMapFav) {
                    // The minimum width is reset to 0 so short type labels are not padded.
                    flagText.setMinWidth(0);
                    int resId = 0;
                    int constantId = 0;
                    switch (sightPoi.getType()) {
                        case 2:// 酒店
                            resId = R.drawable.bg_poiitem_flag_hotel;
                            constantId = R.string.dest_hotel;
                            break;
                        case 3:// 购物
                            resId = R.drawable.bg_poiitem_flag_shopping_and_ent;
                            constantId = R.string.dest_shopping;
                            break;
                        case 4:// 景点
                            resId = R.drawable.bg_poiitem_flag_scenic;
                            constantId = R.string.dest_scenic;
                            break;
                        case 5:// 美食
                            resId = R.drawable.bg_poiitem_flag_food;
                            constantId = R.string.dest_food;
                            break;
                        case 6:// 娱乐
                            resId = R.drawable.bg_poiitem_flag_shopping_and_ent;
                            constantId = R.string.dest_entertain;
                            break;
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 21:// 交通
                            resId = R.drawable.bg_poiitem_flag_transport;
                            constantId = R.string.dest_transport;
                            break;
                        default:
                            break;
                    }

                    // resId stays 0 for unlisted types, which is why a positive value means a
                    // label was chosen.
                    if (resId > 0) {
                        flagText.setBackgroundResource(resId);
                        flagText.setText(getResources().getString(constantId));
                        flagText.setVisibility(View.VISIBLE);
                    } else {
                        flagText.setVisibility(View.GONE);
                    }

                } else if (sightPoi.getRecommend() != null && sightPoi.getRecommend().contains(recommandMust)) {
                    flagText.setVisibility(View.VISIBLE);
                    flagText.setBackgroundResource(R.drawable.bg_poiitem_flag_must);
                    flagText.setText(TravelApplication.getFormattedString(R.string.sa_poiitem_recommand_must));
                } else if (sightPoi.getRecommend() != null && sightPoi.getRecommend().contains(recommandHot)) {
                    flagText.setVisibility(View.VISIBLE);
                    flagText.setBackgroundResource(R.drawable.bg_poiitem_flag_hot);
                    flagText.setText(TravelApplication.getFormattedString(R.string.sa_poiitem_recommand_hot));
                } else if (2 == sightPoi.getType() && sightPoi.getTag() != null
                        && sightPoi.getTag().contains(recommandHotSale)) {
                    flagText.setBackgroundResource(R.drawable.bg_poiitem_flag_hot_sale);
                    // For tag matches the full tag text is shown, not just the matched substring.
                    flagText.setText(sightPoi.getTag());
                    flagText.setVisibility(View.VISIBLE);
                } else if (2 == sightPoi.getType() && sightPoi.getTag() != null
                        && sightPoi.getTag().contains(recommandMattressTester)) {
                    flagText.setBackgroundResource(R.drawable.bg_poiitem_flag_mattress_tester);
                    flagText.setText(sightPoi.getTag());
                    flagText.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(sightPoi.getCategory())) {
                    // Only food and shopping types show the raw category as the badge. Other types
                    // with a category hide it.
                    switch (sightPoi.getType()) {
                        case 5:// 美食
                        case 3:// 购物
                            flagText.setVisibility(View.VISIBLE);
                            flagText.setBackgroundResource(sightPoi.getType() == 5 ? R.drawable.bg_poiitem_flag_food
                                    : R.drawable.bg_poiitem_flag_shopping_and_ent);
                            flagText.setText(sightPoi.getCategory());
                            break;
                        default:
                            flagText.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    flagText.setVisibility(View.GONE);
                }

                // 描述
                if (TextUtils.isEmpty(sightPoi.getDetail())
                        || (sightPoi.getDetail() != null && TextUtils.isEmpty(sightPoi.getDetail().trim()))) {
                    // Hidden when the detail is null, empty or only whitespace.
                    descriptionText.setVisibility(View.GONE);
                } else {
                    descriptionText.setText(sightPoi.getDetail());
                    descriptionText.setVisibility(View.VISIBLE);
                }

            } else if (poi instanceof SaMapCityPoi) {
                // The city branch sets only the image, title, tags, comment, distance and action
                // button. It does not change the image size or the other sight-specific views.
                final SaMapCityPoi cityPoi = (SaMapCityPoi) poi;
                // The view's tag is set to the city id. The sight branch does not set this tag.
                imageView.setTag(cityPoi.getId());
                imageView.setImageResource(R.drawable.atom_gl_camel_150x150);
                imageView.loadImage(cityPoi.getImageUrl(), R.drawable.atom_gl_camel_150x150, true);

                titleText.setText(cityPoi.getName());

                // Unlike the sight branch, an empty city tag collapses the view with GONE instead
                // of keeping its space.
                if (!StringUtil.isEmpty(cityPoi.getTag())) {
                    tagsText.setText(cityPoi.getTag());
                    tagsText.setVisibility(View.VISIBLE);
                } else {
                    tagsText.setText("");
                    tagsText.setVisibility(View.GONE);
                }

                commentText.setVisibility(View.GONE);
                distanceText.setVisibility(View.GONE);
                favButton.setVisibility(View.GONE);

            }

            // Runs for both poi kinds. The height is written straight into the current layout
            // params without calling setLayoutParams.
            if (isMesParam) {
                lastPlaceholder.getLayoutParams().height = bottomPlaceholderHeight;
                lastPlaceholder.setVisibility(View.VISIBLE);
            } else {
                lastPlaceholder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the last poi bound by setData, or null if setData has never received a non-null poi.
     */
    public final SaMapPoi getPoi() {
        return poi;
    }

}
