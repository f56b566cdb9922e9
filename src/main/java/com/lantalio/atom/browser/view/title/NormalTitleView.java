/*
 * Builds and updates a three-part navigation bar (left button, centre title with optional arrow,
 * right button) from JSON settings and reports taps to a TitleListener. setParam must run first:
 * it inflates the layout and caches the child views that refresh, the parsers and the click
 * handlers reuse. Both setParam and refresh apply shared colors first, then per-section settings,
 * then refreshTitleShow, so section colors override shared ones and widths follow the latest text
 * lengths. Left taps go to Activity.onBackPressed, while title and right taps become {"button":
 * ...} objects sent to the listener.
 */
package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.base.R;
import com.lantalio.hy.ProjectManager;

public class NormalTitleView implements ITitleView {
    private Activity activity = null;
    private View titleView = null;
    private TextView leftText = null;//左field
    private TextView titleText = null;//标题field
    private TextView rightText = null;//右参数field
    private ImageView arrow = null;
    private Typeface mTypeface = null;//字体库
    private TitleListener listener = null;

    /**
     * Name sent as the "button" value on a right tap; stays "right" unless the right section gives
     * "action" or "name", and keeps its last value across refreshes that omit them.
     */
    String rightAction = "right";

    private RelativeLayout mRelativeTitle = null;
    private LinearLayout mLeftLinear = null;
    private LinearLayout mRightLinear = null;
    private LinearLayout mTitleLinear = null;


    /**
     * Estimated width of each side in characters, set by parseLeftInfo and parseRightInfo (text
     * length, or 2 for an icon) and read by refreshTitleShow to size both side areas.
     */
    private int letfTextNum = 0;
    private int rightTextNum = 0;

