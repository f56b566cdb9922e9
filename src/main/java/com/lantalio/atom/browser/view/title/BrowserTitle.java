/*
 * Builds a browser-style title bar with a back control, a title and a share control, set up from
 * the page's HyWebViewInfo. setParam must run before getTitleView or setVisibility, because it
 * inflates the layout and looks up every view; until then those fields are null. It reads the
 * rmenu flag and the navigation JSON to fix the header text and whether sharing may appear, then
 * registers a BrowserTitleWebViewState. That state later reveals the share control after a clean
 * page load and shows the page's own title when no header text was configured. It reads the
 * package-private fields directly.
 */
package com.lantalio.atom.browser.view.title;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.base.R;
import com.lantalio.atom.browser.HyWebBaseActivity;
import com.lantalio.atom.browser.view.HyView;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.hywebview.HyWebViewInfo;
import com.lantalio.hy.plugin.share.NewHyShareDialog;

public class BrowserTitle implements ITitleView{

	/** 标题栏根 */
	private View titleView = null;

	/** 左返回  */
	private TextView leftText = null;

	/** 标题文本*/
	TextView titleText = null;

	/** 右侧文本(分享) */
	TextView rightText = null;

	/** 图片字体  */
	private Typeface mTypeface = null;

	/** 事件监听器 */
	private TitleListener listener = null;

	/**
	 * Tap targets wrapping the back and share glyphs; the click listeners sit on these rather than
	 * on the text views.
	 */
	private LinearLayout mLeftLinear;
	private LinearLayout mRightLinear;

	/**
	 * webViewInfo对象
	 */
	private HyWebViewInfo webViewInfo;

	/**
	 * 内嵌网页View
	 */
	HyView hyView = null;

	/**
	 * hy title
	 */
	String headerString = "";

	/**
	 * 右侧按钮是否可见
	 */
	boolean rightMenuVisiable;

	/**
	 * Only stores its arguments; hyView is needed later both to build the share dialog and to
	 * register the page-state listener.
	 */
	public BrowserTitle(HyView hyView, HyWebViewInfo webViewInfo) {
		this.hyView = hyView;
		this.webViewInfo = webViewInfo;
	}

	@Override
	public void setParam(final Activity activity, JSONObject obj, Typeface type) {
		mTypeface = type;
		titleView = LayoutInflater.from(activity).inflate(R.layout.atom_browser_layout_title_type_browser, null);
		titleText = (TextView) titleView.findViewById(R.id.browser_title_text);
		leftText = (TextView) titleView.findViewById(R.id.browser_left_text);
		rightText = (TextView) titleView.findViewById(R.id.browser_right_text);
		mLeftLinear = (LinearLayout) titleView.findViewById(R.id.browser_left);
		mRightLinear = (LinearLayout) titleView.findViewById(R.id.browser_right);

		leftText.setTypeface(mTypeface);
		// This code point only renders as an icon because the icon typeface was applied on the
		// line above.
		leftText.setText("\uf077");
		leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources()
				.getDimension(R.dimen.atom_browser_title_icon_size));

		rightText.setTypeface(mTypeface);
		rightText.setText("\uf0cc");
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources()
				.getDimension(R.dimen.atom_browser_title_icon_size));
		// INVISIBLE keeps the control's space in the row; only BrowserTitleWebViewState makes it
		// VISIBLE, after a load stops without error and only while rightMenuVisiable is true.
		rightText.setVisibility(View.INVISIBLE);
		mLeftLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HyWebBaseActivity) activity).onBackPressed(false);
			}
		});
		mRightLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// headerString is read at click time, so the share title is the configured
				// navigation title, or empty when none was given, never the page's own title.
				new NewHyShareDialog.Build()
						.setTitle(headerString)
						.setHyWebView(hyView.getHyLoadingView().getHyIWebView())
						.setUrl(hyView.getUrl())
						.build()
						.share(activity);
			}
		});

		// Only the exact string "0" disables sharing; null or any other value, such as "1", leaves
		// it enabled.
		if ("0".equals(webViewInfo.getRmenu())) {
			rightMenuVisiable = false;
		} else {
			rightMenuVisiable = true;
		}
		// Example: {"title":{"text":"Help"},"right":{"visible":"hide"}} sets headerString to
		// "Help" and turns sharing off even when rmenu is "1".
		String navigation = webViewInfo.getNavigation();
		if(!TextUtils.isEmpty(navigation)){
			JSONObject navigationObj = JSON.parseObject(navigation);
			if (navigationObj.containsKey("title")) {
				JSONObject titleObj = navigationObj.getJSONObject("title");
				if (titleObj.containsKey("text") ) {
					headerString = titleObj.getString("text");
				}
			}
			if(navigationObj.containsKey("right")){
				JSONObject rightObj = navigationObj.getJSONObject("right");
				// Only exact "hide" has an effect, and it can only switch sharing off, never back
				// on after rmenu was "0".
				if (rightObj.containsKey("visible") && "hide".equals(rightObj.getString("visible"))) {
					rightMenuVisiable = false;
				}
			}
		}
		// When empty, the layout's default text stays until the page title arrives through the
		// state listener.
		if (!TextUtils.isEmpty(headerString)) {
			titleText.setText(headerString);
		}
		/*
		 * 监听h5的title变化
		 * 如果h5中传过设置会他，则不对标题进行修改，当h5没有传标题时，再取h5标题显示
		 */
		hyView.getHyLoadingView().addWebViewState(new BrowserTitleWebViewState(this));
	}

	@Override
	public View getTitleView() {
		return titleView;
	}

	@Override
	public void refresh(JSONObject refreshObj) {

	}
	@Override
	public void setTitleListener(TitleListener listener) {
		this.listener = listener;
	}
	@Override
	public void setVisibility(int vis) {
		titleView.setVisibility(vis);
	}

}
