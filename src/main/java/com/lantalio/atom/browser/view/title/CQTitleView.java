/*
 * Builds a configurable title bar whose back control, center and at most two right items can be
 * restyled from JSON; taps report {"tagname": ...} objects to a TitleListener. The constructor
 * registers a CQTitleViewWebViewState so page titles can reach titleTextView. setParam must run
 * next: it inflates the layout, stores the activity every later view creation and color lookup
 * uses, and applies the initial type, color and title. Each refresh rebuilds the left color,
 * center and right items. hasCustomTitle and hasRefresh are shared with the state class to stop
 * page titles overwriting a set title.
 */
package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lantalio.atom.browser.base.R;
import com.lantalio.atom.browser.util.BitmapHelper;
import com.lantalio.atom.browser.util.DrawableUtil;
import com.lantalio.atom.browser.view.HyView;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.context.IHyWebView;
import com.lantalio.hy.hywebview.HyWebViewInfo;

/**
 * 标题栏
 */
public class CQTitleView implements ITitleView {

    /**
     * Root view handed out by getTitleView; null until setParam runs.
     */
    private View headerView = null;
    TextView titleTextView = null;
    private TextView leftTextView = null;
    private LinearLayout centerLayout = null;
    private LinearLayout rightLayout = null;

    /**
     * Tag names reported on tap when the JSON supplies none; the right one may get an index
     * suffix.
     */
    private static final String DEFAULT_CENTER_TAG_NAME = "title";
    private static final String DEFAULT_RIGHT_TAG_NAME = "right";
    /**
     * Right-side entries beyond this count are ignored by refreshRight.
     */
    private static final int RIGHT_MAX_SIZE = 2;

    /**
     * Set by setParam when a non-empty title is given, and by refresh on its first non-null call;
     * nothing resets either, and either one stops page titles from replacing the text.
     */
    boolean hasCustomTitle = false;
    boolean hasRefresh = false;
    TitleListener listener = null;
    private HyWebViewInfo hyWebViewInfo = null;

    private Activity activity = null;
    private Typeface mTypeface = null;

    /**
     * Stays "none" unless setParam sees another type; getDefaultTextColor picks a separate color
     * resource only for "classical-white".
     */
    private String initType = "none"; // 标题的初始化样式  覆盖写 见classical-white

    /**
     * The state is registered before setParam runs, so a title event arriving first finds
     * titleTextView null, which the state class checks for.
     */
    public CQTitleView(HyView hyView) {
        final IHyWebView hyWebView = hyView.getHyLoadingView().getHyIWebView();
        hyWebView.addWebViewState(new CQTitleViewWebViewState(this));
        this.hyWebViewInfo = hyWebView.getHyWebViewInfo();
    }

