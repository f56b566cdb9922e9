/*
 * Pager adapter that works in one of two modes, chosen by setFlingAdapter. In fling mode
 * setMapListDelegateResource builds one fragment per data item and the pager shows one page per
 * item. Otherwise a single fragment is the only page, and page changes reach it through
 * onPageSelected, which is left to subclasses. The mode must be set before the data, because
 * getItem and getCount read whichever structure that call filled. release cancels and clears the
 * fragments and data and drops the context and pager.
 */
package com.vallalia.travelplan.scenicarea.abs;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.CollectionUtils;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.TaskCanceller;

import java.util.List;

/**
 * 对携带数据的 ViewPager 进行的加工处理<br><br>
 *
 * <p>配置整个列表的数据，根据 ViewPager 的 position 位置来确定当前数据
 *
 * [param RES]
 *  视图子窗口携带的Object
 */
public abstract class SaMapListPagerAdapter<VC extends SaMapListFragment<?>, RES> extends FragmentStatePagerAdapter
        implements ViewPager.OnPageChangeListener, Releasable {

    /*------------------------------------------- 私有变量 -------------------------------------------*/

    protected Context context;                                          // 上下文

    private ViewPager yMapListPagerContainer;                           // 绑定的 ViewPager

    /**
     * Decides whether fragments come from the per-item array (true) or from the single shared
     * fragment (false).
     */
    private boolean isFlingAdapter;                                     // 是否允许内部滑动状态，也就是 将 xx.getItem(int) 是不是一个缓存的数组
    private List<RES> yMapListDelegateResource;                        //  数据源
    private VC yMapListDelegateVC;                                      //  单例 MapListFragment 进行内部数据源的切入内部
    private SparseArray<VC> yMapListDelegateVCArray;                   //  多例 MapListFragment 进行内部数据源的切入内部

    /*------------------------------------------- 实例方法 -------------------------------------------*/

    @Override
    public void release() {
        context = null;
        yMapListPagerContainer = null;
        TaskCanceller.cancel(yMapListDelegateVC);
        yMapListDelegateVC = null;
        CollectionUtils.clear(yMapListDelegateVCArray);
        yMapListDelegateVCArray = null;
        ArrayUtility.clear(yMapListDelegateResource);
        yMapListDelegateResource = null;
    }

    /**
     *
     * @param context 控件使用的界面上下文
     * @param fm 关系绑定
     */
    public SaMapListPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    protected int size() {
        return yMapListDelegateResource == null ? 0 : yMapListDelegateResource.size();
    }

    protected RES get(int position) {
        return ArrayUtility.isSizeAtMost(yMapListDelegateResource, position) ? null : yMapListDelegateResource.get(position);
    }

    /*------------------------------------------- 实例方法 -------------------------------------------*/

    public void setCurrentItem(int position) {
        // Does nothing until setMapListPagerContainer has bound a pager; in single-page mode the
        // pager is not moved and the position goes straight to onPageSelected.
        if (yMapListPagerContainer != null) {
            if (isFlingAdapter()) {
                yMapListPagerContainer.setCurrentItem(position, true);
            } else {
                onPageSelected(position);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // In fling mode a position with no stored fragment yields null from the SparseArray.
        return isFlingAdapter() ? yMapListDelegateVCArray.get(position) : yMapListDelegateVC;
    }

    @Override
    public int getCount() {
        // Single-page mode always reports one page, even with no data.
        return isFlingAdapter() ? size() : 1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setMapListPagerContainer(ViewPager pager) {
        yMapListPagerContainer = pager;
    }

    public boolean isFlingAdapter() {
        return isFlingAdapter;
    }

    public void setFlingAdapter(boolean isFlingAdapter) {
        this.isFlingAdapter = isFlingAdapter;
    }

    /*------------------------------------------- 用户自定义方法 -------------------------------------------*/

    /**
     * 获取滑动窗口适配数据
     */
    public List<RES> getMapListDelegateResource() {
        return yMapListDelegateResource;
    }

    /**
     *  设置数据源，并创建对应的 Fragment
     */
    public void setMapListDelegateResource(List<RES> dataList) {
        yMapListDelegateResource = dataList;

        if (isFlingAdapter()) {
            // Earlier fragments are cleared before the array is rebuilt, so for five items the
            // keys 0 to 4 hold five new fragments from instantiate.
            CollectionUtils.clear(yMapListDelegateVCArray);
            yMapListDelegateVCArray = null;
            yMapListDelegateVCArray = new SparseArray<>();
            // 每条数据创建一个 Fragment
            final int dataSize = size();
            for (int i = 0; i < dataSize; i++) {
                final VC mlf = instantiate();
                yMapListDelegateVCArray.put(i, mlf);
            }
        } else {
            // Single-page mode creates a fresh fragment on each call and replaces the previous
            // one.
            yMapListDelegateVC = instantiate();
        }
    }

    public int getRealCount() {
        // Unlike getCount, this is the true data size in both modes; with no data it falls back to
        // getCount, giving 1 in single-page mode and 0 in fling mode.
        return	yMapListDelegateResource == null ? getCount() : yMapListDelegateResource.size();
    }

    /*------------------------------------------- 抽象方法 -------------------------------------------*/

    protected abstract VC instantiate();

}
