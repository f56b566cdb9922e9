/*
 * Shows one travel plan as a card: title, author avatar, destination cities, start date and
 * length, cover, a sticky or elite badge, a like count and a download control. setPlanItemBean
 * fills all of these from a PlanItemBean; openPlan and startDownload read itemBean, so it must be
 * set first. updateDownloadState picks the control's icon and click listener for each state. The
 * DownloadListener callbacks move the control through those states as the downloader reports back,
 * and clear dc after success, failure or cancel, so the next startDownload builds a new
 * ItemDownloader.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.graphics.EmbossMaskFilter;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.MaskFilterSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.PlanIntentBuilder;
import com.vallalia.travelplan.common.DownloadListener;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.view.CircularProgress;
import com.vallalia.travelplan.network.api.result.BookSearchResult.PlanDownloadStatus;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.travelplan.delegate.dc.ItemDownloader;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;

/**
 * 行程
 */
public class PlanItemView extends FrameLayout implements DownloadListener {

    /**
     * Passed to PlanIntentBuilder as the source when the plan is opened.
     */
    String from;

    Context context;
    PlanItemBean itemBean;
    /**
     * The active downloader. It is created lazily by startDownload, can be injected with setDc,
     * and is set to null by the success, failure and cancel callbacks.
     */
    ItemDownloader dc;

    private TextView titleView;
    private TextView infoView;
    private TextView cityView;
    private TextView flagView;

    private SimpleDraweeView avatarView;
    SimpleDraweeView imageView;
    private ViewGroup progressLayout;
    private ImageButton actionButton;

    private CircularProgress progressView;
    private TextView likeCountView;

    /**
     * Item order is passed only when it is 0 or more, and the list filter only when it is
     * non-empty; otherwise the builder gets neither.
     */
    static void openPlan(PlanItemView view) {
        PlanIntentBuilder builder = new PlanIntentBuilder().plan(view.itemBean).from(view.from);
        if (view.itemBean.getItemOrder() >= 0) {
            builder.itemOrder(view.itemBean.getItemOrder());
        }
        if (!TextUtils.isEmpty(view.itemBean.getListFilter())) {
            builder.listFilter(view.itemBean.getListFilter());
        }
        builder.start(view.getContext());
    }

    static void showDownloadable(PlanItemView view) {
        view.updateDownloadState(3);
    }

