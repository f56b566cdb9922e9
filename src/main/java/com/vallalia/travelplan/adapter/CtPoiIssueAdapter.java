/*
 * Backs a screen for composing an issue report about a place: one editable header row followed by
 * one row per attached image. The header holder is built once, pre-filled from any saved draft for
 * the place, and kept in a field so later calls can read its rating bar and text box. Images live
 * in the adapter's own list, which addImage, addImages, loadDraft and the delete button all
 * change. validateAndFill checks the header input and copies it into a value object. saveDraft and
 * loadDraft store and restore the draft keyed by the place's poiId, so both need a non-null
 * issueValue.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.CtDraft;
import com.vallalia.travelplan.common.view.CmCounterEditView;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtIssueValue;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

public final class CtPoiIssueAdapter extends BaseRecyclerAdapter {
    /**
     * Source of the place id for drafts and of the title, type and city shown in the header; may
     * be null, in which case the header is neither pre-filled nor bound.
     */
    protected CtIssueValue issueValue;
    /**
     * Attached images in display order; body row at adapter position p shows images.get(p - 1).
     */
    protected List<PoiImage> images;

    public CtPoiIssueAdapter(CtIssueValue issueValue) {
        setHeaderEnabled(true);
        this.issueValue = issueValue;

        images = new ArrayList<>();
    }

    /**
     * Set only when the header row is created, so it stays null until the list first lays out its
     * header; every method that reads user input checks it first.
     */
    protected CtPoiIssueAdapter.CtPoiIssueHeaderHolder headerHolder;

    @Override
    protected BaseHeaderHolder createHeaderHolder(ViewGroup parent) {
        // The saved rating and text are restored here, at creation, rather than in onBindHolder,
        // so rebinding the header on scroll does not overwrite what the user has typed.
        headerHolder = super
                .newHolder(CtPoiIssueAdapter.CtPoiIssueHeaderHolder.class, parent);
        if (issueValue != null) {
            headerHolder.loadFromIssueDraft(TravelApplication.getContext(), issueValue.poiId);
        }
        return headerHolder;
    }

    @Override
    protected BaseItemHolder createBodyHolder(ViewGroup parent, int viewType) {
        return super
                .newHolder(CtPoiIssueAdapter.CtPoiIssueBodyHolder.class, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolder((BaseViewHolder) holder, position);
    }

    /**
     * Returns 0 when the input is acceptable, otherwise the string resource id of the first
     * problem found. If the header was never created it returns 0 and leaves output untouched.
     */
    public int validateAndFill(CtIssueValue output) {
        if (headerHolder != null) {
            // A rating of 0 means no star was picked.
            if (headerHolder.issueGrader.getProgress() == 0) {
                return R.string.atom_gl_ctGradeLack;
            }
            if (headerHolder.issueContent.length() == 0)
                return R.string.atom_gl_ctEmptyContent;
            // Text must be at least 10 characters; for example 7 characters passes the empty check
            // above but returns the "less content" message here.
            if (headerHolder.issueContent.length() < 10) {
                return R.string.atom_gl_ctLessContent;
            }

            if (output != null) {
                // The adapter's own list is assigned, not copied, so later image changes show up
                // in output too.
                output.images = this.images;
                output.title = headerHolder.poiTitle.getText().toString();
                output.cityName = headerHolder.poiCity.getText().toString();
                output.score = headerHolder.issueGrader.getProgress();
                output.comment = headerHolder.issueContent.getText().toString();
            }
        }
        return 0;
    }

    /**
     * Only the images are taken from the draft here; rating and text are restored by the header
     * holder. Images are appended, so calling this twice duplicates them.
     */
    public CtPoiIssueAdapter loadDraft(Context context) {
        CtDraft draft = CtDraft.getInstance(context, issueValue.poiId);
        if (draft != null) {
            if (!ArrayUtils.isEmpty(draft.images)) {
                this.images.addAll(draft.images);
            }
        }
        return this;
    }

    /**
     * Always writes a fresh draft that replaces any stored one for this poiId; if the header was
     * never created, the draft carries no rating or text.
     */
    public void saveDraft(Context context) {
        CtDraft draft = new CtDraft();
        draft.poiId = issueValue.poiId;
        if (headerHolder != null) {
            draft.rating = headerHolder.issueGrader.getProgress();
            draft.content = headerHolder.issueContent.getText().toString();
        }
        // An empty image list is left as the draft's default rather than stored as an empty list.
        if (!ArrayUtils.isEmpty(this.images)) {
            draft.images = this.images;
        }
        CtDraft.saveInstance(context, draft);
    }

    public boolean addImage(PoiImage image) {
        if (images != null) {
            return images.add(image);
        }
        return false;
    }

    public boolean addImages(List<PoiImage> picImages) {
        return picImages != null && images != null && images.addAll(picImages);
    }

    /**
     * Nine slots in total, counted against the current list size; the result is not clamped at
     * zero.
     */
    public int getRemainingImageSlots() {
        final int maxImageSlotCount = 9;
        return maxImageSlotCount - (images == null ? 0 : images.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bodyDelete:
            // The tag is the PoiImage that CtPoiIssueBodyHolder.onBind attached to this delete
            // button, so removal goes through the list's equality check on that object.
            PoiImage tag = (PoiImage) v.getTag();
            if (tag != null) {
                if (images != null) {
                    images.remove(tag);
                    // A full refresh is used because removing one image shifts every later row's
                    // position by one.
                    notifyDataSetChanged();
                }
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        // The header (position 0) is counted, then one row per image, plus one when the footer is
        // enabled.
        final int headerCount = hasHeader ? 1 : 0;
        final int bodyCount = images == null ? 0 : images.size();

        return headerCount + bodyCount + (footerEnabled ? 1 : 0);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder,
                               int position) {
        super.onBindHolder(holder, position);
        // The header is rebound from issueValue each time; its rating and text are kept because
        // loading from the draft happens only at creation.
        if (holder instanceof CtPoiIssueAdapter.CtPoiIssueHeaderHolder) {
            if (issueValue != null) {
                ((CtPoiIssueAdapter.CtPoiIssueHeaderHolder) holder)
                        .onBind(TravelApplication.getContext(), position, issueValue, null, null);
            }
        } else if (holder instanceof CtPoiIssueAdapter.CtPoiIssueBodyHolder) {
            // body rows follow the header, so image index is position - 1
            ((CtPoiIssueAdapter.CtPoiIssueBodyHolder) holder)
                    .onBind(TravelApplication.getContext(), position, images == null ? null : images.get(position - 1), null, null);
            ((CtPoiIssueAdapter.CtPoiIssueBodyHolder) holder).setDeleteClickListener(this);
        }
    }

    /**
     * One thumbnail row with a delete button; the button's tag identifies which image the adapter
     * should remove.
     */
    @ViewHolderLayout(value = R.layout.atom_gl_ct_issue_poi_body)
    static class CtPoiIssueBodyHolder extends BaseItemHolder<PoiImage> {
        @ViewInject(value = R.id.bodyImage)
        protected SimpleDraweeView bodyImage;
        @ViewInject(value = R.id.bodyDelete)
        protected ImageView bodyDelete;

        public CtPoiIssueBodyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(Context context, int position, PoiImage value, PoiImage section, PoiImage action) {
            // Local images are decoded at no more than 150 by 150 pixels; remote images go through
            // the plain loader.
            final int imageSmallMaxWidth = 150;
            final int imageSmallMaxHeight = imageSmallMaxWidth;

            // The tag is refreshed on every bind because recycled rows would otherwise point at an
            // image from an earlier position.
            bodyDelete.setTag(value);
            if (value == null) {
                // A null URI clears the thumbnail so a recycled row does not keep showing the
                // previous image.
                bodyImage.setImageURI((String) null);
            } else if (!TextUtils.isEmpty(value.path)) {
                ImageLoader.loadResized(value.path, bodyImage, imageSmallMaxWidth, imageSmallMaxHeight);
            } else {
                ImageLoader.load(value.url, bodyImage);
            }
        }

        public void setDeleteClickListener(View.OnClickListener listener) {
            bodyDelete.setOnClickListener(listener);
        }
    }

    @ViewHolderLayout(value = R.layout.atom_gl_ct_issue_poi_header)
    static class CtPoiIssueHeaderHolder extends BaseHeaderHolder<CtIssueValue> {
        /**
         * Format for a required-field label: an asterisk, a space, then the label; the span below
         * colours only character 0, the asterisk, red.
         */
        static final String Required = "* %s";
        @ViewInject(value = R.id.poiTitleHint)
        protected TextView poiTitleHint;
        @ViewInject(value = R.id.poiTitle)
        protected EditText poiTitle;
        @ViewInject(value = R.id.poiCityHint)
        protected TextView poiCityHint;
        @ViewInject(value = R.id.poiCityContainer)
        protected ViewGroup poiCityContainer;
        @ViewInject(value = R.id.poiCity)
        protected EditText poiCity;
        @ViewInject(value = R.id.issueGrader)
        protected RatingBar issueGrader;
        @ViewInject(value = R.id.issueContent)
        protected CmCounterEditView issueContent;
        @ViewInject(value = R.id.issueContentCounter)
        protected TextView issueContentCounter;

        public CtPoiIssueHeaderHolder(View itemView) {
            super(itemView);
        }

        /**
         * Loads rating and text for poiId when a draft exists, then applies the 1000-character limit
         * and the counter hookup.
         */
        public void loadFromIssueDraft(Context context, int poiId) {
            CtDraft draft = CtDraft.getInstance(context, poiId);
            if (draft != null) {
                issueGrader.setProgress(draft.rating);
                issueContent.setText(draft.content);
            }
            issueContent.setMaxLength(1000);
            issueContent.setUpdateMemoInputTextCounter(issueContentCounter);
        }

        @Override
        public void onBind(Context context, int position, CtIssueValue value, CtIssueValue section, CtIssueValue action) {
            poiTitle.setText(value.title);
            // Only type 3 unlocks the title for editing and shows the city field with red-starred
            // labels. For other types the title keeps the state the layout gives it and the city
            // container is not touched.
            if (value.typeId == 3) {
                poiTitle.setEnabled(true);

                poiCityContainer.setVisibility(View.VISIBLE);
                poiCity.setText(value.cityName);

                SpannableString titleHint = new SpannableString(String.format(Required, context.getString(R.string.atom_gl_poiPropTitle)));
                titleHint.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                poiTitleHint.setText(titleHint);

                SpannableString cityHint = new SpannableString(String.format(Required, context.getString(R.string.atom_gl_poiPropCity)));
                cityHint.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                poiCityHint.setText(cityHint);
            }
        }
    }
}
