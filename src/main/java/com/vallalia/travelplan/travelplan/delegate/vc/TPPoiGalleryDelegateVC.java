/*
 * Shows a swipeable image gallery with a position caption, the uploader's name, a description and
 * a remove button. The remove button appears only for images uploaded by the signed-in user. init
 * binds the list and views and builds a fresh adapter. When the gallery was created from a
 * TPElementListDelegateVC, init also shows it in that delegate's global external container. Each
 * page change refreshes the caption and the remove state. A confirmed removal hands a
 * RemoveConfirmListener to the dialog, and onRemoveImageInGallery drops the image in place from
 * the caller's list and notifies the parent delegate. It then rebuilds the gallery on a
 * neighbouring page, or, if the list is empty, hides the container and releases everything.
 */
package com.vallalia.travelplan.travelplan.delegate.vc;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CommonStatLogger;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.model.TPPoiImageGalleryAdapter;
import com.vallalia.travelplan.travelplan.model.bean.TPPoiImage;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.view.TPGlobalExternalContainer;

import java.util.List;

/**
 * 
 * poi点gallery 展示delegate <br>
 * 
 */
public class TPPoiGalleryDelegateVC implements ViewPager.OnPageChangeListener, View.OnClickListener, Releasable {

    /**
     * Caption format, filled with the 1-based page number and the list size; for example, index 0
     * of 5 images shows "1/5".
     */
    public static final String GALLERY_POSITION_FORMAT = "%d/%d";
    /**
     * 空gallery convert view <br>
     */
    private View yPoiGalleryConvertView;
    /**
     * gallery pager <br>
     */
    ViewPager yPoiImageGalleryPager;
    /**
     * 图片gallery <br>
     */
    private TPPoiImageGalleryAdapter yPoiImageGalleryAdapter;
    /**
     * 图片gallery position <br>
     */
    private TextView yPoiImageGalleryPosition;
    /**
     * 图片gallery 用户信息 <br>
     */
    private TextView yPoiImageGalleryUserName;
    /**
     * 图片gallery 描述 <br>
     */
    private TextView yPoiImageGalleryDesc;
    /**
     * 图片gallery 移除 <br>
     */
    private TextView yPoiImageGalleryRemove;
    /**
     * gallery图片列表源 <br>
     */
    List yPoiImageList;
    /**
     * 初始默认选中 <br>
     */
    int yFirstSelectedPosition;
    /**
     * 父删除回调 <br>
     */
    TPElementListDelegateVC yElementListDelegateVC;

    private int yFragmentLayoutResource;
    private int yPlanID;
    /**
     * Set to true by init and by onRemoveImageInGallery. The remove click goes ahead only while it
     * is true.
     */
    private boolean isCanRemoveImage;
    /**
     * Whether the current page's image belongs to the signed-in user. It is recomputed on every
     * page change.
     */
    private boolean isBelongsToMe;
    /**
     * Forwarded unchanged, together with parent, to the parent delegate's onRemoveImageInGallery.
     */
    private int elementId;
    private AdapterView parent;

    /**
     * This constructor leaves the parent delegate null. init then shows nothing in an external
     * container, the adapter gets no container, and the remove click does nothing.
     */
    public TPPoiGalleryDelegateVC(Context context, View convertView) {
        this.yPoiGalleryConvertView = convertView;
    }

    /**
     * Inflates its own gallery layout from the delegate's context. With a null delegate nothing is
     * inflated, every view lookup returns null, and initGallery skips its work.
     */
    public TPPoiGalleryDelegateVC(TPElementListDelegateVC elementListDelegateVC) {
        if (elementListDelegateVC != null) {
            this.yElementListDelegateVC = elementListDelegateVC;
            this.yPoiGalleryConvertView = LayoutInflater.from(elementListDelegateVC.getContext()).inflate(
                    R.layout.tp_poi_image_gallery, null);
        }
    }

    /**
     * 
     * 从空gallery view 里寻找子控件<br>
     * 
     * @param id
     * @return
     */
    private View findViewById(int id) {
        return yPoiGalleryConvertView == null ? null : yPoiGalleryConvertView.findViewById(id);
    }

    public View getGalleryConvertView() {
        return yPoiGalleryConvertView;
    }

