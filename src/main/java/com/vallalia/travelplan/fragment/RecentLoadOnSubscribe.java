/*
 * Observable source for DtRecentLookListQFragment's recent list: on subscription it reads every
 * row from a RecentDao, wraps each accepted row in a DtRecentEntity, and emits the whole list
 * once, followed by completion.
 */
package com.vallalia.travelplan.fragment;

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
class RecentLoadOnSubscribe implements Observable.OnSubscribe<List<DtRecentEntity>> {

    private final DtRecentLookListQFragment fragment;

    RecentLoadOnSubscribe(DtRecentLookListQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<DtRecentEntity>> subscriber) {
        try {
            // Falls back to a new RecentDao when the fragment has none yet.
            RecentDao dao = fragment.recentDao != null ? fragment.recentDao : new RecentDao();
            List<DtRecentEntity> list = new ArrayList<DtRecentEntity>();
            for (RecentLookDBBean bean : dao.getAll()) {
                // Rows with an id of 0 or less, or a type and poiType pair that isValidType
                // rejects, are skipped; if every row is skipped, an empty list is still emitted.
                if (bean.id > 0 && DtRecentEntity.isValidType(bean.type, bean.poiType)) {
                    list.add(new DtRecentEntity(bean));
                }
            }
            subscriber.onNext(list);
            subscriber.onCompleted();
        } catch (Exception e) {
            // Any exception raised while reading or converting is routed to onError, and so is one
            // thrown by the subscriber's own onNext.
            subscriber.onError(e);
        }
    }
}