    @Override
    public void setParam(final Activity activity, JSONObject obj, Typeface typeface) {
        this.activity = activity;
        this.mTypeface = typeface;
        this.headerView = LayoutInflater.from(activity).inflate(R.layout.atom_browser_layout_title_cq_normal, null);
        // This inner view, not headerView itself, receives the background color chosen by type.
        final View layout = headerView.findViewById(R.id.atom_browser_cq_layout);
        leftTextView = (TextView) headerView.findViewById(R.id.browser_left_text);
        leftTextView.setTypeface(mTypeface);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources()
                .getDimension(R.dimen.atom_browser_title_icon_size));
        leftTextView.setText("\uf07d");
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the plain Activity back action, so any Activity type works here.
                activity.onBackPressed();
            }
        });
        centerLayout = (LinearLayout) headerView.findViewById(R.id.atom_browser_center);
        // Until a refresh rebinds it, a tap on the center reports tagname "title".
        this.viewClick(centerLayout, DEFAULT_CENTER_TAG_NAME);
        titleTextView = (TextView) headerView.findViewById(R.id.atom_browser_title_text);
        rightLayout = (LinearLayout) headerView.findViewById(R.id.atom_browser_right);


        // A null config, a missing type or "none" all hide the whole bar with GONE, so it takes no
        // space. Any other type, even an unknown one such as "foo", keeps the bar visible, becomes
        // initType and still applies the title below.
        if (obj == null) {
            headerView.setVisibility(View.GONE);
        } else {
            String type = obj.getString("type");
            if (type == null || type.equals("none")) {
                headerView.setVisibility(View.GONE);
            } else {
                initType = type;
                final Resources resources = activity.getResources();
                if ("classical-blue".equals(type)) {
                    layout.setBackgroundColor(resources.getColor(R.color.atom_browser_titlebar_background_color));
                } else if ("classical-white".equals(type)) {
                    layout.setBackgroundColor(resources.getColor(R.color.atom_browser_titlebar_background_classical_white));
                    leftTextView.setTextColor(getDefaultTextColor());
                    titleTextView.setTextColor(getDefaultTextColor());
                } else if ("custom".equals(type)) {
                    // A failure while parsing the custom color is caught and logged, leaving the
                    // layout's default background.
                    String customColor = obj.getString("color");
                    if (!TextUtils.isEmpty(customColor)) {
                        try {
                            layout.setBackgroundColor(ParserColorUtil.getColorInt(customColor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                // A non-empty title here locks the text against page titles via hasCustomTitle.
                String title = obj.getString("title");
                if (!TextUtils.isEmpty(title)) {
                    titleTextView.setText(title);
                    hasCustomTitle = true;
                }
            }
        }
    }

    @Override
    public View getTitleView() {
        return headerView;
    }

    /**
     * A null argument returns before hasRefresh is set; any non-null object, even an empty one,
     * sets it and blocks later page titles.
     */
    @Override
    public void refresh(JSONObject paramObj) {
        if (paramObj == null) return;

        hasRefresh = true;
        JSONObject leftObj = paramObj.getJSONObject("left");
        if (leftObj != null) {
            this.refreshLeft(leftObj);
        }else{
        	// Without a "left" object the back glyph returns to the default color instead of
        	// keeping the previous refresh's color.
        	this.restoreLeft();
        }

        JSONObject centerObj = paramObj.getJSONObject("center");
        // Passed on even when null, because refreshCenter and refreshRight clear their area first;
        // an omitted part therefore ends up empty.
        this.refreshCenter(centerObj);
        JSONArray rightArray = paramObj.getJSONArray("right");
        this.refreshRight(rightArray);
    }

    @Override
    public void setTitleListener(TitleListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int vis) {

    }

    /**
     * 刷新左边部分
     */
    private void refreshLeft(JSONObject leftObj) {
        // The tag is stored in the web view info's user data rather than bound to a click; the
        // back listener from setParam stays unchanged.
        String tagName = leftObj.getString("tagname");
        if (hyWebViewInfo != null) {
            hyWebViewInfo.setUserData("hy_header_left_tagname", tagName);
        }
        setTextColor(leftObj.getString("color"), leftObj.getString("highlightColor"), leftTextView);
    }
    
    
    /**
     * 恢复左边部分
     */
    private void restoreLeft() {
    	leftTextView.setTextColor(getDefaultTextColor());
    }

    /**
     * Needs the activity stored by setParam.
     */
    private int getDefaultTextColor(){
        if("classical-white".equals(initType)){
            return activity.getResources().getColor(R.color.atom_browser_text_color_2);
        }
        return activity.getResources().getColor(R.color.atom_browser_text_color);
    }

    /**
     * 刷新中间部分
     */
    private void refreshCenter(JSONObject obj) {
        // Cleared first so repeated refreshes never stack views; an unknown type or a missing
        // "param" leaves the center empty.
        centerLayout.removeAllViews();
        if (obj == null) return;
        String type = obj.getString("type");
        if ("normal".equals(type)) {
            JSONObject paramObj = obj.getJSONObject("param");
            if (paramObj != null) {
                TextView centerTextView = new TextView(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                centerTextView.setLayoutParams(params);
                centerTextView.setSingleLine();
                centerTextView.setTextColor(getDefaultTextColor());
                centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ProjectManager.getInstance().getContext().getResources().getDimension(R.dimen.atom_browser_header_text_size));
                String tagName = paramObj.getString("tagname");
                // Rebinds the center tap with the JSON tagname, falling back to "title" when it is
                // empty.
                this.viewClick(centerLayout, this.getCenterTagName(tagName));
                String title = paramObj.getString("title");
                if (!TextUtils.isEmpty(title)) {
                    centerTextView.setText(title);
                }
                setTextColor(paramObj.getString("color"), paramObj.getString("highlightColor"), centerTextView);
                centerLayout.addView(centerTextView);
            }
        } else if ("text-image".equals(type)) {
            // For "text-image" a RelativeLayout holds the title with an icon glyph or an image
            // aligned to its right edge.
            centerLayout.setOrientation(LinearLayout.HORIZONTAL);
            JSONObject paramObj = obj.getJSONObject("param");
            if (paramObj != null) {
                String tagName = paramObj.getString("tagname");
                this.viewClick(centerLayout, this.getCenterTagName(tagName));
                String title = paramObj.getString("title");
                String color = paramObj.getString("color");
                String highlightColor = paramObj.getString("highlightColor");
                String imageURL = paramObj.getString("imageURL");
                String icon = paramObj.getString("icon");
                String iconColor = paramObj.getString("iconColor");
                String iconHighlightColor = paramObj.getString("iconHighlightColor");

                RelativeLayout relativeLayout = new RelativeLayout(activity);
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayout.setLayoutParams(relativeLayoutParams);
                relativeLayout.setGravity(Gravity.CENTER);

                TextView titleTextView = new TextView(activity);
                LinearLayout.LayoutParams titleTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleTextView.setLayoutParams(titleTextViewParams);
                titleTextView.setSingleLine();
                titleTextView.setText(title);
                titleTextView.setEllipsize(TextUtils.TruncateAt.END);
                titleTextView.setTextColor(getDefaultTextColor());
                // This title uses a fixed 20sp size, unlike the dimension resource used for
                // "normal".
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                titleTextView.setGravity(Gravity.CENTER_VERTICAL);
                setTextColor(color, highlightColor, titleTextView);


                if (!TextUtils.isEmpty(icon)) {
                    // 如果 icon 和 imageURL  同时存在 则 icon 显示 不显示 图片
                    TextView imageTextView = new TextView(activity);
                    LinearLayout.LayoutParams imageTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageTextView.setLayoutParams(imageTextViewParams);
                    imageTextView.setSingleLine();
                    // The icon string is drawn as a glyph in the icon typeface passed to setParam.
                    imageTextView.setText(icon);
                    imageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ProjectManager.getInstance().getContext().getResources().getDimension(R.dimen.atom_browser_title_icon_size));
                    imageTextView.setTypeface(this.mTypeface);
                    imageTextView.setTextColor(getDefaultTextColor());
                    imageTextView.setGravity(Gravity.CENTER_VERTICAL);
                    // The icon and the image both take this id, so the LEFT_OF rule on the title
                    // can anchor to whichever one was added.
                    imageTextView.setId(R.id.atom_browser_header_center_image_id);
                    setTextColor(iconColor, iconHighlightColor, imageTextView);
                    RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    relativeLayout.addView(imageTextView, imageLayoutParams);
                } else if (!TextUtils.isEmpty(imageURL)) {
                    SimpleDraweeView imageView = new SimpleDraweeView(activity);
                    // Square side of 50 dp converted to pixels by BitmapHelper; it is used for
                    // both the view size and the Fresco decode size.
                    int width = BitmapHelper.dip2px(activity, 50);
                    LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(width, width);
                    imageView.setLayoutParams(imageViewParams);
                    imageView.setId(R.id.atom_browser_header_center_image_id);
                    try {
                        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageURL))
                                .setResizeOptions(new ResizeOptions(width, width))
                                .build();
                        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                                .setOldController(imageView.getController());
                        DraweeController controller = builder.setImageRequest(imageRequest).build();
                        imageView.setController(controller);
                        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                        int padding = BitmapHelper.dip2px(activity, 5);
                        imageView.setPadding(padding, padding, padding, padding);
                        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(width, width);
                        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        relativeLayout.addView(imageView, imageLayoutParams);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                //layout 包涵图片 在右边 textview在左边
                RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                titleLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.atom_browser_header_center_image_id);
                relativeLayout.addView(titleTextView, titleLayoutParams);

                centerLayout.addView(relativeLayout);
            }
        }
    }

    /**
     * 刷新右边部分
     */
    private void refreshRight(JSONArray rightArray) {
        // Cleared every refresh; a null array leaves the right side empty.
        rightLayout.removeAllViews();
        if (rightArray == null) return;
        // One try covers the whole loop, so an exception outside the image branch stops the
        // remaining entries while items already added stay.
        try {
            int width = BitmapHelper.dip2px(activity, 50);
            int size = rightArray.size();
            // Shows min(size, 2) entries; for example, with 3 entries only indexes 0 and 1 appear,
            // but the full size 3 still goes to getRightTagName.
            for (int i = 0; i < (size > RIGHT_MAX_SIZE ? RIGHT_MAX_SIZE : size); i++) {
                JSONObject jsonObject = rightArray.getJSONObject(i);
                ParseHeaderParamUtil paramUtil = new ParseHeaderParamUtil(jsonObject);
                // The icon form is checked first, then image, then text; an entry matching none
                // adds nothing but still uses up its index.
                if (paramUtil.isIcon()) {
                    TextView textView = new TextView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                    textView.setLayoutParams(params);
                    textView.setSingleLine();
                    textView.setText(paramUtil.getIcon());
                    textView.setTypeface(this.mTypeface);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ProjectManager.getInstance().getContext().getResources().getDimension(R.dimen.atom_browser_title_icon_size));
                    textView.setTextColor(getDefaultTextColor());
                    textView.setGravity(Gravity.CENTER);
                    this.viewClick(textView, this.getRightTagName(paramUtil.getTagName(), i, size));
                    setTextColor(paramUtil.getIconColor(), paramUtil.getIconHighlightColor(), textView);
                    rightLayout.addView(textView);
                } else if (paramUtil.isImage()) {
                    SimpleDraweeView imageView = new SimpleDraweeView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                    imageView.setLayoutParams(params);
                    try {
                        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(paramUtil.getImageUrl()))
                                .setResizeOptions(new ResizeOptions(width, width))
                                .build();
                        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                                .setOldController(imageView.getController());
                        DraweeController controller = builder.setImageRequest(imageRequest).build();
                        imageView.setController(controller);
                        int padding = BitmapHelper.dip2px(activity, 5);
                        imageView.setPadding(padding, padding, padding, padding);
                        this.viewClick(imageView, this.getRightTagName(paramUtil.getTagName(), i, size));
                        rightLayout.addView(imageView);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else if (paramUtil.isText()) {
                    TextView textView = new TextView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, width);
                    textView.setLayoutParams(params);
                    textView.setSingleLine();
                    textView.setTypeface(Typeface.DEFAULT);
                    // Text items are one to two item widths wide and end with an ellipsis when
                    // longer.
                    textView.setMinWidth(width);
                    textView.setMaxWidth(width * 2);
                    textView.setText(paramUtil.getText());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ProjectManager.getInstance().getContext().getResources().getDimension(R.dimen.atom_browser_header_operate_text_size));
                    textView.setTextColor(getDefaultTextColor());
                    textView.setGravity(Gravity.CENTER);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    setTextColor(paramUtil.getColor(), paramUtil.getHighlightColor(), textView);
                    this.viewClick(textView, this.getRightTagName(paramUtil.getTagName(), i, size));
                    rightLayout.addView(textView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String getCenterTagName(String tagName) {
        return TextUtils.isEmpty(tagName) ? DEFAULT_CENTER_TAG_NAME : tagName;
    }

    private String getRightTagName(String tagName, int i, int total) {
        // Examples: no tagname with total 1 gives "right"; with total 2, index 0 gives "right1"
        // and index 1 gives "right2".
        return TextUtils.isEmpty(tagName) ? DEFAULT_RIGHT_TAG_NAME + (total > 1 ? (i + 1) : "") : tagName;
    }

    /**
     * listener is read at click time, so setTitleListener may be called after views are bound;
     * with no listener the tap does nothing.
     */
    private void viewClick(final View view, final String tagName) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("tagname", tagName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listener != null)
                    listener.onClick(obj);
            }
        });
    }

    /**
     * An empty color leaves the color the caller already set; highlightColor only counts when
     * color is present. A parse failure is caught, so the previous color stays. With both colors
     * set, DrawableUtil builds the value from the highlight and normal colors.
     */
    private void setTextColor(String color, String highlightColor, TextView textView) {
        if (!TextUtils.isEmpty(color)) {
            try {
                int normalColor = ParserColorUtil.getColorInt(color);
                if(!TextUtils.isEmpty(highlightColor)){
                    textView.setTextColor(DrawableUtil.getColorStateListPressed(ParserColorUtil.getColorInt(highlightColor), normalColor));
                }else{
                    textView.setTextColor(normalColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