    /**
     * gallery控制器 初始化<br>
     * 
     * @param fragmentLayoutResource
     */
    public void init(List imageList, int fragmentLayoutResource, int planID, int selected) {
        // selected must be a valid index into imageList, because the caption code reads it
        // directly. The list is kept by reference, so later removals change the caller's list as
        // well.
        this.yPoiImageList = imageList;
        this.yFragmentLayoutResource = fragmentLayoutResource;
        this.yPlanID = planID;
        this.yFirstSelectedPosition = selected;
        this.isCanRemoveImage = true;

        this.yPoiImageGalleryPager = (ViewPager) findViewById(R.id.yPoiImageGalleryPager);

        this.yPoiImageGalleryPosition = (TextView) findViewById(R.id.yPoiImageGalleryPosition);
        this.yPoiImageGalleryUserName = (TextView) findViewById(R.id.yPoiImageGalleryUserName);
        this.yPoiImageGalleryDesc = (TextView) findViewById(R.id.yPoiImageGalleryDesc);
        this.yPoiImageGalleryRemove = (TextView) findViewById(R.id.yPoiImageGalleryRemove);

        // The gallery is filled before it is shown in the external container.
        initGallery();
        if (yElementListDelegateVC != null && yElementListDelegateVC.yGlobalExternalContainer != null) {
            yElementListDelegateVC.yGlobalExternalContainer.show(getGalleryConvertView());
        }
    }

    /**
     * 
     * 初始化 gallery<br>
     */
    public void initGallery() {
        // Skips silently when the pager or the list is missing.
        if (yPoiImageGalleryPager != null && yPoiImageList != null) {
            // The caption and the remove state for the first page are set here, before the adapter
            // and the page listener are attached.
            modifyHintWithCurrent(yFirstSelectedPosition);
            modifyRemoveEnableWithCurrent(yFirstSelectedPosition);

            // Any previous adapter is released first, so calling initGallery again after a removal
            // starts with a fresh adapter.
            ReleaseUtil.release(yPoiImageGalleryAdapter);
            yPoiImageGalleryAdapter = null;
            yPoiImageGalleryAdapter = new TPPoiImageGalleryAdapter(yPoiGalleryConvertView.getContext(),
                    yElementListDelegateVC != null ? yElementListDelegateVC.yGlobalExternalContainer : null, yFragmentLayoutResource);
            yPoiImageGalleryAdapter.setPlan(yPlanID);
            yPoiImageGalleryAdapter.setPoiImageList(yPoiImageList);

            yPoiImageGalleryPager.setAdapter(yPoiImageGalleryAdapter);
            yPoiImageGalleryPager.setOnPageChangeListener(this);
            // The offscreen limit equals the image count, so every page stays created once it is
            // built; with 5 images, up to 5 pages on each side are kept.
            yPoiImageGalleryPager.setOffscreenPageLimit(yPoiImageList.size());
            // The remaining setup in GalleryInitRunnable is posted to the pager's queue, so it
            // runs after this call returns.
            yPoiImageGalleryPager.post(new GalleryInitRunnable(this));
        }
    }

    public boolean isBelongsToMe() {
        return isBelongsToMe;
    }

    /**
     * 
     * 1/每页<br>
     * 
     * @param selected
     */
    public void modifyHintWithCurrent(int selected) {
        // selected must be in range, or List.get throws. A null entry leaves all texts unchanged.
        if (yPoiImageGalleryPager != null && yPoiImageList != null) {
            TPPoiImage selectedImage = (TPPoiImage) yPoiImageList.get(selected);
            if (selectedImage != null) {
                if (yPoiImageGalleryUserName != null) {
                    yPoiImageGalleryUserName.setText(StringUtil.nullToEmpty(selectedImage.getUserName()));
                }

                if (yPoiImageGalleryDesc != null) {
                    if (StringUtil.isEmpty(selectedImage.getDesc())) {
                        yPoiImageGalleryDesc.setText(null);
                    } else {
                        yPoiImageGalleryDesc.setText(selectedImage.getDesc());
                    }
                }

                if (yPoiImageGalleryPosition != null) {
                    yPoiImageGalleryPosition.setText(String.format(GALLERY_POSITION_FORMAT, Integer.valueOf(selected + 1), Integer.valueOf(yPoiImageList.size())));
                }
            }
        }
    }

