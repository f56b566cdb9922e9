/*
 * Builds a title bar with one left button that goes back and up to two right buttons, each styled
 * from JSON arrays "left" and "right" whose first entries give style, text or icon, name and
 * colors. setParam must run first: it inflates the layout, caches the views, applies the initial
 * JSON and wires the clicks. refresh later reapplies the object found under "data". A right button
 * click sends {"button": name} to the TitleListener; icon-style entries are drawn as text in the
 * typeface passed to setParam.
 */
package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.base.R;
import com.lantalio.hy.ProjectManager;

public class RightsTitleView implements ITitleView {

    private View titleView = null;

    private Typeface mTypeface = null;

    private TextView leftText = null;
    private TextView rightText = null;
    private TextView rightText2 = null;

    /**
     * Starts as "left" and is replaced only by a non-empty "name" on the first left entry.
     */
    private String leftButtonName = "left";
    /**
     * Names reported on right clicks; parseRightInfo sets them, turning a missing or empty name
     * into "right", and they keep their old value when a later parse skips that entry.
     */
    String rightName = "";
    String rightName2 = "";

    private TitleListener listener = null;
    private RelativeLayout mRelativeTitle;
    private LinearLayout mLeftLinear;
    private LinearLayout mRightLinear;

    @Override
    public void setParam(final Activity activity, JSONObject param, Typeface mTypeface) {

        this.mTypeface = mTypeface;
        // Inflated with no parent; the caller gets the root from getTitleView and attaches it
        // itself.
        titleView = LayoutInflater.from(activity).inflate(R.layout.atom_browser_layout_title_rights, null);
        leftText = (TextView) titleView.findViewById(R.id.browser_left_text);
        leftText.setVisibility(View.VISIBLE);
        mRelativeTitle = (RelativeLayout) titleView.findViewById(R.id.browser_titleBar);
        rightText = (TextView) titleView.findViewById(R.id.browser_right_text);
        rightText2 = (TextView) titleView.findViewById(R.id.browser_right_text2);
        mLeftLinear = (LinearLayout) titleView.findViewById(R.id.browser_left);
        mRightLinear = (LinearLayout) titleView.findViewById(R.id.browser_right);

        // Each parse is wrapped so that malformed JSON still leaves the click listeners wired and
        // the title bar usable.
        try {
            parseLeftInfo(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The whole left container takes the click, not just leftText, and it always triggers the
        // activity's back handling, whatever the left entry says.
        mLeftLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        try {
            parseRightInfo(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is read at click time, so a later refresh that renames the button
                // changes what is reported without rewiring the listener.
                String buttonName = rightName;
                rightClick(buttonName);
            }
        });

        rightText2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String buttonName = rightName2;
                rightClick(buttonName);
            }
        });

    }

    @Override
    public View getTitleView() {
        return titleView;
    }

    @Override
    public void refresh(JSONObject data) {
        // The payload is expected under "data". A missing "left" keeps the current left button
        // unchanged, while a missing "right" hides both right buttons.
        JSONObject h5Data = data.getJSONObject("data");
        if (h5Data.containsKey("left")) {
            parseLeftInfo(h5Data);
        }
        if (h5Data.containsKey("right")) {
            parseRightInfo(h5Data);
        } else {
            rightText.setVisibility(View.GONE);
            rightText2.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleListener(TitleListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int viewType) {
        titleView.setVisibility(viewType);
    }

    /**
     * Only the first element of "left" is used. Colors are applied before the style branch, and a
     * style other than "text" or "icon" applies only colors and name. Null data or no "left" key
     * falls back to the default glyph in the icon typeface.
     */
    private void parseLeftInfo(JSONObject data) {
        if (data != null && data.containsKey("left")) {
            JSONArray left = data.getJSONArray("left");
            JSONObject left0 = left.getJSONObject(0);
            String style = left0.getString("style");
            parserColor(left0, leftText);
            if (style.equalsIgnoreCase("text")) {
                String text = left0.getString("text");
                leftText.setTypeface(Typeface.DEFAULT);
                // Text style switches to the default typeface at 16dp, while icon style uses the
                // dimension resource in pixels with the supplied typeface.
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                leftText.setText(text);
            } else if (style.equalsIgnoreCase("icon")) {
                leftText.setTypeface(mTypeface);
                String icon = left0.getString("icon");
                if (!TextUtils.isEmpty(icon)) {
                    leftText.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            ProjectManager.getInstance().getContext()
                            .getResources()
                            .getDimension(R.dimen.atom_browser_title_icon_size));
                    leftText.setText(icon);
                } else {
                    leftText.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            ProjectManager.getInstance().getContext()
                            .getResources()
                            .getDimension(R.dimen.atom_browser_title_icon_size));
                    leftText.setText("\uf07d");
                }
            }
            String name = left0.getString("name");
            if (!TextUtils.isEmpty(name)) {
                leftButtonName = name;
            }
        } else {
            leftText.setTypeface(mTypeface);
            leftText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ProjectManager.getInstance().getContext().getResources()
                    .getDimension(R.dimen.atom_browser_title_icon_size));
            leftText.setText("\uf07d");
        }
    }

    /**
     * Each of the three keys takes effect only when present and accepted by
     * ParserColorUtil.isColorTrue. Background and border change the view's existing background
     * cast to GradientDrawable, so the layout must give these TextViews that drawable type.
     */
    private void parserColor(JSONObject object, TextView tv) {
        if (object.containsKey("foregroundColor") && ParserColorUtil.isColorTrue(object.getString("foregroundColor"))) {
            tv.setTextColor(ParserColorUtil.getColorInt(object.getString("foregroundColor")));
        }
        if (object.containsKey("backgroundColor") && ParserColorUtil.isColorTrue(object.getString("backgroundColor"))) {
            GradientDrawable tBg = (GradientDrawable) tv.getBackground();
            tBg.setColor(ParserColorUtil.getColorInt(object.getString("backgroundColor")));
        }
        if (object.containsKey("borderColor") && ParserColorUtil.isColorTrue(object.getString("borderColor"))) {
            GradientDrawable lBg = (GradientDrawable) tv.getBackground();
            // The border is drawn 2 pixels wide in the parsed color.
            lBg.setStroke(2, ParserColorUtil.getColorInt(object.getString("borderColor")));
        }
    }

    private void parseRightInfo(JSONObject data) {
        // Both are hidden first, so a count of 0 or more than 2 leaves no right button visible;
        // for example, three entries hide both.
        rightText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        JSONArray rights = data.getJSONArray("right");
        int count = rights.size();
        if (count == 1 || count == 2) {
            JSONObject right = rights.getJSONObject(0);
            String style = right.getString("style");
            rightText.setVisibility(View.VISIBLE);
            parserColor(right, rightText);

            String name = right.getString("name");
            // For example, "name": "" or no name key gives rightName = "right".
            rightName = TextUtils.isEmpty(name) ? "right" : name;
            if (style.equalsIgnoreCase("text")) {
                String text = right.getString("text");
                rightText.setTypeface(Typeface.DEFAULT);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                rightText.setText(text);
            } else if (style.equalsIgnoreCase("icon")) {
                rightText.setTypeface(mTypeface);
                String icon = right.getString("icon");
                rightText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        ProjectManager.getInstance().getContext().getResources()
                        .getDimension(R.dimen.atom_browser_title_icon_size));
                rightText.setText(icon);
                // The first right button shows white text for an icon unless an accepted
                // foregroundColor was given; parserColor above has already set the text color in
                // that case.
                if (!(right.containsKey("foregroundColor") && ParserColorUtil
                        .isColorTrue(right.getString("foregroundColor")))) {
                    rightText.setTextColor(Color.WHITE);
                }
            }
            // The second entry is only read when exactly two are present, and it gets the same
            // text and icon handling for rightText2 and rightName2.
            if (count == 2) {
                rightText2.setVisibility(View.VISIBLE);
                right = rights.getJSONObject(1);
                parserColor(right, rightText2);
                style = right.getString("style");
                name = right.getString("name");
                rightName2 = TextUtils.isEmpty(name) ? "right" : name;
                if (style.equalsIgnoreCase("text")) {
                    String text = right.getString("text");
                    rightText2.setTypeface(Typeface.DEFAULT);
                    rightText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    rightText2.setText(text);
                } else if (style.equalsIgnoreCase("icon")) {
                    rightText2.setTypeface(mTypeface);
                    String icon = right.getString("icon");
                    rightText2.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            ProjectManager.getInstance().getContext().getResources()
                            .getDimension(R.dimen.atom_browser_title_icon_size));
                    rightText2.setText(icon);
                }
            }
        }
    }

    /**
     * Wraps the name as {"button": buttonName}. If no listener has been set yet, the click is
     * dropped.
     */
    final void rightClick(String buttonName) {
        JSONObject data = new JSONObject();
        try {
            data.put("button", buttonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onClick(data);
        }
    }

}
