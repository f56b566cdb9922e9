/*
 * Shows one plan element as a card with a title, body text, a memo that collapses to four lines, a
 * horizontal image strip, the author's avatar and name, the note title, a date, click overlays and
 * an optional bottom spacer. Each constructor inflates the layout, injects the annotated fields
 * and sets up the memo view and image list once. setPlanItemBean then fills every widget from the
 * bean and hides empty parts, so a reused view shows no data from its last bean.
 * setBottomPlaceholderHeight is only read inside setPlanItemBean, so it must be called first to
 * affect the spacer.
 */
package com.vallalia.travelplan.dest.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.ElementImageAdapter;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;
import com.vallalia.travelplan.view.AutoSplitTextView;
import com.vallalia.travelplan.view.DtExpandableTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DtPlanElementItemView extends LinearLayout {
    /**
     * Annotated fields are filled by ViewInjector.inject in initView and are null before that
     * call.
     */
    @ViewInject(id = R.id.elementTitleContainer)
    protected ViewGroup titleContainer;
    @ViewInject(id = R.id.elementTitle)
    protected TextView titleText;

    @ViewInject(id = R.id.elementInfoContainer)
    protected DtExpandableTextView infoText;

    @ViewInject(id = R.id.elementContent)
    protected AutoSplitTextView contentText;

    @ViewInject(id = R.id.lastPlaceholder)
    protected View placeholder;

    @ViewInject(id = R.id.elementRecycler)
    protected RecyclerView recycler;

    @ViewInject(id = R.id.elementUserPicture)
    protected SimpleDraweeView userPicture;
    @ViewInject(id = R.id.elementUserName)
    protected TextView userNameText;
    @ViewInject(id = R.id.elementNoteName)
    protected TextView noteNameText;
    @ViewInject(id = R.id.elementDate)
    protected TextView dateText;

    @ViewInject(id = R.id.elementNoteClickMasker)
    protected View noteClickMasker;
    @ViewInject(id = R.id.elementClickMasker)
    protected View clickMasker;

    protected ElementImageAdapter imageAdapter;

    /**
     * Zero by default; copied into the spacer's layout params only when setPlanItemBean is called
     * with showPlaceholder true.
     */
    private int bottomPlaceholderHeight = 0;

    /**
     * The last bound bean, replaced on every setPlanItemBean call.
     */
    PlanItemBean planItemBean;
    protected ElementItemListener listener;

    public DtPlanElementItemView(Context context) {
        super(context);
        initView(context);
    }

    public DtPlanElementItemView(Context context,
                                 @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DtPlanElementItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setBottomPlaceholderHeight(int bottomPlaceholderHeight) {
        this.bottomPlaceholderHeight = bottomPlaceholderHeight;
    }

    public void setListener(ElementItemListener listener) {
        this.listener = listener;
    }

    /**
     * All three constructors call this, so every instance is inflated and injected before it can
     * be bound.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dest_planitem_element, this);

        // Injection has to come after inflation, because the injected ids exist only in the
        // inflated layout.
        ViewInjector.inject(this);

        infoText.bindViews();
        infoText.setMaxCollapsedLines(4);
        infoText.setTextAppearance(R.style.myStyle_TintBlackBigText);
        infoText.setResponseContentCallback(true);
        infoText.setOnExpandViewListener(new ElementExpandListener(this));
        recycler.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false));

        // The adapter starts with an empty list so the recycler has an adapter before any bean is
        // bound.
        ArrayList<PoiImage> images = new ArrayList<>();
        imageAdapter = new ElementImageAdapter(images);

        recycler.setAdapter(imageAdapter);
    }

    public void setPlanItemBean(PlanItemBean itemBean, boolean showPlaceholder) {
        planItemBean = itemBean;

        if(!TextUtils.isEmpty(planItemBean.getElementTitle())) {
            titleText.setText(planItemBean.getElementTitle());
            titleText.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(VISIBLE);
        } else {
            titleText.setText("");
            titleText.setVisibility(View.GONE);
            titleContainer.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(planItemBean.getElementContent())) {
            contentText.setText(planItemBean.getElementContent());
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setText("");
            contentText.setVisibility(View.GONE);
        }

        // Runs on every bind, before the memo text is set, so the expansion state is reapplied for
        // the new bean and not carried over from the last one.
        infoText.applyExpanded(true);
        if(!TextUtils.isEmpty(planItemBean.getElementMemo())) {
            infoText.setText(itemBean.getElementMemo());
            infoText.setVisibility(View.VISIBLE);
        } else {
            // The old memo text is not cleared here, only hidden.
            infoText.setVisibility(View.GONE);
        }

        // Each URL is wrapped in a PoiImage. A new list and a new click callback are built on
        // every bind, so the callback and the adapter share the same list: three URLs give three
        // images with matching positions.
        List<String> imageUrls = planItemBean.getElementImages();
        if(!ArrayUtility.isEmpty(imageUrls)) {
            ArrayList<PoiImage> images = new ArrayList<>();
            for(int i = 0; i < imageUrls.size(); ++i) {
                images.add(new PoiImage(imageUrls.get(i)));
            }

            imageAdapter.setOnItemClickListener(new ElementImagesCallback(this, images));
            imageAdapter.setImages(images);
            imageAdapter.notifyDataSetChanged();

            recycler.setVisibility(VISIBLE);
        } else {
            imageAdapter.setImages(null);
            recycler.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(planItemBean.getUserImageUrl())) {
            getContext();
            ImageLoader.loadAvatar(planItemBean.getUserImageUrl(), userPicture);
        } else {
            // A null URI clears an avatar left from the previous bind.
            userPicture.setImageURI((Uri) null);
        }
        if(!TextUtils.isEmpty(planItemBean.getUserName())) {
            userNameText.setText(planItemBean.getUserName());
            userNameText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the row's space, while empty title and content use GONE and take no
            // space.
            userNameText.setVisibility(View.INVISIBLE);
        }

        if(!TextUtils.isEmpty(planItemBean.getTitle())) {
            noteNameText.setText(planItemBean.getTitle());
            noteNameText.setVisibility(View.VISIBLE);
        } else {
            noteNameText.setVisibility(View.INVISIBLE);
        }
        // Zero or negative start times hide the date. Otherwise the value is read as epoch
        // milliseconds, and month and day are not zero-padded.
        if(planItemBean.getStartTime() > 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d", Locale.US);
            dateText.setText(dateFormat.format(new Date(planItemBean.getStartTime())));
            dateText.setVisibility(View.VISIBLE);
        } else {
            dateText.setVisibility(View.INVISIBLE);
        }

        // The whole-card overlay always gets a listener. The note overlay gets one only when the
        // bean id is positive; otherwise null removes a listener left from an earlier bind.
        clickMasker.setOnClickListener(new ElementItemClickListener(this, itemBean));
        if(planItemBean.getId() > 0) {
            noteClickMasker.setOnClickListener(new ElementNoteClickListener(this, itemBean));
        } else {
            noteClickMasker.setOnClickListener(null);
        }

        // The spacer's existing layout params get their height replaced by
        // bottomPlaceholderHeight.
        if(showPlaceholder) {
            ViewGroup.LayoutParams lp = placeholder.getLayoutParams();
            lp.height = bottomPlaceholderHeight;
            placeholder.setVisibility(VISIBLE);
        } else {
            placeholder.setVisibility(GONE);
        }
    }
}