    @Override
    public void setParam(Activity activity, final JSONObject titleParam, Typeface myTypeface) {
        this.activity = activity;
        this.mTypeface = myTypeface;

        // Inflated with a null parent, so the view is not attached here; callers add
        // getTitleView() to their own layout.
        titleView = LayoutInflater.from(activity).inflate(R.layout.atom_browser_layout_title_normal, null);

        titleText = (TextView) titleView.findViewById(R.id.browser_title_text);
        arrow = (ImageView) titleView.findViewById(R.id.browser_iv_arrow);


        mRelativeTitle = (RelativeLayout) titleView.findViewById(R.id.browser_titleBar);
        leftText = (TextView) titleView.findViewById(R.id.browser_left_text);
        rightText = (TextView) titleView.findViewById(R.id.browser_right_text);

        mLeftLinear = (LinearLayout) titleView.findViewById(R.id.browser_left);
        mRightLinear = (LinearLayout) titleView.findViewById(R.id.browser_right);
        mTitleLinear = (LinearLayout) titleView.findViewById(R.id.browser_title);

        //第一步设置默认颜色
        parserDefaultColor(titleParam);

        /**
         * 如果有title数据则解析，没有就不解析
         */
        if (titleParam.containsKey("title")) {
            // Title text only shows when the "title" object also has "style"; without "title" the
            // title view keeps its layout state and no tap listener is set.
            parseTitleInfo(titleParam);
            setTitleClick();
        }

        // The left side is always shown: with no "left" object parseLeftInfo falls back to the
        // icon glyph drawn with mTypeface.
        leftText.setVisibility(View.VISIBLE);
        parseLeftInfo(titleParam);

        mLeftLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Left taps are handled here and never reach the TitleListener.
                activity.onBackPressed();
            }
        });

        parseRightInfo(titleParam);

        mRightLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads rightAction at tap time, so a later refresh that changes it takes effect
                // without re-registering the listener.
                rightClick(rightAction);
            }
        });

        // Must follow both side parsers, since it sizes the areas from the character counts they
        // just set.
        refreshTitleShow();

    }


    @Override
    public View getTitleView() {
        return titleView;
    }

    @Override
    public void refresh(JSONObject titleParam) {
        // Unlike setParam, refresh expects the settings nested under a "data" key of its argument.
        JSONObject titleParamData = titleParam.getJSONObject("data");

        //第一步设置默认颜色
        parserDefaultColor(titleParamData);

        if (titleParamData.containsKey("title")) {
            parseTitleInfo(titleParamData);
            setTitleClick();
        } else {
            // Missing sections are hidden here, while setParam leaves them as laid out; INVISIBLE
            // keeps their space so the bar does not shift.
            titleText.setVisibility(View.INVISIBLE);
            arrow.setVisibility(View.INVISIBLE);
        }

        // Without "left" the current left content and letfTextNum stay as they are, so the default
        // back glyph is not restored.
        if (titleParamData.containsKey("left")) {
            parseLeftInfo(titleParamData);
        }

        if (titleParamData.containsKey("right")) {
            parseRightInfo(titleParamData);
        } else {
            // rightTextNum and rightAction keep their previous values when the right side is
            // hidden, and refreshTitleShow still uses that count.
            rightText.setVisibility(View.INVISIBLE);
        }

        refreshTitleShow();
    }


    @Override
    public void setTitleListener(TitleListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

/********************************************Parser data分界线****************************************************************/

    /**
     * 解析默认颜色
     */
    private void parserDefaultColor(JSONObject titleParam) {
        // Shared colors go to the bar background and all three text views; the section parsers run
        // afterwards and can override them for their own views.
        if (titleParam != null && titleParam.containsKey("color")) {
            JSONObject mColor = titleParam.getJSONObject("color");
            ParserColorUtil.setBackGroundColor(mColor, mRelativeTitle);
            ParserColorUtil.setTextColor(mColor, leftText);
            ParserColorUtil.setTextColor(mColor, rightText);
            ParserColorUtil.setTextColor(mColor, titleText);
        }
    }

    /**
     * 解析title数据
     * color:textColor,背景色
     * style:　字体/icon
     * text:  文字/icon
     */
    private void parseTitleInfo(JSONObject titleParam) {
        final JSONObject mTitleParam = titleParam.getJSONObject("title");
        if (mTitleParam.containsKey("color")) {
            JSONObject mColor = mTitleParam.getJSONObject("color");

            // Title colors go to the title text and its own container, not the whole bar.
            ParserColorUtil.setTextAndBackColor(mColor, titleText, mTitleLinear);

        }

        if (mTitleParam.containsKey("style")) {

            String style = mTitleParam.getString("style");
            // Only the "location" style shows the arrow; any other style hides it with GONE so it
            // takes no space.
            if (style.equalsIgnoreCase("location")) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }


            // Text is read only inside the "style" branch, so a title without "style" changes
            // colors only.
            String text = mTitleParam.getString("text");

            titleText.setVisibility(View.VISIBLE);
            titleText.setText(text);
        }

    }

    /**
     * 设置title点击事件
     */
    private void setTitleClick() {
        // Registering again on each refresh replaces the earlier listener, so a title tap fires
        // titleClick once.
        mTitleLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                titleClick();
            }
        });
    }


    /**
     * 解析左侧数据
     * color：字体及背景的颜色
     * text:   文字
     * icon:   icon名称
     */
    private void parseLeftInfo(JSONObject titleParam) {
        JSONObject leftParam = null;
        if (titleParam.containsKey("left")) {
            leftParam = titleParam.getJSONObject("left");

            if (leftParam.containsKey("color")) {
                ParserColorUtil.setTextAndBackColor(leftParam.getJSONObject("color"), leftText, mLeftLinear);
            }
            // Only "text" and "icon" are handled; any other style leaves the left text, size and
            // letfTextNum unchanged.
            String style = leftParam.getString("style");

            if (style.equalsIgnoreCase("text")) {
                // Text mode switches back to the default typeface because an earlier icon may have
                // set mTypeface on this view.
                leftText.setTypeface(Typeface.DEFAULT);
                String title = leftParam.getString("text");
                // For example "Back" gives 4, which refreshTitleShow turns into a 100 dp wide
                // side.
                letfTextNum = title.length();

                leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources().getDimension(R.dimen.atom_browser_header_operate_text_size));
                leftText.setText(title);
            } else if (style.equalsIgnoreCase("icon")) {
                leftText.setTypeface(mTypeface);
                String icon = leftParam.getString("icon");
                leftText.setText(icon);

                leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources().getDimension(R.dimen.atom_browser_title_icon_size));
                // An icon counts as 2 characters, the smallest width bucket.
                letfTextNum = 2;
            }
        } else {//没有left 左侧默认出现返回按钮
            leftText.setTypeface(mTypeface);
            // Same glyph string as the default left icon built by
            // ParseTitleView.getDefaultTitleInfo.
            leftText.setText("\uf07d");
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources().getDimension(R.dimen.atom_browser_title_icon_size));
            letfTextNum = 2;
        }
    }


    /**
     * 解析右侧数据
     * color：字体及背景的颜色
     * text:   文字
     * icon:   icon名称
     */
    private void parseRightInfo(JSONObject titleParam) {
        JSONObject rightParam = null;
        if (titleParam.containsKey("right")) {

            rightParam = titleParam.getJSONObject("right");

            String style = rightParam.getString("style");
            // Shown before styling so a refresh that brings the right side back reverses an
            // earlier INVISIBLE.
            rightText.setVisibility(View.VISIBLE);

            if (rightParam.containsKey("color")) {
                ParserColorUtil.setTextAndBackColor(rightParam.getJSONObject("color"), rightText,mRightLinear);
            }


            if (style.equalsIgnoreCase("text")) {
                rightText.setTypeface(Typeface.DEFAULT);
                String title = rightParam.getString("text");
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources().getDimension(R.dimen.atom_browser_header_operate_text_size));
                rightText.setText(title);
                rightTextNum = title.length();
            } else if (style.equalsIgnoreCase("icon")) {
                rightText.setTypeface(mTypeface);
                String icon = rightParam.getString("icon");
                rightText.setText(icon);

                rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources().getDimension(R.dimen.atom_browser_title_icon_size));
                rightTextNum = 2;
            }

            // Applied after the "color" object, so a valid "foregroundColor" replaces any
            // textColor from it, including a pressed/normal state list.
            if (rightParam.containsKey("foregroundColor")) {
                String foregroundColor = rightParam.getString("foregroundColor");
                if (ParserColorUtil.isColorTrue(foregroundColor)) {
                    rightText.setTextColor(ParserColorUtil.getColorInt(foregroundColor));
                }
            }
            // "name" 优先于 "action"
            if (rightParam.containsKey("action")) {
                rightAction = rightParam.getString("action");
            }

            if (rightParam.containsKey("name")) {
                rightAction = rightParam.getString("name");
            }


        } else {
            rightText.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 根据左右文字数量设置左右区域宽度
     */
    private void refreshTitleShow() {
        // Both sides get the same width, decided by the wider side's count, so the title stays
        // centred.
        int textNum = Math.max(letfTextNum, rightTextNum);

        // Clamps the count to 2..4 and allots 25 dp per character: left "Back" (4) with a right
        // icon (2) gives 4, so 100 dp; a 7-character label still gives 100 dp; two icons give 50
        // dp.
        int w = textNum < 2 ? 2 : textNum > 4 ? 4 : textNum;
        int minWlfet = (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w * 25, activity.getResources().getDisplayMetrics());

        // Mutates the existing layout params in place, relying on the inflated containers already
        // having params from the layout file.
        mLeftLinear.getLayoutParams().width = minWlfet;
        mRightLinear.getLayoutParams().width = minWlfet;
    }


    /**
     * titlePressed激活click事件
     * 按钮名称以"title"传递
     */
    final void titleClick() {
        // The listener gets {"button":"title"}; with no listener set the tap is dropped.
        JSONObject data = new JSONObject();
        try {
            data.put("button", "title");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onClick(data);
        }
    }

    /**
     * rightPressed激活click事件
     */
    final void rightClick(String key) {
        // key is rightAction, so the listener sees "right" unless the settings named the button.
        JSONObject data = new JSONObject();
        try {
            data.put("button", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onClick(data);
        }
    }
}
