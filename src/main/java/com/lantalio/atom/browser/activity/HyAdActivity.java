/*
 * Shows one hybrid web page in an activity whose whole setup comes from a "params" string, taken
 * from the launch intent or from saved state. onCreate parses that string into a HyWebViewInfo,
 * builds a title bar with two icon-font buttons and a title, then attaches an HyAdWebView bound to
 * the "HybridId_ad" project and loads its URL. The activity is the web view's plugin handler, so
 * plugin messages reach receive, where they show or hide the share button or close the activity.
 * WebViewStateImpl reads and writes the package-visible fields rMenuVisiable, rightText,
 * customerTitle and titleText as pages load. Permission and activity results are passed on to each
 * page status that the web view holds.
 */
package com.lantalio.atom.browser.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.base.R;
import com.lantalio.hy.Project;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.context.IHyPageStatus;
import com.lantalio.hy.context.IHyWebView;
import com.lantalio.hy.context.PluginHandler;
import com.lantalio.hy.hywebview.HyAdWebView;
import com.lantalio.hy.hywebview.HyWebViewInfo;
import com.lantalio.atom.browser.HyBaseActivity;
import com.lantalio.hy.plugin.share.NewHyShareDialog;
import com.lantalio.hy.util.TypefacesFactory;
import com.lantalio.hy.util.WebViewAttributeParseUtil;

public class HyAdActivity extends HyBaseActivity implements OnRequestPermissionsResultCallback, View.OnClickListener, PluginHandler
{

	private TextView leftText = null;
	/**
	 * Package-visible so WebViewStateImpl can reveal it once a page finishes loading without an
	 * error.
	 */
	TextView rightText = null;
	TextView titleText = null;

	private IHyWebView hyWebView = null;

	private LinearLayout layout;
	private Bundle mBundle;

	/**
	 * Fixed title taken from the navigation JSON; while it is non-empty, WebViewStateImpl does not
	 * replace it with the page's own title.
	 */
	String customerTitle = "";
	private String url = "";

	/**
	 * Whether the share button may appear after a load. It is cleared by rmenu "0" or by
	 * navigation right.visible "hide", and read by WebViewStateImpl.onPageStopped.
	 */
	boolean rMenuVisiable = true;

