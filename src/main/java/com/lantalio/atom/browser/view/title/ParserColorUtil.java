/*
 * Applies color settings from JSON to a text view and/or a background view, checking each color
 * string before use. A color object may hold "backgroundColor" as a string and "textColor" as an
 * object with "normal" and optional "selected"; setTextColor and setBackGroundColor call
 * setTextAndBackColor with the other view null so only one part applies. Invalid or missing colors
 * are skipped, leaving the view's current color.
 */
package com.lantalio.atom.browser.view.title;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.util.LogUtil;
import com.lantalio.hy.util.ParseColorTool;

public class ParserColorUtil{

	    public static void setTextColor(JSONObject mColor,TextView v){
	    	setTextAndBackColor(mColor,v,null);
	    }
	    
	    public static void setBackGroundColor(JSONObject mColor,View v){
	    	setTextAndBackColor(mColor,null,v);
	    }
	    
	    public static void setTextAndBackColor(JSONObject mColor,TextView tv, View lv){
	    	
	    	if( mColor!= null){
	    		//设置背景控件色
	    		if(mColor.containsKey("backgroundColor") && lv != null){
	    			if(isColorTrue(mColor.getString("backgroundColor"))){
	    				lv.setBackgroundColor(getColorInt(mColor.getString("backgroundColor")));
	    			}
	    		}
	    		
	    		// textColor must be a nested object; when both views are null nothing is set.
	    		if(mColor.containsKey("textColor") && tv != null ){
	    			JSONObject textColor = mColor.getJSONObject("textColor");
	    			
	    			 //有选中 未选中
	    			if(textColor.containsKey("normal") && textColor.containsKey("selected")
	    					&& isColorTrue(textColor.getString("normal")) && isColorTrue(textColor.getString("selected"))){
	    					
	    					// 根据未选中和选中状态赋予文字颜色变化
	    					int[][] states = new int[][]{
	    							new int[]{ android.R.attr.state_pressed, android.R.attr.state_enabled }, // pressed
	    							new int[]{ android.R.attr.state_enabled }, // enabled
	    					};
	    					// Colors line up with states by index: selected for pressed, normal
	    					// for enabled. ColorStateList takes the first matching state set, so
	    					// the pressed entry must come first or the selected color would never
	    					// show.
	    					int[] colors = new int[]{
	    							getColorInt(textColor.getString("selected")),
	    							getColorInt(textColor.getString("normal")),
	    					};
	    					ColorStateList mColorStateList = new ColorStateList(states, colors);
	    					// 设置状态
							tv.setTextColor(mColorStateList);
	    			}
	    			//否则只用未选中颜色
	    			else if( textColor.containsKey("normal") && isColorTrue(textColor.getString("normal"))){
	    					// A valid "selected" without a valid "normal" is ignored.
	    					tv.setTextColor(getColorInt(textColor.getString("normal")));
	    			}
	    		}
	    	}
	    }
		
	 	/**
		 * 判断颜色是否有效
		 */
		public static boolean isColorTrue(String result){
			boolean ii = false;
			// Validity is tested by doing the real conversion: Color.parseColor throws
			// IllegalArgumentException on a bad format, which is caught, logged and reported as
			// false.
			try{
				// Null or empty strings are rejected without logging.
				if(TextUtils.isEmpty(result)){
					return false;
				}
				//颜色不全或者不是以#开头则颜色异常
				Color.parseColor(ParseColorTool.parseColor(result));
				ii = true;
			}catch(Exception e){
				LogUtil.e(ParserColorUtil.class.getName(), "颜色解析失败",e);
				ii = false;
			}
			
			return ii;
		}
		/**
		 * 通过颜色string获取颜色值
		 */
		public static int getColorInt(String result){
			// Throws on invalid input, so callers check isColorTrue first, as each caller in these
			// files does.
			return Color.parseColor(ParseColorTool.parseColor(result));
		}
	
}
