package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.model.NtDest;
import com.vallalia.travelplan.model.NtExperience;
import com.vallalia.travelplan.model.NtPoiList;
import com.vallalia.travelplan.model.NtRecommend;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.NtCategoryResult;
import com.vallalia.travelplan.network.api.result.NtNewSyncResult;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Note endpoints. Their paths come from the NoteModule.API interfaces. postBookNewSync posts a
 * whole field map, and Retrofit throws before sending if the map holds a null key or value. Each
 * value is converted to a string on the way out. In postUpdateRoute, cityId is a boxed Integer, so
 * null drops that field while city is still sent when non-null. postBookList sends visitMode under
 * the key from. The postBookList doc gives type as 0/1/2 and sort as 0/1. postBookRecommend sends
 * locateCityId as cityId, locateCityName as city and monthId as month.
 */
public interface NoteModule {

    /**
     * 游记内容变更
     *
     * @param param 提交的表单参数
     */
    @FormUrlEncoded
    @POST(NoteModule.API.CREATE.SYNC)
    Observable<NtNewSyncResult> postBookNewSync(
            @FieldMap HashMap<String, Object> param
    );

    /**
     * 游记列表
     *
     * @param type 字段代表我发布的/我赞过的/我收藏的0/1/2
     * @param sort 字段代表按时间/热度排序的0/1
     * @param offset 页数偏移量
     * @param limit 分页大小
     * @param dir 和sort字段一起，表示排序方式
     */
    @FormUrlEncoded
    @POST(NoteModule.API.LIST.BOOK_LIST)
    Observable<BaseListResult<BkOverview>> postBookList(@Field("type") int type,
                                                        @Field("sort") int sort,
                                                        @Field("offset") int offset,
                                                        @Field("limit") int limit,
                                                        @Field("dir") String dir,
                                                        @Field("userId") String userId,
                                                        @Field("session_key") String session_key,
                                                        @Field("from") String visitMode);

    /**
     * 游记元素对应的目的地列表
     *
     * @param id    目的地id
     */
    @FormUrlEncoded
    @POST(NoteModule.API.BOOK_ELEMENT_DEST)
    Observable<BaseListResult<NtDest.DestSegment>> postBookElementDest(@Field("id") int id,
                                                                       @Field("typeId") int typeId);


    /**
     * 通过id获得游记元素的详细信息.  浏览当前游记时有效
     *
     * @param id 游记id
     */
    @FormUrlEncoded
    @POST(NoteModule.API.BOOK_ELEMENT)
    Observable<NtExperience> postBookElement(@Field("id") int id, @Field("typeId") int typeId,
                                             @Field("ignoreRelation") int ignoreRelation,
                                             @Field("from") String from);


    /**
     * 更新路线
     *
     * @param id     游记id
     */
    @FormUrlEncoded
    @POST(NoteModule.API.CREATE.UPDATE_ROUTE)
    Observable<BaseEmptyResult> postUpdateRoute(@Field("id") int id, @Field("cityId") Integer cityId,
                                                @Field("city") String cityName);

    /**
     * 通过游记id, 获取游记的目的地标签.  浏览当前游记时有效
     *
     * @param id 游记id
     */
    @FormUrlEncoded
    @POST(NoteModule.API.LIST.DEST)
    Observable<BaseListResult<NtDest>> postBookDest(@Field("id") int id);


    /**
     * 获取可选的目的地类型
     */
    @POST(NoteModule.API.LIST.CATEGORY)
    Observable<NtCategoryResult> postBookEditCategory();

    /**
     * 删除草稿，草稿和服务器不同步
     */
    @FormUrlEncoded
    @POST(NoteModule.API.CREATE.DELETE)
    Observable<BaseEmptyResult> postBookDelete(@Field("id") int id,
                                               @Field("session_key") String session_key);

    /**
     * 增加点赞数
     */
    @FormUrlEncoded
    @POST(NoteModule.API.CREATE.LIKE)
    Observable<BaseEmptyResult> postBookLike(@Field("id") int id,
                                             @Field("session_key") String session_key);

    /**
     * typeIds is a boxed Integer. When it is null, the field is omitted and only id is posted.
     */
    @FormUrlEncoded
    @POST(NoteModule.API.LIST.BOOK_POI_LIST)
    Observable<NtPoiList> postBookPoiList(@Field("id") int id, @Field("typeIds") Integer typeIds);


    /**
     * 攻略首页推荐列表
     */
    @FormUrlEncoded
    @POST(NoteModule.API.LIST.BOOK_RECOMMEND)
    Observable<BaseListResult<NtRecommend>> postBookRecommend(@Field("id") int id,
                                                              @Field("type") int type,
                                                              @Field("cityId") int locateCityId,
                                                              @Field("city") String locateCityName,
                                                              @Field("actorType") int actorType,
                                                              @Field("tripType") String tripType,
                                                              @Field("month") int monthId,
                                                              @Field("label") String label);

    /**
     * Same path and signature as PoiModule.postBatchRun. All three values go in the URL query
     * string, not a form body. The result is untyped maps, so field names are only checked where
     * they are read.
     */
    @POST(NoteModule.API.BATCH.RUN)
    Observable<ArrayList<HashMap<String, Object>>> postBatchRun(@Query("method_feed") String method_feed,
                                                                @Query("concurrent") int concurrent,
                                                                @Query("session_key") String session_key);

    /**
     * Element paths. NoteModule calls both with id plus typeId.
     */
    public interface API {
        String BOOK_ELEMENT = "book/element";//元素详情
        String BOOK_ELEMENT_DEST = "book/elementDest";//元素对应的目的地

        /**
         * RUN is the URL path. The dotted names are not paths.
         */
        public interface BATCH {
            String RUN = "batch/run";
            String BOOK_LIST = "book.list";
            String BOOK_CONFIG = "book.config";
        }

        /**
         * Write paths under book/, used by NoteModule's changing calls.
         */
        public interface CREATE {
            String SYNC = "book/newSync";
            String LIKE = "book/like";
            String DELETE = "book/delete";
            String UPDATE_ROUTE = "book/updateRoute";
        }

        /**
         * Read paths under book/. BOOK_LIST here is a path, unlike the dotted batch name.
         */
        public interface LIST {
            String BOOK_LIST = "book/list";
            String DEST = "book/dest";
            String BOOK_POI_LIST = "book/poiList";
            String BOOK_RECOMMEND = "book/recommend";
            String CATEGORY = "book/editCategory";
        }
    }
}
