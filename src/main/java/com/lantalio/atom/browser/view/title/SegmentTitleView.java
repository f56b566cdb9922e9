/*
 * Builds a title bar with a back-style left button, an optional right button and a center
 * segmented control of radio buttons, all driven by a JSON parameter object. setParam inflates the
 * layout, caches its views and pixel sizes, wires the left button to the activity's back handling,
 * then applies the top-level "color" entry and the "left", "title" and "right" entries in that
 * order. refresh runs the same steps on the "data" entry of a new object. parseTitleInfo rebuilds
 * every segment on each call, choosing left, center or right styling by position. Segment and
 * right-button clicks reach the registered TitleListener through itemClick. setParam must run
 * first, since every other method uses the views and activity it stores.
 */
package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.base.R;
import com.lantalio.atom.browser.util.DrawableUtil;
import com.lantalio.hy.ProjectManager;

/**
 * <pre>
 * 标题栏：RadioButton样式
 * </pre>
 */
public class SegmentTitleView implements ITitleView {

    /**
     * Root view handed out by getTitleView; null until setParam has run.
     */
    private View titleView = null;

    private TextView leftText = null;

    private LinearLayout mLeftLinear;
    private LinearLayout mRightLinear;
    private TextView rightText = null;
    private RadioGroup group = null;
    private TitleListener listener = null;

    private Typeface mTypeface = null;
    private Activity activity = null;
    /**
     * Title bar container whose background the top-level "color" entry sets.
     */
    private RelativeLayout layout_2 = null;
    private int textColor = -1;// TitleView 字体颜色、左右按钮字体图标颜色

    /**
     * Pixel sizes computed in setParam; they stay -1 until then, so the segment builders depend on
     * setParam having run.
     */
    private int cornerRadius = -1;
    private int strokeWidth = -1;

    @Override
    public void setParam(final Activity activity, JSONObject paramObj, Typeface mTypeface) {
        this.mTypeface = mTypeface;
        this.activity = activity;
        // 圆角尺寸(4dp)和边框宽度(1dp)转换为px
        cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                activity.getResources().getDisplayMetrics());
        // The cast truncates: at density 1.5, 1dp gives 1.5 and becomes 1px, while 4dp gives 6px.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                activity.getResources().getDisplayMetrics());

