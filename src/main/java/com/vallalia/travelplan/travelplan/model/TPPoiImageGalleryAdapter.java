/*
 * Pages through a list of point-of-interest images. It inflates one page view per position from
 * the layout resource given to the constructor and keeps that view in a position-keyed cache that
 * survives destroyItem until release. Pages are created empty: call setPlan first so offline plans
 * read local files, then call loadGalleryImageWithUrl for a position after it is instantiated to
 * fill its image. Loading picks the first source that applies: a selected local file, the image
 * cache, the offline plan files, or a network load for http URLs.
 */
package com.vallalia.travelplan.travelplan.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImage301DelegeteDC;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImageDelegateDC;
import com.vallalia.travelplan.travelplan.model.bean.TPPoiImage;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.DisplayUtil;
import com.vallalia.travelplan.travelplan.util.ImageCacheUtility;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.SparseArrayUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.util.TPQtpFileUtility;
import com.vallalia.travelplan.travelplan.view.TPGlobalExternalContainer;

import java.util.List;

public class TPPoiImageGalleryAdapter extends PagerAdapter implements Releasable {

    private List<TPPoiImage> yPoiImageList;

    private Context context;

    private int yGalleryLayoutResource;

    private boolean isOffLine;

    /**
     * Maps each position to its inflated page view. Entries are not removed before release, so a
     * page the pager destroyed is reused when it comes back.
     */
    private SparseArray yGalleryViewGroupArray;

    private int plan;

    /**
     * Used only for selected images shown from local files. RGB_565 stores 2 bytes per pixel
     * instead of 4, so a 1000x800 image takes about 1.6MB, and power-of-two subsampling can shrink
     * it further.
     */
    private DisplayImageOptions yPoiLocalImageOptions;

    TPGlobalExternalContainer yGlobalExternalContainer;

    public TPPoiImageGalleryAdapter(Context context, TPGlobalExternalContainer yGlobalExternalContainer, int aGalleryResource) {
        this.context = context;
        this.yGlobalExternalContainer = yGlobalExternalContainer;

        this.yGalleryLayoutResource = aGalleryResource;

        this.yGalleryViewGroupArray = new SparseArray();

        yPoiLocalImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ViewGroup) object);
    }

    @Override
    public int getCount() {
        return this.yPoiImageList == null ? 0 : this.yPoiImageList.size();
    }

    protected TPPoiImage getItem(int position) {
        return CollectionUtil.isOutOfBounds(this.yPoiImageList, position) ? null : this.yPoiImageList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (this.yGalleryViewGroupArray.indexOfKey(position) >= 0) {
            View yCachedView = (View) this.yGalleryViewGroupArray.get(position);
            // Adding a view that already has a parent throws, so a cached view is added only when
            // it is detached.
            if (yCachedView.getParent() == null) {
                container.addView(yCachedView);
            }
            return yCachedView;
        } else {
            ViewGroup yGalleryImageView = (ViewGroup) LayoutInflater.from(context).inflate(yGalleryLayoutResource, null);
            this.yGalleryViewGroupArray.put(position, yGalleryImageView);
            container.addView(yGalleryImageView);
            // The page view itself is the key object, which isViewFromObject compares by identity.
            return this.yGalleryViewGroupArray.get(position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void loadGalleryImageWithUrl(int position) {
        // Does nothing before any page is instantiated. It also skips an image view that already
        // has a drawable, so repeated calls for a shown page load nothing.
        if (!SparseArrayUtil.isEmpty(this.yGalleryViewGroupArray)) {
            ViewGroup yContainerGroup = (ViewGroup) this.yGalleryViewGroupArray.get(position);
            ImageView yGalleryImageView = (ImageView) yContainerGroup.findViewById(R.id.yGestureImageView);

            // The gesture layout and the plain element layout use different image IDs, so both are
            // tried.
            if (yGalleryImageView == null) {
                yGalleryImageView = (ImageView) yContainerGroup.findViewById(R.id.yElementImageAdapterView);
            }
            if (yGalleryImageView != null && yGalleryImageView.getDrawable() == null) {
                TPPoiImage yPoiImage = getItem(position);
                if (yPoiImage != null) {
                    yGalleryImageView.setOnClickListener(new GalleryClickListener(this));
                    // Selected images are local paths: the file scheme prefix lets the image
                    // loader read them, and the loading mask is hidden at once.
                    if (yPoiImage.isSelected()) {
                        ImageLoader.getInstance().displayImage(StringUtil.concat("file://", yPoiImage.getUrl()), yGalleryImageView, yPoiLocalImageOptions);
                        if (yContainerGroup.findViewById(R.id.yLoadingMaskView) != null) {
                            yContainerGroup.findViewById(R.id.yLoadingMaskView).setVisibility(View.GONE);
                        }

                    } else if (ImageCacheUtility.isCached(context, yPoiImage.getUrl())) {
                        Bitmap yBitmap = ImageCacheUtility.getCachedBitmap(context, yPoiImage.getUrl());
                        if (yBitmap != null) {
                            yGalleryImageView.setImageBitmap(yBitmap);
                        }
                    } else if (this.isOffLine && TPQtpFileUtility.matcherImageName(yPoiImage.getUrl())) {
                        TPQtpFileUtility yQtpFileUtility = new TPQtpFileUtility(context, plan);
                        yGalleryImageView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        Bitmap imgBitmap = yQtpFileUtility.getImgDataToBitmap(yPoiImage.getUrl());
                        ReleaseUtil.release(yQtpFileUtility);
                        if (imgBitmap != null) {
                            yGalleryImageView.setImageBitmap(imgBitmap);
                            if (yContainerGroup.findViewById(R.id.yLoadingMaskView) != null) {
                                yContainerGroup.findViewById(R.id.yLoadingMaskView).setVisibility(View.GONE);
                            }
                        }
                    } else if (yPoiImage.getUrl().startsWith("http")) {
                        TPImageDelegateDC yLoader;
                        switch (yGalleryLayoutResource) {
                            case R.layout.tp_gesture_image:
                                yLoader = new TPImage301DelegeteDC(this.context).setLoadingMaskView(yContainerGroup.findViewById(R.id.yLoadingMaskView));
                                break;
                            default:
                                yLoader = new TPImageDelegateDC(this.context);
                                break;
                        }
                        yLoader.setUseCache(true);
                        yLoader.setZoom(false);
                        yLoader.setImageView(yGalleryImageView);
                        yLoader.execute(yPoiImage.getUrl());
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        this.yPoiImageList = null;
        SparseArrayUtil.clear(yGalleryViewGroupArray);
        this.yGalleryViewGroupArray = null;
    }

    /**
     * Must run before pages load: it stores the plan ID used for offline file reads and computes
     * the offline flag from it.
     */
    public void setPlan(int aPlan) {
        this.plan = aPlan;
        this.isOffLine = DisplayUtil.isOffLinePlan(context, plan);
    }

    /**
     * Does not notify the pager; call notifyDataSetChanged for a changed count to take effect.
     */
    public void setPoiImageList(List<TPPoiImage> aPoiImageList) {
        yPoiImageList = aPoiImageList;
    }
}
