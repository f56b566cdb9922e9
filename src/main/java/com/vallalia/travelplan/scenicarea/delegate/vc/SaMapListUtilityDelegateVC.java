/*
 * Shows a map-list utility page as an embedded web page. On each page selection the web view is
 * hidden first. If the network is up, the view is set up once, the container is locked, and the
 * utility's relative URL is joined to a fixed base and loaded through the web client delegate,
 * which uses the lock-up view as its mask. An empty URL or no network unlocks the container and
 * shows the none-data hint; the empty-list text appears only for an empty URL.
 */
package com.vallalia.travelplan.scenicarea.delegate.vc;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.view.CmWebSiteView;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.scenicarea.abs.SaMapListFragment;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListUtility;
import com.vallalia.travelplan.travelplan.delegate.dc.TPWebClientDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.dc.TPWebImageDelegateDC;

@SuppressLint("SetJavaScriptEnabled")
public class SaMapListUtilityDelegateVC extends SaMapListFragment<SaMapListUtility>
        implements TPWebImageDelegateDC {

    /**
     * The base and the relative path are joined with nothing between them, so the relative path
     * has to carry any leading slash.
     */
    private static final String URL_FORMAT = "%s%s";

    @Override
    protected int getInflateLayoutResource() {
        return R.layout.cm_web_site;
    }

    @Override
    public void release() {
        super.release();
        // After the parent cleanup, the web view and its client delegate are cancelled and
        // dropped, so setWebSiteView would set them up again.
        TaskCanceller.cancel(yWebSiteView);
        TaskCanceller.cancel(yWebClientDelegateDC);
        yWebSiteView = null;
        yWebClientDelegateDC = null;
    }

    @Override
    public void source(String url) {
    }

    @Override
    public void onPageSelected(SaMapListUtility mapListUtility) {
        // The view stays hidden unless a non-empty URL is about to load.
        if (yWebSiteView != null) {
            yWebSiteView.setVisibility(View.GONE);
        }
        if (NetworkUtils.isConnected(getContext())) {
            setWebSiteView();
            setLockUpContainer(true);
            setNoneDataHintTextView(false, 0);
            if (mapListUtility != null && !StringUtil.isEmpty(mapListUtility.getUrl())) {
                if (yWebSiteView != null) {
                    yWebSiteView.setVisibility(View.VISIBLE);
                }
                TPWebClientDelegateDC.loadUrl(getContext(),
                    getRealUtilityWebUrl(mapListUtility.getUrl()), yWebSiteView);
            } else {
                setLockUpContainer(false);
                setNoneDataHintTextView(true, R.string.sa_empty_list);
            }
        } else {
            setLockUpContainer(false);
            setNoneDataHintTextView(true, 0);
        }
    }

    protected void setWebSiteView() {
        // Setup is guarded by the view being null, so if the view lookup fails, the next call
        // makes a new client delegate again.
        if (yWebSiteView == null) {
            yWebClientDelegateDC = new TPWebClientDelegateDC();
            UserInfoManager.getInstance().init(getContext());
            if (getActivity() != null) {
                yWebClientDelegateDC.setMaskView(getActivity().findViewById(R.id.yLockUpContainer));
            }
            yWebSiteView = (CmWebSiteView) findViewById(R.id.yWebSiteView);
            if (yWebSiteView != null) {
                yWebSiteView.setWebViewClient(yWebClientDelegateDC);
                yWebSiteView.setDownloadListener(new WebDownloadListener(this));
                // Scripts may run and open windows, cached content is used before the network, and
                // this fragment is exposed to page scripts under the name jsImg.
                yWebSiteView.getSettings().setJavaScriptEnabled(true);
                yWebSiteView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                yWebSiteView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                yWebSiteView.addJavascriptInterface(this, "jsImg");
                yWebSiteView.setVerticalScrollBarEnabled(false);
                yWebSiteView.setOnClickListener(null);
                yWebSiteView.setFocusable(false);
            }
        }
    }

    protected String getRealUtilityWebUrl(String yMapListUtilityUrl) {
        return String.format(URL_FORMAT, "https://mapi.travel.example", yMapListUtilityUrl);
    }

    private CmWebSiteView yWebSiteView;
    private TPWebClientDelegateDC yWebClientDelegateDC;
}
