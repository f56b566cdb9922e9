/*
 * Chooses and configures the title bar view for a web page from its navibar type and navigation
 * JSON string. An empty type is treated as "navibar-normal", and an empty navigation string is
 * replaced on the HyWebViewInfo with default JSON before parsing, so the page keeps that default
 * afterwards. Each branch creates a view and calls its setParam, except "navibar-none", whose
 * NonTitleView is returned without it. An exception while parsing or configuring falls back to a
 * NormalTitleView built from the default settings.
 */
package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.view.HyView;
import com.lantalio.hy.hywebview.HyWebViewInfo;
import com.lantalio.hy.util.TypefacesFactory;

public class ParseTitleView {

    private Typeface myTypeface = null;

    private HyView hyView = null;

    public ParseTitleView(HyView hyView){
        this.hyView = hyView;
    }
 
    public ITitleView start(Activity activity, HyWebViewInfo hyWebViewItem) {
        ITitleView mTitleView = null;
        // Loaded on each call and handed to the configured view for drawing icon glyphs.
        myTypeface = TypefacesFactory.getHyTtf(activity.getApplicationContext());

        //导航条类型
        String navibarType = hyWebViewItem.getNavibarType();
        
        if(TextUtils.isEmpty(navibarType)){
            navibarType = "navibar-normal";
        }

        if (TextUtils.isEmpty(hyWebViewItem.getNavigation())) {
            // Writes the default back into hyWebViewItem, so later reads of its navigation see the
            // same JSON.
            hyWebViewItem.setNavigation(getDefaultTitleInfo().toString());
        }

        try {
            if ("navibar-none".equals(navibarType)){
                mTitleView = new NonTitleView();
            }else if ("navibar-normal".equals(navibarType)) {
                // Malformed JSON throws here and is handled by the catch below.
                final JSONObject navigationParam = JSON.parseObject(hyWebViewItem.getNavigation());
                
                JSONObject titleParam = null;
                if (navigationParam.containsKey("title")) {
                    titleParam = navigationParam.getJSONObject("title");
                    
                    // A title without "style" uses the normal title.
                    if (titleParam.containsKey("style")) {
                        String style = titleParam.getString("style");
                        
                        // Only the "segment" style picks a different view; every other style, or
                        // none, uses NormalTitleView.
                        if (style.equalsIgnoreCase("segment")) {
                            mTitleView = new SegmentTitleView();
                        }else{
                            mTitleView = new NormalTitleView();
                        }
                    }else{
                        mTitleView = new NormalTitleView();
                    }
                }else{
                    //navigation 中没有title时使用普通标题
                    mTitleView = new NormalTitleView();
                }
                // The whole navigation object is passed, so NormalTitleView finds "title", "left",
                // "right" and "color" at its top level.
                mTitleView.setParam(activity, navigationParam, myTypeface);
            } else if ("navibar-transparent".equals(navibarType)) {
                mTitleView = new RightsTitleView();
                mTitleView.setParam(activity, JSON.parseObject(hyWebViewItem.getNavigation()), myTypeface);
            } else if ("browser".equals(navibarType)) {
                mTitleView = new BrowserTitle(hyView,hyWebViewItem);
                // BrowserTitle is constructed with hyView and the page info and receives null
                // settings.
                mTitleView.setParam(activity,null, myTypeface);
            } else if ("navibar-cq".equals(navibarType)) {
                mTitleView = new CQTitleView(hyView);
                mTitleView.setParam(activity,JSON.parseObject(hyWebViewItem.getNavigation()), myTypeface);
            }else{
                // Unknown types get the normal bar with default settings, ignoring the page's
                // navigation string.
                mTitleView = new NormalTitleView();
                mTitleView.setParam(activity, getDefaultTitleInfo(), myTypeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //出现异常有可能是解析字符串获得的json 数据不正确, 使用默认标题
            mTitleView = new NormalTitleView();
            mTitleView.setParam(activity, getDefaultTitleInfo(), myTypeface);
        }
        return mTitleView;
    }

    /**
     * 没有导航条信息数据的情况
     * 则默认生成导航条数据
     */
    private JSONObject getDefaultTitleInfo() {
        // The left settings sit under a "navigation" key, so NormalTitleView.setParam sees no
        // top-level "left" and takes its own default-icon branch, which uses the same glyph.
        JSONObject data = new JSONObject();
        try {

            //左返回图
            JSONObject leftParam = new JSONObject();
            leftParam.put("style", "icon");
            leftParam.put("icon", "\uf07d");

            JSONObject titleInfo = new JSONObject();
            titleInfo.put("left", leftParam);

            data.put("navigation", titleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
