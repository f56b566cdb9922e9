/*
 * Runs on subscription: builds the list of recent entries from the dao, hands it to the subscriber
 * once and completes, or reports any exception through onError.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.common.db.impl.recent.RecentDao;
import com.vallalia.travelplan.common.db.impl.recent.RecentLookDBBean;
import com.vallalia.travelplan.model.DtRecentEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Reads the stored recent entries, newest first, dropping those of unknown type.
 */
public class RecentLookOnSubscribe implements Observable.OnSubscribe<List<DtRecentEntity>> {
    private final DtRecentLookListActivity activity;

    public RecentLookOnSubscribe(DtRecentLookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super List<DtRecentEntity>> subscriber) {
        try {
            // Falls back to a fresh RecentDao when the activity holds none, so the read still
            // works before the activity has set up its own.
            RecentDao dao = activity.recentDao != null ? activity.recentDao : new RecentDao();
            List<DtRecentEntity> list = new ArrayList<DtRecentEntity>();
            for (RecentLookDBBean bean : dao.getAll()) {
                // Rows with a non-positive id, or with a type and poiType pair that isValidType
                // rejects, are skipped.
                if (bean.id > 0 && DtRecentEntity.isValidType(bean.type, bean.poiType)) {
                    list.add(new DtRecentEntity(bean));
                }
            }
            subscriber.onNext(list);
            subscriber.onCompleted();
        } catch (Exception e) {
            // Any failure, including one thrown by the dao, ends the stream through onError
            // instead of propagating out of call.
            subscriber.onError(e);
        }
    }
}
