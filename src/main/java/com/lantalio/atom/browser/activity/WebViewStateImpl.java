/*
 * Listens to page-load events for HyAdActivity and updates its title bar through the activity's
 * package-visible fields. The share button appears only when a load finishes with no error
 * reported since that load started, and only if rMenuVisiable allows it. The page's title is shown
 * unless the activity has a fixed one.
 */
package com.lantalio.atom.browser.activity;

import android.text.TextUtils;
import android.view.View;

import com.lantalio.hy.context.AbstractWebViewState;
import com.lantalio.hy.context.IHyWebView;

class WebViewStateImpl extends AbstractWebViewState
{
	final HyAdActivity activity;
	private boolean isReceivedError = false;

	WebViewStateImpl( HyAdActivity activity )
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onPageStarted( IHyWebView webView, String url )
	{
		// Reset at each start so an error from an earlier page does not keep the button hidden.
		isReceivedError = false;
	}

	@Override
	public void onPageStopped( IHyWebView webView, String url )
	{
		if( !isReceivedError && activity.rMenuVisiable )
			activity.rightText.setVisibility( View.VISIBLE );
	}

	@Override
	public void onReceivedError( IHyWebView wv, int errorCode, String description, String failingUrl )
	{
		isReceivedError = true;
	}

	@Override
	public void onReceivedTitle( IHyWebView webView, String title )
	{
		if( !TextUtils.isEmpty( title ) && TextUtils.isEmpty( activity.customerTitle ) )
			activity.titleText.setText( title );
	}
}