    /**
     * 
     * 删除功能，意味着每页都可能需要删除，根据自己的属性灵活展现<br>
     * 
     * @param selected
     */
    public void modifyRemoveEnableWithCurrent(int selected) {
        // Ownership compares the signed-in user id with the image's uploader id; no signed-in user
        // means "not owned". If the pager or the list is missing, the previous flag is kept.
        if (yPoiImageGalleryPager != null && yPoiImageList != null) {
            TPPoiImage selectedImage = (TPPoiImage) yPoiImageList.get(selected);
            if (selectedImage != null) {
                String uid = UserManager.getInstance().getUserId(yPoiImageGalleryPager.getContext());
                if (uid != null && uid.equals(selectedImage.getUserId())) {
                    setBelongsToMe(true);
                } else {
                    setBelongsToMe(false);
                }
            }
        }

        if (yPoiImageGalleryRemove != null) {
            // The listener is cleared first and reattached only for owned images, so a hidden
            // button never keeps a stale handler.
            yPoiImageGalleryRemove.setOnClickListener(null);
            if (isBelongsToMe()) {
                yPoiImageGalleryRemove.setOnClickListener(this);
                yPoiImageGalleryRemove.setVisibility(View.VISIBLE);
            } else {
                yPoiImageGalleryRemove.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yPoiImageGalleryRemove:

                // Removal needs a parent delegate with an activity to host the dialog. The
                // positive button is labelled "no" and the negative "yes", so only the negative
                // button carries RemoveConfirmListener.
                if (isCanRemoveImage && yElementListDelegateVC != null) {
                    if (yElementListDelegateVC.getActivity() != null) {
                        try {
                            new AlertDialog.Builder(yElementListDelegateVC.getActivity()).setTitle(R.string.tr_confirm_remove_image)
                                    .setPositiveButton(R.string.tr_confirm_no, null)
                                    .setNegativeButton(R.string.tr_confirm_yes, new RemoveConfirmListener(this)).create().show();
                        } catch (OutOfMemoryError e) {// 出现oom了，就直接不删除了
                            // If building the dialog fails, even from running out of memory, the
                            // image is kept, a toast tells the user, and a garbage collection is
                            // requested.
                            Toast.makeText(yPoiImageGalleryPager.getContext(), R.string.bk_hint_image_remove_error, Toast.LENGTH_SHORT).show();
                            Log.e("TPPoiGalleryDelegateVC", "oom", e);
                            System.gc();
                            Runtime.getRuntime().gc();
                        } catch (Exception e) {// 出错了，就直接不删除了
                            Log.e("TPPoiGalleryDelegateVC", "error", e);
                            Toast.makeText(yPoiImageGalleryPager.getContext(), R.string.bk_hint_image_remove_error, Toast.LENGTH_SHORT).show();
                            System.gc();
                            Runtime.getRuntime().gc();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int selected) {
        // A statistic is logged only when an element stat id was set. The adapter then loads the
        // selected page's image by URL, and the caption and remove button are refreshed.
        if (yPoiImageGalleryPager != null) {
            // 统计
            if (yStatIdForElement != null) {
                Context c = yPoiImageGalleryPager.getContext();
                if (c != null) {
                    CommonStatLogger.log(c, 7, yStatIdForElement, 6);
                }
            }
            if (yPoiImageGalleryAdapter != null) {
                yPoiImageGalleryAdapter.loadGalleryImageWithUrl(selected);
            }

            modifyHintWithCurrent(selected);
            modifyRemoveEnableWithCurrent(selected);
        }
    }

    /**
     * Relies on the pager still pointing at the removed page. After the list removal,
     * getCurrentItem still returns the old index, so the parent receives the index that was
     * removed. For example, removing page 2 of 4 passes 2, which now holds the former third image.
     */
    @SuppressWarnings("rawtypes")
    protected void onRemoveImageInGallery() {
        isCanRemoveImage = true;
        yPoiImageList.remove(yPoiImageGalleryPager.getCurrentItem());

        if (yElementListDelegateVC != null) {
            yElementListDelegateVC.onRemoveImageInGallery(parent, yPoiImageGalleryPager.getCurrentItem(), elementId);
        }

        if (!CollectionUtil.isEmpty(yPoiImageList)) {
            // Clamped to the new last index. Removing the last of 3 images at index 2 gives min(2,
            // 1) = 1, while removing index 0 of 3 keeps 0.
            yFirstSelectedPosition = Math.min(yPoiImageGalleryPager.getCurrentItem(), yPoiImageList.size() - 1);
            initGallery();
        } else {
            // With no images left, the gallery's direct parent is cast to
            // TPGlobalExternalContainer and hidden, and this controller then releases all its
            // views.
            if (yPoiGalleryConvertView != null && yPoiGalleryConvertView.getParent() != null) {
                ((TPGlobalExternalContainer) yPoiGalleryConvertView.getParent()).hidden();
            }

            release();
        }
    }

    @Override
    public void release() {
        // Detaches the adapter and the page listener from the pager and releases the adapter. The
        // image list, parent and stat id are left as they are.
        yPoiGalleryConvertView = null;

        yPoiImageGalleryPosition = null;

        yPoiImageGalleryUserName = null;
        yPoiImageGalleryDesc = null;

        yElementListDelegateVC = null;

        if (yPoiImageGalleryRemove != null) {
            yPoiImageGalleryRemove.setOnClickListener(null);
            yPoiImageGalleryRemove = null;
        }

        if (yPoiImageGalleryPager != null) {
            yPoiImageGalleryPager.setAdapter(null);
            yPoiImageGalleryPager.setOnPageChangeListener(null);
            yPoiImageGalleryPager = null;
        }

        ReleaseUtil.release(yPoiImageGalleryAdapter);
        yPoiImageGalleryAdapter = null;
    }

    public void setBelongsToMe(boolean isBelongsToMe) {
        this.isBelongsToMe = isBelongsToMe;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public void setParent(AdapterView parent) {
        this.parent = parent;
    }

    /**
     * Without a stat id, page changes are not logged.
     */
    public void setStatIdForElement(String statIdForElement) {
        this.yStatIdForElement = statIdForElement;
    }

    String yStatIdForElement;

}
