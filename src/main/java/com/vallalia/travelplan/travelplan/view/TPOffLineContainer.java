/*
 * Hosts the download control for one travel plan and switches between update, download and sync
 * modes by inflating the same layout and running initalize again. The load methods cast their
 * context to Activity, and loadDownloadLayout also needs setPlanItemBean first unless the plan is
 * already downloaded. Download callbacks set the visible state: waiting and downloading hide the
 * action button and show the spinning progress, failure brings the button back, and success moves
 * a download into sync mode or empties the container in update mode. release drops view and model
 * references and also releases the overview.
 */
package com.vallalia.travelplan.travelplan.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DownloadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.network.api.result.BookSearchResult.PlanDownloadStatus;
import com.vallalia.travelplan.travelplan.delegate.dc.TPPlanDownloadDelegateDC;
import com.vallalia.travelplan.travelplan.model.bean.TPGlobalOverview;
import com.vallalia.travelplan.travelplan.util.DisplayUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

public class TPOffLineContainer extends RelativeLayout implements OnClickListener, DownloadListener, Releasable
{
    /**
     * Mode values kept in yContainerMode and passed to initalize by the load methods.
     */
    public static final int CONTAINER_MODE_UPDATE      = 0;
    public static final int CONTAINER_MODE_DOWNLOAD    = 1;
    public static final int CONTAINER_MODE_SYNC        = 2;

    /** 容器模式，分为更新、下载、同步三种 */
    private int                      yContainerMode;

    private Activity                 activity;
    private TPGlobalOverview         yGlobalOverview;
    private TPPlanDownloadDelegateDC yTravelPlanDownloadDC;
    private TPRotateImageView        yOverviewDownloadProgress;
    private LinearLayout             yOverviewDownloadProgressContainer;
    private ImageView                yOverviewDownloadExecute;
    private PlanItemBean             yPlanItemBean;

    public TPOffLineContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private int getTravelPlanID()
	{
        // Returns -1 when no overview is set, and that id is then what the downloader lookup
        // receives.
        return yGlobalOverview == null ? -1 : yGlobalOverview.getId();
	}
    
    public int getMode()
    {
        return yContainerMode;
    }

    public void initalize(int containerMode)
    {
        // Must run after the layout has been added, since the views are found by id among the
        // children; any view that is absent is skipped. Every mode starts with the action button
        // visible and clickable and the progress area hidden.
        this.yContainerMode = containerMode;

        yOverviewDownloadProgressContainer = (LinearLayout)findViewById(R.id.yOverviewDownloadProgressContainer);
        yOverviewDownloadProgress = (TPRotateImageView)findViewById(R.id.yOverviewDownloadProgress);
        yOverviewDownloadExecute = (ImageView)findViewById(R.id.yOverviewDownloadExecute);

        if (yOverviewDownloadExecute != null)
        {
            yOverviewDownloadExecute.setImageResource(R.drawable.tp_poi_detail_action);
            yOverviewDownloadExecute.setVisibility(View.VISIBLE);
            yOverviewDownloadExecute.setOnClickListener(this);
        }

        if (yOverviewDownloadProgressContainer != null)
        {
            yOverviewDownloadProgressContainer.setVisibility(View.INVISIBLE);
        }

        // Only download mode checks for an existing downloader for this plan and restores the
        // matching state.
        if (yContainerMode == CONTAINER_MODE_DOWNLOAD)
        {
        	yTravelPlanDownloadDC = TPPlanDownloadDelegateDC.findDownloader(getTravelPlanID(), this);

            // 本地保存的该计划的下载器若不为Null，说明该计划正在下载
            if (yTravelPlanDownloadDC != null)
            {
                // This dereferences yGlobalOverview directly, so download mode needs an overview
                // set before initalize.
                onDownloading(getContext(), (LoadTask) null);
            }
            // 本地保存的该计划的下载器若为Null，且该计划已下载，则按下载完毕处理
            else if (DisplayUtil.isPlanDownloaded(getContext(), yGlobalOverview.getId()))
            {
            	onDownloadSuccess(getContext(), (LoadTask) null);
            }
        }
    }
    
    public void loadDownloadLayout(final Context context, final TPGlobalOverview overview)
    {
        // Picks the layout by state: a downloaded plan gets sync mode, a plan item whose status is
        // DOWNLOAD_UPDATE gets update mode, and anything else gets download mode. overview.getId()
        // is read before any null check, so overview must not be null.
        if (context != null)
        {
        	/* 1.已下载，切换为同步模式 */
        	if (DisplayUtil.isPlanDownloaded(context, overview.getId()))
        	{
        		loadSyncCalendarLayout(context, overview);
        	}
        	/* 2.旅行计划更新，则UI仍展示下载控件 */
        	else if (yPlanItemBean.getDownloadStatus() == PlanDownloadStatus.DOWNLOAD_UPDATE)
        	{
        		loadUpdateLayout(context, overview);
        	}
        	/* 3.都没下载或者下载失败，则展示下载控件 */
        	else
        	{
        		View downloadContainer = LayoutInflater.from(context).inflate(R.layout.tp_download, null, false);
        		
        		// removeAllViews leaves the freshly inflated layout as the only child, so the ids
        		// found by initalize belong to it.
        		removeAllViews();
        		addView(downloadContainer);

        		// Context and overview are set before initalize because download mode reads the
        		// overview inside it.
        		setContext((Activity)context);
        		setPlanOverview(overview);
        		initalize(TPOffLineContainer.CONTAINER_MODE_DOWNLOAD);
        	}
        }
    }
    
