/*
 * Base activity for list-on-map screens. onCreate reads the city id, start position, tab flag,
 * optional title and subtype flag from the launching intent. Pager wiring waits until the window
 * first gains focus, when the subclass hooks run in a fixed order: pager container, route
 * container, initial page, then selection. getMapListDelegateResource turns a JSON array string
 * extra into a list of the subclass's resource type. onDestroy calls release, which unhooks the
 * page listener and drops the pager and adapter.
 */
package com.vallalia.travelplan.scenicarea.abs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.TaskCanceller;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;

/**
 * 列表地图页面的基类，主要是对布局中含有 MapListPagerContainer、MapListRouteContainer 的支持
 *
 */
public abstract class SaMapListFragmentActivity<RES, Adapter extends SaMapListPagerAdapter<?, ?>> extends FragmentActivity
        implements Releasable  {

    /*------------------------------------------- 共有变量 -------------------------------------------*/

    protected Adapter yMapListPagerAdapter;
    protected ViewPager yMapListPagerContainer;

    protected int yCityId;
    public int yCurrentPosition;
    protected boolean yTabVisibility;
    /**
     * Stays 1 unless the intent carries an EXTRA_SUBTYPE key, in which case onCreate sets it to 2;
     * the key's value is never read.
     */
    protected int distType = 1;

    /*------------------------------------------- 实例方法 -------------------------------------------*/

    @Override
    public void release() {
        if (yMapListPagerContainer != null) {
            yMapListPagerContainer.setOnPageChangeListener(null);
            yMapListPagerContainer = null;
        }
        TaskCanceller.cancel(yMapListPagerAdapter);
        yMapListPagerAdapter = null;
    }

    /*------------------------------------------- 重载方法 -------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getInflateLayoutResource());

        // Missing extras come back as 0 or false through the helpers below, so a plain launch
        // gives city 0, position 0 and yTabVisibility false.
        yCityId = getIntExtra("EXTRA_CITY_ID");
        yCurrentPosition = getIntExtra("EXTRA_POSITION");
        yTabVisibility = getBooleanExtra("EXTRA_TAB_VISIBLE");
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("EXTRA_SUBTYPE")) {
            distType = 2;
        }
        final int yTitleResId = getIntExtra("EXTRA_TITLE");
        // Only a positive resource id replaces the title, so leaving EXTRA_TITLE out (read as 0)
        // keeps the layout's own text.
        if (yTitleResId > 0) {
            final TextView yNaviTitleTextView = (TextView) findViewById(R.id.yNaviTitleTextView);
            yNaviTitleTextView.setText(yTitleResId);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The null check makes this setup run once, since later focus changes find the pager
            // already assigned; a layout without the pager leaves the field null, so the lookup is
            // retried on the next focus gain.
            if (yMapListPagerContainer == null) {
                yMapListPagerContainer = (ViewPager) findViewById(R.id.yMapListPagerContainer);
                if (yMapListPagerContainer != null) {
                    setMapListPagerContainer();
                    setMapListRouteContainer();
                    setCurrentPage();
                    setSelection();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    /*-------------------------------------------- 自定义方法 -------------------------------------------*/

    protected List<RES> getMapListDelegateResource() {
        if (getIntent() != null) {
            final List<RES> yDelegateResource = new ArrayList<RES>();
            try {
                String yJsonString = getStringExtra("EXTRA_JSON_STRING");
                // The extra must be a JSON array, and each element is converted to the class from
                // getMapListResourceClazz; a three-element array yields a three-item list.
                final ArrayNode yArrayNode = JsonUtil.getMapper().readValue(yJsonString, ArrayNode.class);
                if (yArrayNode != null) {
                    for (int i = 0; i < yArrayNode.size(); i++) {
                        yDelegateResource.add(JsonUtil.getMapper().treeToValue(yArrayNode.get(i), getMapListResourceClazz()));
                    }
                }
                return yDelegateResource;
            } catch (Exception e) {
                // Any parse or conversion failure discards the partly built list, so callers get
                // null, the same as with no intent; an empty array gives an empty list.
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void setMapListPagerContainer() {

    }

    protected void setMapListRouteContainer() {

    }

    protected void setSelection() {

    }

    private void setCurrentPage() {
        if (yMapListPagerAdapter != null) {
            // A non-fling adapter shows a single page, so the position is handed to it directly;
            // in fling mode only position 0 is pushed here.
            if (!yMapListPagerAdapter.isFlingAdapter()) {
                yMapListPagerAdapter.onPageSelected(yCurrentPosition);
            } else {
                if (yCurrentPosition == 0) {
                    yMapListPagerAdapter.onPageSelected(yCurrentPosition);
                }
            }
        } else if (yMapListPagerContainer != null) {
            yMapListPagerContainer.setCurrentItem(yCurrentPosition, true);
        }
    }

    protected String getStringExtra(String key) {
        return getIntent() == null ? null : getIntent().getStringExtra(key);
    }

    protected int getIntExtra(String key) {
        return getIntent() == null ? 0 : getIntent().getIntExtra(key, 0);
    }

    protected boolean getBooleanExtra(String key) {
        return getIntent() == null ? false : getIntent().getBooleanExtra(key, false);
    }

    /*------------------------------------------- 抽象方法 -------------------------------------------*/

    protected abstract int getInflateLayoutResource();

    protected abstract Class<RES> getMapListResourceClazz();

}
