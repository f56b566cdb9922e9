/*
 * Registered by HyView on its web view, this filter decides whether a navigation URL is handled
 * natively. It also serves local image files for requests whose URL maps to a different origin
 * path.
 */
package com.lantalio.atom.browser.view;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lantalio.hy.context.IHyWebView;
import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.plugin.photo.utils.HyMimeTypeUtils;
import com.lantalio.hy.plugin.scheme.SchemeResult;
import com.lantalio.hy.util.LogUtil;
import com.lantalio.hy.util.QunarWebResourceResponse;
import com.lantalio.hy.util.URLHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;

class WebViewFilter implements IFilter {
    final HyView hyView;

    WebViewFilter(HyView hyView) {
        this.hyView = hyView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(IHyWebView view, String url) {
        // True means the URL is handled here. It becomes false when the standalone scheme call
        // returns 0 or anything throws, and the web view then loads the URL itself.
        boolean overriding = true;
        try {
            Uri uri = Uri.parse(url);
            // indexOf must be greater than 0, so the host fragment at position 0 does not match.
            // Matching URLs are opened by an external ACTION_VIEW activity.
            if (url.indexOf("ditu.google") > 0) {
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                view.getContext().startActivity(in);
            } else {
                if (SchemeResult.openStandaloneScheme(view.getContext(), url) == 0) {
                    overriding = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            overriding = false;
        }
        return overriding;
    }

    @Override
    public QunarWebResourceResponse shouldInterceptRequest(IHyWebView view, String url, String cookieStr) {
        String originUrl = URLHelper.getImgOriginUrl(url);
        // Only when the origin URL differs from the requested one is it treated as a local file
        // path. A null result lets the web view fetch the request normally.
        if (!url.equals(originUrl)) {
            InputStream localImage = readLocalImage(originUrl);
            if (localImage != null) {
                return new QunarWebResourceResponse(HyMimeTypeUtils.obtainMimeType(url), "utf-8", localImage);
            }
        }
        return null;

    }

    private InputStream readLocalImage(String filePath) {
        InputStream inputStream = null;

        try {
            String decodedPath = URLDecoder.decode(filePath, "UTF-8");

            LogUtil.i("TEST", "File path = " + decodedPath);
            File file = new File(decodedPath);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Only the bounds are decoded. A missing or non-image file leaves a width or height of
            // zero or less, so null is returned and only decodable images are served.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), opts);
            if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                return null;
            }
            FileInputStream fin = new FileInputStream(file);
            inputStream = fin;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }

        // Null on any failure. On success the open stream goes to the response.
        return inputStream;
    }
}
