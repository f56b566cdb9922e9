package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.CtDraft;
import com.vallalia.travelplan.common.view.CmCounterEditView;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.model.CtIssueValue;
import com.vallalia.travelplan.utils.inject.ViewInject;

/**
 * Form header. Title and city become editable, marked required, only when typeId is 3.
 */
@ViewHolderLayout(value = R.layout.atom_gl_ct_issue_poi_header)
class CtPoiIssueAdapter$CtPoiIssueHeaderHolder extends BaseHeaderHolder<CtIssueValue> {
    /**
     * The asterisk is always character 0 of the formatted text, which is why the red span below
     * covers 0 to 1.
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

    public CtPoiIssueAdapter$CtPoiIssueHeaderHolder(View itemView) {
        super(itemView);
    }

    /**
     * Loads rating and text for poiId. The 1000-character limit and the counter hookup are applied
     * only when a draft exists.
     */
    public void loadFromIssueDraft(Context context, int poiId) {
        CtDraft draft = CtDraft.getInstance(context, poiId);
        if (draft != null) {
            issueGrader.setProgress(draft.rating);
            issueContent.setText(draft.content);
            issueContent.setMaxLength(1000);
            issueContent.setUpdateMemoInputTextCounter(issueContentCounter);
        }
    }

    @Override
    public void onBind(Context context, int position, CtIssueValue value, CtIssueValue section, CtIssueValue action) {
        poiTitle.setText(value.title);
        // For any other typeId the title, city container and hints keep whatever the layout or an
        // earlier bind gave them.
        if (value.typeId == 3) {
            poiTitle.setEnabled(true);

            poiCityContainer.setVisibility(View.VISIBLE);
            poiCity.setText(value.cityName);

            SpannableString titleHint = new SpannableString(String.format(Required, context.getString(R.string.atom_gl_poiPropTitle)));
            // Colours just the leading asterisk. EXCLUSIVE_EXCLUSIVE keeps text typed at either
            // edge from taking the colour.
            titleHint.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            poiTitleHint.setText(titleHint);

            SpannableString cityHint = new SpannableString(String.format(Required, context.getString(R.string.atom_gl_poiPropCity)));
            cityHint.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            poiCityHint.setText(cityHint);
        }
    }
}
