/*
 * A dialog that slides in from the right and lists filter facets in sections, one tag per value.
 * Each tag carries its PlanFacetValue, and its selected state is only a view state until the user
 * confirms. OK writes every tag's state back into its value object and tells the listener whether
 * nothing is selected. Reset clears only the view states, and a tap on the root container closes
 * the dialog without writing anything back. Closing first plays a slide-out animation and then
 * dismisses the dialog after the animation's duration.
 */
package com.vallalia.travelplan.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.network.api.result.BookFacetResult;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.util.List;

public class DtMainFilterAllDrawer extends CmLockUpDialog {

    public void setStatusListener(FilterStatusListener listener) {
        mListener = listener;
    }

    /**
     * Optional, and may be null. It is called only when OK is pressed.
     */
    protected FilterStatusListener mListener;

    @ViewInject(id = R.id.facetContainer)
    protected LinearLayout vFacetContainer;
    @ViewInject(id = R.id.bottomMenuReset)
    protected TextView vMenuReset;
    @ViewInject(id = R.id.bottomMenuOk)
    protected TextView vMenuOk;

    /**
     * Used as the inflater context for sections and tags. It stays null when the dialog is built
     * with a context that is not an Activity.
     */
    private Activity mActivity;

    // Lets the delayed dismiss task close the dialog without running the exit animation again
    static void superDismiss(DtMainFilterAllDrawer drawer) {
        drawer.dismissWithoutAnimation();
    }

