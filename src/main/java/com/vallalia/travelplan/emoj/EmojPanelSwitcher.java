package com.vallalia.travelplan.emoj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vallalia.travelplan.R;

/**
 * Switches a comment screen's input between the soft keyboard and its emoji panel: the switcher
 * (emojLayoutSwitcher) toggles the panel, resetPanel goes back to the keyboard state, hide closes
 * both.
 */
public class EmojPanelSwitcher implements View.OnClickListener {

    protected final Activity activity;
    protected final View root;
    protected final boolean hideOnCreate;
    protected View switcher;
    protected boolean panelShown;

    protected EmojPanelSwitcher(Activity activity, View root, boolean hideOnCreate) {
        this.activity = activity;
        this.root = root;
        this.hideOnCreate = hideOnCreate;
        switcher = root == null ? null : root.findViewById(R.id.emojLayoutSwitcher);
        if (switcher != null) {
            switcher.setOnClickListener(this);
        }
        if (hideOnCreate) {
            hide();
        }
    }

    public static EmojPanelSwitcher create(Activity activity, View root) {
        return new EmojPanelSwitcher(activity, root, false);
    }

    /**
     * With hide true, the keyboard and the panel start closed.
     */
    public static EmojPanelSwitcher create(Activity activity, View root, boolean hide) {
        return new EmojPanelSwitcher(activity, root, hide);
    }

    public static EmojPanelSwitcher attach(Activity activity, View root) {
        return create(activity, root);
    }

    @Override
    public void onClick(View v) {
        panelShown = !panelShown;
        if (switcher != null) {
            switcher.setSelected(panelShown);
        }
        if (panelShown) {
            hideSoftInput();
        }
    }

    public void resetPanel() {
        panelShown = false;
        if (switcher != null) {
            switcher.setSelected(false);
        }
    }

    public void hide() {
        resetPanel();
        hideSoftInput();
    }

    protected void hideSoftInput() {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
