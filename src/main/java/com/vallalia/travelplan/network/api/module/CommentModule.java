/*
 * Declares Retrofit endpoints for user comments on destinations, packages, trip elements and
 * hotels: listing, counting, posting, replying, liking, deleting and image upload. Reads return
 * CommentListResult or a list envelope, writes return ClientUgcResult, and each call emits one
 * parsed body through an Observable. Paths live in three nested groups that the annotations
 * reference by constant: CREATE for new content, LIST for reads and POST for actions on existing
 * items.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.model.NtLastLikeUser;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.ClientUgcResult;
import com.vallalia.travelplan.network.api.result.CommentListResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Comment endpoints. All values, comment text included, are sent as URL query parameters, so long
 * text makes the URL longer. Only postCommentImage sends a multipart body. CREATE.ELEMENT serves
 * both adding a comment and adding a comment image; they differ by imageIds versus imageId. score
 * is an Integer there, so null omits it. Hotel typeId values are in CommentModule.HOTEL_TYPE_ID.
 */
public interface CommentModule {

    /**
     * 评论回复列表
     */
    @POST(CommentModule.API.LIST.REPLY)
    Observable<CommentListResult> postCommentReplyList(@Query("id") int id
            , @Query("offset") int offset
            , @Query("limit") int limit
            , @Query("needParent") int needParent
            , @Query("extra") int extra
            , @Query("from") String from
            , @Query("session_key") String sessionKey);

    /**
     * 获取酒店评论列表
     */
    @POST(CommentModule.API.LIST.HOTEL)
    Observable<CommentListResult> postCommentHotelList(@Query("id") int id
            , @Query("offset") int offset
            , @Query("typeId") int typeId);

    /**
     * 新增评论
     */
    @POST(CommentModule.API.CREATE.ELEMENT)
    Observable<ClientUgcResult> postCommentAddElementComment(@Query("id") int id
            , @Query("typeId") int typeId
            , @Query("comment") String comment
            , @Query("score") Integer score
            , @Query("imageIds") String imageIds
            , @Query("session_key") String sessionKey);

    /**
     * 新增评论图片
     */
    @POST(CommentModule.API.CREATE.ELEMENT)
    Observable<ClientUgcResult> postCommentAddElementCommentImage(@Query("id") int poiId
            , @Query("typeId") int typeId
            , @Query("imageId") int imageId
            , @Query("comment") String comment
            , @Query("session_key") String sessionKey);

    /**
     * 发布目的地点评
     */
    @POST(CommentModule.API.CREATE.ALBUM)
    Observable<ClientUgcResult> postCommentAddAlbumComment(@Query("id") int destinationId
            , @Query("comment") String comment
            , @Query("score") int score
            , @Query("imageIds") String imageIds
            , @Query("session_key") String sessionKey);

    /**
     * 清空我的评论
     */
    @POST(CommentModule.API.POST.CLEAR)
    Observable<ClientUgcResult> postCommentClear(@Query("session_key") String sessionKey);


    /**
     * 目的地评论获取
     */
    @POST(CommentModule.API.LIST.ALBUM)
    Observable<CommentListResult> postCommentListAlbum(@Query("id") int destinationId
            , @Query("offset") int offset
            , @Query("limit") int limit);

    /**
     * Sends no session_key, unlike postCommentDelete and every create call.
     */
    @POST(CommentModule.API.POST.LIKE)
    Observable<ClientUgcResult> postCommentLike(@Query("id") int commentId, @Query("from") String from);

    /**
     * The part name embeds a closing quote and a filename, so the Content-Disposition header reads
     * name="image"; filename="image.png". The server therefore receives the bytes as a file called
     * image.png whatever their real type. id, typeId, exif and session_key still go in the URL
     * query, so a long exif string lengthens the URL.
     */
    @Multipart
    @POST(CommentModule.API.POST.IMAGE)
    Observable<ClientUgcResult> postCommentImage(@Query("id") int cityId, @Query("typeId") int typeId, @Part("image\"; filename=\"image.png") RequestBody image, @Query("exif") String exif, @Query("session_key") String key);

    /**
     * Items come back as untyped HashMap<String, Object> entries, so callers read fields by key.
     * lat and lng are boxed and may be null to leave them out. The argument destId is sent as
     * cityId.
     */
    @POST(CommentModule.API.LIST.POI_RECOMMEND)
    Observable<BaseListResult<HashMap<String, Object>>> postCommentRecommendList(@Query("cityId") int destId
            , @Query("cityType") int cityType
            , @Query("lat") Double lat
            , @Query("lng") Double lng
            , @Query("limit") int limit
            , @Query("distance") int distance
            , @Query("from") String from
            , @Query("session_key") String sessionKey);

    /**
     * Replies send their text under comment, while the hotel reply in CREATE.HOTEL sends it as
     * content.
     */
    @POST(CommentModule.API.CREATE.REPLY)
    Observable<ClientUgcResult> postCommentAddReply(@Query("id") int commentId
            , @Query("comment") String comment
            , @Query("session_key") String sessionKey);

    /**
     * Java's overload rules pick this fixed-arity version for any five-argument call. The varargs
     * overload below is reached only when userId is passed.
     */
    @POST(CommentModule.API.LIST.MY)
    Observable<CommentListResult> postCommentList(@Query("folder") String folder
            , @Query("offset") int offset
            , @Query("limit") int limit
            , @Query("type") int type
            , @Query("session_key") String session_key);

    /**
     * Each element of from becomes its own from query parameter. Passing userId with no from
     * values sends no from key at all.
     */
    @POST(CommentModule.API.LIST.MY)
    Observable<CommentListResult> postCommentList(@Query("folder") String folder
            , @Query("offset") int offset
            , @Query("limit") int limit
            , @Query("type") int type
            , @Query("session_key") String session_key
            , @Query("userId") String userId
            , @Query("from") String... from);