    /**
     * Uses the same layout as the download case; only the mode passed to initalize differs.
     */
    public void loadSyncCalendarLayout(final Context context, final TPGlobalOverview overview)
    {
        if (context != null)
        {
            View downloadSuccessContainer = LayoutInflater.from(context).inflate(R.layout.tp_download, null, false);
                         
            removeAllViews();
            addView(downloadSuccessContainer);

            setContext((Activity)context);
            setPlanOverview(overview);
            initalize(TPOffLineContainer.CONTAINER_MODE_SYNC);
        }
    }
    
    /**
     * Uses the same layout again; update mode leaves the button and hidden progress as initalize
     * sets them.
     */
    public void loadUpdateLayout(final Context context, final TPGlobalOverview overview)
    {
        if (context != null)
        {
            View downloadUpdateContainer = LayoutInflater.from(context).inflate(R.layout.tp_download, null, false);

            removeAllViews();
            addView(downloadUpdateContainer);

            setContext((Activity)context);
            setPlanOverview(overview);
            initalize(TPOffLineContainer.CONTAINER_MODE_UPDATE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Without an overview a click on the action button does nothing.
        if (yGlobalOverview != null)
        {
            showContextMenu();
        }
    }

    @Override
    public void onDownloadFail(Context context, LoadTask task)
    {
        // Restores the listener that onDownloading and onWaiting removed, and forgets the
        // downloader so that a later initalize looks it up again.
        if (yOverviewDownloadExecute != null)
        {
            yOverviewDownloadExecute.setOnClickListener(this);
            yOverviewDownloadExecute.setVisibility(View.VISIBLE);
        }

        if (yOverviewDownloadProgressContainer != null)
        {
            yOverviewDownloadProgressContainer.setVisibility(View.INVISIBLE);
        }
        
        if (yOverviewDownloadProgress != null)
        {
            yOverviewDownloadProgress.setVisibility(View.INVISIBLE);
            yOverviewDownloadProgress.startRotation();
        }
        
        yTravelPlanDownloadDC = null;
    }

    /**
     * Progress values are ignored; the spinner shows activity but no percentage.
     */
    @Override
    public void onDownloadProgressRate(Context context, LoadTask task, int progressRate, float rate, float total)
    {}

    @Override
    public void onDownloadSuccess(Context context, LoadTask task)
    {
        /* 要做的主要是完成下载后UI变化：换控件，释放下载器 */
        /* 1.初次下载成功：切换成同步模式 */
        if (yContainerMode == CONTAINER_MODE_DOWNLOAD)
        {
        	initalize(CONTAINER_MODE_SYNC);
            yTravelPlanDownloadDC = null;
            activity = null;
        }
        else if (yContainerMode == CONTAINER_MODE_UPDATE)
        {
        	removeAllViews();
        	release();
        }
        
        yTravelPlanDownloadDC = null;
    }

    @Override
    public void onDownloading(Context context, LoadTask task)
    {
        // Hides the action button and removes its listener so it cannot be pressed again while the
        // task runs.
        if (yOverviewDownloadExecute != null)
        {
            yOverviewDownloadExecute.setOnClickListener(null);
            yOverviewDownloadExecute.setVisibility(View.INVISIBLE);
        }

        if (yOverviewDownloadProgressContainer != null)
        {
            yOverviewDownloadProgressContainer.setVisibility(View.VISIBLE);
        }

        if (yOverviewDownloadProgress != null)
        {
            yOverviewDownloadProgress.setVisibility(View.VISIBLE);
            yOverviewDownloadProgress.startRotation();
        }
    }

    /**
     * Shows the same state as onDownloading, so a queued download looks the same as a running one.
     */
    @Override
    public void onWaiting(Context context, LoadTask task)
    {
        if (yOverviewDownloadExecute != null)
        {
            yOverviewDownloadExecute.setOnClickListener(null);
            yOverviewDownloadExecute.setVisibility(View.INVISIBLE);
        }

        if (yOverviewDownloadProgressContainer != null)
        {
            yOverviewDownloadProgressContainer.setVisibility(View.VISIBLE);
        }

        if (yOverviewDownloadProgress != null)
        {
            yOverviewDownloadProgress.setVisibility(View.VISIBLE);
            yOverviewDownloadProgress.startRotation();
        }
    }

    public void setContext(Activity activity)
    {
        this.activity = activity;
    }

    public void setPlanItemBean(PlanItemBean item)
    {
        this.yPlanItemBean = item;
    }
    
    public void setPlanOverview(TPGlobalOverview overview)
    {
        this.yGlobalOverview = overview;
    }

    @Override
	public void release() 
	{
        activity = null;
        yTravelPlanDownloadDC = null;
        yOverviewDownloadProgress = null;

        // The overview is released as well, so whoever shares it must treat it as released after
        // this call.
        if (yGlobalOverview != null)
        {
            yGlobalOverview.release();
            yGlobalOverview = null;
        }

        if (yOverviewDownloadExecute != null)
        {
            yOverviewDownloadExecute.setOnClickListener(null);
            yOverviewDownloadExecute = null;
        }

        if (yOverviewDownloadProgressContainer != null)
        {
        	yOverviewDownloadProgressContainer.removeAllViews();
        	yOverviewDownloadProgressContainer = null;
        }
	}
}
