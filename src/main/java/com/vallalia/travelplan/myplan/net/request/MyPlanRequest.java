/*
 * Fetches the user's plan list with the session key and user id and works out how much it changed
 * since the previous fetch. The ids of each answer are compared with the ids kept from the last
 * answer. Ids added plus ids removed become the change count given to MyPlanManager, and the new
 * ids then replace the kept set. Errors are only printed, so the kept set and the count stay as
 * they were.
 */
package com.vallalia.travelplan.myplan.net.request;

import android.content.Context;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myplan.control.MyPlanManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.HashSet;
import java.util.Set;

import rx.functions.Action1;

/**
 * Refreshes the logged-in user's plan list (book/list) and records in MyPlanManager how many plans
 * were added or removed since the previous refresh.
 */
public class MyPlanRequest {

    /**
     * Static, so the previous answer is shared across all MyPlanRequest instances. While it is
     * empty, for example before the first answer, every id counts as added.
     */
    private static final Set<Integer> lastPlanIds = new HashSet<Integer>();

    private final Context context;

    public MyPlanRequest(Context context) {
        this.context = context;
    }

    public void send() {
        HttpMethods.BOOK().postBookList(UserInfoManager.getInstance().getSessionKey(context), 0, 100, 0, 0, "desc",
                UserInfoManager.getInstance().getUserId(context))
                .compose(RxSchedulers.<BaseListResult<PlanItemBean>>ioToMain())
                .subscribe(new Action1<BaseListResult<PlanItemBean>>() {
                    @Override
                    public void call(BaseListResult<PlanItemBean> result) {
                        Set<Integer> ids = new HashSet<Integer>();
                        for (int i = 0; i < result.size(); i++) {
                            ids.add(result.get(i).getId());
                        }
                        // This is the symmetric difference. With the last ids {1,2,3} and new ids
                        // {2,3,4}, 4 is added and 1 removed, so the count is 2.
                        Set<Integer> added = new HashSet<Integer>(ids);
                        added.removeAll(lastPlanIds);
                        Set<Integer> removed = new HashSet<Integer>(lastPlanIds);
                        removed.removeAll(ids);
                        MyPlanManager.setChangedCount(added.size() + removed.size());
                        // The new ids replace the old ones only after the count is set, so the
                        // next answer is compared with this one.
                        lastPlanIds.clear();
                        lastPlanIds.addAll(ids);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // After a failure nothing is updated, so the next successful answer is
                        // compared with the last successful one.
                        throwable.printStackTrace();
                    }
                });
    }
}
