/*
 * Shows one city's scenic-area page: a city picture, a comment summary and a list switched among
 * three tabs (album, points of interest, utilities), with loading masks over them. onResume starts
 * the main load through setMapListContainer. Every delegate that registers this view reports back
 * to onLoadFinish or onLoadFailed, which tell the loaders apart with equalsTask and keep the
 * results in the y-prefixed fields. A successful main load calls setMapListContainer a second time
 * to draw the page. The POI and utility lists are fetched only when their tab is chosen and
 * nothing is cached for it.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.control.activity.TPCommentActivity;
import com.vallalia.travelplan.comment.control.activity.TPCommentCityActivity;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentGetDelegateDC;
import com.vallalia.travelplan.comment.model.bean.TPCommentExtra;
import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.scenicarea.adapter.SaMapListAlbumAdapter;
import com.vallalia.travelplan.scenicarea.control.activity.SaMapListAlbumActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaMapListDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaMapListPoiDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaMapListUtilityDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListModel;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListUtility;
import com.vallalia.travelplan.scenicarea.model.data.CityManager;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImageDelegateDC;
import com.vallalia.travelplan.travelplan.util.LogUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.view.TPCamelImagView;

import java.text.MessageFormat;

public class SaMapListContainer extends RelativeLayout implements View.OnClickListener, LoadListener, Releasable {
    /**
     * Optional; it only receives the city name when a loaded city is drawn.
     */
    private ExplorationTitleView explorationTitleView;
    // 加载MapList用的DC
    private SaMapListDelegateDC yMapListDelegateDC;
    // MapList的城市图片
    private TPImageDelegateDC yMapListAvtorDelegateDC;
    // 加载MapList景点用的DC
    private SaMapListPoiDelegateDC yMapListPoiDelegateDC;
    // 加载MapList保障设施用的DC
    private SaMapListUtilityDelegateDC yMapListUtilityDelegateDC;
    // 加载评论用的DC
    private TPCommentGetDelegateDC yCommentGetDelegateDC;
    // MapList用的Model
    private SaMapListModel yMapListModel;
    // MapList景点列表
    private SaMapListPoi yMapListPoi;
    // MapList保障设施列表
    private SaMapListUtility yMapListUtility;
    // 缓存从Resume传来的城市名字
    private String yCityNameFromResume;
    // 城市名字
    private String yMapListCityName;
    // MapList根View用于显示Loading
    private View yLoadingMaskView;
    // MapList评论部分用于设置点击事件
    private ViewGroup yMapListCommentContainer;
    // MapList数据的Container
    private SaMapListDataContainer yMapListDataContainer;


    // MapList首页的单例跳转专辑
    private void startPushActivity() {
        // HomeActivity.pushAlbumPending is a static one-shot request that is cleared before
        // anything else, so one request opens the album page at most once; onLoadFailed also
        // clears it.
        if (HomeActivity.pushAlbumPending) {
            HomeActivity.pushAlbumPending = false;
            // 切换到专辑页面
            setMapListSwitchSelected(0);
            // 设置数据
            setMapListDataContainer(false);
            ListAdapter listAdapter = yMapListDataContainer.getAdapter();
            // Only an album adapter carries album data, and setMapListDataContainer installs one
            // only when hasAlbum() is true, so a city without an album launches nothing.
            if (listAdapter != null && listAdapter instanceof SaMapListAlbumAdapter) {
                Intent intent = new Intent(getContext(), SaMapListAlbumActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The album list goes across as a fastjson string, and position 0 opens its first
                // entry.
                intent.putExtra("EXTRA_JSON_STRING", JSON.toJSONString(((SaMapListAlbumAdapter) listAdapter).getAdapterResource()));
                intent.putExtra("EXTRA_POSITION", 0);
                getContext().startActivity(intent);
            }
        }
    }

    // MapList专辑信息
    protected boolean hasAlbum() {
        boolean result;
        // An arranged city from CityManager whose name matches the loaded model counts as having
        // an album whatever the model says, and addArrange runs on every such check. With no model
        // the answer is false.
        if (CityManager.hasArrangeCity() && yMapListModel != null && StringUtil.isEqual(CityManager.getArrangeCityName(), yMapListModel.getName())) {
            yMapListModel.addArrange(getResources());
            result = true;
        } else {
            result = (yMapListModel == null) ? false : yMapListModel.isHasAlbum();
        }
        return result;
    }

    /**
     * Starts false, so the first failure is silent; onLoadFailed then sets it, and every later
     * failure shows the network-error toast.
     */
    private boolean isToastOnLoadFailed = false;

    public boolean isToastOnLoadFailed() {
        return isToastOnLoadFailed;
    }

    public SaMapListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // The comment area opens the comment page only while a model is loaded. With no model, a
        // tap on it falls through to the retry branch below, because the area is never selected.
        if (v.getId() == R.id.yMapListCommentContainer && yMapListModel != null) {
            TPCommentActivity.startCommentActivity(getContext(), new TPCommentExtra(TPCommentCityActivity.class, yMapListModel.getId()));
        } else if (!v.isSelected()) {
            if (yMapListModel != null) {
                switch (v.getId()) {
                case R.id.yMapListSwitchAlbum:
                    // The tag is the child's index set by setMapListSwitchListener, e.g. the child
                    // at index 1 carries tag 1.
                    setMapListSwitchSelected((Integer) v.getTag());
                    setMapListDataContainer(false);
                    break;

                case R.id.yMapListSwitchPoi:
                    setMapListSwitchSelected((Integer) v.getTag());
                    // A null yMapListPoi makes the callee fetch the list first, while the tab is
                    // already marked selected.
                    setMapListDataPoiContainer(yMapListPoi);
                    break;

                case R.id.yMapListSwitchUtility:
                    setMapListSwitchSelected((Integer) v.getTag());
                    setMapListDataUtilityContainer(yMapListUtility);
                    break;

                default:
                    break;
                }
            } else {
                // After a failed main load the model is null and the main delegate is cleared, so
                // a tap on any unselected switch or on the comment area reloads the last city name
                // passed in, with id 0.
                setRootLoadingMaskViewVisible(true);
                setMapListContainer(yCityNameFromResume, 0);
            }
        }
    }

    @Override
    public void onLoadCancel(Context context, LoadTask loader) {
    }

    @Override
    public void onLoadFailed(Context context, LoadTask loader) {
        // Any failure drops a pending album jump, including a failure of a POI or utility request.
        HomeActivity.pushAlbumPending = false;
        // The page is drawn in its empty state: comment count 0 with the network-error text, the
        // album switch hidden and the no-data text shown. The avatar keeps its old picture because
        // there is no model. Listeners stay attached so a tap can retry, and clearing the delegate
        // lets that retry start a new load.
        if (yMapListDelegateDC != null && yMapListDelegateDC.equalsTask(loader)) {
            yMapListModel = null;
            yMapListPoi = null;
            yMapListUtility = null;
            setMapListSwitchListener(this);
            setMapListSwitchSelected(0);
            setMapListCityPreImage();
            setMapListCommentContainer();
            setMapListDataContainer(false);
            ReleaseUtil.release(yMapListDelegateDC);
            yMapListDelegateDC = null;
        } else if (yMapListPoiDelegateDC != null && yMapListPoiDelegateDC.equalsTask(loader)) {
            if (yMapListDataContainer != null) {
                // Null shows the no-data text in place of the list.
                yMapListDataContainer.setMapListPoiAdatper(null);
            }
            ReleaseUtil.release(yMapListPoiDelegateDC);
            yMapListPoiDelegateDC = null;
        } else if (yMapListUtilityDelegateDC != null && yMapListUtilityDelegateDC.equalsTask(loader)) {
            if (yMapListDataContainer != null) {
                yMapListDataContainer.setMapListUtilityAdatper(null);
            }
            ReleaseUtil.release(yMapListUtilityDelegateDC);
            yMapListUtilityDelegateDC = null;
        }

        // 加载失败Toast提示网络异常
        if (isToastOnLoadFailed()) {
            // Guarded by isToastOnLoadFailed, so a failure shows the toast only once an earlier
            // failure has set the flag.
            Toast.makeText(getContext(), R.string.tp_error_net, Toast.LENGTH_SHORT).show();
        } else {
            setToastOnLoadFailed(true);
        }

        // 隐藏Loading
        setRootLoadingMaskViewVisible(false);
        // Both masks are hidden whichever loader failed.
        setMapListDataMaskView(false);
    }

    @Override
    public boolean onLoadFileExisting(Context context, LoadTask loader) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, LoadTask loader) {
        if (yMapListDelegateDC != null && yMapListDelegateDC.equalsTask(loader)) {
            // The main delegate fills tPoi as a second output while returning the model, so the
            // POI list arrives with the city.
            SaMapListPoi tPoi = new SaMapListPoi();
            SaMapListModel tMapListModel = yMapListDelegateDC.get(tPoi);
            if (tMapListModel != null) {
                // release() drops the previous city's data and listeners but leaves
                // yMapListDelegateDC set. The next setMapListContainer call needs that, together
                // with yMapListCityName now equal to the model name, to take its drawing branch.
                release();
                yMapListPoi = tPoi;
                yMapListModel = tMapListModel;
                yMapListCityName = yMapListModel.getName();
                setMapListContainer(yMapListCityName, yMapListModel.getId());
            } else {
                // The delegate is cleared before onLoadFailed, so that call skips its main-load
                // branch. The earlier model and views stay as they were, and only the toast and
                // the mask hiding happen.
                ReleaseUtil.release(yMapListDelegateDC);
                yMapListDelegateDC = null;
                onLoadFailed(context, loader);
            }

            // An empty POI list becomes null so a later tap on the POI tab fetches it. This runs
            // after drawing, so the first draw still receives the empty list.
            if (yMapListPoi != null && yMapListPoi.size() == 0) {
                yMapListPoi = null;
            }
        } else if (yMapListPoiDelegateDC != null && yMapListPoiDelegateDC.equalsTask(loader)) {
            // The fetched list is cached here so later tab switches reuse it without another
            // request.
            yMapListPoi = yMapListPoiDelegateDC.get();
            setMapListDataPoiContainer(yMapListPoi);
            ReleaseUtil.release(yMapListPoiDelegateDC);
            yMapListPoiDelegateDC = null;
        } else if (yMapListUtilityDelegateDC != null && yMapListUtilityDelegateDC.equalsTask(loader)) {
            yMapListUtility = yMapListUtilityDelegateDC.get();
            setMapListDataUtilityContainer(yMapListUtility);
            ReleaseUtil.release(yMapListUtilityDelegateDC);
            yMapListUtilityDelegateDC = null;
        } else if (yCommentGetDelegateDC != null && yCommentGetDelegateDC.equalsTask(loader)) {
            // The view changes only when the server total differs from the cached count and at
            // least one comment came back. For example, a total of 5 against a cached 4 sets the
            // count to 5, and the first returned comment becomes the preview. The comment data and
            // its delegate are released either way.
            if (yMapListModel != null && yMapListModel.getCommentsCount() != yCommentGetDelegateDC.getTotalCount()) {
                TPDataComment tDataComment = yCommentGetDelegateDC.get();
                if (tDataComment != null && tDataComment.size() > 0) {
                    yMapListModel.setCommentsCount(yCommentGetDelegateDC.getTotalCount());
                    yMapListModel.setFirstComment(tDataComment.get(0));
                    setMapListCommentContainer();
                }
                ReleaseUtil.release(tDataComment);
            }
            ReleaseUtil.release(yCommentGetDelegateDC);
            yCommentGetDelegateDC = null;
        }

        // 隐藏Loading
        setRootLoadingMaskViewVisible(false);
        setMapListDataMaskView(false);

        // 首页的单例跳转，加载完毕后再启动
        startPushActivity();
    }

    /**
     * 城市变化时重新加载MapList，否则按城市ID刷新评论
     */
    public boolean onResume(String cityName, int cityId) {
        // Returns true only when a different city reaches setMapListContainer. For the same city
        // or an empty name, a non-zero id replaces any pending comment request with one for that
        // city, passing 0 and 1 after the id; id 0 only hides the mask.
        boolean result = false;
        if (StringUtil.isEmpty(cityName) || cityName.equals(yMapListCityName)) {
            if (cityId != 0) {
                ReleaseUtil.release(yCommentGetDelegateDC);
                yCommentGetDelegateDC = null;
                yCommentGetDelegateDC = new TPCommentGetDelegateDC(getContext(), TPCommentGetDelegateDC.GET_COMMENTS_CITY);
                yCommentGetDelegateDC.setNetworkDelegateInterface(this);
                yCommentGetDelegateDC.execute(cityId, 0, 1);

                // No main load runs on this path, so the pending album jump is tried now rather
                // than in onLoadFinish.
                startPushActivity();
            } else {
                setRootLoadingMaskViewVisible(false);
            }
        } else {
            // While a main load is still in flight, setMapListContainer ignores this call, so the
            // new name is not fetched by it.
            setRootLoadingMaskViewVisible(true);
            result = setMapListContainer(cityName, cityId);
        }
        return result;
    }

    /**
     * Leaves yMapListDelegateDC, yCityNameFromResume, the title view and the loading mask
     * untouched. A main load in progress and the name used for retries therefore survive, which
     * onLoadFinish relies on.
     */
    @Override
    public void release() {
        // 清理已缓存的内容，切换MapList
        // 清除Listener
        setMapListSwitchListener(null);

        if (yMapListCommentContainer != null) {
            yMapListCommentContainer.setOnClickListener(null);
            yMapListCommentContainer = null;
        }

        // 清除已缓存的网络通信相关
        ReleaseUtil.release(yMapListPoiDelegateDC);
        ReleaseUtil.release(yMapListUtilityDelegateDC);
        ReleaseUtil.release(yMapListAvtorDelegateDC);
        ReleaseUtil.release(yCommentGetDelegateDC);

        // 清除缓存的Model
        ReleaseUtil.release(yMapListModel);
        ReleaseUtil.release(yMapListPoi);
        ReleaseUtil.release(yMapListUtility);

        // Frees the list's adapter and click delegate; setMapListDataContainer finds the view
        // again by id.
        ReleaseUtil.release(yMapListDataContainer);

        yMapListPoiDelegateDC = null;
        yMapListUtilityDelegateDC = null;
        yMapListAvtorDelegateDC = null;
        yCommentGetDelegateDC = null;
        yMapListModel = null;
        yMapListPoi = null;
        yMapListUtility = null;
        yMapListDataContainer = null;
        yMapListCityName = null;
    }

    public void setExplorationTitleView(ExplorationTitleView explorationTitleView) {
        this.explorationTitleView = explorationTitleView;
    }

    protected void setMapListCityPreImage() {
        ImageView yMapListAvatar = (ImageView) findViewById(R.id.yMapListAvatar);
        // Does nothing without a model. Any earlier image request is released first, so only the
        // newest one writes into the ImageView.
        if (yMapListAvatar != null && yMapListModel != null) {
            ReleaseUtil.release(yMapListAvtorDelegateDC);
            yMapListAvtorDelegateDC = null;

            yMapListAvtorDelegateDC = new TPImageDelegateDC(getContext());
            yMapListAvtorDelegateDC.setUseCache(true);
            yMapListAvtorDelegateDC.setZoom(true);
            yMapListAvtorDelegateDC.setImageView(yMapListAvatar);
            yMapListAvtorDelegateDC.execute(yMapListModel.getImageUrl());
        }
    }

    protected void setMapListCommentContainer() {
        // Looked up again and given the click listener each time, because release() nulls the
        // field and removes the listener.
        yMapListCommentContainer = (ViewGroup) findViewById(R.id.yMapListCommentContainer);
        if (yMapListCommentContainer != null) {
            yMapListCommentContainer.setOnClickListener(this);
        }

        TextView yCommentCountView = (TextView) findViewById(R.id.yMapListCommentCountView);
        if (yCommentCountView != null) {
            // MessageFormat fills the count into the tp_comment pattern as argument {0}; without a
            // model the count is 0.
            yCommentCountView.setText(MessageFormat.format(getResources().getString(R.string.tp_comment), yMapListModel == null ? 0 : yMapListModel.getCommentsCount()));
        }

        TextView yCommentContentView = (TextView) findViewById(R.id.yMapListCommentContent);
        if (yCommentContentView != null) {
            // Three outcomes: no model gives the network-error text, a model without a first
            // comment gives the "none" text, and otherwise the first comment's user name and text
            // are formatted into sa_map_list_comment.
            if (yMapListModel == null) {
                yCommentContentView.setText(getResources().getString(R.string.sa_map_list_comment_net_error));
            } else {
                if (yMapListModel.getFirstComment() == null) {
                    yCommentContentView.setText(getResources().getString(R.string.sa_map_list_comment_none));
                } else {
                    yCommentContentView.setText(getResources().getString(R.string.sa_map_list_comment, yMapListModel.getFirstComment().getUserName(), yMapListModel.getFirstComment().getComment()));
                }
            }
        }
    }

    /**
     * 设置MapList的内容
     * 
     * @param cityName
     *            从Resume中传来的城市名字
     * @param cityId
     *            城市ID
     * 
     * @return 总是true
     */
    protected boolean setMapListContainer(String cityName, int cityId) {
        // Phase one (no DC) starts a load and caches the name for later retries. Phase two (DC
        // still set and model loaded for cityName) ignores cityId and renders the loaded model.
        // Otherwise, with a DC, a load is in flight and the call does nothing, so repeated resumes
        // do not issue a second request.
        LogUtil.debug("SaMapListContainer::Name::%s, ID::%d", cityName, cityId);
        if (yMapListDelegateDC == null) {
            yMapListDelegateDC = new SaMapListDelegateDC(getContext());
            yMapListDelegateDC.setNetworkDelegateInterface(this);
            yMapListDelegateDC.setId(cityId);
            yMapListDelegateDC.execute(yCityNameFromResume = cityName);
        } else if (yMapListModel != null && StringUtil.isEqual(cityName, yMapListCityName)) {
            // 清除已缓存
            ReleaseUtil.release(yMapListDelegateDC);
            yMapListDelegateDC = null;
            // 赋值城市名字
            CityManager.getInstance().setCity(yMapListModel.getId(), yMapListCityName);
            if (explorationTitleView != null) {
                explorationTitleView.setCityName(yMapListCityName);
            }
            // 设置Listener
            setMapListSwitchListener(this);
            // Tab 0 is selected first; setMapListDataContainer(true) moves the selection to tab 1
            // when the city has no album.
            setMapListSwitchSelected(0);
            // 加载城市图片
            setMapListCityPreImage();
            // 加载评论信息
            setMapListCommentContainer();
            // 加载数据信息
            setMapListDataContainer(true);
        }

        return true;
    }

    /**
     * 设置数据
     */
    protected void setMapListDataContainer(boolean flag) {
        // Looked up by id because release() nulls the field; the POI and utility setters rely on
        // this cached reference.
        yMapListDataContainer = (SaMapListDataContainer) findViewById(R.id.yMapListDataContainer);
        if (yMapListDataContainer != null) {
            boolean b = hasAlbum();
            // flag is true only when a city is first drawn. Then a city without an album opens on
            // tab 1 with its album switch hidden, and a city with one shows the switch. On the
            // false path the switch keeps its visibility unless there is no model.
            if (flag) {
                if (!b) {
                    setMapListSwitchSelected(1);
                }
                View v = findViewById(R.id.yMapListSwitchAlbum);
                if (v != null) {
                    v.setVisibility(b ? View.VISIBLE : View.GONE);
                }
            }
            if (null == yMapListModel) {
                View v = findViewById(R.id.yMapListSwitchAlbum);
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
            // b picks the album adapter over the POI one; a null model shows the no-data text.
            yMapListDataContainer.setMapListAlbumDataAdapter(yMapListModel, yMapListPoi, b);
        }
    }

    protected void setMapListDataMaskView(boolean b) {
        ViewGroup yMapListDataMaskView = (ViewGroup) findViewById(R.id.yMapListDataMaskView);
        if (yMapListDataMaskView != null) {
            yMapListDataMaskView.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置景点列表，无数据时先加载
     */
    protected void setMapListDataPoiContainer(SaMapListPoi mapListPoi) {
        // Fetches only when nothing is cached and a model supplies the city id. The data mask
        // covers the list until onLoadFinish or onLoadFailed hides it. With no model, the null
        // list falls through to the no-data text.
        if (mapListPoi == null && yMapListModel != null) {
            setMapListDataMaskView(true);
            // 加载此城市的景点
            ReleaseUtil.release(yMapListPoiDelegateDC);
            yMapListPoiDelegateDC = null;
            yMapListPoiDelegateDC = new SaMapListPoiDelegateDC(getContext());
            yMapListPoiDelegateDC.setNetworkDelegateInterface(this);
            yMapListPoiDelegateDC.execute(yMapListModel.getId());
        } else if (yMapListDataContainer != null) {
            yMapListDataContainer.setMapListPoiAdatper(mapListPoi);
        }
    }

    protected void setMapListDataUtilityContainer(SaMapListUtility mapListUtility) {
        // Same pattern as the POI tab: fetch when nothing is cached and a model exists, otherwise
        // show the given list or the no-data text.
        if (mapListUtility == null && yMapListModel != null) {
            setMapListDataMaskView(true);
            // 加载此城市的保障设施
            ReleaseUtil.release(yMapListUtilityDelegateDC);
            yMapListUtilityDelegateDC = null;
            yMapListUtilityDelegateDC = new SaMapListUtilityDelegateDC(getContext());
            yMapListUtilityDelegateDC.setNetworkDelegateInterface(this);
            yMapListUtilityDelegateDC.execute(yMapListModel.getId());
        } else if (yMapListDataContainer != null) {
            yMapListDataContainer.setMapListUtilityAdatper(mapListUtility);
        }
    }

    protected void setMapListSwitchListener(View.OnClickListener listener) {
        ViewGroup yMapListSwitchContainer = (ViewGroup) findViewById(R.id.yMapListSwitchContainer);
        if (yMapListSwitchContainer != null) {
            // Each child's tag is reset to its index, which onClick reads back; passing null
            // detaches every switch.
            int count = yMapListSwitchContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                yMapListSwitchContainer.getChildAt(i).setTag(i);
                yMapListSwitchContainer.getChildAt(i).setOnClickListener(listener);
            }
        }
    }

    protected void setMapListSwitchSelected(int index) {
        ViewGroup yMapListSwitchContainer = (ViewGroup) findViewById(R.id.yMapListSwitchContainer);
        if (yMapListSwitchContainer != null) {
            int count = yMapListSwitchContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                // Only the child at index is selected; an index outside 0..count-1 leaves none
                // selected.
                yMapListSwitchContainer.getChildAt(i).setSelected((i == index));
            }
        }
    }

    public void setRootLoadingMaskView(View rootLoadingMaskView) {
        yLoadingMaskView = rootLoadingMaskView;
    }

    public void setRootLoadingMaskViewVisible(boolean visible) {
        if (yLoadingMaskView != null) {
            // Resets the mask to its progress-bar form before showing or hiding it, so the mask
            // layout must contain all four views. Does nothing until setRootLoadingMaskView has
            // been called.
            TextView yLoadingTextView = (TextView) yLoadingMaskView.findViewById(R.id.yLoadingTextView);
            TextView yLocationTextView = (TextView) yLoadingMaskView.findViewById(R.id.yLocationTextView);
            LinearLayout yLoadingProgressBar = (LinearLayout) yLoadingMaskView.findViewById(R.id.yLoadingProgressBar);
            TPCamelImagView yLoadingImageView = (TPCamelImagView) yLoadingMaskView.findViewById(R.id.yLoadingImageView);
            yLoadingTextView.setVisibility(View.GONE);
            yLoadingImageView.setVisibility(View.GONE);
            yLocationTextView.setVisibility(View.GONE);
            yLoadingProgressBar.setVisibility(View.VISIBLE);

            yLoadingMaskView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setToastOnLoadFailed(boolean isToastOnLoadFailed) {
        this.isToastOnLoadFailed = isToastOnLoadFailed;
    }
}
