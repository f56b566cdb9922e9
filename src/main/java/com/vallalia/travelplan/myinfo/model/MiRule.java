/*
 * Holds the texts and image of a rule response. maskNull fills each empty text from string
 * resources and fills an empty image with ShareContentView.defaultImageUrl.
 */
package com.vallalia.travelplan.myinfo.model;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.share.ShareContentView;

import java.io.Serializable;

public class MiRule implements Serializable {

    private static final long serialVersionUID = 526253023838149024L;

    public String shortDesc;

    public String longDesc;

    public String image;

    public String title;
    
    @Deprecated
    public String url;
    
    /**
     * Only empty or null fields are replaced, so values already present are kept; url is never
     * touched here.
     */
    public void maskNull(Context context){
        if (TextUtils.isEmpty(shortDesc)) {
            shortDesc = context.getString(R.string.atom_gl_miInvQQSendMsg);
        }
        if (TextUtils.isEmpty(longDesc)) {
            longDesc = context.getString(R.string.atom_gl_miInvSendMsg);
        }
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.atom_gl_miInvSendTitle);
        }

        if (TextUtils.isEmpty(image)) {
            image = ShareContentView.defaultImageUrl;
        }
    }
}
