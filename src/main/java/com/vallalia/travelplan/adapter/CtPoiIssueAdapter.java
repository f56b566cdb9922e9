package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.CtDraft;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtIssueValue;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the point-of-interest comment form. A header holds the title, city, rating and text,
 * and one body row follows per attached image. The image list is created here and is never null.
 */
public final class CtPoiIssueAdapter extends BaseRecyclerAdapter {
    protected CtIssueValue issueValue;
    protected List<PoiImage> images;

    public CtPoiIssueAdapter(CtIssueValue issueValue) {
        setHeaderEnabled(true);
        this.issueValue = issueValue;

        images = new ArrayList<>();
    }

    /**
     * Kept so validateAndFill and saveDraft can read the form. It stays null until RecyclerView
     * creates the header.
     */
    protected CtPoiIssueAdapter$CtPoiIssueHeaderHolder headerHolder;

    @Override
    protected BaseHeaderHolder createHeaderHolder(ViewGroup parent) {
        headerHolder = super
                .newHolder(CtPoiIssueAdapter$CtPoiIssueHeaderHolder.class, parent);
        if (issueValue != null) {
            // Only rating and text come from the draft here. Draft images are restored separately
            // by loadDraft.
            headerHolder.loadFromIssueDraft(TravelApplication.getContext(), issueValue.poiId);
        }
        return headerHolder;
    }

    @Override
    protected BaseItemHolder createBodyHolder(ViewGroup parent, int viewType) {
        return super
                .newHolder(CtPoiIssueAdapter$CtPoiIssueBodyHolder.class, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes RecyclerView binds through onBindHolder so header and body casting live in one
        // place.
        onBindHolder((BaseViewHolder) holder, position);
    }

    /**
     * Returns the string resource of the first failed check, or 0 when valid. Checks run in order:
     * rating, empty text, then text under 10 characters. Returns 0 without touching output while
     * the header does not exist yet.
     */
    public int validateAndFill(CtIssueValue output) {
        if (headerHolder != null) {
            if (headerHolder.issueGrader.getProgress() == 0) {
                return R.string.atom_gl_ctGradeLack;
            }
            if (headerHolder.issueContent.length() == 0)
                return R.string.atom_gl_ctEmptyContent;
            if (headerHolder.issueContent.length() < 10) {
                return R.string.atom_gl_ctLessContent;
            }

            if (output != null) {
                // Hands over this adapter's list itself, so later add or remove calls also change
                // output.images.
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
     * Appends draft images to whatever is already held. Returns this so the call can be chained
     * after the constructor.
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

    public void saveDraft(Context context) {
        CtDraft draft = new CtDraft();
        draft.poiId = issueValue.poiId;
        // Rating and text are saved only once the header exists. Otherwise the draft carries just
        // poiId and images.
        if (headerHolder != null) {
            draft.rating = headerHolder.issueGrader.getProgress();
            draft.content = headerHolder.issueContent.getText().toString();
        }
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
     * Capped at 9: holding 4 images leaves 5. Nothing here stops the result going below zero when
     * more than 9 are held.
     */
    public int getRemainingImageSlots() {
        final int maxImageSlotCount = 9;
        return maxImageSlotCount - (images == null ? 0 : images.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bodyDelete:
            // The tag is the PoiImage set by the body holder's bind. Removal goes by List.remove,
            // that is by equals.
            PoiImage tag = (PoiImage) v.getTag();
            if (tag != null) {
                if (images != null) {
                    images.remove(tag);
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
        if (holder instanceof CtPoiIssueAdapter$CtPoiIssueHeaderHolder) {
            if (issueValue != null) {
                ((CtPoiIssueAdapter$CtPoiIssueHeaderHolder) holder)
                        .onBind(TravelApplication.getContext(), position, issueValue, null, null);
            }
        } else if (holder instanceof CtPoiIssueAdapter$CtPoiIssueBodyHolder) {
            // body rows follow the header, so image index is position - 1
            ((CtPoiIssueAdapter$CtPoiIssueBodyHolder) holder)
                    .onBind(TravelApplication.getContext(), position, images == null ? null : images.get(position - 1), null, null);
            ((CtPoiIssueAdapter$CtPoiIssueBodyHolder) holder).setDeleteClickListener(this);
        }
    }
}