        // Inflated with no parent, so the caller decides where the root is attached.
        titleView = LayoutInflater.from(activity).inflate(R.layout.atom_browser_layout_title_segment, null);
        layout_2 = (RelativeLayout) titleView.findViewById(R.id.browser_titleBar);
        leftText = (TextView) titleView.findViewById(R.id.browser_left_text);
        rightText = (TextView) titleView.findViewById(R.id.browser_right_text);
        mLeftLinear = (LinearLayout) titleView.findViewById(R.id.browser_left);
        mRightLinear = (LinearLayout) titleView.findViewById(R.id.browser_right);
        group = (RadioGroup) titleView.findViewById(R.id.browser_rg);
        //为RadioGroup设置最外层相同的白色背景
        GradientDrawable groupDrawable = DrawableUtil.getCornerGradientDrawable(Color.WHITE, cornerRadius);
        // This background sits behind the segments, and their strokeWidth margins let it show
        // through as the outer border and the dividers. parseTitleInfo may replace it with the
        // selected color.
        group.setBackgroundDrawable(groupDrawable);
        //TitleBar默认样式：左右按钮文字颜色
        textColor = activity.getResources().getColor(R.color.atom_browser_text_color);
        leftText.setTextColor(textColor);
        rightText.setTextColor(textColor);
        //返回按钮
        mLeftLinear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        //先解析顶层的color参数，再解析左、中、右各部分
        parserDefaultColor(paramObj);
        // Each part is parsed in its own try block, so a failure in one part does not stop the
        // others. A missing style or fewer than two segments are examples. The exception is only
        // printed.
        try {
            parseLeftInfo(paramObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            parseTitleInfo(paramObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            parseRightInfo(paramObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析顶层的color参数，设置标题栏背景色及左右按钮文字颜色
     */
    private void parserDefaultColor(JSONObject paramObj) {
        // The null check matters for refresh, where the "data" entry may be absent.
        if (paramObj != null) {
            if (paramObj.containsKey("color")) {
                JSONObject colorObj = paramObj.getJSONObject("color");
                ParserColorUtil.setBackGroundColor(colorObj, layout_2);
                ParserColorUtil.setTextColor(colorObj, leftText);
                ParserColorUtil.setTextColor(colorObj, rightText);
            }
        }
    }


    /**
     * Builds the first segment. Width and height MATCH_PARENT with weight 1 give every segment an
     * equal share of the group. Unlike the other positions it has a margin on every side, so its
     * outer edge also shows the group background as a border. The background is a state list with
     * separate drawables for the selected and normal states, and the text colors switch the same
     * way.
     */
    private RadioButton getLeftRadioButtonStyle(Activity activity, @ColorInt int backgroundColorNormal, @ColorInt int backgroundColorSelected, @ColorInt int textColorNormal, @ColorInt int textColorSelected){
        // 创建最左边的RadioButton
        RadioButton leftBtn = new RadioButton(new ContextThemeWrapper(activity, R.style.pub_hy_ios7Style_TabLeft), null, 0);
        leftBtn.setSingleLine();
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        params.setMargins(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        leftBtn.setLayoutParams(params);

        GradientDrawable leftDrawableNormal = DrawableUtil.getLeftGradientDrawable(backgroundColorNormal, cornerRadius);
        GradientDrawable leftDrawableSelected = DrawableUtil.getLeftGradientDrawable(backgroundColorSelected, cornerRadius);

        StateListDrawable left = DrawableUtil.getStateListDrawable(leftDrawableSelected, leftDrawableNormal);
        leftBtn.setBackgroundDrawable(left);
        ColorStateList leftTextColorStateList = DrawableUtil.getColorStateList(textColorSelected, textColorNormal);
        leftBtn.setTextColor(leftTextColorStateList);

        return leftBtn;
    }

    /**
     * Builds an inner segment. Its start margin is 0, so the divider between it and the previous
     * segment is just that segment's strokeWidth end margin, one stroke wide rather than two.
     * Inner drawables take no corner radius.
     */
    private RadioButton getCenterRadioButtonStyle(Activity activity, @ColorInt int backgroundColorNormal, @ColorInt int backgroundColorSelected, @ColorInt int textColorNormal, @ColorInt int textColorSelected){
        // 创建中间的RadioButton
        RadioButton CenterBtn = new RadioButton(new ContextThemeWrapper(activity, R.style.pub_hy_ios7Style_TabCenter), null, 0);
        CenterBtn.setSingleLine();
        RadioGroup.LayoutParams params_center = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        params_center.setMargins(0, strokeWidth, strokeWidth, strokeWidth);
        CenterBtn.setLayoutParams(params_center);

        GradientDrawable CenterDrawableNormal = DrawableUtil.getCenterGradientDrawable(backgroundColorNormal);
        GradientDrawable CenterDrawableSelected = DrawableUtil.getCenterGradientDrawable(backgroundColorSelected);

        StateListDrawable center = DrawableUtil.getStateListDrawable(CenterDrawableSelected, CenterDrawableNormal);
        CenterBtn.setBackgroundDrawable(center);
        ColorStateList centerTextColorStateList = DrawableUtil.getColorStateList(textColorSelected,textColorNormal);
        CenterBtn.setTextColor(centerTextColorStateList);

        return CenterBtn;
    }

    /**
     * Builds the last segment with the same margins as an inner one. Its end margin leaves the
     * outer border on that side.
     */
    private RadioButton getRightRadioButtonStyle(Activity activity, @ColorInt int backgroundColorNormal, @ColorInt int backgroundColorSelected, @ColorInt int textColorNormal, @ColorInt int textColorSelected){
        // 创建最右边的RadioButton
        RadioButton rightBtn = new RadioButton(new ContextThemeWrapper(activity, R.style.pub_hy_ios7Style_TabRight), null, 0);
        rightBtn.setSingleLine();
        RadioGroup.LayoutParams params_right = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        params_right.setMargins(0, strokeWidth, strokeWidth, strokeWidth);
        rightBtn.setLayoutParams(params_right);

        GradientDrawable rightDrawableNormal = DrawableUtil.getRightGradientDrawable(backgroundColorNormal, cornerRadius);
        GradientDrawable rightDrawableSelected = DrawableUtil.getRightGradientDrawable(backgroundColorSelected, cornerRadius);

        StateListDrawable right = DrawableUtil.getStateListDrawable(rightDrawableSelected, rightDrawableNormal);
        rightBtn.setBackgroundDrawable(right);
        ColorStateList rightTextColorStateList = DrawableUtil.getColorStateList(textColorSelected, textColorNormal);
        rightBtn.setTextColor(rightTextColorStateList);

        return rightBtn;
    }


    /**
     * Sends {"button": name} to the listener. The click is dropped when no listener is set, and a
     * segment without "name" sends a null value.
     */
    final void itemClick(String name) {
        JSONObject obj = new JSONObject();
        obj.put("button", name);
        if (listener != null) {
            listener.onClick(obj);
        }
    }

    @Override
    public View getTitleView() {
        return titleView;
    }

    /**
     * dataObj itself must be non-null, because getJSONObject on it is outside any try block. A
     * missing "data" entry is handled: parserDefaultColor skips null, and the parse methods'
     * failures are caught.
     */
    @Override
    public void refresh(JSONObject dataObj) {
        JSONObject titleObj = dataObj.getJSONObject("data");

        //刷新标题时，优先解析titleObj中的color参数，不然下面的RadioButton背景色、文字颜色，有可能会被覆盖
        parserDefaultColor(titleObj);
        try {
            parseLeftInfo(titleObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            parseTitleInfo(titleObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            parseRightInfo(titleObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitleListener(TitleListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int vis) {
        this.titleView.setVisibility(vis);
    }

    /**
     * Starts from default colors and lets the title's color entry override each of the four values
     * separately. Each value must pass isColorTrue to apply. The chosen colors are shared by every
     * segment built in this call.
     */
    private void parseTitleInfo(JSONObject titleObj) {

        //默认样式（普通态背景为标题栏背景色、文字白色；选中态背景白色、文字为标题栏背景色）
        int backgroundColorNormal = activity.getResources().getColor(R.color.atom_browser_titlebar_background_color);
        int backgroundColorSelected = Color.WHITE;
        int textColorNormal = Color.WHITE;
        int textColorSelected = activity.getResources().getColor(R.color.atom_browser_titlebar_background_color);
        if (titleObj.containsKey("title")) {
            JSONObject tiObj = titleObj.getJSONObject("title");
            //1. 解析命中标示位的字体颜色、背景色
            if (tiObj.containsKey("color")) {
                JSONObject colorObj = tiObj.getJSONObject("color");
                //1.1 解析命中标示位的背景色
                if (colorObj.containsKey("backgroundColor")) {
                    JSONObject backgroundColorObj = colorObj.getJSONObject("backgroundColor");
                    if (backgroundColorObj.containsKey("normal") && ParserColorUtil.isColorTrue(backgroundColorObj.getString("normal"))) {
                        backgroundColorNormal = ParserColorUtil.getColorInt(backgroundColorObj.getString("normal"));
                    }
                    if (backgroundColorObj.containsKey("selected") && ParserColorUtil.isColorTrue(backgroundColorObj.getString("selected"))) {
                        // Changing the group background to the selected color makes the border and
                        // dividers match the checked segment.
                        backgroundColorSelected = ParserColorUtil.getColorInt(backgroundColorObj.getString("selected"));
                        //当RadioButton样式命中标示位背景色为 selected 有值时，RadioGroup的颜色也需要对应 selected 的值
                        GradientDrawable groupDrawable = DrawableUtil.getCornerGradientDrawable(backgroundColorSelected, cornerRadius);
                        group.setBackgroundDrawable(groupDrawable);
                    }
                }
                //1.2 解析命中标示位的字体颜色
                if (colorObj.containsKey("textColor")) {
                    JSONObject textColorObj = colorObj.getJSONObject("textColor");
                    if (textColorObj.containsKey("normal") && ParserColorUtil.isColorTrue(textColorObj.getString("normal"))) {
                        textColorNormal = ParserColorUtil.getColorInt(textColorObj.getString("normal"));
                    }
                    if (textColorObj.containsKey("selected") && ParserColorUtil.isColorTrue(textColorObj.getString("selected"))) {
                        textColorSelected = ParserColorUtil.getColorInt(textColorObj.getString("selected"));
                    }
                }
            }

            // Without "segments" the existing buttons stay, and only the group background may have
            // changed above.
            JSONArray array = tiObj.getJSONArray("segments");
            if (array != null) {
                //清除之前的分段按钮
                group.clearCheck();
                group.removeAllViews();
                final int length = array.size();
                // This throws after the group was emptied, so with fewer than two segments the bar
                // shows no segments at all. The exception is caught in setParam or refresh.
                if (length < 2) {
                    throw new RuntimeException("参数异常，至少两个tab");
                }
                //命中标示位
                RadioButton lastCheckedBtn = null;
                RadioButton firstBtn = null;

                for (int i = 0; i < length; i++) {

                    RadioButton btn;
                    // Position picks the style: two segments become left and right, and four
                    // become left, center, center and right.
                    if (i == 0) {
                        btn = getLeftRadioButtonStyle(activity, backgroundColorNormal, backgroundColorSelected, textColorNormal, textColorSelected);
                    } else if (i == length - 1) {
                        btn = getRightRadioButtonStyle(activity, backgroundColorNormal, backgroundColorSelected, textColorNormal, textColorSelected);
                    } else {
                        btn = getCenterRadioButtonStyle(activity, backgroundColorNormal, backgroundColorSelected, textColorNormal, textColorSelected);
                    }
                    final JSONObject rightItemObject = array.getJSONObject(i);
                    String style = rightItemObject.getString("style");
                    // A missing or empty style is treated as text.
                    if ("text".equalsIgnoreCase(style) || TextUtils.isEmpty(style)) {
                        String text = rightItemObject.getString("text");
                        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        btn.setSingleLine();
                        btn.setText(text);

                    } else if (style.equalsIgnoreCase("icon")) {
                        btn.setTypeface(mTypeface);
                        btn.setText(rightItemObject.getString("icon"));
                    }

                    // Captured per iteration, so each button reports its own segment name.
                    final String name = rightItemObject.getString("name");
                    btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            itemClick(name);

                        }
                    });
                    if (i == 0) {
                        firstBtn = btn;
                    }
                    // Only the first segment with isChecked true is chosen; later ones are
                    // ignored.
                    if (lastCheckedBtn == null) {
                        if (rightItemObject.containsKey("isChecked") && rightItemObject.getBoolean("isChecked")) {
                            lastCheckedBtn = btn;
                        }
                    }
                    // On the last iteration the first segment becomes the default. Since length is
                    // at least two, firstBtn is set by then and lastCheckedBtn is never null
                    // below.
                    if (lastCheckedBtn == null && i == length - 1) {
                        lastCheckedBtn = firstBtn; //没有指定选中项时，默认选中第一个
                    }
                    group.addView(btn);
                }
                // Only the chosen button gets this fixed id. The group was just emptied, so no
                // other child can carry it, and check() selects exactly that button.
                int checkedId = R.id.atom_browser_header_segment_checeked;
                lastCheckedBtn.setId(checkedId);
                group.check(checkedId);
            }
        }
    }

    /**
     * A "color" entry on the left object is applied after the top-level color, so it wins for the
     * left button. A "left" object without "style" throws before visibility is set, and the caller
     * catches it. Text style resets the typeface to the default so an earlier icon typeface does
     * not stick. Sizes come from the ProjectManager context's resources.
     */
    private void parseLeftInfo(JSONObject titleObj) {

        if (titleObj.containsKey("left")) {
            JSONObject OrigleftObj = titleObj.getJSONObject("left");

            if (OrigleftObj.containsKey("color")) {
                JSONObject colorObj = OrigleftObj.getJSONObject("color");
                //解析左侧按钮的文字、底图颜色
                ParserColorUtil.setTextAndBackColor(colorObj, leftText, mLeftLinear);
            }
            String lStyle = OrigleftObj.getString("style");
            if (lStyle.equalsIgnoreCase("text")) {
                leftText.setTypeface(Typeface.DEFAULT);
                String text = OrigleftObj.getString("text");
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources()
                        .getDimension(R.dimen.atom_browser_header_operate_text_size));
                leftText.setText(text);
            } else if (lStyle.equalsIgnoreCase("icon")) {
                leftText.setTypeface(mTypeface);
                String icon = OrigleftObj.getString("icon");
                leftText.setText(icon);
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources()
                        .getDimension(R.dimen.atom_browser_title_icon_size));
            }
            leftText.setVisibility(View.VISIBLE);
            if (OrigleftObj.containsKey("name")) {
                OrigleftObj.getString("name");
            }
        } else {// 标题栏默认左边返回键
            leftText.setTypeface(mTypeface);
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources()
                    .getDimension(R.dimen.atom_browser_title_icon_size));
            leftText.setText("\uf07d");
            leftText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility is set before the style is checked, so an unknown style leaves the button visible
     * with its previous text. A missing style throws, and the caller catches it.
     */
    private void parseRightInfo(JSONObject titleObj) {

        if (titleObj.containsKey("right")) {
            JSONObject re = titleObj.getJSONObject("right");

            if (re.containsKey("color")) {

                JSONObject colorObj = re.getJSONObject("color");
                ParserColorUtil.setTextAndBackColor(colorObj, rightText, mRightLinear);
            }
            String rStyle = re.getString("style");
            rightText.setVisibility(View.VISIBLE);
            if (rStyle.equalsIgnoreCase("text")) {
                rightText.setTypeface(Typeface.DEFAULT);
                String text = re.getString("text");
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources()
                        .getDimension(R.dimen.atom_browser_header_operate_text_size));
                rightText.setText(text);
            } else if (rStyle.equalsIgnoreCase("icon")) {
                rightText.setTypeface(mTypeface);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources()
                        .getDimension(R.dimen.atom_browser_title_icon_size));
                String icon = re.getString("icon");
                rightText.setText(icon);
                // "foregroundColor" applies only to icon style, and it is set after the "color"
                // entry, so it takes precedence over it.
                if (re.containsKey("foregroundColor")) {
                    String foregroundColor = re.getString("foregroundColor");
                    if (ParserColorUtil.isColorTrue(foregroundColor)) {
                        rightText.setTextColor(ParserColorUtil.getColorInt(foregroundColor));
                    }
                }
            }
            final String name;
            if (re.containsKey("name")) {
                name = re.getString("name");
            } else {
                // A right button without "name" reports "right" to the listener.
                name = "right";
            }
            rightText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    itemClick(name);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the bar's layout does not
            // shift.
            rightText.setVisibility(View.INVISIBLE);
        }
    }
}
