/*
 * Declares Retrofit endpoints for user profiles, profile updates, avatar upload, check-in, follow
 * relations, user search, recent activity and visitors; every method posts to a path and returns
 * an RxJava Observable of the parsed reply. Most calls identify the caller with a session_key
 * field, and several calls share a path: the three postUserInfo overloads use the info path, and
 * the gender, nickname and birthday updates all post to the update path with one changed field
 * each. The avatar upload is multipart, sends session_key as a URL query, and uses a part name
 * that embeds a filename into the part's Content-Disposition header, so the image arrives as the
 * file image.jpg. The from argument of follow and unfollow is varargs, so one from field is sent
 * per element and none when it is omitted.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.model.MiFriendResult;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.MiFollowResult;
import com.vallalia.travelplan.network.api.result.MiLastActivityResult;
import com.vallalia.travelplan.network.api.result.MiUserCountResult;
import com.vallalia.travelplan.network.api.result.UserCheckinResult;
import com.vallalia.travelplan.network.api.result.UserCheckinStatusResult;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface UserModule {

    /**
     * Retrofit leaves null fields out of the form, so a caller holding only one of username,
     * mobile or email can pass null for the others.
     */
    @FormUrlEncoded
    @POST(UserModule.API.GET.INFO)
    Observable<UserInfo> postUserInfo(@Field("username") String userName, @Field("mobile") String phone, @Field("email") String mail, @Field("session_key") String session_key);

    /**
     * Uses the same info path, but identifies the user by userId alone and sends no session_key.
     */
    @FormUrlEncoded
    @POST(UserModule.API.GET.INFO)
    Observable<UserInfo> postUserInfo(@Field("userId") String userId);

    /**
     * Same as the four-field overload plus a from field; a null from makes the request identical
     * to that overload.
     */
    @FormUrlEncoded
    @POST(UserModule.API.GET.INFO)
    Observable<UserInfo> postUserInfo(@Field("username") String userName, @Field("mobile") String phone, @Field("email") String mail, @Field("session_key") String session_key, @Field("from") String from);

    /**
     * Gender is a primitive int, so it is always sent, even as 0, together with the identifying
     * fields.
     */
    @FormUrlEncoded
    @POST(UserModule.API.CREATE.UPDATE)
    Observable<BaseEmptyResult> postUserUpdateGender(@Field("gender") int gender, @Field("username") String userName, @Field("mobile") String phone, @Field("email") String mail, @Field("session_key") String session);

    /**
     * The nickname is sent under the field name tempnickname on the shared update path.
     */
    @FormUrlEncoded
    @POST(UserModule.API.CREATE.UPDATE)
    Observable<BaseEmptyResult> postUserUpdateNeckName(@Field("tempnickname") String nickName, @Field("username") String userName, @Field("mobile") String phone, @Field("email") String mail, @Field("session_key") String session);

    /**
     * The birthday is sent in whatever string format the caller supplies; a null one leaves the
     * birthday field out of the update.
     */
    @FormUrlEncoded
    @POST(UserModule.API.CREATE.UPDATE)
    Observable<BaseEmptyResult> postUserUpdateBrithday(@Field("birthday") String birthDay, @Field("username") String userName, @Field("mobile") String phone, @Field("email") String mail, @Field("session_key") String session);

    /**
     * 上传头像
     */
    @Multipart
    @POST(UserModule.API.CREATE.AVATAR)
    Observable<BaseEmptyResult> postUserUploadAvatar(@Part("image\"; filename=\"image.jpg") RequestBody avatar, @Query("session_key") String session_key);

    /**
     * 打卡
     */
    @FormUrlEncoded
    @POST("user/checkIn")
    Observable<UserCheckinResult> postCheckin(@Field("session_key") String sessionKey, @Field("useHybrid") int useHybrid);

    /**
     * 获取用户打卡状态
     */
    @FormUrlEncoded
    @POST("user/checkInStatus")
    Observable<UserCheckinStatusResult> postCheckinStatus(@Field("session_key") String sessionKey);

    /**
     * 获取用户数据
     */
    @FormUrlEncoded
    @POST(UserModule.API.GET_COUNT)
    Observable<MiUserCountResult> postGetCount(@Field("userId") String userId, @Field("session_key") String sessionKey);

    /**
     * 获取关注用户列表
     */
    @FormUrlEncoded
    @POST(UserModule.API.FOLLOW_LIST)
    Observable<BaseListResult<MiFriendResult>> postUserFollowList(@Field("userId") String userId, @Field("session_key") String sessionKey, @Field("offset") int offset, @Field("limit") int limit);

    /**
     * 获取用户粉丝列表
     */
    @FormUrlEncoded
    @POST(UserModule.API.FAN_LIST)
    Observable<BaseListResult<MiFriendResult>> postUserFanList(@Field("userId") String userId, @Field("session_key") String sessionKey, @Field("offset") int offset, @Field("limit") int limit);

    /**
     * 更新签名
     */
    @FormUrlEncoded
    @POST(UserModule.API.CREATE.UPDATE_SIGNATURE)
    Observable<BaseEmptyResult> postUserUpdateSignature(@Field("content") String content, @Field("session_key") String sessionKey);

    /**
     * 用户关注
     */
    @FormUrlEncoded
    @POST(UserModule.API.FOLLOW)
    Observable<MiFollowResult> postUserFollow(@Field("userId") String userId, @Field("session_key") String sessionKey, @Field("from") String... from);

    /**
     * 用户取消关注
     */
    @FormUrlEncoded
    @POST(UserModule.API.UNFOLLOW)
    Observable<BaseEmptyResult> postUserUnfollow(@Field("userId") String userId, @Field("session_key") String sessionKey, @Field("from") String... from);

    /**
     * 用户搜索
     */
    @FormUrlEncoded
    @POST(UserModule.API.SEARCH)
    Observable<BaseListResult<MiFriendResult>> postUserQueryList(@Field("query") String query, @Field("session_key") String sessionKey, @Field("offset") int offset, @Field("limit") int limit);

    /**
     * 获取最近动态
     */
    @FormUrlEncoded
    @POST(UserModule.API.LAST_ACTIVITIES)
    Observable<BaseListResult<MiLastActivityResult>> postUserLastActivities(@Field("userId") String userId, @Field("extra") int extra);

    /**
     * 获取最近访客
     */
    @FormUrlEncoded
    @POST(UserModule.API.LAST_VISITORS)
    Observable<BaseListResult<MiFriendResult>> postUserLastVisitors(@Field("userId") String userId, @Field("session_key") String sessionKey);

    /**
     * The constants are compile-time strings so that annotations can use them; CREATE and GET
     * group the profile paths, and the rest sit directly in this interface.
     */
    public interface API {
        static final String LAST_VISITORS = "user/lastVisitors";
        static final String GET_COUNT = "user/getCount";
        static final String FOLLOW_LIST = "user/followList";
        static final String FAN_LIST = "user/fanList";
        static final String FOLLOW = "user/follow";
        static final String UNFOLLOW = "user/unfollow";
        static final String SEARCH = "user/search";
        static final String LAST_ACTIVITIES = "user/lastActivities";

        /**
         * Paths for writes: the shared profile update, the avatar upload and the signature update.
         */
        public interface CREATE {
            public static final String UPDATE = "user/update";
            public static final String AVATAR = "user/updateHeadImage";
            public static final String UPDATE_SIGNATURE = "user/updateSignature";
        }

        /**
         * Holds only the info path, which all three postUserInfo overloads use.
         */
        public interface GET {
            public static final String INFO = "user/info";
        }
    }
}