    /**
     * Deletes by comment id under session_key. The id is an int, so it is always sent.
     */
    @POST(CommentModule.API.POST.DELETE)
    Observable<ClientUgcResult> postCommentDelete(@Query("id") int commentId, @Query("session_key") String sessionKey);

    /**
     * 获取套餐行程评论列表
     */
    @POST(CommentModule.API.LIST.BOOK)
    Observable<CommentListResult> postCommentBook(@Query("id") int id
            , @Query("offset") int offset
            , @Query("limit") int limit
            , @Query("sort") int sort
            , @Query("type") int type
            , @Query("session_key") String sessionKey);

    /**
     * 获取套餐点评数量
     */
    @POST(CommentModule.API.LIST.COUNT)
    Observable<CommentListResult> postCommentBookCount(@Query("id") int id);

    /**
     * 新增套餐点评
     */
    @POST(CommentModule.API.CREATE.BOOK)
    Observable<ClientUgcResult> postCommentAddBookComment(@Query("id") int bookId
            , @Query("comment") String title
            , @Query("from") String from
            , @Query("session_key") String sessionKey);

    /**
     * 行程单元-评论列表
     * 根据条目类型及id返回点评列表
     */
    @POST(CommentModule.API.LIST.ELEMENT)
    Observable<CommentListResult> postCommentElement(@Query("id") int id
            , @Query("typeId") int typeId
            , @Query("offset") int offset
            , @Query("limit") int limit
            , @Query("sort") int sort
            , @Query("extra") int extra
            , @Query("poiType") int poiType
            , @Query("allType") Integer allType
            , @Query("from") String title
            , @Query("session_key") String sessionKey);

    /**
     * 上报主体
     */
    @POST(CommentModule.API.CREATE.FEEDBACK)
    Observable<ClientUgcResult> postCommentFeedbackAddEnhance(@Query("typeId") int typeId
            , @Query("poiId") int poiId
            , @QueryMap Map<String, Object> options
            , @Query("session_key") String sessionKey);

    /**
     * 收藏用户喜欢列表
     */
    @POST(CommentModule.API.LIST.BOOK_LAST_LIKE_USERS)
    Observable<BaseListResult<NtLastLikeUser>> postCommentLastLikeUsers(@Query("id") int bookId);

    /**
     * 酒店点评回复列表
     */
    @POST(CommentModule.API.LIST.REPLY_HOTEL)
    Observable<CommentListResult> postCommentHotelReplyList(@Query("id") int id
            , @Query("offset") int offset
            , @Query("limit") int limit);

    /**
     * 酒店-回复
     */
    @POST(CommentModule.API.CREATE.HOTEL)
    Observable<ClientUgcResult> postCommentAddHotelReply(@Query("id") int commendId
            , @Query("content") String content
            , @Query("from") String from
            , @Query("session_key") String sessionKey);

    /**
     * Holds no constants itself; the paths are grouped in the CREATE, LIST and POST interfaces.
     */
    public interface API {

        /**
         * ELEMENT is shared by postCommentAddElementComment and postCommentAddElementCommentImage,
         * so editing it moves both.
         */
        public interface CREATE {
             String ALBUM = "city/addAlbumComment";// 发布目的地点评
             String REPLY = "comment/addReply";// 点评回复
             String BOOK = "book/addComment";// 发布套餐行程点评
             String ELEMENT = "book/addElementComment";// 发布套餐行程元素点评
             String FEEDBACK = "feedback/addEnhance";// 上报主体
             /**
              * Used by postCommentAddHotelReply, which sends its text under content rather than
              * comment.
              */
             String HOTEL = "hotel/reviewReply";//酒店回复

        }

        /**
         * Read paths. REPLY and REPLY_HOTEL list replies for ordinary and hotel comments. COUNT
         * backs postCommentBookCount, which still parses into CommentListResult.
         */
        public interface LIST {
             String ALBUM = "city/albumComments";// 目的地点评列表
             String REPLY = "comment/replyList";// 点评回复消息列表
             String MY = "comment/list";// 我的动态
             String BOOK = "book/comments";// 套餐行程评论列表
             String BOOK_LAST_LIKE_USERS = "book/lastLikeUsers";// 套餐收藏人列表
             String COUNT = "book/commentCount";// 套餐评论数量
             String COUNT_DOC = "book.commentCount";
             String ELEMENT = "book/elementComments";// 套餐元素评论列表
             String REPLY_HOTEL = "hotel/reviewReplyList";

             /**
              * Used by postCommentHotelList, whose only paging argument is offset; it sends no
              * limit.
              */
             String HOTEL = "hotel/commentList";
             String POI_RECOMMEND = "poi/commentRecommendList";
        }

        /**
         * Action paths on existing content. IMAGE is the only one used with a multipart request.
         */
        public interface POST {

                 String CLEAR = "comment/clear";// 清空我的动态
                 String DELETE = "comment/delete";// 删除动态
                 String IMAGE = "image/commentUpload";// 发布点评 图片上传
                 String LIKE = "comment/like";// 点赞
        }
    }

    //typeId – 酒店评论类型（全部点评 0, 好评 1, 差评 2, 中评 3）
    public interface HOTEL_TYPE_ID {
        public static final int ALL = 0;// 全部点评
        public static final int GOOD = 1;//好评
        /**
         * Declared before INFERIOR even though its value, 3, is the larger.
         */
        public static final int MEDIUM = 3;//中评
        public static final int INFERIOR = 2;//差评
    }
}
