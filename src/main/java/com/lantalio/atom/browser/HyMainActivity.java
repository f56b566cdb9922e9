/*
 * Receives incoming links, decides how to open them, and then either finishes at once or waits for
 * the web activity it started. dispatchUri accepts http links and links in the project's own
 * scheme. Links with the hy host go through ParseScheme, three other hosts get their own scheme
 * objects, and the result code decides whether HyActivityManager starts a web activity and whether
 * this activity stays. When it stays, onActivityResult passes the child's result back to its own
 * caller and finishes. For hy links, an allowed hytype found inside the url query parameter
 * replaces the link's type parameter before parsing.
 */
package com.lantalio.atom.browser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;

import com.lantalio.atom.browser.patch.schemeparse.BnbScheme;
import com.lantalio.atom.browser.patch.schemeparse.PayScheme;
import com.lantalio.atom.browser.patch.schemeparse.SightoverseaScheme;
import com.lantalio.atom.browser.util.ParseScheme;
import com.lantalio.hy.ProjectManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyMainActivity extends HyBaseActivity {
    private static final String   HYTYPE  = "hytype";
    /**
     * Only these hytype values, read from the url parameter, are copied into the link's type
     * parameter.
     */
    private              List<String> hyTypes = new ArrayList<String>(Arrays.asList("navibar-normal",
            "navibar-none", "browser", "navibar-transparent"));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When the activity is recreated, dispatchUri is skipped and the activity finishes.
        // Otherwise it finishes whenever dispatchUri returns true, and stays only to wait for a
        // result.
        if (savedInstanceState != null || dispatchUri(getIntent().getData(), getIntent().getExtras())) {
            finish();
        }
    }

    /**
     * Returns whether the caller should finish. Result 0 starts a web activity and returns false,
     * so this activity waits for it. Result 1 starts one and returns true. -1 starts nothing and
     * returns true, as do a null uri and any scheme other than http or the project scheme.
     */
    public boolean dispatchUri(Uri uri, Bundle params) {
        if (params == null) params = new Bundle();
        if (uri != null) {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || ProjectManager.getInstance().getScheme().equals(scheme)) {
                // Starts at 0, so an accepted link that matches none of the host branches below
                // still opens in a web activity and keeps this one waiting.
                int  result      = 0;
                boolean hyScheme = ProjectManager.getInstance().getScheme().equals(scheme) &&
                        "hy".equalsIgnoreCase(uri.getHost());
                boolean open = true;
                if (hyScheme) {
                    result = dispatchHyUri(uri, params);
                } else if (("http".equals(scheme) && uri.getHost().equalsIgnoreCase("bnb.example")) ||
                        (ProjectManager.getInstance().getScheme().equals(scheme) &&
                                "bnb".equalsIgnoreCase(uri.getHost()))) {
                    // Each of these branches only constructs its scheme object from uri and params
                    // and then sets result to 1.
                    BnbScheme fs = new BnbScheme(uri, params);
                    result = 1;
                } else if (ProjectManager.getInstance().getScheme().equals(scheme) &&
                        "sightoversea".equalsIgnoreCase(uri.getHost())) {
                    SightoverseaScheme sightoverseaScheme = new SightoverseaScheme(uri, params);
                    result = 1;
                } else if (ProjectManager.getInstance().getScheme().equals(scheme) &&
                        "wagonpay".equalsIgnoreCase(uri.getHost())) {
                    PayScheme payScheme = new PayScheme(uri, params);
                    result = 1;
                }
                // Any other result, such as -1, starts nothing and leaves open as true.
                if (result == 0) {
                    HyActivityManager.getInstance().startActivity(this, params);
                    open = false;
                } else if (result == 1) {
                    HyActivityManager.getInstance().startActivity(this, params);
                }
                return open;
            }
        }
        return true;
    }

    /**
     * Returns the code from ParseScheme.parser, or -1 if anything throws. The link, possibly
     * rewritten, is stored under params, where HyActivityManager.getAnimate later parses it.
     */
    public int dispatchHyUri(Uri uri, Bundle params) {
        int result = -1;
        try {
            String url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                String urlValueByName = getUrlValueByName(url, HYTYPE);
                if (!TextUtils.isEmpty(urlValueByName) && hyTypes.contains(urlValueByName)) {
                    String uriString = changeUriParameterValue(uri, "type", urlValueByName);
                    uri = Uri.parse(uriString);
                }
            }
            ParseScheme ps = new ParseScheme(this);
            result = ps.parser(uri);
            params.putString("params", uri.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * Same as dispatchHyUri, except that it uses parserNoCheck and does not rewrite the type
     * parameter.
     */
    private int dispatchAdUri(Uri uri, Bundle params) {
        int result = -1;
        try {
            ParseScheme ps = new ParseScheme(this);
            result = ps.parserNoCheck(uri);
            params.putString("params", uri.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the child's result code and data unchanged to whoever started this activity.
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Returns an empty string both when the key is absent and when it is present with no value.
     */
    private String getUrlValueByName(String url, String name) {
        Map<String, String> params = getUriParams(url);
        if (params.containsKey(name)) {
            return params.get(name);
        }
        return "";
    }

    /**
     * Keys are lowercased and segments are split only at &, so a later duplicate key overwrites an
     * earlier one. Values are not decoded, and a segment a=b=c keeps only b. A url with no ? gives
     * an empty map.
     */
    private Map<String, String> getUriParams(String url) {
        Map<String, String> params = new HashMap<String, String>();
        int index = url.indexOf("?");
        if (index != -1) {
            url = url.substring(index + 1);
            if (!TextUtils.isEmpty(url)) {
                String[] ps = url.split("&");
                for (String p : ps) {
                    String[] kv = p.split("=");
                    params.put(kv[0].toLowerCase(), kv.length > 1 ? kv[1] : "");
                }
            }
        }
        return params;
    }

    private String changeUriParameterValue(Uri uri, String parameter, String replacement) {
        String uriString = uri.toString();
        StringBuffer sb = new StringBuffer();
        int idx = uriString.indexOf("?");
        String[] ps = uriString.substring(idx + 1).split("&");
        if (!TextUtils.isEmpty(uri.getQueryParameter(parameter))) {
            int offset = idx + 1;
            for (String p : ps) {
                if (!Uri.decode(p).contains(uri.getQueryParameter("url")) &&
                        parameter.equals(p.split("=")[0].toLowerCase())) {
                    int start = offset;
                    int end = start + p.length();
                    sb.append(uriString.substring(0, start));
                    sb.append(parameter);
                    sb.append("=");
                    sb.append(replacement);
                    sb.append(uriString.substring(end));
                    break;
                }
                offset += p.length() + 1;
            }
            return sb.toString();
        } else {
            return uri.toString() + "&" + parameter + "=" + replacement;
        }
    }

}
