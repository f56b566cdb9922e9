/*
 * Declares Retrofit endpoints for app-level events: launch, app info, log upload and click
 * reporting. Each is a form-encoded POST that emits the parsed body as an RxJava Observable. The
 * nested API interface supplies the click path and groups of string constants named for click
 * names and click parameters.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.model.ResidencePlace;
import com.vallalia.travelplan.network.api.result.AppLaunchResult;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface AppModule {
    String APP_LOG_PAGE_HY = "hy";
    String APP_LOG_PAGE_WEBVIEW = "webview";

    /** 打开app接口 */
    @FormUrlEncoded
    @POST("app/launch")
    Observable<AppLaunchResult> postAppLaunch(@Field("ss") String uuid, @Field("session_key") String sessionKey, @Field("type") int type);

    @POST("app/info")
    @FormUrlEncoded
    Observable<ResidencePlace> postAppInfo(@Field("session_key") String sessionKey);



    /**
     * page and data are Strings, so a null value leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST("app/log")
    Observable<BaseEmptyResult> postAppLog(@Field("page") String page,@Field("data") String data);

    /**页面点击上报*/
    @FormUrlEncoded
    @POST(AppModule.API.CLICK)
    Observable<BaseEmptyResult> postAppClick(@Field("clickName") String click_name, @Field("clickParam") String click_param, @Field("clickType") Integer click_type);

    public interface API {


        String CLICK = "app/click";

        public interface CLICK_NAME {
             String PROVINCE = "province";
             String DEST_SUGGEST = "dest_suggest";
             String DEST_LIST_SUGGEST = "dest_list_suggest";
             String COUNTRY = "country";
             String CITY = "city";
             String SCHEME = "scheme";
        }

        public interface CLICK_PARAM {
             /**
              * These values are Chinese text, and form encoding sends them as percent-encoded
              * UTF-8.
              */
             String ASK_ALL_MORE = "问答全部更多";
             String ASK_ITEM = "推荐问答条目";
             String ASK_TAG_MORE = "问答标签更多";

             String SWITCH_CITY = "切换城市";
             String SEARCH_INPUT = "搜索框";
             String FEEDBACK = "反馈";
        }
    }
}
