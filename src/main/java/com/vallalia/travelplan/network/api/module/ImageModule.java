/*
 * Declares Retrofit image endpoints whose paths come from the nested API constants, so each path
 * is written once and reused, as both postImageResize overloads do with RESIZE. Every method is a
 * form-encoded POST that returns an RxJava 1 Observable. postImageInfo fetches several images
 * through one comma-separated ids string and takes a resize value such as those in SIZE.
 */
package com.vallalia.travelplan.network.api.module;

import com.vallalia.travelplan.network.api.result.BaseEmptyResult;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.ImageResizeResult;
import com.vallalia.travelplan.network.api.result.PoiImageListResult;
import com.vallalia.travelplan.poi.model.PoiImage;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Java parameter names differ from the wire keys here. In postImageResize, id goes out as image
 * and poiId as id. In postImageList, poi goes out as id, and mode_description and visitor_mode are
 * both sent as from. The two postImageResize overloads differ only by that from field.
 */
public interface ImageModule {

    /**
     * 图片resize接口
     */
    @FormUrlEncoded
    @POST(ImageModule.API.RESIZE)
    Observable<ImageResizeResult> postImageResize(@Field("image") String id, @Field("resize") String resize,
                                                  @Field("direct") int direct, @Field("id") int poiId,
                                                  @Field("type") int type, @Field("session_key") String session_key);

    /**
     * 图片resize接口 和上面那个相比 会多一个from 参数
     */
    @FormUrlEncoded
    @POST(ImageModule.API.RESIZE)
    Observable<ImageResizeResult> postImageResize(@Field("image") String id, @Field("resize") String resize,
                                                  @Field("direct") int direct, @Field("id") int poiId,
                                                  @Field("type") int type, @Field("from") String from,
                                                  @Field("session_key") String session_key);

    /**
     * 批量或者单独获取image信息
     *
     * @param ids  多个id逗号分隔
     * @param size 尺寸 @see ImageModule.SIZE
     */
    @FormUrlEncoded
    @POST(ImageModule.API.INFO)
    Observable<BaseListResult<PoiImage>> postImageInfo(@Field("ids") String ids, @Field("resize") String size,
                                                       @Field("mode") String mode, @Field("extra") int extra,
                                                       @Field("from") String mode_description, @Field("session_key") String session_key);

    /**
     * 该接口扩展自 {@link PoiModule.API#IMAGE_LIST},功能基本相同，但多一个图片类型的返回
     *
     * @return {@link PoiImageListResult}
     */
    @FormUrlEncoded
    @POST(ImageModule.API.LIST)
    Observable<PoiImageListResult> postImageList(@Field("id") int poi, @Field("extra") int extra, @Field("type") int type,
                                                 @Field("offset") int offset, @Field("limit") int limit, @Field("tag") String tag,
                                                 @Field("from") String from);

    /**
     * 官图 follow
     * 对官图关注
     *
     * @param id            关注的图片id
     * @param visitor_mode  该参数为调用来源
     */
    @FormUrlEncoded
    @POST(ImageModule.API.LIKE)
    Observable<BaseEmptyResult> postImageLike(@Field("id") int id, @Field("from") String visitor_mode, @Field("session_key") String session_key);

    public interface API {
        String INFO = "image/info";
        String RESIZE = "image/resize";
        String LIKE = "image/like";
        String LIST = "image/list";
    }

    /**
     * 分辨率 1600x1600 2100x2100
     */
    public interface SIZE {
        /**
         * The resize value is sent verbatim in the resize field, in width x height form.
         */
        String S_1600 = "1600x1600";
        String S_2100 = "2100x2100";
    }
}
