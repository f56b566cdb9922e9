/*
 * Shows a tips web page for a plan and lets the page open tapped images full screen.
 * setDelegateResouceData parses the JSON source into yDataTips, whose URL drives
 * onLoadFragmentData. onLoadFragmentData sets up the web view with a client delegate and a "jsImg"
 * script bridge, then loads either a locally cached copy or the remote page. Page script calls
 * source() through that bridge to start the image activity. onLoadGlobalRouteData hands the web
 * view to the follow delegate and scrolls back to the top, and release drops every reference.
 */
package com.vallalia.travelplan.travelplan.delegate.vc;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.travelplan.cachor.web.WebCachor;
import com.vallalia.travelplan.travelplan.cachor.web.WebProcessBean;
import com.vallalia.travelplan.travelplan.control.activity.TPGesImageActivity;
import com.vallalia.travelplan.travelplan.delegate.dc.TPWebClientDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.dc.TPWebImageDelegateDC;
import com.vallalia.travelplan.travelplan.model.bean.TPDataTips;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPTipsFastParser;
import com.vallalia.travelplan.travelplan.model.data.AbstractTPResourceData;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.view.TPWebSiteView;

public class TPTipsDelegateVC extends AbstractTPDelegateVC implements TPWebImageDelegateDC {
	
	/**
	 * Filled only by setDelegateResouceData and returned as the releasable resource data; its URL
	 * decides whether onLoadFragmentData loads anything.
	 */
	private TPDataTips yDataTips;
	private TPWebClientDelegateDC yWebClientDelegateDC;
	protected TPWebSiteView yWebSiteView;
	
	@Override
	protected Releasable getDelegateResouceData() {
		return yDataTips;
	}

	@Override
	protected int getFieldForServerApi() {
		return 8;
	}

	@Override
	protected int getIncludeViewResource() {
		return R.layout.tp_inc_website;
	}

	@Override
	protected int getJsonWithPosition() {
		return 2;
	}

	@Override
	public void onLoadFailed(Context context, LoadTask task) {
		// The route data step runs even when loading fails, so the web view is still handed to the
		// follow delegate and reset to the top before the base failure handling runs.
		onLoadGlobalRouteData();
		
		super.onLoadFailed(context, task);
	}

	@Override
	protected boolean onLoadFragmentData() {
		// Without a URL nothing is set up and false is returned; with one, true is returned even
		// if the web view is not found in the layout.
		if (StringUtil.isEmpty(yDataTips.getUrl())){
			return false;
		}

		yWebClientDelegateDC = new TPWebClientDelegateDC();
		
		yWebClientDelegateDC.setMaskView(findViewById(R.id.yLoadingMaskView));
		
		yWebSiteView = (TPWebSiteView) findViewById(R.id.yWebSiteView);
		if (yWebSiteView != null){
			yWebSiteView.setWebViewClient(yWebClientDelegateDC);
			yWebSiteView.getSettings().setJavaScriptEnabled(true);
			yWebSiteView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			// Exposes this object to page script as "jsImg"; source() is the only
			// @JavascriptInterface method here, so it is all the page can call.
			yWebSiteView.addJavascriptInterface(this, "jsImg");
			yWebSiteView.setVerticalScrollBarEnabled(false);
			yWebSiteView.setOnClickListener(null);
			yWebSiteView.setFocusable(false);
			//end setup

			// Use the local cache when present, otherwise the remote page
			final WebProcessBean yWebProcess = new WebProcessBean(yDataTips.getUrl());
			// The book value becomes the directory prefix, so cached pages are kept per book.
			yWebProcess.setDirPrefix(String.valueOf(getBook()));
			// A result of zero or less counts as no cached copy, and the page is fetched from the
			// fixed host joined with the tips URL. Otherwise the directory held by the bean after
			// the cache load is loaded as a file URL.
			if (WebCachor.loadCache(getContext(), yWebProcess)<=0){
				yWebProcess.setCachorDir(StringUtil.join(new String[]{
					"http://mapi.travel.example", 
					yDataTips.getUrl()
				}));
			}else{
				yWebProcess.setCachorDir(StringUtil.join(new String[]{
					"file://", 
					yWebProcess.getCachorDir()
				}));
			}
			TPWebClientDelegateDC.loadUrl(getContext(), yWebProcess.getCachorDir(), yWebSiteView);
			
			// The bean is released right after loadUrl because only its directory string was
			// needed.
			ReleaseUtil.release(yWebProcess);
		}
		
		return true;
	}

	@Override
	public boolean onLoadGlobalRouteContainer() {
		ViewGroup yRouteContainer = (ViewGroup) getActivity().findViewById(R.id.yGlobalRouteContainer);
		if (yRouteContainer != null){
			// Empties the activity's shared route container, since tips have no route content of
			// their own; false is returned in both cases.
			yRouteContainer.removeAllViews();
		}
		
		return false;
	}

	@Override
	public void onLoadGlobalRouteData() {
		// yWebSiteView may still be null here, before onLoadFragmentData or after release. It is
		// passed on unchecked, while the scroll reset below is guarded.
		TPFollowDelegateVC.getInstance().setFollowDelegateDC(yWebSiteView);	
		
		if (null != yWebSiteView){
			yWebSiteView.setLastRequestOffset(0);
			yWebSiteView.scrollTo(0, 0);
		}
		
		super.onLoadGlobalRouteData();
	}

	@Override
	public void release() {
		// The base class releases first, then this class releases and nulls its own members.
		super.release();
		
		ReleaseUtil.release(yWebClientDelegateDC);
		ReleaseUtil.release(yDataTips);
		ReleaseUtil.release(yWebSiteView);
		
		yWebClientDelegateDC = null;
		yDataTips = null;
		yWebSiteView = null;
	}

	@Override
	protected void setDelegateResouceData(AbstractTPResourceData source) {
		// A null source or empty JSON keeps the previous yDataTips rather than clearing it.
		if (source != null && !StringUtil.isEmpty(source.getJsonData())){
			yDataTips = TPTipsFastParser.get(source.getJsonData());
		}
	}

	@Override
	@JavascriptInterface
	public void source(String gesImageSource) {
		Intent intent = new Intent(getContext(), TPGesImageActivity.class);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, and getContext() is not guaranteed to be one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXTRA_ROUTE_GESIMAGE_SOURCE", gesImageSource);
		getContext().startActivity(intent);
	}
}
