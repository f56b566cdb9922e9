/*
 * Builds the header of a point-of-interest detail page inside this LinearLayout and fills it in
 * stages. bindPoi stores the poi and book type, then fills the title, gallery, intro, hours and
 * price row by poi type code. For type 5 it also starts a purchase request, whose result reaches
 * onLoadFinish and is drawn by bindPurchases. bindComment adds the score, comment counts and write
 * action; it reads poi, so bindPoi must run first. Clicks from all registered children meet in
 * onClick, which routes to login, comment writing, web pages or reserve, mostly through
 * mainActivity.
 */
package com.vallalia.travelplan.poi.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.action.PoiActionUtility;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.activity.GalleryImageActivity;
import com.vallalia.travelplan.common.ActionLogger;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.delegate.CmImageDelegate;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.util.TaskUtility;
import com.vallalia.travelplan.common.view.CmImageGalleryContainer;
import com.vallalia.travelplan.common.view.ExpandableTextView;
import com.vallalia.travelplan.common.view.ImagePageClickListener;
import com.vallalia.travelplan.dest.control.DtReserveHotelActivity;
import com.vallalia.travelplan.dest.control.DtReserveSightActivity;
import com.vallalia.travelplan.dest.control.bean.DtReserveHotelValue;
import com.vallalia.travelplan.dest.control.bean.DtReserveSightValue;
import com.vallalia.travelplan.login.activity.LoginActivity;
import com.vallalia.travelplan.login.activity.LrBindMobileActivity;
import com.vallalia.travelplan.myinfo.helper.AppInstallChecker;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.poi.control.activity.PeMainActivity;
import com.vallalia.travelplan.poi.delegate.dc.PePurchaseDelegate;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiPurchase;
import com.vallalia.travelplan.poi.model.PoiScenicSpot;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaMapListUtilityDelegateDC;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

public class PeHeaderContainer extends LinearLayout implements View.OnClickListener, LoadListener, ImagePageClickListener {
    /**
     * Assigned from outside. It launches every screen this header opens, and bindPurchases uses it
     * to enable the order button, so it must be set before clicks or purchase results arrive.
     */
    public PeMainActivity mainActivity;

    protected APoi poi;
    /**
     * The book type given to bindPoi, passed unchanged to the gallery, the full-screen gallery and
     * the property container.
     */
    protected int bookType;
    /**
     * The comment value stored by bindComment and handed to the comment-writing screen.
     */
    protected CtValue comment;

    /**
     * Checked in onLoadFinish; when its task finishes, a web page is opened from its index URL.
     */
    protected SaMapListUtilityDelegateDC mapListDelegate;

    /**
     * The current purchase request. bindPoi cancels any earlier one before starting a new one, so
     * an old task no longer matches in onLoadFinish.
     */
    private PePurchaseDelegate purchaseDelegate;

