/*
 * Renders one order as a card whose look depends on businessType. Only "hotel", "ticket", "train"
 * and "flight" get an icon and their own header and action setup. Constructors inflate the card
 * layout and inject the annotated views. bind then fills them in order: icon, type, status and
 * price first, then one inflated row per content entry, then the type-specific header and bottom
 * menu, and last the card's tag and click listener. Hotel and ticket buttons get listeners that
 * hold the activity. openAroundList opens a hotel list or a POI list around a coordinate.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelia.lib.BrameLiaIcons;
import com.bramelia.widget.IconTextView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.OrderCallback;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.fragment.DtHotelListQFragment;
import com.vallalia.travelplan.dest.control.fragment.DtPoiListQFragment;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.network.api.result.CityOrderListResult;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class DestOrderCardView extends FrameLayout {

    @ViewInject(id = R.id.cardIcon)
    protected ImageView iconImage;

    @ViewInject(id = R.id.cardTypeName)
    protected TextView typeName;

    @ViewInject(id = R.id.cardContentLayout)
    protected RelativeLayout contentLayout;

    @ViewInject(id = R.id.cardProductName)
    protected TextView productName;

    @ViewInject(id = R.id.cardProductPassName)
    protected View productPassName;

    @ViewInject(id = R.id.cardProductLeaveCityName)
    protected TextView leaveCityName;

    @ViewInject(id = R.id.cardProductArrivalCityName)
    protected TextView arrivalCityName;

    @ViewInject(id = R.id.cardProductDirection)
    protected IconTextView productDirection;

    @ViewInject(id = R.id.cardProductDescLayout)
    protected LinearLayout descLayout;

    @ViewInject(id = R.id.cardStatusDesc)
    protected TextView statusDesc;

    @ViewInject(id = R.id.cardProductPrice)
    protected TextView priceText;

    @ViewInject(id = R.id.cardActionDetail)
    protected TextView detailAction;

    @ViewInject(id = R.id.cardActionBottomMenuTopDivider)
    protected View bottomMenuTopDivider;

    @ViewInject(id = R.id.cardActionBottomMenuLayout)
    protected View bottomMenuLayout;

    @ViewInject(id = R.id.cardActionDetailLayout)
    protected View detailLayout;

    @ViewInject(id = R.id.cardActionAroundFoodLayout)
    protected View aroundFoodLayout;

    @ViewInject(id = R.id.cardActionAroundHotelLayout)
    protected View aroundHotelLayout;

    Context context;
    /**
     * 展现的Order
     */
    protected CityOrderListResult.Order order;

    // opens the hotel list (type 2) or the POI list around the given position
    static void openAroundList(DtBaseActivity activity, String title, double lat, double lng, int subType, String keyword, int poiType) {
        // Only poiType 2 goes to the hotel list, which takes no poiType or subType, so subType is
        // dropped there. Any other value, 4 or 6 for example, reaches the POI list with both
        // passed on, along with the keyword and coordinates.
        if (poiType == 2) {
            DtHotelListQFragment.show(activity, title, keyword, lat, lng, false, null, -1);
        } else {
            DtPoiListQFragment.show(activity, title, poiType, subType, keyword, lat, lng, false, null, -1);
        }
    }

    public DestOrderCardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DestOrderCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DestOrderCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.atom_gl_view_dest_main_order_card, this, true);
        // Injection must follow the inflate, since every annotated id belongs to the inflated card
        // layout.
        ViewInjector.inject(this);
    }

    /**
     * activity is handed only to the hotel and ticket button listeners, and callback only to the
     * card-wide OrderCardClickListener. Neither is used for a null order.
     */
    public final void bind(DtBaseActivity activity, CityOrderListResult.Order order, OrderCallback callback) {
        this.order = order;
        // A null order hides the card; a later non-null bind sets it back to VISIBLE.
        if (order == null) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        // set icon
        int icon = 0;
        if ("hotel".equals(order.businessType)) {
            icon = R.drawable.atom_gl_view_dest_main_order_card_ic_hotel;
        } else if ("ticket".equals(order.businessType)) {
            icon = R.drawable.atom_gl_view_dest_main_order_card_ic_scenic_and_ent;
        } else if ("train".equals(order.businessType)) {
            icon = R.drawable.atom_gl_view_dest_main_order_card_ic_train;
        } else if ("flight".equals(order.businessType)) {
            icon = R.drawable.atom_gl_view_dest_main_order_card_ic_flight;
        }
        // icon stays 0 when businessType matches none of the four strings, null included, since
        // each comparison calls equals on the literal. INVISIBLE then hides the icon but keeps its
        // space in the layout.
        if (icon > 0) {
            iconImage.setImageResource(icon);
            iconImage.setVisibility(VISIBLE);
        } else {
            iconImage.setVisibility(INVISIBLE);
        }
        // set typeName
        typeName.setText(order.typeName);
        // set statusDesc
        statusDesc.setText(order.statusDesc);
        // set price
        if (order.priceNumber > 0) {
            // Reached only for a priceNumber above zero; zero or negative hides the price. The
            // number is appended by string concatenation, so its format follows Java's default
            // conversion for the field's type.
            priceText.setText("¥" + order.priceNumber);
            priceText.setVisibility(VISIBLE);
        } else {
            priceText.setVisibility(GONE);
        }

        // One detail listener is made per bind and shared by the hotel and ticket detail buttons.
        // Train, flight and other types create it but never attach it.
        OrderDetailClickListener orderDetailClickListener = new OrderDetailClickListener(this);
        // set desc
        descLayout.removeAllViews();
        // descLayout was emptied just above, so rows from an earlier bind never pile up. A null or
        // empty content list leaves it empty.
        if (order.content != null && !ArrayUtility.isEmpty(order.content)) {
            for (int i = 0; i < order.content.size(); i++) {
                CityOrderListResult.OrderContent content = order.content.get(i);
                // Null entries add no row, but i still counts them. So with isBack, the direction
                // icons follow list position rather than shown rows: if element 0 is null, element
                // 1 still gets the second icon and no row gets the first.
                if (content == null) {
                    continue;
                }
                // With a null parent the row's root layout_ attributes are not applied. addView
                // below attaches it to descLayout with default layout params.
                RelativeLayout contentItem = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.atom_gl_view_dest_main_order_card_content, null, false);
                IconTextView directionIcon = (IconTextView) contentItem.findViewById(R.id.cardContentIcon);
                TextView dateText = (TextView) contentItem.findViewById(R.id.cardContentDate);
                TextView timeDayText = (TextView) contentItem.findViewById(R.id.cardContentDateOverDay);
                TextView descText = (TextView) contentItem.findViewById(R.id.cardContentDesc);
                if (!TextUtils.isEmpty(content.content)) {
                    dateText.setText(content.content);
                    dateText.setVisibility(VISIBLE);
                } else {
                    dateText.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(content.extContent)) {
                    descText.setText(content.extContent);
                    descText.setVisibility(VISIBLE);
                } else {
                    descText.setVisibility(GONE);
                }
                if ("flight".equals(order.businessType)) {
                    // For a round trip (isBack), row 0 gets the first direction icon and row 1 the
                    // second, each in its own colour at size 120. Any further row, and every row
                    // of a one-way flight, hides the icon.
                    if (order.isBack && i == 0) {
                        new IconBuilder().icon(BrameLiaIcons.travel_extra_QuCheng).size(120).color("#33cccc").into(directionIcon);
                        directionIcon.setVisibility(VISIBLE);
                    } else if (order.isBack && 1 == i) {
                        new IconBuilder().icon(BrameLiaIcons.travel_extra_FanCheng).size(120).color("#3dde82").into(directionIcon);
                        directionIcon.setVisibility(VISIBLE);
                    } else {
                        directionIcon.setVisibility(GONE);
                    }
                    // set timeDay
                    if (content.timeDay > 0) {
                        // Shown only when timeDay is above zero. The count is the format argument
                        // of the string resource, so 0 or a negative value hides the label.
                        timeDayText.setText(TravelApplication.getResString(R.string.dest_order_card_time_over_day, content.timeDay));
                        timeDayText.setVisibility(VISIBLE);
                    } else {
                        timeDayText.setVisibility(GONE);
                    }
                } else if ("train".equals(order.businessType)) {
                    // Trains use the same day-count label as flights but never a row direction
                    // icon, even when isBack is set.
                    directionIcon.setVisibility(GONE);
                    // set timeDay
                    if (content.timeDay > 0) {
                        timeDayText.setText(TravelApplication.getResString(R.string.dest_order_card_time_over_day, content.timeDay));
                        timeDayText.setVisibility(VISIBLE);
                    } else {
                        timeDayText.setVisibility(GONE);
                    }
                } else {
                    // Hotel, ticket and unknown types show neither the direction icon nor the
                    // day-count label on any row.
                    directionIcon.setVisibility(GONE);
                    timeDayText.setVisibility(GONE);
                }

                descLayout.addView(contentItem);
            }
        }

        // Each branch sets only some of the views. Views a branch leaves alone keep whatever the
        // previous bind set. An unknown businessType skips
        // all four branches.
        if ("hotel".equals(order.businessType)) {
            // Hotels show the title instead of the route row. They get a detail button and an
            // around-food button but no around-hotel button.
            productPassName.setVisibility(GONE);
            //set productName
            if (!TextUtils.isEmpty(order.title)) {
                productName.setText(order.title);
                productName.setVisibility(VISIBLE);
            } else {
                productName.setVisibility(GONE);
            }
            // set detail
            detailAction.setText(TravelApplication.getResString(R.string.dest_order_card_action_hotel_detail));
            detailLayout.setOnClickListener(orderDetailClickListener);
            detailLayout.setVisibility(VISIBLE);
            // set around food
            aroundFoodLayout.setOnClickListener(new HotelFoodClickListener(this, activity));
            // A new listener holding the activity replaces the previous one on every bind.
            aroundFoodLayout.setVisibility(VISIBLE);
            // set around hotel
            aroundHotelLayout.setVisibility(GONE);
            // show bottom menu
            bottomMenuLayout.setVisibility(VISIBLE);
            bottomMenuTopDivider.setVisibility(VISIBLE);
            // set vertical gravity
            contentLayout.setGravity(Gravity.TOP);
        } else if ("ticket".equals(order.businessType)) {
            productPassName.setVisibility(GONE);
            //set productName
            if (!TextUtils.isEmpty(order.title)) {
                productName.setText(order.title);
                productName.setVisibility(VISIBLE);
            } else {
                productName.setVisibility(GONE);
            }

            // set detail
            if (4 == order.poiType) {
                detailAction.setText(TravelApplication.getResString(R.string.dest_order_card_action_scenic_detail));
                detailLayout.setOnClickListener(orderDetailClickListener);
                detailLayout.setVisibility(VISIBLE);
            } else if (6 == order.poiType) {
                detailAction.setText(TravelApplication.getResString(R.string.dest_order_card_action_ent_detail));
                detailLayout.setOnClickListener(orderDetailClickListener);
                detailLayout.setVisibility(VISIBLE);
            } else {
                // Any poiType other than 4 or 6 hides only the detail button; the around-food and
                // around-hotel buttons below are still shown.
                detailLayout.setVisibility(GONE);
            }

            // set around food
            aroundFoodLayout.setOnClickListener(new TicketFoodClickListener(this, activity));
            aroundFoodLayout.setVisibility(VISIBLE);
            // set around hotel
            aroundHotelLayout.setOnClickListener(new TicketHotelClickListener(this, activity));
            aroundHotelLayout.setVisibility(VISIBLE);
            // show bottom menu
            bottomMenuLayout.setVisibility(VISIBLE);
            bottomMenuTopDivider.setVisibility(VISIBLE);
            // set vertical gravity
            contentLayout.setGravity(Gravity.TOP);
        } else if ("train".equals(order.businessType)) {
            //set productName
            productName.setVisibility(GONE);
            // Only element 0 feeds the route row, and both cities must be non-empty for it to
            // show. If content is null or empty, or element 0 is null, productPassName keeps
            // whatever visibility the previous bind gave it.
            if (order.content != null && !ArrayUtility.isEmpty(order.content) && order.content.get(0) != null) {
                CityOrderListResult.OrderContent content = order.content.get(0);
                if (TextUtils.isEmpty(content.beginCity) || TextUtils.isEmpty(content.arrivalCity)) {
                    productPassName.setVisibility(GONE);
                } else {
                    leaveCityName.setText(content.beginCity);
                    arrivalCityName.setText(content.arrivalCity);
                    // Trains always get this one-way direction icon, whatever isBack holds.
                    new IconBuilder().icon(BrameLiaIcons.travel_extra_QuWang).size(120).into(productDirection);
                    productPassName.setVisibility(VISIBLE);
                }
            }

            // set detail
            detailAction.setText("");
            detailLayout.setVisibility(GONE);
            // set around food
            aroundFoodLayout.setVisibility(GONE);
            // set around hotel
            aroundHotelLayout.setVisibility(GONE);
            // show bottom menu
            bottomMenuLayout.setVisibility(INVISIBLE);
            // INVISIBLE hides the bottom menu and its divider but keeps their space, unlike the
            // GONE used for the buttons. Train cards then center the content vertically, while
            // hotel and ticket cards align it to the top.
            bottomMenuTopDivider.setVisibility(INVISIBLE);
            // set vertical gravity
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        } else if ("flight".equals(order.businessType)) {
            //set productName
            productName.setVisibility(GONE);
            if (order.content != null && !ArrayUtility.isEmpty(order.content) && order.content.get(0) != null) {
                CityOrderListResult.OrderContent content = order.content.get(0);
                if (TextUtils.isEmpty(content.beginCity) || TextUtils.isEmpty(content.arrivalCity)) {
                    productPassName.setVisibility(GONE);
                } else {
                    leaveCityName.setText(content.beginCity);
                    arrivalCityName.setText(content.arrivalCity);
                    // Unlike trains, flights pick the route icon from isBack: one icon for a round
                    // trip, the one-way icon otherwise.
                    if (order.isBack) {
                        new IconBuilder().icon(BrameLiaIcons.travel_extra_WangFan).size(120).into(productDirection);
                    } else {
                        new IconBuilder().icon(BrameLiaIcons.travel_extra_QuWang).size(120).into(productDirection);
                    }
                    productPassName.setVisibility(VISIBLE);
                }
            }

            // set detail
            detailAction.setText("");
            // Flights hide the detail and around buttons exactly as trains do, clearing the detail
            // label text as well.
            detailLayout.setVisibility(GONE);
            // set around food
            aroundFoodLayout.setVisibility(GONE);
            // set around hotel
            aroundHotelLayout.setVisibility(GONE);
            // show bottom menu
            bottomMenuLayout.setVisibility(INVISIBLE);
            bottomMenuTopDivider.setVisibility(INVISIBLE);
            // set vertical gravity
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        }

        // Tag and card listener are replaced on each bind, so a reused card always reports the
        // order bound last.
        this.setTag(order);
        this.setOnClickListener(new OrderCardClickListener(this, callback));
    }
}
