/*
 * Shows up to six image thumbnails in two rows of three, with a count label when the list holds
 * more than six, and opens a gallery at the tapped thumbnail. Both from overloads store a new list
 * and call make, which sets the visibility of rows and cells and then calls loadImage for each
 * shown cell. loadImage tags each cell with its list index, and onClick reads that tag as the
 * gallery's start position. Of the public fields onClick reads, only book is set here, by the
 * first from overload; the caller sets isRemove, dbId, statIdStr and bkMainActivity.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NtGalleryActivity;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.FileSizeUtils;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.helper.XxGalleryBuilder;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.rely.image.ImageDisplayer;
import com.vallalia.travelplan.travelplan.control.activity.BkMainActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class CmPreviewContainer extends LinearLayout implements
        View.OnClickListener, Releasable {

    /**
     * Number of thumbnail cells; setMoreText shows the count label only for lists longer than
     * this.
     */
    static final int MAX = 6;

    @ViewInject(value = R.id.previewOne)
    protected SimpleDraweeView previewOne;
    @ViewInject(value = R.id.previewTwo)
    protected SimpleDraweeView previewTwo;
    @ViewInject(value = R.id.previewThree)
    protected SimpleDraweeView previewThree;
    @ViewInject(value = R.id.previewSecondLine)
    protected ViewGroup previewSecondLine;
    @ViewInject(value = R.id.previewFour)
    protected SimpleDraweeView previewFour;
    @ViewInject(value = R.id.previewFive)
    protected SimpleDraweeView previewFive;
    @ViewInject(value = R.id.previewSix)
    protected SimpleDraweeView previewSix;
    @ViewInject(value = R.id.previewMore)
    protected TextView previewMore;

    /**
     * Images backing the cells; the cell tags set by loadImage are indexes into this list.
     */
    public List<PoiImage> previewList;
    public BkMainActivity bkMainActivity;
    /**
     * Chooses which gallery onClick opens: true uses NtGalleryActivity launched from
     * bkMainActivity, false uses XxGalleryBuilder with the view's context.
     */
    public boolean isRemove;
    public String statIdStr;
    public int apiParamType, apiParamId;
    public int dbId;
    public int book;
    protected List<String> previewStrList;

    @Override
    public void release() {
        ArrayUtility.clear(previewList);
        ArrayUtility.clear(previewStrList);
    }

    public CmPreviewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.atom_gl_preview, this);
        ViewInjector.inject(this);
    }

    /**
     * loadImage later overwrites both the tag and the listener of every cell it loads, so calling
     * this after make replaces those cells' index tags with the given position.
     */
    public void setOnClickListener(OnClickListener l, int position) {
        previewOne.setTag(position);
        previewTwo.setTag(position);
        previewThree.setTag(position);
        previewFour.setTag(position);
        previewFive.setTag(position);
        previewSix.setTag(position);

        previewOne.setOnClickListener(l);
        previewTwo.setOnClickListener(l);
        previewThree.setOnClickListener(l);
        previewFour.setOnClickListener(l);
        previewFive.setOnClickListener(l);
        previewSix.setOnClickListener(l);
    }

    public void onClick(View v) {
        if (isRemove) {
            NtGalleryActivity.Builder builder = new NtGalleryActivity.Builder();
            builder.setFace(NtGalleryActivity.Builder.FACE.WL_SLIDE)
            .setImages(previewList)
            .setPosition((Integer) v.getTag())
            .setDbId(dbId).setBook(book)
            .setActions(statIdStr)
            .build(bkMainActivity);
        } else {
            new XxGalleryBuilder(previewList)
                    .setBook(book)
                    .setDefaultPosition((Integer) v.getTag())
                    .setImageCanSave(true) //可保存
                    .setImageCanShare(true)// 可分享
                    .setOnGalleryChangedActions(statIdStr)
                    .build(getContext());
        }
    }

    /**
     * The reference check and then the equals check both return early, so an equal list does not
     * update book or redraw.
     */
    public void from(List<PoiImage> imagelist, int book) {
        if (imagelist != previewList) {
            if (imagelist == null || imagelist.equals(previewList))
                return;
            previewList = imagelist;
            this.book = book;
            make();
        }
    }

    /**
     * Wraps each string as a PoiImage with id -1, keeps book unchanged, and rebuilds previewList
     * even when the caller keeps using the string list.
     */
    public void from(List<String> imagelist) {
        if (imagelist != previewStrList) {
            if (imagelist == null || imagelist.equals(previewStrList))
                return;
            previewStrList = imagelist;
            previewList = new ArrayList<PoiImage>();
            for (int i = 0, size = previewStrList.size(); i < size; i++) {
                PoiImage po = new PoiImage(previewStrList.get(i));
                po.id = -1;
                previewList.add(po);
            }
            make();
        }
    }

    protected void make() {
        // An empty list collapses the whole view with GONE rather than showing blank cells.
        if (ArrayUtility.isEmpty(previewList)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);

            setMoreText();

            int size = previewList.size();

            // The second row is removed with GONE unless there is a fourth image; unused cells use
            // INVISIBLE so they keep their space in the row. With 4 images: second row shown,
            // cells one to four visible, five and six invisible.
            previewSecondLine.setVisibility(size > 3 ? View.VISIBLE: View.GONE);
            previewOne.setVisibility(View.VISIBLE);
            previewTwo.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
            previewThree
                    .setVisibility(size > 2 ? View.VISIBLE : View.INVISIBLE);
            previewFour.setVisibility(size > 3 ? View.VISIBLE : View.INVISIBLE);
            previewFive.setVisibility(size > 4 ? View.VISIBLE : View.INVISIBLE);
            previewSix.setVisibility(size > 5 ? View.VISIBLE : View.INVISIBLE);

            loadImage(previewOne, 0);
            if (size > 1)
                loadImage(previewTwo, 1);
            if (size > 2)
                loadImage(previewThree, 2);
            if (size > 3)
                loadImage(previewFour, 3);
            if (size > 4)
                loadImage(previewFive, 4);
            if (size > 5)
                loadImage(previewSix, 5);
        }
    }

    protected void setMoreText() {
        // For 9 images the label is visible and reads "9"; for 6 or fewer it stays hidden but
        // still gets its text.
        previewMore.setVisibility(previewList.size() > MAX ? View.VISIBLE
                : View.INVISIBLE);
        previewMore.setText(String.valueOf(previewList.size()));
    }

    /**
     * A local path takes priority over the url; a url that counts as local is resolved to a cached
     * file through ImageLoader using book and shown at 200 by 200 only if that file exists; any
     * other url is passed straight to ImageDisplayer.
     */
    protected void loadImage(SimpleDraweeView img, int id) {
        img.setOnClickListener(this);
        img.setTag(id);
        PoiImage poiImg = previewList.get(id);
        if (poiImg != null) {
            if (!StringUtil.isEmpty(poiImg.path)) {
                img.getContext();
                ImageDisplayer.display(poiImg.path, img, 0, 0);

                img.setOnClickListener(CmPreviewContainer.this);
                return;
            } else if (!StringUtil.isEmpty(poiImg.url)) {
                if (ImageLoader.isLocalUrl(poiImg.url)) {
                    String filePath = new ImageLoader(getContext(), book).getCachedPath(poiImg.url);
                    if (FileSizeUtils.exists(filePath)) {
                        getContext();
                        ImageDisplayer.display(filePath, img, 200, 200);
                        return;
                    }
                } else {
                    img.getContext();
                    ImageDisplayer.display(poiImg.url,
                            img);
                    return;
                }
            }
        }
        // Reached when the item is null, has neither path nor url, or its local cached file is
        // missing; clears any image left from an earlier list.
        img.setImageURI((String) null);
    }
}