    public PeHeaderContainer(Context context) {
        super(context);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the header layout with this view as parent, so the child ids looked up later
        // resolve inside it.
        inflater.inflate(R.layout.atom_gl_pe_header, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headerDesc:
                ((ExpandableTextView) view).toggle();
                break;
            case R.id.headerComment:
                ((ListView) this.getParent()).setSelection(1);
                break;
            case R.id.headerCommentWrite: {
                Context context = getContext();
                if (context != null) {
                    ActionLogger.log(context, 10, "6", 1);
                }

                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getContext());
                // A missing session key means the user is not logged in, so login comes first. A
                // logged-in user with no mobile number must bind one before writing a comment.
                if (userInfo == null || StringUtility.isEmpty(userInfo.sessionKey)) {
                    LoginActivity.from(mainActivity, null);
                } else if (StringUtility.isEmpty(userInfo.mobile)) {
                    LrBindMobileActivity.from(mainActivity, userInfo.sessionKey);
                } else {
                    CtIssueActivity.from(mainActivity, poi, comment);
                }
            }
                break;
            case R.id.purchaseAdapterContainer: {
                // bindPurchases tags each purchase row with its PoiPurchase, so one listener
                // serves all rows.
                PoiPurchase purchase = (PoiPurchase) view.getTag();
                SaWebActivity.from(mainActivity, purchase.url, false, true, false);
            }
            break;
            case R.id.purchaseMore: {
                String moreUrl = (String) view.getTag();
                SaWebActivity.from(mainActivity, moreUrl, false, true, false);
            }
            break;
            case R.id.headerPriceContainer:
                reserve();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTouchImageClick(View view) {
        CmImageGalleryContainer gallery = (CmImageGalleryContainer) findViewById(R.id.headerGallery);
        // Reads poi.images, so bindPoi must have run. The gallery's current page becomes the start
        // index of the full-screen gallery.
        if (gallery != null && !ArrayUtility.isEmpty(poi.images)) {
            GalleryImageActivity.make(getContext(), gallery.getCurrentItem(), poi.images,
                    PoiActionUtility.galleryExtraOf(poi), bookType);
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Both requests report to this one listener, so results are routed by matching the
        // finished task against each delegate.
        if (mapListDelegate != null && mapListDelegate.equalsTask(task)) {
            // Opens a web page whose address joins the loaded index URL with a JSON request string
            // built by AppInstallChecker.
            SaWebActivity.from(mainActivity, "http://mapi.example" + mapListDelegate.get().getIndexUrl()
                    + "?jsonrequest=" + AppInstallChecker.buildJsonRequest(getContext(), false, "json"), false,
                    true);
        } else if (purchaseDelegate != null && purchaseDelegate.equalsTask(task)) {
            // Passes the delegate's more-URL and total count along with the loaded list.
            bindPurchases(purchaseDelegate.get(), purchaseDelegate.moreUrl, purchaseDelegate.totalCount);
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }

    public void bindPoi(APoi poi, int book) {
        this.poi = poi;
        this.bookType = book;

        TextView title = (TextView) findViewById(R.id.headerTitle);
        if (title != null) {
            title.setText(poi.title(getResources()));
        }

        CmImageGalleryContainer gallery = (CmImageGalleryContainer) findViewById(R.id.headerGallery);
        if (gallery != null) {
            // Linking the tracker lets the gallery drive the dot strip; setting listener to this
            // sends image taps to onTouchImageClick.
            gallery.imageTracker = (PeImageGalleryTrackContainer) findViewById(R.id.headerTrack);
            gallery.book = book;
            gallery.isExplore = false;
            gallery.listener = this;
            gallery.edge = 640;
            gallery.fromWithPoiImageList(poi.images, 5);
        }

        TextView desc = (TextView) findViewById(R.id.headerDesc);
        if (desc != null) {
            desc.setOnClickListener(this);

            // An empty intro hides the description instead of leaving a blank block.
            if (StringUtility.isEmpty(poi.intro())) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setText(poi.intro());
            }
        }

        LinearLayout priceContainer = (LinearLayout) findViewById(R.id.headerPriceContainer);
        // Branches on the type code. Code 4 also fills the hours line, then falls through to the
        // price row shared with 2 and 6. Code 5 starts the purchase request and falls through to
        // default, which hides the price row.
        switch (poi.getPoiType()) {
            case 4:
                TextView suggest = (TextView) findViewById(R.id.headerSuggest);
                if (suggest != null) {
                    // The cast relies on type 4 objects being PoiScenicSpot.
                    String hours = ((PoiScenicSpot) poi).hours;
                    if (StringUtility.isEmpty(hours)) {
                        suggest.setVisibility(View.GONE);
                    } else {
                        suggest.setVisibility(View.VISIBLE);
                        String suggestTime = getResources().getString(R.string.atom_gl_peSuggestTime, hours);
                        Spannable span = new SpannableString(suggestTime);
                        // Blue runs from the first place the hours text appears to the end of the
                        // formatted string, so any text after the hours is coloured too.
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.atom_gl_blue)),
                                suggestTime.indexOf(hours), suggestTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        suggest.setText(span);
                    }
                }
                // scenic spots show the price as well
            case 2:
            case 6:
                if (priceContainer != null) {
                    // The row shows only when a touch URL exists and the price is positive;
                    // otherwise it is hidden and gets no listener.
                    if (StringUtility.isEmpty(poi.touchUrl) || poi.priceNumber <= 0) {
                        priceContainer.setVisibility(View.GONE);
                    } else {
                        priceContainer.setOnClickListener(this);
                        priceContainer.setVisibility(View.VISIBLE);

                        TextView price = (TextView) findViewById(R.id.headerPrice);
                        if (price != null) {
                            SpannableString ss = new SpannableString(getResources().getString(
                                    R.string.atom_gl_bkPoiListPrice, poi.priceNumber));
                            // Styles the characters from index 1 up to length-1, leaving the first
                            // and last characters plain; for a 6-character result, indices 1 to 4
                            // get 1.2x size and orange.
                            ss.setSpan(new RelativeSizeSpan(1.2f), 1, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.atom_gl_orange)), 1,
                                    ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            price.setText(ss);
                        }
                    }
                }
                break;
            case 5:
                // Cancels any earlier request so its late result is not bound into this header.
                TaskUtility.cancel(purchaseDelegate);

                purchaseDelegate = new PePurchaseDelegate(getContext());
                purchaseDelegate.setNetworkDelegateInterface(this);
                // The result returns through onLoadFinish, which hands the list to bindPurchases.
                purchaseDelegate.execute(poi.getPoiId());
            default:
                if (priceContainer != null) {
                    priceContainer.setVisibility(View.GONE);
                }
                break;
        }

