/*
 * Declares Retrofit message endpoints that, unlike the form-posting modules, put every argument in
 * the URL query string of an empty-body POST, with paths taken from the nested API constants.
 * postMessageCount and postMessageClear take type codes from the nested TYPE constants, and both
 * answer with a MessageCount.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.model.CtNotice;
import com.vallalia.travelplan.model.CtPushData;
import com.vallalia.travelplan.model.MessageCount;
import com.vallalia.travelplan.model.MessageSpace;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.network.api.result.BaseListResult;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The trailing varargs from in postSpaceList becomes one from query pair per element. Passing none
 * adds no from key, and passing two repeats the key. ownerId is sent as userId.
 */
public interface MessageModule {

    /**
     * 留言板
     */
    @POST(MessageModule.API.SPACE_LIST)
    Observable<BaseListResult<MessageSpace>> postSpaceList(@Query("offset") int offset, @Query("limit") int limit,
                                                           @Query("userId") String ownerId,
                                                           @Query("session_key") String session_key,
                                                           @Query("from") String... from);

    /**
     * 添加一条评论
     */
    @POST(MessageModule.API.ADD_SPACE_MESSAGE)
    Observable<BaseEmptyResult> postAddSpaceMessage(@Query("userId") String uid, @Query("content") String content,
                                                    @Query("session_key") String session_key);

    /**
     * 消息列表
     *
     * @param offset  页数偏移量
     * @param limit   分页大小
     */
    @POST(MessageModule.API.LIST)
    Observable<BaseListResult<CtNotice>> postMessageList(@Query("offset") int offset, @Query("limit") int limit,
                                                         @Query("session_key") String session_key);

    /**
     * 消息条数获取接口
     *
     * @param types   消息类型,多个用逗号分隔
     */
    @POST(MessageModule.API.COUNT)
    Observable<MessageCount> postMessageCount(@Query("types") String types, @Query("session_key") String session_key);

    /**
     * 清除消息条数
     */
    @POST(MessageModule.API.CLEAR)
    Observable<MessageCount> postMessageClear(@Query("type") String type, @Query("session_key") String session_key);

    /**
     * Sends only limit, with no session_key, unlike the other list calls here.
     */
    @POST(MessageModule.API.PUSH_LIST)
    Observable<BaseListResult<CtPushData>> postPushList(@Query("limit") int limit);

    public interface API {
        String LIST = "message/list";
        String COUNT = "message/getCount";
        String CLEAR = "message/clear";
        String PUSH_LIST = "push/list";
        String SPACE_LIST = "message/spaceList";

        String ADD_SPACE_MESSAGE = "message/addSpaceMessage";
    }

    /**
     * The codes are strings so they can be joined with commas into the types query of
     * postMessageCount. ALL is COMMENT, NOTICE and SPACE joined this way, and it leaves out the
     * deprecated PROPOSAL.
     */
    public interface TYPE {
        /**
         * 有人评论了你
         */
        String COMMENT = "2";
        /**
         * 边游边推荐
         */
        @Deprecated
        String PROPOSAL = "3";
        /**
         * 系统消息
         */
        String NOTICE = "100";
        /**
         * 留言板
         */
        String SPACE = "101";

        /**
         * 全部
         */
        String ALL = "2,100,101";
    }
}
