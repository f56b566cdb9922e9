/*
 * Base Fragment for the travel-plan tabs: it inflates a shared parent layout around a subclass
 * layout, loads the tab's data and switches between content, loading and hint views. onSelected
 * starts the load. With offline data it posts a LocalPlanDataRunner; otherwise it sends a
 * TPSimpleGetDelegateDC request and this class acts as its LoadListener. onLoadFinish passes the
 * JSON to onLoadDelegateResouceData. That method lets the subclass parse it, then either shows an
 * empty-data hint or calls onLoadFragmentData and sets ready. Call setContext before
 * setPlanItemBean, because the offline check uses getContext(), and call both before onSelected.
 */
package com.vallalia.travelplan.travelplan.delegate.vc;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.travelplan.control.activity.TPGlobalActivity;
import com.vallalia.travelplan.travelplan.delegate.dc.TPSimpleGetBuilder;
import com.vallalia.travelplan.travelplan.delegate.dc.TPSimpleGetDelegateDC;
import com.vallalia.travelplan.travelplan.model.data.AbstractTPResourceData;
import com.vallalia.travelplan.travelplan.model.data.TPRemoteJsonData;
import com.vallalia.travelplan.travelplan.util.DisplayUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

public abstract class AbstractTPDelegateVC extends Fragment
        implements View.OnClickListener, LoadListener, Releasable {

    protected Context context;
    protected boolean ready;

    /**
     * Fixed in setPlanItemBean; when true, onSelected reads local data instead of calling the
     * server.
     */
    protected boolean isOffLineWhenLoadActivity;

    protected PlanItemBean yPlanItemBean;

    protected LocalPlanDataRunner yLocalPlanDataRunner;

    protected TPSimpleGetDelegateDC ySimpleGetDelegateDC;

    public View findViewById(int id) {
        // Returns null, not an exception, before onCreateView or after the view is destroyed;
        // every view helper below depends on this.
        return getView() == null ? null : getView().findViewById(id);
    }

    public int getBook() {
        // The plan id sent to the server and used for offline lookups; 0 when no plan is set.
        return yPlanItemBean == null ? 0 : yPlanItemBean.getId();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Non-null only after the subclass has parsed data; onLoadDelegateResouceData and
     * onLoadGlobalRouteData use null to mean "nothing to show".
     */
    protected abstract Releasable getDelegateResouceData();

    /**
     * Type code sent with the request; onLoadDelegateResouceData also uses it to pick the empty
     * hint text.
     */
    protected abstract int getFieldForServerApi();

    protected abstract int getIncludeViewResource();

    protected abstract int getJsonWithPosition();

    public boolean isOffLineWhenLoadActivity() {
        return isOffLineWhenLoadActivity;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void onClick(View v) {

        // The hint only becomes clickable after a failed load (see onLoadFailed). Tapping it asks
        // the activity to switch tabs: index 0 for the element-list layout, 1 for any other
        // layout.
        switch (v.getId()) {
            case R.id.yNoneDataHintTextView:
                if (getActivity() != null) {
                    ((TPGlobalActivity) getActivity()).onSwitchSelected(
                            getIncludeViewResource() ==
                                    R.layout.tp_inc_element_list ? 0 : 1
                    );
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setReady(false);

        // Inflated without a root, so the child is added with explicit MATCH_PARENT sizes instead
        // of layout params from XML.
        View parentView = inflater.inflate(R.layout.tp_inc_parent, null);
        if (parentView != null) {
            ViewGroup childContainer = (ViewGroup) parentView.findViewById(R.id.yIncludeChildContainer);
            if (childContainer != null) {
                childContainer.addView(inflater.inflate(getIncludeViewResource(), null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // Only the book layout shows the navigation title bar from the parent layout.
            if (getIncludeViewResource() == R.layout.tr_main_book) {
                View childView = parentView.findViewById(R.id.yNaviTitleContainer);
                if (childView != null) {
                    childView.setVisibility(View.VISIBLE);
                }
            }
        }
        return parentView;
    }

    @Override
    public void onLoadCancel(Context context, LoadTask task) {
    }

    protected void onLoadDelegateResouceData(AbstractTPResourceData result) {

        // The subclass must keep whatever it needs here, because the result is released right
        // after.
        setDelegateResouceData(result);
        ReleaseUtil.release(result);
        setLoadingViewVisible(false);

        // Nothing usable was parsed. Hide the content, clear ready, collapse the route area and
        // show a hint that depends on the type code. Types not listed show no hint.
        if (getDelegateResouceData() == null) {
            setChildContainerVisible(false);
            setReady(false);
            onLoadGlobalRouteData();

            switch (getFieldForServerApi()) {

                case 4:
                    DisplayUtil.showHint(getView(), 0, R.string.tp_empty_utility);
                    break;

                case 2:
                case 3:
                    DisplayUtil.showHint(getView(), 0, R.string.tp_empty_element_list);
                    break;

                case 8:
                    DisplayUtil.showHint(getView(), 0, R.string.tp_empty_tips);
                    break;

            }

        } else {

            setChildContainerVisible(true);
            if (findViewById(R.id.yNoneDataHintTextView) != null)
                findViewById(R.id.yNoneDataHintTextView).setVisibility(View.INVISIBLE);

            // ready becomes true only when the subclass reports that binding worked. A false
            // return leaves the content visible but not ready.
            boolean loadResult = onLoadFragmentData();
            if (loadResult) { // 加载成功

                onLoadGlobalRouteData();
                setReady(true);
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, LoadTask task) {
        setChildContainerVisible(false);
        setReady(false);

        DisplayUtil.showHint(getView(), 0, R.string.tp_error_net_touch);
        // Lets the user tap the error hint, which onClick handles.
        setOnClickListener(R.id.yNoneDataHintTextView, this);
    }

    @Override
    public boolean onLoadFileExisting(Context context, LoadTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, LoadTask task) {
        // Ignores finishes from any task other than the current request. The request is then
        // released and cleared, so a second finish for it does nothing.
        if (ySimpleGetDelegateDC != null && ySimpleGetDelegateDC.equalsTask(task)) {
            onLoadDelegateResouceData(new TPRemoteJsonData(ySimpleGetDelegateDC.get()));
            ReleaseUtil.release(ySimpleGetDelegateDC);
            ySimpleGetDelegateDC = null;
        }
    }

    /**
     * 附着在页面上时加载操作
     *
     * @return 加载结果是否成功
     */
    protected abstract boolean onLoadFragmentData();

    /**
     * 全局浮动区域
     *
     * @return 返回true，为顶部路线区域显示出来。反之亦然。
     */
    public boolean onLoadGlobalRouteContainer() {
        return false;
    }

    public void onLoadGlobalRouteData() {
        // The route area is shown only when data exists and the subclass returns true from
        // onLoadGlobalRouteContainer.
        boolean notifyVisible = getDelegateResouceData() == null ? false : onLoadGlobalRouteContainer();      // 更新全局浮动区域数据

        if (getActivity() == null) return;
        ViewGroup globalRouteContainer = (ViewGroup) getActivity().findViewById(R.id.yGlobalRouteContainer);
        if (globalRouteContainer != null) {
            ViewGroup.LayoutParams params = globalRouteContainer.getLayoutParams();
            if (params != null && getActivity() != null) {
                // 40dp 高度
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        notifyVisible ? 40f : 0f, getActivity().getResources().getDisplayMetrics());
                globalRouteContainer.setLayoutParams(params);
            }
        }
        // 浮动区域可见性改变后重新测量
        TPFollowDelegateVC.getInstance().setMeasureRetryTimes(3);
        TPFollowDelegateVC.getInstance().setOnTouchEventEnabled();
    }

    public void onSelected() {

        if (isOffLineWhenLoadActivity && getView() != null) {
            // Removes any pending runner first, so that only one offline load is queued.
            getView().removeCallbacks(yLocalPlanDataRunner);

            getView().post(yLocalPlanDataRunner = new LocalPlanDataRunner(this));

        } else {

            // Drops the previous request before building a new one, so onLoadFinish matches only
            // the newest task.
            ReleaseUtil.release(ySimpleGetDelegateDC);
            ySimpleGetDelegateDC = null;
            ySimpleGetDelegateDC = new TPSimpleGetBuilder().setBook(getBook()).setType(getFieldForServerApi())
                    .build(getContext(), this);
        }
    }

    public void post(Runnable yRunnable, int delayMillis) {
        if (getView() != null) {
            getView().postDelayed(yRunnable, delayMillis);
        }
    }

    @Override
    public void release() {

        context = null;
        yPlanItemBean = null;

        ReleaseUtil.release(ySimpleGetDelegateDC);
        ySimpleGetDelegateDC = null;

        setOnClickListener(R.id.yNoneDataHintTextView, null);

        // Callbacks can only be removed through a live view. Without one, the runner reference is
        // kept.
        if (getView() != null) {
            getView().removeCallbacks(yLocalPlanDataRunner);
            yLocalPlanDataRunner = null;
        }
    }

    public void setChildContainerVisible(boolean visible) {

        View containerView = findViewById(R.id.yIncludeChildContainer);
        if (containerView != null) {
            containerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setContext(Context yContext) {
        this.context = yContext;
    }

    protected abstract void setDelegateResouceData(AbstractTPResourceData resourceData);

    public void setEnabled(int id, boolean enabled) {

        View v = findViewById(id);
        if (v != null)
            v.setEnabled(enabled);
    }

    public void setLoadingViewVisible(boolean visible) {

        View loadingMaskView = findViewById(R.id.yLoadingMaskView);
        if (loadingMaskView != null) {
            loadingMaskView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setOnClickListener(int id, View.OnClickListener onClickListener) {

        View v = findViewById(id);
        if (v != null) {
            v.setOnClickListener(onClickListener);
        }
    }

    public void setPlanItemBean(PlanItemBean yPlanItemBean) {

        this.yPlanItemBean = yPlanItemBean;
        // A forced request always goes to the server. Otherwise offline mode depends on whether
        // local data exists for this plan id. A null bean leaves the earlier flag unchanged.
        if (this.yPlanItemBean != null)
            this.isOffLineWhenLoadActivity = this.yPlanItemBean.getForceRequest() ? false :
                    DisplayUtil.hasOfflineData(getContext(), this.yPlanItemBean.getId());
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