        PePropContainer props = (PePropContainer) findViewById(R.id.headerPropContainer);
        if (props != null) {
            // The property container gets the same poi and book type for its own rows.
            props.bind(poi, book);
        }
    }

    /**
     * Fills the rating line and review controls, reading poi fields, so bindPoi must have run.
     * Score and count are joined by File.separator: with a score of 4.5 and 12 comments, the text
     * is the score string, the separator, then the count string, and only the score part is blue.
     */
    public final void bindComment(int surroundCount, CtValue value) {
        this.comment = value;

        TextView commentView = (TextView) findViewById(R.id.headerComment);
        if (commentView != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (poi.commentScore > 0.0f) {
                sb.append(getResources().getString(R.string.atom_gl_bkPoiListScore, poi.commentScore));
                // The span is set before the separator is appended and is exclusive at its end, so
                // text added later stays uncoloured.
                sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.atom_gl_blue)), 0, sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (poi.commentCount > 0) {
                if (sb.length() > 0) {
                    sb.append(File.separator);
                }
                sb.append(getResources().getString(R.string.atom_gl_bkPoiListComment, poi.commentCount));
            }

            // With neither a score nor any comments, the line is hidden and gets no click
            // listener.
            if (sb.length() == 0) {
                commentView.setVisibility(View.GONE);
            } else {
                commentView.setOnClickListener(this);
                commentView.setVisibility(View.VISIBLE);
                commentView.setText(sb);
            }
        }

        TextView surround = (TextView) findViewById(R.id.headerCommentCount);
        if (surround != null) {
            // A count of zero or less hides the surrounding-review label.
            if (surroundCount <= 0) {
                surround.setVisibility(View.GONE);
            } else {
                surround.setText(MessageFormat.format(getResources().getString(R.string.atom_gl_ctReviewUnit),
                        surroundCount));
            }
        }

        TextView write = (TextView) findViewById(R.id.headerCommentWrite);
        if (write != null) {
            write.setOnClickListener(this);
        }
    }

    /**
     * Routes by type code: 2 opens hotel reservation, 4 and 6 open sight reservation, and both
     * receive poi.seq. Other codes open the property container's title browser. Does nothing
     * before bindPoi.
     */
    public final void reserve() {
        if (poi != null) {
            switch (poi.getPoiType()) {
                case 2:
                    DtReserveHotelActivity.from(mainActivity, new DtReserveHotelValue(poi.seq));
                    break;
                case 4:
                case 6:
                    DtReserveSightActivity.from(mainActivity, new DtReserveSightValue(poi.seq));
                    break;
                default:
                    PePropContainer props = (PePropContainer) findViewById(R.id.headerPropContainer);
                    if (props != null) {
                        props.openTitleBrowser(getContext());
                    }
                    break;
            }
        }
    }

    /**
     * A null or empty list changes nothing. Otherwise the poi's touchUrl is replaced by the
     * more-URL, the activity's order button is enabled, and one row per purchase is inflated into
     * purchaseListContainer. A repeat call appends rows without removing earlier ones.
     */
    private void bindPurchases(List<PoiPurchase> list, String moreUrl, int totalCount) {
        if (!ArrayUtility.isEmpty(list)) {
            poi.touchUrl = moreUrl;
            mainActivity.setEnabled(R.id.peOrder, true);
            mainActivity.setOnClickListener(R.id.peOrder, mainActivity);

            ViewGroup container = (ViewGroup) findViewById(R.id.purchaseContainer);
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }

            int listSize = list.size();
            // The more link appears only when the server total exceeds the rows returned; a total
            // of 8 with 3 rows shows a count of 5.
            if (totalCount > list.size()) {
                TextView moreView = (TextView) findViewById(R.id.purchaseMore);
                moreView.setText(getResources().getString(R.string.atom_gl_pePurchaseMore, totalCount - listSize));
                moreView.setTag(moreUrl);
                moreView.setOnClickListener(this);
                moreView.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < listSize; ++i) {
                PoiPurchase purchase = list.get(i);
                // The first null entry ends the loop, so entries after it are not shown.
                if (purchase == null) {
                    break;
                } else {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.atom_gl_pe_purchase_adapter, null);
                    view.setTag(purchase);
                    view.setOnClickListener(this);

                    ImageView avatarView = (ImageView) view.findViewById(R.id.purchaseAvatar);
                    if (avatarView != null) {
                        CmImageDelegate.from(getContext(), avatarView, purchase.imageUrl, R.drawable.atom_gl_camel_rect,
                                null);
                    }

                    TextView titleView = (TextView) view.findViewById(R.id.purchaseTitle);
                    if (titleView != null) {
                        titleView.setText(purchase.title);
                    }

                    TextView priceView = (TextView) view.findViewById(R.id.purchasePrice);
                    if (priceView != null) {
                        final String price;
                        // A whole price such as 30.0 minus its ceiling is 0, so it uses the
                        // integer format and shows 30. A price of 29.5 gives -0.5 and uses the
                        // other format with the raw value.
                        if (purchase.price - Math.ceil(purchase.price) == 0.0) {
                            price = getResources().getString(R.string.atom_gl_RMB_D, (int) purchase.price);
                        } else {
                            price = getResources().getString(R.string.atom_gl_RMB_S, purchase.price);
                        }

                        SpannableString ss = new SpannableString(price);
                        // Enlarges every character after the first.
                        ss.setSpan(new RelativeSizeSpan(1.5f), 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceView.setText(ss);
                    }

                    TextView marketPriceView = (TextView) view.findViewById(R.id.purchaseMarketPrice);
                    if (marketPriceView != null) {
                        // The market price is cast to int, so 39.9 shows as 39, and the whole text
                        // is struck through.
                        SpannableString marketPrice = new SpannableString(getResources().getString(
                                R.string.atom_gl_RMB_D, (int) purchase.marketPrice));
                        marketPrice.setSpan(new StrikethroughSpan(), 0, marketPrice.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        marketPriceView.setText(marketPrice);
                    }

                    TextView purchasedView = (TextView) view.findViewById(R.id.purchasePurchased);
                    if (purchasedView != null) {
                        purchasedView.setText(getResources().getString(R.string.atom_gl_pePurchased,
                                purchase.purchaseCount));
                    }

                    // Looked up on each iteration; rows are appended in list order.
                    ViewGroup listContainer = (ViewGroup) findViewById(R.id.purchaseListContainer);
                    listContainer.addView(view);
                }
            }
        }
    }

    /**
     * Asks the property container to open the route planner; skipped while mainActivity is unset.
     */
    public final void showProps() {
        PePropContainer props = (PePropContainer) findViewById(R.id.headerPropContainer);
        if (props != null && mainActivity != null) {
            props.openRoutePlanner(mainActivity);
        }
    }
}
