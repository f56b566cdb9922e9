/*
 * Shows a POI's images in a swipeable gallery with its intro text and title, using a POI passed as
 * JSON in the launching intent. `from` packs the POI and its flags into intent extras, and
 * onCreate reads them back under the same keys. onCreate builds the image list, falling back to
 * the single main image URL when the POI has no images. In modes 2 and 3 it points the first image
 * at a locally cached file, and it closes the screen when no image list results. Any finished or
 * cancelled touch that reaches the activity closes it, and release drops the POI, the gallery
 * delegate and the list.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiGalleryDelegateVC;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.TPPoiImage;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPPoiFastParser;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.ImageCacheUtility;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.view.TPCamelImagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 行程计划详情content图显示
 */
public class TPPoiIntroActivity extends TPBaseActivity implements Releasable {

    private List yPoiElementImageList;
    private AbstractTPPoi yDataPoi;
    private TPPoiGalleryDelegateVC yPoiGalleryDelegateVC;
    private int yPoiElementMode;
    // 控制activity加载详情时的获取的数据加载方式 true为离线，false为在线加载
    private boolean isOffLineWhenLoadActivity;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-Activity context such as the
     * application context; the extra keys here must match the ones read in onCreate.
     */
    public static void from(Context context, AbstractTPPoi poi, boolean isOffLineWhenLoadActivity, int bookID, int mode) {
        Intent intent = new Intent(context, TPPoiIntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_ELEMENT_PLAN_ID", bookID);
        intent.putExtra("EXTRA_ELEMENT_JSONSTRING", JSON.toJSONString(poi));
        intent.putExtra("EXTRA_ELEMENT_OFFLINE_WHEN_LOAD", isOffLineWhenLoadActivity);
        intent.putExtra("EXTRA_ELEMENT_MODE", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tp_poi_detail_intro);

        TPCamelImagView.setLoadingMaskVisible(getWindow(), false);
        try {
            isOffLineWhenLoadActivity = getIntent().getBooleanExtra("EXTRA_ELEMENT_OFFLINE_WHEN_LOAD", false);
            yPoiElementMode = getIntent().getIntExtra("EXTRA_ELEMENT_MODE", 0);
            // The parser may yield null for a missing or bad string; the list then stays null and
            // the finally block closes the screen.
            yDataPoi = TPPoiFastParser.get(getIntent().getStringExtra("EXTRA_ELEMENT_JSONSTRING"));
            if (yDataPoi != null) {
                yPoiElementImageList = yDataPoi.getImages();
                // A POI without gallery images still shows its main image: a single TPPoiImage
                // wrapping getImageUrl() becomes the whole list.
                if (CollectionUtil.isEmpty(yPoiElementImageList)) {
                    yPoiElementImageList = new ArrayList();
                    TPPoiImage image = new TPPoiImage();
                    image.setUrl(yDataPoi.getImageUrl());
                    yPoiElementImageList.add(image);
                }
                if (!CollectionUtil.isEmpty(yPoiElementImageList)) {
                    // Only modes 2 and 3 swap the first entry's URL for the cached file path, and
                    // only when ImageCacheUtility reports the image as cached; other modes keep
                    // the remote URLs.
                    switch (yPoiElementMode) {
                        case 2:
                        case 3:

                            if (ImageCacheUtility.isImageCached(getApplicationContext(), yDataPoi)) {
                                ((TPPoiImage) yPoiElementImageList.get(0)).setUrl(ImageCacheUtility.getCachedImagePath(yDataPoi));
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed; whether the screen continues is decided solely
            // by the list check in finally.
            e.printStackTrace();
        } finally {
            // A null or empty list finishes the activity, and the return skips all view setup
            // below, so the gallery is never built without images.
            if (CollectionUtil.isEmpty(yPoiElementImageList)) {
                finish();
                return;
            }
        }

        TextView yPoiImageGalleryIntro = (TextView) findViewById(R.id.yPoiImageGalleryIntro);
        if (yPoiImageGalleryIntro != null && yDataPoi != null) {
            // An empty intro falls back to the default tp_poi_detail_intro string.
            yPoiImageGalleryIntro.setText(StringUtil.isEmpty(yDataPoi.intro()) ? getString(R.string.tp_poi_detail_intro) : yDataPoi.intro());
        }

        TextView yNaviTitleTextView = (TextView) findViewById(R.id.yNaviTitleTextView);
        if (yNaviTitleTextView != null && yDataPoi != null) {
            yNaviTitleTextView.setText(yDataPoi.title(getResources()));
        }

        yPoiGalleryDelegateVC = new TPPoiGalleryDelegateVC(getApplicationContext(), findViewById(R.id.yPoiDetailIntroConvertView));
        // The plan ID reaches the gallery only when the screen was opened in offline mode; online
        // loading passes 0.
        yPoiGalleryDelegateVC.init(yPoiElementImageList, R.layout.tp_poi_image_adapter, isOffLineWhenLoadActivity ? yPlanID : 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no child view consumed, so lifting or
        // cancelling a touch on such an area closes the screen; other actions go to the default
        // handling.
        boolean r = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finish();
                r = true;
                break;
            default:
                r = super.onTouchEvent(event);
        }
        return r;
    }

    @Override
    public void release() {
        ReleaseUtil.release(yDataPoi);
        ReleaseUtil.release(yPoiGalleryDelegateVC);
        yDataPoi = null;
        yPoiGalleryDelegateVC = null;

        CollectionUtil.clear(yPoiElementImageList);
        yPoiElementImageList = null;
    }
}
