/*
 * Renders one plan card and drives its download button from a numeric status. setPlanItemBean
 * fills the text, images and badge, then passes the bean's download status to updateDownloadState,
 * which picks the icon and the click action. Download clicks create an ItemDownloader on demand
 * with this view as its listener. Its callbacks feed back into updateDownloadState, and the ending
 * callbacks drop the downloader so the next click starts fresh. Tapping the header image, or the
 * button once downloaded, opens the plan in the note reader, while the NetworkDelegateInterface
 * callbacks only set the loadFinished flag.
 */
package com.vallalia.travelplan.discovery.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.common.DownloadListener;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.view.CircularProgress;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.travelplan.delegate.dc.ItemDownloader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DCPlanItemView extends FrameLayout implements DownloadListener,NetworkDelegateInterface {

    Context context;
    private SimpleDraweeView headerImage;
    PlanItemBean planItemBean;
    private TextView titleView;
    private TextView startView;
    private TextView routeDaysView;
    private SimpleDraweeView avatarView ;
    private TextView flagView;
    /**
     * Source tag passed to the reader in openPlan; null until setFrom is called.
     */
    String from;
    private CircularProgress progressView;
    private ViewGroup progressLayout;
    /**
     * Set by onLoadFinish for a matching URL and by any load failure or cancel.
     */
    private boolean loadFinished = false;
    protected String loadUrl;

    /**
     * Created lazily by executeDownload or attached through setDc, and set back to null when a
     * download ends or leaves the queue, so this view holds at most one downloader at a time.
     */
    ItemDownloader dcDelegate;
    public DCPlanItemView(Context context) {
        super(context);
        initView(context);
    }

    public DCPlanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DCPlanItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setFrom(String from){
        this.from = from;
    }

    /**
     * Shared by all three constructors. The progress ring is reset before any bean is set, and the
     * header image opens the plan, so setPlanItemBean must run before the user can tap it or
     * openPlan reads a null bean.
     */
    private void initView(Context context) {
        this.context = context ;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dc_plan_item, this);

        flagView = (TextView) findViewById(R.id.img_flag);
        titleView= (TextView) findViewById(R.id.bkTitle);
        startView= (TextView) findViewById(R.id.bkStart);
        routeDaysView= (TextView) findViewById(R.id.bkRouteDay);
        headerImage = (SimpleDraweeView) findViewById(R.id.bkHeaderImage);
        avatarView = (SimpleDraweeView) findViewById(R.id.bkAvatar);
        progressLayout = (ViewGroup) findViewById(R.id.planitem_circularprogress_layout);
        progressView = (CircularProgress) findViewById(R.id.planitem_circularprogress);

        progressView.reset();

        headerImage.setOnClickListener((new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openPlan();

            }
        }));
    }

    // 打开攻略，带上来源、序号和筛选条件
    private void openPlan() {
        NoteReaderLauncher launcher = new NoteReaderLauncher().plan(planItemBean).from(from);
        // A negative order and an empty filter are left off the launcher; for example, order -1
        // and filter "" launch with only the plan and its source.
        if (planItemBean.getItemOrder() >= 0) {
            launcher.itemOrder(planItemBean.getItemOrder());
        }
        if (!TextUtils.isEmpty(planItemBean.getListFilter())) {
            launcher.listFilter(planItemBean.getListFilter());
        }
        launcher.launch(context);
    }

    // 按需创建下载代理并开始下载
    private void executeDownload() {
        // Reuses the current downloader if there is one, so repeated clicks call execute again on
        // the same object rather than making a new one.
        if (dcDelegate == null) {
            dcDelegate = new ItemDownloader(planItemBean, this);
        }
        dcDelegate.execute(context);
    }

    /**
     * Every field is written on each call, so a reused view shows only the new bean: a missing
     * image URL clears its image with a null URI, and a start time or day count of zero or less
     * clears its text.
     */
    public void setPlanItemBean(PlanItemBean planItemBean){
        this.planItemBean = planItemBean;
        titleView.setText(planItemBean.getTitle());
        if(!StringUtil.isEmpty(planItemBean.getUserImageUrl())){
            ImageLoader.load(Uri.parse(planItemBean.getUserImageUrl()), avatarView);
        }else{
            avatarView.setImageURI((String) null);
        }

        // Date reads getStartTime as epoch milliseconds, and the fixed US locale keeps the
        // pattern's output the same on every device before the localized suffix is appended.
        if(planItemBean.getStartTime()>0l){
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            startView.setText(formatter.format(new Date(planItemBean.getStartTime()))+context.getString(R.string.plan_starttime));
        }else{
            startView.setText("");
        }

        if(planItemBean.getRouteDays()>0){
            // The day count is turned into a string and substituted into the plan_countdays
            // format; for example, 5 days fills the placeholder with "5".
            routeDaysView.setText(String.format(context.getResources().getString(R.string.plan_countdays),String.valueOf(planItemBean.getRouteDays())));
        }else{
            routeDaysView.setText("");
        }

        if(!StringUtil.isEmpty(planItemBean.getImageUrl())){
            ImageLoader.load(Uri.parse(planItemBean.getImageUrl()), headerImage);
        }else{
            headerImage.setImageURI((String) null);
        }

        // Besides the icon, this also replaces the button's click listener for the new bean.
        updateDownloadState(planItemBean.getDownloadStatus());
        // Sticky takes precedence over elite. Elite types 5, 6, 4 and 7 each get their own
        // background and label, and any other elite type gets the plain elite badge. Padding is
        // set after each background because setting a background can replace the view's padding.
        if(planItemBean.getIsSticky()){
            flagView.setVisibility(VISIBLE);
            flagView.setBackgroundResource(R.drawable.bg_planitem_flag_sticky);
            flagView.setPadding(4,1,4,1);
            flagView.setText(getResources().getString(R.string.bkPlanItemSticky));
        }else if(planItemBean.getIsElite()){
            flagView.setVisibility(VISIBLE);
            if(planItemBean.getEliteType()==5){
                flagView.setBackgroundResource(R.drawable.bg_planitem_flag_elite_short);
                flagView.setPadding(4,1,4,1);
                flagView.setText(getResources().getString(R.string.bkPlanItemEliteShort));
            }else if(planItemBean.getEliteType()==6){
                flagView.setBackgroundResource(R.drawable.bg_planitem_flag_elite_picture);
                flagView.setPadding(4,1,4,1);
                flagView.setText(getResources().getString(R.string.bkPlanItemElitePicture));
            }else if(planItemBean.getEliteType()==4){
                flagView.setBackgroundResource(R.drawable.bg_planitem_flag_elite_pure);
                flagView.setPadding(4,1,4,1);
                flagView.setText(getResources().getString(R.string.bkPlanItemElitePure));
            }else if(planItemBean.getEliteType()==7){
                flagView.setBackgroundResource(R.drawable.bg_planitem_flag_elite_art);
                flagView.setPadding(4,1,4,1);
                flagView.setText(getResources().getString(R.string.bkPlanItemEliteArt));
            }else{
                flagView.setBackgroundResource(R.drawable.bg_planitem_flag_elite);
                flagView.setPadding(4,1,4,1);
                flagView.setText(getResources().getString(R.string.bkPlanItemElite));
            }
        }else{
            flagView.setVisibility(GONE);
        }
    }

    /**
     * Each branch sets the icon, the ring's progress and a new click listener, so the button's
     * action always matches the last status shown. Any value other than 0 to 5 leaves the previous
     * icon and action in place.
     */
    private void updateDownloadState(int status){
        switch (status) {
            case 0:// 等待中
                progressView.setBackgroundResource(R.drawable.dest_planitem_wait);
                progressView.setProgress(0f);
                progressView.setVisibility(VISIBLE);
                progressLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking while waiting takes the download out of the queue and shows
                        // the download icon.
                        if (dcDelegate != null) {
                            // The downloader is dropped after stop, so a later click builds a new
                            // one.
                            dcDelegate.stop(context, 1);
                            dcDelegate = null;
                        }
                        updateDownloadState(3);
                    }
                });
                break;
            case 2:// 可更新
                progressView.setBackgroundResource(R.drawable.dest_planitem_update);
                progressView.setProgress(0f);
                progressView.setVisibility(VISIBLE);
                progressLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executeDownload();
                    }
                });
                break;
            case 1:// 下载中
                progressView.setBackgroundResource(R.drawable.dest_planitem_pause);
                // Uses reset instead of setProgress(0f); onDownloadProgressRate then moves the
                // ring while the download runs.
                progressView.reset();
                progressView.setVisibility(VISIBLE);
                progressLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executeDownload();
                    }
                });
                break;
            case 4:// 下载成功
                progressView.setBackgroundResource(R.drawable.dest_planitem_open);
                progressView.setProgress(0f);
                progressView.setVisibility(VISIBLE);
                progressLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPlan();
                    }
                });
                break;

            case 3: // 未下载或下载失败
            case 5:
                progressView.setBackgroundResource(R.drawable.dest_planitem_download);
                progressView.setProgress(0f);
                progressView.setVisibility(VISIBLE);
                progressLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executeDownload();
                    }
                });
                break;
        }
    }

    @Override
    public void onDownloading(Context pContext, NetworkTask pTask) {
        updateDownloadState(1);
    }

    @Override
    public void onDownloadSuccess(Context pContext, NetworkTask pTask) {
        // Success, failure and cancel each drop the downloader, so the next click on the button
        // creates a new one for the current bean.
        updateDownloadState(4);
        dcDelegate = null;
    }

    @Override
    public void onDownloadFail(Context pContext, NetworkTask pTask) {
        updateDownloadState(3);
        dcDelegate = null;
    }

    @Override
    public void onDownloadCancel(Context pContext, NetworkTask pTask) {
        updateDownloadState(3);
        dcDelegate = null;
    }

    @Override
    public void onDownloadProgressRate(Context pContext, NetworkTask pTask,
                                       int pRate, float pCurrentSize, float pTotalSize) {
        // The rate arrives as a percentage and the ring takes a 0 to 1 fraction; for example, 45
        // becomes 0.45.
        progressView.setProgress(pRate/100f);
    }

    public final ItemDownloader getDc() {
        return dcDelegate;
    }
    /**
     * An attached downloader is reused by executeDownload instead of a new one being made.
     */
    public void setDc(ItemDownloader dcDelegate) {
        this.dcDelegate = dcDelegate;
    }

    @Override
    public void onWaiting(Context pContext, NetworkTask pTask) {
        updateDownloadState(0);
    }

    @Override
    public boolean onLoadFileExisting(Context pContext, NetworkTask pTask) {
        return false;
    }

    @Override
    public void onLoadFinish(Context pContext, NetworkTask pTask) {
        // Only a task whose URL equals loadUrl, or ends in /image/resize, marks loading done; a
        // null loadUrl leaves just the suffix check.
        if ((loadUrl != null && loadUrl.equals(pTask.getUrl())) || pTask.getUrl().endsWith("/image/resize")) {
            loadFinished = true;
        }
    }

    @Override
    public void onLoadFailed(Context pContext, NetworkTask pTask) {
        // A failed or cancelled task marks loading done without the URL check that onLoadFinish
        // applies.
        loadFinished = true;
    }

    @Override
    public void onLoadCancel(Context pContext, NetworkTask pTask) {
        loadFinished = true;
    }
}