	/**
	 * Raw launch string, kept so onSaveInstanceState can write it back under "params" and a
	 * recreated activity can rebuild the same page.
	 */
	private String params = null;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );

		// On recreation the saved bundle is used instead of the intent extras; a null result
		// becomes an empty bundle so the getString call below cannot hit null.
		mBundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
		if( mBundle == null )
		{
			mBundle = new Bundle();
		}

		params = mBundle.getString( "params" );
		if( TextUtils.isEmpty( params ) )
		{
			// Without params there is no page to show, so the activity closes without building any
			// views.
			finish();
		}
		else
		{
			HyWebViewInfo info = new HyWebViewInfo();
			WebViewAttributeParseUtil.parseHyScheme( info, params );

			// Only the exact value "landscape" gives landscape; any other value, or null, gives
			// portrait.
			setRequestedOrientation( "landscape".equals( info.getOrientation() ) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
			setContentView( R.layout.atom_browser_ad_activity_layout );

			layout = (LinearLayout) findViewById( R.id.atom_browser_layout );

			url = info.getUrl();
			//rmenu visiable
			if( "0".equals( info.getRmenu() ) )
			{
				// rmenu "0" disallows the share button; any other value, including null, leaves it
				// allowed.
				rMenuVisiable = false;
			}
			else
			{
				rMenuVisiable = true;
			}
			//title
			String navigation = info.getNavigation();
			if( !TextUtils.isEmpty( navigation ) )
			{
				// Expected shape, e.g. {"title":{"text":"Deals"},"right":{"visible":"hide"}}:
				// title.text becomes the fixed title, and right.visible "hide" overrides rmenu.
				JSONObject nagi = JSON.parseObject( navigation );
				if( nagi.containsKey( "title" ) )
				{
					JSONObject title = nagi.getJSONObject( "title" );
					if( title.containsKey( "text" ) )
					{
						customerTitle = title.getString( "text" );
					}
				}
				//right menu visable
				if( nagi.containsKey( "right" ) )
				{
					JSONObject right = nagi.getJSONObject( "right" );
					if( right.containsKey( "visible" ) )
					{
						String visible = right.getString( "visible" );
						// Only the exact value "hide" counts, and this branch can only turn the
						// button off, so "show" cannot undo rmenu "0".
						if( "hide".equals( visible ) )
						{
							rMenuVisiable = false;
						}
					}
				}
			}
			//mixed mode
			String mixedMode = info.getMixedMode();
			// Defaults to 1. When mixedMode is null or not an integer, parseInt throws and the
			// catch keeps the default, e.g. "2" gives 2 and "abc" gives 1.
			int mode = 1;
			try
			{
				mode = Integer.parseInt( mixedMode );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}

			View v = LayoutInflater.from( this ).inflate( R.layout.atom_browser_layout_title_type_browser, null );
			layout.addView( v );

			Typeface typeFace = TypefacesFactory.getHyTtf( getApplicationContext() );
			leftText = (TextView) v.findViewById( R.id.browser_left_text );
			leftText.setTypeface( typeFace );
			// The text is drawn with the icon font loaded above, so these characters appear as
			// icons rather than as letters.
			leftText.setText( "\uf077" );
			leftText.setTextSize( TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources().getDimension( R.dimen.atom_browser_title_icon_size ) );
			leftText.setOnClickListener( this );
			rightText = (TextView) v.findViewById( R.id.browser_right_text );
			rightText.setTypeface( typeFace );
			rightText.setText( "\uf0cc" );
			rightText.setTextSize( TypedValue.COMPLEX_UNIT_PX, ProjectManager.getInstance().getContext().getResources().getDimension( R.dimen.atom_browser_title_icon_size ) );
			rightText.setOnClickListener( this );
			// Stays hidden until a page finishes without error or a showOptionMenu message reaches
			// receive.
			rightText.setVisibility( View.INVISIBLE );
			titleText = (TextView) v.findViewById( R.id.browser_title_text );
			if( !TextUtils.isEmpty( customerTitle ) )
			{
				titleText.setText( customerTitle );
			}

			HyAdWebView webView = new HyAdWebView( this );
			layout.addView( webView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );

			hyWebView = webView.getIHyWebView();
			// Parsed settings go into the web view's own info before loading, so code that reads
			// getHyWebViewInfo(), such as PluginControlerImpl's ad-page check, sees these values.
			info.copyTo( hyWebView.getHyWebViewInfo() );
			hyWebView.setMixedContentMode( mode );
			hyWebView.addWebViewState( new WebViewStateImpl( this ) );
			Project project = ProjectManager.getInstance().getProject( "HybridId_ad" );
			hyWebView.setProject( project );
			hyWebView.setPluginHandler( this );
			// Loading comes last, so the state listener, project and plugin handler are already
			// attached when the first page callbacks fire.
			hyWebView.loadUrl( url );
		}
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
	{
		super.onRequestPermissionsResult( requestCode, permissions, grantResults );
		// Each non-null page status receives the result, so whichever plugin requested the
		// permissions can handle the answer.
		for( IHyPageStatus status : hyWebView.getHyPageStatusSet() )
		{
			if( status != null )
			{
				status.onRequestPermissionsResult( requestCode, permissions, grantResults );
			}
		}
	}

	@Override
	public void onClick( View v )
	{
		if( v.getId() == R.id.browser_left_text )
		{
			finish();
		}
		else if( v.getId() == R.id.browser_right_text )
		{
			// The dialog uses the title currently shown and the web view's current URL, which may
			// differ from the launch url after in-page navigation.
			new NewHyShareDialog.Build().setTitle( getWebViewTitle() ).setHyWebView( hyWebView ).setUrl( hyWebView.getUrl() ).build().share( this );
		}

	}

	@Override
	public void onBackPressed()
	{
		if( this.hyWebView.canGoBack() )
		{
			this.hyWebView.goBack();
		}
		else
		{
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		// Only the raw params are saved; onCreate parses them again and loads the start URL once
		// more.
		outState.putString( "params", params );
		super.onSaveInstanceState( outState );
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		for( IHyPageStatus status : hyWebView.getHyPageStatusSet() )
		{
			if( status != null )
			{
				status.onActivityResult( requestCode, resultCode, data );
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if( hyWebView != null )
		{
			hyWebView.onDestory();
		}
	}

	@Override
	public void receive( String key, Object data )
	{
		// showOptionMenu and hideOptionMenu come from MenuPlugin, and webview.back from
		// WebViewPlugin (for both back and pop), which closes the whole activity; any other key is
		// ignored.
		if( "showOptionMenu".equals( key ) )
		{
			rightText.setVisibility( View.VISIBLE );
		}
		else if( "hideOptionMenu".equals( key ) )
		{
			rightText.setVisibility( View.INVISIBLE );
		}
		else if( "webview.back".equals( key ) )
		{
			finish();
		}
	}

	private String getWebViewTitle()
	{
		return titleText.getText().toString();
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );

	}

}
