/*
 * Shows one carousel entry, a background image with an optional title and user name, and opens the
 * matching screen when tapped. A caller fills it with setData for book entries or setImageData for
 * image-group entries. Both keep the bean for onClick and start an asynchronous image load into
 * the background view. Taps first check for a network, then branch on the entry's type: type 1
 * opens a book, either as an album screen or in the note reader; type 2 opens the entry's link in
 * a web screen; other types do nothing.
 */
package com.vallalia.travelplan.discovery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.discovery.control.bean.DCAdBean;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaAdImageDelegateDC;
import com.vallalia.travelplan.statistics.ClickStatistics;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;

public class DCAdView extends RelativeLayout implements android.view.View.OnClickListener{

    /**
     * Kept from the constructor and used for inflating, image delegates, toasts and starting
     * screens.
     */
    private Context context;

    /**
     * Last bean passed to setData or setImageData; onClick reads it, and while it is null taps do
     * nothing.
     */
    private DCAdBean ad;
    private ImageView imageView;// 背景
    private TextView titleView;// 标题
    private TextView usernameView;// 用户昵称

    public DCAdView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        context = paramContext;
        initView();
    }

    public DCAdView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        context = paramContext;
        initView();
    }

    public DCAdView(Context paramContext) {
        super(paramContext);
        context = paramContext;
        initView();
    }

    /**
     * Inflates dc_ad_item into this layout itself, so the child views are found on this view, and
     * the whole view is the click target.
     */
    private void initView(){
        LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dc_ad_item, this);
        imageView = (ImageView) findViewById(R.id.imageView);
        titleView = (TextView) findViewById(R.id.titleTextView);
        usernameView = (TextView) findViewById(R.id.usernameTextView);
        this.setOnClickListener(this);
        this.setFocusable(true);
    }

    /**
     * Uses the book title and user name. Views are only switched to visible here, so an empty
     * field leaves its view as the layout or an earlier call set it.
     */
    public void setData(DCAdBean dAd) {
        ad = dAd;
        if (ad != null) {
            if (!StringUtil.isEmpty(ad.getBookTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(ad.getBookTitle());
            }
            if (!StringUtil.isEmpty(ad.getUserName())) {
                usernameView.setVisibility(View.VISIBLE);
                usernameView.setText(ad.getUserName());
            }
            if (!StringUtil.isEmpty(ad.getImageUrl())) {
                // Each call creates a new delegate, set to cache and zoom, which loads the URL
                // into imageView.
                SaAdImageDelegateDC adImageDelegate = new SaAdImageDelegateDC(context);
                adImageDelegate.setImageUrl(ad.getImageUrl());
                adImageDelegate.setImageView(imageView);
                adImageDelegate.setUseCache(true);
                adImageDelegate.setZoom(true);
                adImageDelegate.execute(ad.getImageUrl());
            }
        }
    }


    /**
     * Variant for group entries: shows the bean's own title instead of the book title and never
     * touches the user name view.
     */
    public void setImageData(DCAdBean dAd) {
        ad = dAd;
        if (ad != null) {
            if (!StringUtil.isEmpty(ad.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(ad.getTitle());
            }
            if (!StringUtil.isEmpty(ad.getImageUrl())) {
                SaAdImageDelegateDC adImageDelegate = new SaAdImageDelegateDC(context);
                adImageDelegate.setImageUrl(ad.getImageUrl());
                adImageDelegate.setImageView(imageView);
                adImageDelegate.setUseCache(true);
                adImageDelegate.setZoom(true);
                adImageDelegate.execute(ad.getImageUrl());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(ad != null){
            // With no network a long toast is shown and nothing opens.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, R.string.no_net, Toast.LENGTH_LONG).show();
                return;
            }
            switch (ad.getType()) {
                case 1 :
                    // Book type 3 opens as an album, and only when its id is positive. Any other
                    // book type goes to the note reader with id and title, tagged "lunbo".
                    if(ad.getBookType() == 3){
                        int albumId = ad.getBookId();
                        if (albumId > 0) {
                            PlanItemBean plan = new PlanItemBean();
                            plan.setId(albumId);
                            TLAlbumMainActivity.from(getContext(), plan, false, "lunbo");
                        }
                    }else{
                        //统计 发现 > 首页轮播 点击统计数
                        ClickStatistics.logCarouselBookClick(context);
                        PlanItemBean transferPlan = new PlanItemBean();
                        transferPlan.setId(ad.getBookId());
                        transferPlan.setTitle(ad.getBookTitle());
                        new NoteReaderLauncher().plan(transferPlan).from("lunbo").start(context);
                    }
                    break;
                case 2 :
                    //统计 轮播链接点击
                    ClickStatistics.logCarouselLinkClick(context);
                    SaWebActivity.from(context, ad.getLink());
                    break;
                default:
                    break;
            }
        }
    }
}