    public DtMainFilterAllDrawer(Context context) {
        super(context);
        setContentView(R.layout.dest_main_filter_all_drawer);
        ViewInjector.inject(this);
        // The root container, Reset and OK all go to onClick.
        setOnClickListener(R.id.rootContainer, this);
        setOnClickListener(R.id.bottomMenuReset, this);
        setOnClickListener(R.id.bottomMenuOk, this);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * Rebuilds the container on every call: each inner list becomes one section, titled by its
     * position for the first five sections. A null or empty outer list dismisses the dialog
     * instead of rendering.
     */
    public void loadData(List<List<BookFacetResult.PlanFacetValue>> types) {
        if (!ArrayUtility.isEmpty(types)) {
            vFacetContainer.removeAllViews();
            for (int i = 0; i < types.size(); i++) {
                LinearLayout sectionLayout = (LinearLayout) LayoutInflater.from(mActivity)
                        .inflate(R.layout.dest_main_filter_all_drawer_section_item, null, false);
                TextView vSectionTitle = (TextView) sectionLayout.findViewById(R.id.sectionTitle);
                int titleRes = 0;
                switch (i) {
                    case 0:
                        titleRes = R.string.dest_filter_submenu_trip;
                        break;
                    case 1:
                        titleRes = R.string.dest_filter_submenu_tips;
                        break;
                    case 2:
                        titleRes = R.string.dest_filter_submenu_actor;
                        break;
                    case 3:
                        titleRes = R.string.dest_filter_submenu_month;
                        break;
                    case 4:
                        titleRes = R.string.dest_filter_submenu_days;
                        break;
                }
                vSectionTitle.setText(TravelApplication.getResString(titleRes));
                TagFlowLayout vFlow = (TagFlowLayout) sectionLayout.findViewById(R.id.sectionTagFlowContainer);
                List<BookFacetResult.PlanFacetValue> section = types.get(i);
                int valueSize;
                // A null section is treated like an empty one and its tag flow is hidden.
                if (section == null) {
                    valueSize = 0;
                } else {
                    valueSize = section.size();
                }
                if (valueSize > 0) {
                    vFlow.removeAllViews();
                    for (int j = 0; j < valueSize; j++) {
                        BookFacetResult.PlanFacetValue value = section.get(j);
                        TextView vTag = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.atom_gl_dt_filter_menu_text, vFlow, false);
                        vTag.setOnClickListener(null);
                        // A tag whose value has no name stays GONE and has no click listener. It
                        // is still added with its value attached, so generateSelectedState also
                        // copies that tag's selected state back.
                        vTag.setVisibility(View.GONE);
                        // The initial selection comes from the model, so reopening the dialog
                        // shows the last confirmed choices.
                        vTag.setSelected(value.isSelected);
                        if (!TextUtils.isEmpty(value.name)) {
                            vTag.setText(value.name);
                            vTag.setOnClickListener(new FacetClickListener(this));
                            vTag.setVisibility(View.VISIBLE);
                        }
                        vTag.setTag(value);
                        vFlow.addView(vTag, j);
                    }
                    vFlow.setVisibility(View.VISIBLE);
                } else {
                    vFlow.setVisibility(View.GONE);
                }
                View bottomDivider = sectionLayout.findViewById(R.id.sectionBottomDivider);
                // Only the last section hides its bottom divider; with three sections, sections 0
                // and 1 show one.
                if (i == types.size() - 1) {
                    bottomDivider.setVisibility(View.GONE);
                } else {
                    bottomDivider.setVisibility(View.VISIBLE);
                }
                vFacetContainer.addView(sectionLayout);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottomMenuReset:
                resetSelectedState();
                break;
            // The selection is written into the models before the listener hears about it, so the
            // listener sees the updated isSelected flags.
            case R.id.bottomMenuOk: {
                boolean result = generateSelectedState();
                if (mListener != null) {
                    mListener.onFilterStatusChanged(result);
                }
                dismiss();
                break;
            }
            case R.id.rootContainer:
                dismiss();
                break;
        }

    }

    /**
     * Copies each tag's selected flag into its attached PlanFacetValue. It returns true only if no
     * tag in any section is selected, so a true result means no filter is active.
     */
    private boolean generateSelectedState() {
        boolean result = true;
        for (int i = 0; i < vFacetContainer.getChildCount(); i++) {
            LinearLayout sectionContainer = (LinearLayout) vFacetContainer.getChildAt(i);
            TagFlowLayout tagFlow = (TagFlowLayout) sectionContainer.findViewById(R.id.sectionTagFlowContainer);
            for (int j = 0; j < tagFlow.getChildCount(); j++) {
                TextView vTag = (TextView) tagFlow.getChildAt(j);
                // Tags without a PlanFacetValue are skipped and do not affect the result.
                if (vTag.getTag() != null && vTag.getTag() instanceof BookFacetResult.PlanFacetValue) {
                    BookFacetResult.PlanFacetValue value = (BookFacetResult.PlanFacetValue) vTag.getTag();
                    value.isSelected = vTag.isSelected();
                    if (vTag.isSelected()) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Clears only the view selection. The models keep their old flags until OK runs
     * generateSelectedState, so closing after Reset keeps the previous filters.
     */
    private void resetSelectedState() {
        for (int i = 0; i < vFacetContainer.getChildCount(); i++) {
            LinearLayout sectionContainer = (LinearLayout) vFacetContainer.getChildAt(i);
            TagFlowLayout tagFlow = (TagFlowLayout) sectionContainer.findViewById(R.id.sectionTagFlowContainer);
            for (int j = 0; j < tagFlow.getChildCount(); j++) {
                TextView vTag = (TextView) tagFlow.getChildAt(j);
                vTag.setSelected(false);
                sectionContainer.postInvalidate();
            }
        }
    }

    @Override
    public void show() {
        View contentView = findViewById(R.id.rootContentContainer);
        // The slide-in animation plays only when the content is hidden and the dialog is not yet
        // showing, so calling show on an open dialog does not replay it.
        if (contentView.getVisibility() != View.VISIBLE && !isShowing()) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
            contentView.setAnimation(anim);
            contentView.setVisibility(View.VISIBLE);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // The content is hidden with the slide-out animation first. The real dialog dismissal is
        // posted for the animation's duration, so the animation is seen before the window goes
        // away.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
        View contentView = findViewById(R.id.rootContentContainer);
        contentView.setAnimation(anim);
        contentView.setVisibility(View.GONE);
        contentView.postDelayed(new DismissRunnable(this), anim.getDuration());
    }

    /**
     * Calls the base dismiss directly, skipping the override, so the delayed close does not load
     * the animation again or post another task.
     */
    private void dismissWithoutAnimation() {
        super.dismiss();
    }

}
