/*
 * Toggles points of interest in or out of the user's favorites, one request at a time.
 * enqueueFavorite makes a POI current and submits it, or queues it behind the one in flight.
 * submitFavorite deletes the POI if the favorite manager already holds it and adds it otherwise,
 * opening sign-in first when there is no token. Each success or failure callback clears the
 * requesting flag and moves on to the next queued POI; successes also update the local favorite
 * store and call the subclass's refreshData. onResume resubmits the held POI once a new token
 * appears.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.os.Bundle;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.data.PoiJsonParser;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myplan.fav.delegate.FavoriteAddListener;
import com.vallalia.travelplan.myplan.fav.delegate.FavoriteAddTask;
import com.vallalia.travelplan.myplan.fav.delegate.FavoriteDeleteListener;
import com.vallalia.travelplan.myplan.fav.delegate.FavoriteDeleteTask;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * 
 * @description 收藏
 */
public abstract class SaPoiBaseActivity extends DtBaseActivity implements FavoriteAddListener, FavoriteDeleteListener {

    /**
     * POIs waiting behind currentPoi. The callbacks take them from index 0, so they are served
     * first in, first out.
     */
    private List<SaMapSightPoi> pendingPois;
    /**
     * Token captured at the last submit. onResume compares the current token against it to spot a
     * newly signed-in user.
     */
    private String userToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingPois = new ArrayList<SaMapSightPoi>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfoManager.getInstance();
        String token = UserInfoManager.getUserToken(this);
        // A non-empty token that differs from the last one used, e.g. after the sign-in screen
        // opened by submitFavorite, resubmits the held POI. With no login or the same user, the
        // current POI and the queue are dropped. While a request is running, nothing is changed.
        if (requesting) {
            return;
        }
        if (StringUtil.isEmpty(token) || token.equals(userToken)) {
            // 未登录或用户未变化时，清空待处理的收藏
            currentPoi = null;
            pendingPois.clear();
        } else {
            submitFavorite();
        }
    }

    /**
     * The POI whose request is running or waiting for sign-in. Null means idle, so the next
     * enqueue submits at once instead of queueing.
     */
    private SaMapSightPoi currentPoi = null;
    /**
     * True from the start of an add or delete request until one of its callbacks runs.
     */
    private boolean requesting = false;
    private Object lock = new Object();

    public final void enqueueFavorite(SaMapSightPoi poi) {
        synchronized (lock) {
            if (currentPoi != null) {
                this.pendingPois.add(poi);
            } else {
                currentPoi = poi;
                submitFavorite();
            }
        }
    }

    /**
     * When there is no token, currentPoi stays set while sign-in opens. On return, onResume sees a
     * new non-empty token and calls back here. The favorite lookup passes the POI id in both id
     * positions.
     */
    private void submitFavorite() {
        if (currentPoi != null) {
            UserInfoManager.getInstance();
            userToken = UserInfoManager.getUserToken(this);
            
            // 已收藏则取消收藏，否则添加收藏
            if (FavoriteManager.getInstance().isFavorite(currentPoi.getId(), currentPoi.getType(), currentPoi.getId())) {
                int poiId = FavoriteManager.getInstance().getFavoriteId(currentPoi.getId(), currentPoi.getType(), currentPoi.getId());
                if (StringUtil.isEmpty(userToken)) {
                    LrSignInActivity.signIn(this, null);
                } else {
                    FavoriteDeleteTask delegate = new FavoriteDeleteTask(this, this);
                    requesting = true;
                    delegate.delete(poiId);
                }
            } else {
                if (StringUtil.isEmpty(userToken)) {
                    LrSignInActivity.signIn(this, null);
                } else {
                    FavoriteAddTask delegate = new FavoriteAddTask(this, this);
                    requesting = true;
                    delegate.add(currentPoi.getId());
                }
            }
        }
    }

    @Override
    public final void onAddNeedSignIn() {
        // The flag is cleared but currentPoi and the queue are kept, so the same POI is submitted
        // again from onResume once the token changes.
        requesting = false;
        LrSignInActivity.signIn(this, null);
    }

    @Override
    public final void onAddFailed() {
        ToastUtil.show(this, R.string.fav_add_fail);
        synchronized (lock) {
            requesting = false;
            // A failed POI is dropped rather than retried, and the next queued one is submitted.
            if (pendingPois.size() > 0) {
                currentPoi = pendingPois.get(0);
                pendingPois.remove(0);

                submitFavorite();
            } else {
                currentPoi = null;
            }
        }
    }

    @Override
    public final void onAddSuccess(int folderId) {
        synchronized (lock) {
            requesting = false;
            currentPoi.setBoundMarker(null);

            // The stored favorite is built by round-tripping the POI through JSON with its id and
            // type fields renamed before parsing. For example, {"id":12,"type":7,...} becomes
            // {"poiId":12,"poiType":7,...}.
            ObjectNode rootNode = JsonUtil.fromJson(JsonUtil.toJson(currentPoi), ObjectNode.class);
            JsonNode jsonNode1 = rootNode.remove("id");
            JsonNode jsonNode2 = rootNode.remove("type");
            rootNode.put("poiId", jsonNode1.asInt());
            rootNode.put("poiType", jsonNode2.asInt());
            APoi poi = PoiJsonParser.parse(rootNode);

            FavoriteManager.getInstance().addFavorite(poi, folderId);
            ToastUtil.show(this, R.string.fav_add_success);

            if (pendingPois.size() > 0) {
                currentPoi = pendingPois.get(0);
                pendingPois.remove(0);

                submitFavorite();
            } else {
                currentPoi = null;
            }

            // refreshData runs after the next submit has started, so the screen shows this change
            // while the following request is pending.
            refreshData();
        }
    }

    @Override
    public final void onDeleteNeedSignIn() {
        requesting = false;
        LrSignInActivity.signIn(this, null);
    }

    @Override
    public final void onDeleteFailed() {
        ToastUtil.show(this, R.string.fav_del_fail);
        synchronized (lock) {
            requesting = false;
            if (pendingPois.size() > 0) {
                currentPoi = pendingPois.get(0);
                pendingPois.remove(0);

                submitFavorite();
            } else {
                currentPoi = null;
            }
        }
    }

    @Override
    public final void onDeleteSuccess() {
        synchronized (lock) {
            requesting = false;
            // Removes the local record using the same id, type, id arguments that submitFavorite
            // used to find it.
            FavoriteManager.getInstance().removeFavorite(currentPoi.getId(), currentPoi.getType(), currentPoi.getId());
            ToastUtil.show(this, R.string.fav_del_success);

            if (pendingPois.size() > 0) {
                currentPoi = pendingPois.get(0);
                pendingPois.remove(0);

                submitFavorite();
            } else {
                currentPoi = null;
            }

            refreshData();
        }
    }

    /**
     * 收藏添加或删除成功后刷新数据
     */
    protected abstract void refreshData();

}