    /**
     * An existing downloader is reused, so a second tap while one is alive calls start on the same
     * instance. This view is registered as its listener.
     */
    static void startDownload(PlanItemView view) {
        if (view.dc == null) {
            view.dc = new ItemDownloader(view.itemBean, view);
        }
        view.dc.start(view.context);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public PlanItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public PlanItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlanItemView(final Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Every constructor runs this. The progress ring is reset, and a tap anywhere on the card goes
     * to PlanItemClickListener.
     */
    private void initViews(final Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dest_planitem, this);
        imageView = (SimpleDraweeView) findViewById(R.id.planitem_img);
        titleView = (TextView) findViewById(R.id.planitem_title);

        avatarView = (SimpleDraweeView) findViewById(R.id.planitem_useravator);

        infoView = (TextView) findViewById(R.id.planitem_info);
        cityView = (TextView) findViewById(R.id.planitem_city);
        flagView = (TextView) findViewById(R.id.img_flag);
        likeCountView = (TextView) findViewById(R.id.img_like_count);

        progressLayout = (ViewGroup) findViewById(R.id.planitem_circularprogress_layout);
        actionButton = (ImageButton) findViewById(R.id.planitem_btn);
        progressView = (CircularProgress) findViewById(R.id.planitem_circularprogress);
        progressView.reset();
        setOnClickListener(new PlanItemClickListener(this));
    }

    private static final String TAG = PlanItemView.class.getSimpleName();

    public void setPlanItemBean(PlanItemBean planItem, boolean isShowElite) {
        this.itemBean = planItem;
        titleView.setText(planItem.getTitle());

        String useravatar = planItem.getUserImageUrl();
        if (!TextUtils.isEmpty(useravatar)) {
            getContext();
            ImageLoader.displayAvatar(useravatar, avatarView);
        }

        if (!StringUtil.isEmpty(planItem.getDestCities())) {
            // Tab-separated destinations are joined with dashes, so "A\tB\tC" becomes "A-B-C".
            cityView.setText(planItem.getDestCities().replaceAll("\t", "-"));
        } else {
            cityView.setText("");
        }

        // A start time above 0 is read as epoch milliseconds and formatted as yyyy.MM.dd in the US
        // locale, then combined with the route days through dest_plan_item_starttime. Zero or a
        // negative value blanks the line.
        if (planItem.getStartTime() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
            String startDateStr = sdf.format(new Date(planItem.getStartTime()));
            String text = context.getString(R.string.dest_plan_item_starttime, startDateStr, planItem.getRouteDays());
            infoView.setText(text);
        } else {
            infoView.setText("");
        }

        String cover = planItem.getImageUrl();

        // For finished or updatable downloads, OfflineCoverPathFunc maps the plan id to a cover
        // path on an I/O thread, and the result is delivered on the main thread. The online cover
        // URL is passed to the error handlers. Every other status loads the online image directly.
        if (planItem.getDownloadStatus() == PlanDownloadStatus.DOWNLOAD_FINISH || planItem.getDownloadStatus() == PlanDownloadStatus.DOWNLOAD_UPDATE) {
            Observable.just(planItem.getId())
                    .map(new OfflineCoverPathFunc(this))
                    .compose(RxSchedulers.ioToMainThread())
                    .doOnError(new ImageErrorAction(this,cover))
                    .subscribe(new ImageLoadAction(this,cover),new ImageLoadErrorAction(this));
        }else {
            getContext();
            ImageLoader.displayImage(planItem.getImageUrl(), imageView);
        }

        // The stored download status is used directly as the state code for the control.
        updateDownloadState(planItem.getDownloadStatus());

        // 置顶状态下不显示精华标记
        if (planItem.getIsSticky()) {
            flagView.setVisibility(VISIBLE);
            flagView.setBackgroundResource(R.drawable.bg_planitem_flag_sticky);
            flagView.setPadding(4, 1, 4, 1);
            flagView.setText(getResources().getString(R.string.bkPlanItemSticky));
        } else if (planItem.getIsElite() && isShowElite) {
            flagView.setVisibility(VISIBLE);

            int resid;
            int stringId;

            if (planItem.getEliteType() == 4) {
                resid = R.drawable.bg_planitem_flag_elite_pure;
                stringId = R.string.bkPlanItemElitePure;
            } else if (planItem.getEliteType() == 5) {
                resid = R.drawable.bg_planitem_flag_elite_short;
                stringId = R.string.bkPlanItemEliteShort;
            } else if (planItem.getEliteType() == 6) {
                resid = R.drawable.bg_planitem_flag_elite_picture;
                stringId = R.string.bkPlanItemElitePicture;
            } else if (planItem.getEliteType() == 7) {
                resid = R.drawable.bg_planitem_flag_elite_art;
                stringId = R.string.bkPlanItemEliteArt;
            } else {
                resid = R.drawable.bg_planitem_flag_elite;
                stringId = R.string.bkPlanItemElite;
            }

            flagView.setBackgroundResource(resid);
            flagView.setPadding(4, 1, 4, 1);
            flagView.setText(getResources().getString(stringId));
        } else {
            flagView.setVisibility(GONE);
        }


        // A "[like]" placeholder is covered by an ImageSpan of the favour icon, followed by a
        // space and the count. The count is capped at "99+" above 99: 150 shows "99+" and 42 shows
        // "42".
        int likeCount = planItem.getLikeCount();
        if (likeCount > 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            ssb.append("[like]");

            Drawable likeDrawable = getResources().getDrawable(R.drawable.ic_planitem_favour);
            // The icon is drawn at half its intrinsic size; a 40 by 40 drawable gets bounds of 20
            // by 20.
            likeDrawable.setBounds(0, 0, likeDrawable.getIntrinsicWidth() * 1 / 2, likeDrawable.getIntrinsicHeight() * 1 /2);
            ssb.setSpan(new ImageSpan(likeDrawable, ImageSpan.ALIGN_BASELINE), ssb.length() - "[like]".length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append(" "); // [like] [空格] 12
            String likeCountStr = null;
            if (likeCount > 99)
                likeCountStr = "99+";
            else
                likeCountStr = String.valueOf(likeCount);

            ssb.append(likeCountStr);
            // Only the count gets the 13dp size and the emboss filter; the icon span ends before
            // the space.
            ssb.setSpan(new AbsoluteSizeSpan(13, true), ssb.length() - likeCountStr.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(
                    new MaskFilterSpan(new EmbossMaskFilter(new float[]{1, 1, 1}, 0.8f, 6, 3)),
                    ssb.length() - likeCountStr.length(),
                    ssb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            likeCountView.setText(ssb);
            likeCountView.setVisibility(VISIBLE);
        } else {
            likeCountView.setVisibility(GONE);
        }
    }


    /**
     * Every listed state makes the ring visible and replaces the click listener on progressLayout.
     * States 3 and 5 share the download icon and listener. State 1 resets the ring, while the
     * others set it to 0. Any unknown code leaves the control as it was.
     */
    private void updateDownloadState(int state) {
        // 0--等待下载  1--下载中  2--待更新  3--点击下载  4--可以打开  5--下载出错
        switch (state) {
            case 0:
                progressView.setBackgroundResource(R.drawable.dest_planitem_wait);
                progressView.setProgress(0);
                progressView.setVisibility(VISIBLE);
                progressLayout.setOnClickListener(new WaitClickListener(this));
                break;
            case 1:
                progressView.setBackgroundResource(R.drawable.dest_planitem_pause);
                progressView.reset();
                progressView.setVisibility(VISIBLE);
                progressLayout.setOnClickListener(new PauseClickListener(this));
                break;
            case 2:
                progressView.setBackgroundResource(R.drawable.dest_planitem_update);
                progressView.setProgress(0);
                progressView.setVisibility(VISIBLE);
                progressLayout.setOnClickListener(new UpdateClickListener(this));
                break;
            case 3:
            case 5:
                progressView.setBackgroundResource(R.drawable.dest_planitem_download);
                progressView.setProgress(0);
                progressView.setVisibility(VISIBLE);
                progressLayout.setOnClickListener(new DownloadClickListener(this));
                break;
            case 4:
                progressView.setBackgroundResource(R.drawable.dest_planitem_open);
                progressView.setProgress(0);
                progressView.setVisibility(VISIBLE);
                progressLayout.setOnClickListener(new OpenClickListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownloading(Context context, NetworkTask task) {
        // An active transfer switches the control to state 1, the pause icon.
        updateDownloadState(1);
    }

    @Override
    public void onDownloadSuccess(Context context, NetworkTask task) {
        // Success switches to state 4, the open icon, and drops the downloader.
        updateDownloadState(4);

        dc = null;
    }

    @Override
    public void onDownloadFail(Context context, NetworkTask task) {
        // A failure returns the control to state 3 so the user can start again.
        updateDownloadState(3);

        dc = null;
    }

    @Override
    public void onDownloadCancel(Context context, NetworkTask task) {
       updateDownloadState(3);
        dc = null;
    }

    @Override
    public void onDownloadProgressRate(Context context, NetworkTask task, int progressRate, float downloadedSize, float totalSize) {
        // The rate arrives as a percentage and is passed to the ring as a fraction, so 45 becomes
        // 0.45.
        progressView.setProgress(progressRate / 100f);
    }

    public final ItemDownloader getDownloader() {
        return this.dc;
    }

    public void setDc(final ItemDownloader dc) {
        this.dc = dc;
    }

    @Override
    public void onWaiting(Context context, NetworkTask task) {
        // A queued download shows state 0, the wait icon, with its ring at 0.
        updateDownloadState(0);
    }

   OnHeaderRefreshListener deleteListener;

    /**
     * Long click is enabled only while a listener is set; passing null removes the long-click
     * handler.
     */
    public void setDelListener(OnHeaderRefreshListener refreshListener) {
        this.deleteListener = refreshListener;
        if (deleteListener != null) {
            setOnLongClickListener(new PlanItemLongClickListener(this));
        } else {
            setOnLongClickListener(null);
        }
    }
}
