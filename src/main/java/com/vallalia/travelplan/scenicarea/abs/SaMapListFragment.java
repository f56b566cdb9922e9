/*
 * Base fragment for the map-list pages. It inflates its layout once and keeps the view in
 * yContentView, so later onCreateView calls hand back the same view instead of inflating again.
 * Subclasses supply the layout through getInflateLayoutResource and get the current page's item
 * through onPageSelected. The two hint helpers look up views in the host activity, not in this
 * fragment's view, and do nothing when the fragment is detached or the view is absent. release
 * drops the cached view, so the next onCreateView inflates afresh.
 */
package com.vallalia.travelplan.scenicarea.abs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.Releasable;

public abstract class SaMapListFragment<Selected> extends Fragment implements Releasable {

    /*------------------------------------------- 成员变量 -------------------------------------------*/

    protected View yContentView;

    /*------------------------------------------- 实例方法 -------------------------------------------*/

    @Override
    public void release() {
        yContentView = null;
    }

    /*------------------------------------------- 重载方法 -------------------------------------------*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (yContentView == null) {
            yContentView = inflater.inflate(getInflateLayoutResource(), container, false);
        } else {
            // 复用缓存的视图，先从原来的父容器中移除
            final View unpackLayout = yContentView;
            // A View can have only one parent, so the cached view is detached from its previous
            // container before it is returned for re-attachment.
            if (unpackLayout.getParent() != null) {
                ((ViewGroup) unpackLayout.getParent()).removeView(unpackLayout);
            }
        }
        return yContentView;
    }

    /*------------------------------------------- 自定义方法 -------------------------------------------*/

    /**
     * 在内容视图中查找子视图
     * @param resourceId ID
     * @return View
     */
    protected View findViewById(int resourceId) {
        if (yContentView == null) {
            return null;
        }
        return yContentView.findViewById(resourceId);
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity, and null once the fragment is
        // no longer attached.
        return getActivity() == null ? null : getActivity().getApplicationContext();
    }

    protected void setNoneDataHintTextView(boolean show, int msg) {
        if (getActivity() != null) {
            final TextView txtEmpty = (TextView) getActivity().findViewById(R.id.yNoneDataHintTextView);
            if (txtEmpty != null) {
                // A msg of 0 keeps the text the hint view already shows and only toggles its
                // visibility.
                if (msg != 0) {
                    txtEmpty.setText(msg);
                }
                txtEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    protected void setLockUpContainer(boolean show) {
        if (getActivity() != null) {
            final View viewLockUp = getActivity().findViewById(R.id.yLockUpContainer);
            if (viewLockUp != null) {
                viewLockUp.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /*------------------------------------------- 抽象方法 -------------------------------------------*/

    protected abstract int getInflateLayoutResource();
    public abstract void onPageSelected(Selected o);

}
