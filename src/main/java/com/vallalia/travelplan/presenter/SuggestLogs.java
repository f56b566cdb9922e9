/*
 * Sends two logging requests on the IO scheduler and throws away every reply and every error
 * through one no-op subscriber. saveClickLog posts the click name, parameter and type as it gets
 * them. saveSuggestLog first builds an action object with from, id and type, then posts it. The
 * Subscription returned by subscribe is not kept, so nothing here can cancel a request once it has
 * started.
 */
package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.StatisticsModule;

import org.codehaus.jackson.node.ObjectNode;

import com.vallalia.travelplan.common.JsonUtil;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The click log (app/click) and the suggest log (statistics/action) the search pages send; the
 * answers are not used.
 */
final class SuggestLogs {

    private SuggestLogs() {
    }

    static void saveClickLog(String clickName, String clickParam, Integer clickType) {
        HttpMethods.APP().postAppClick(clickName, clickParam, clickType)
                .subscribeOn(Schedulers.io())
                .subscribe(SuggestLogs.<Object>ignore());
    }

    static void saveSuggestLog(String from, int id, int type) {
        ObjectNode action = JsonUtil.createObjectNode();
        action.put("from", from);
        action.put("id", id);
        action.put("type", type);
        // The serialized action is wrapped in square brackets, so the body is a JSON array that
        // holds exactly one action.
        HttpMethods.getInstance().createModule(StatisticsModule.class).statisticsAction("[" + JsonUtil.toJson(action) + "]")
                .subscribeOn(Schedulers.io())
                .subscribe(SuggestLogs.<Object>ignore());
    }

    /**
     * A new subscriber is built on every call, because an RxJava 1 Subscriber carries its own
     * subscription state and is unsubscribed when its stream ends. The empty onError means a
     * failed log is silently dropped.
     */
    private static <T> Subscriber<T> ignore() {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(T t) {
            }
        };
    }
}
