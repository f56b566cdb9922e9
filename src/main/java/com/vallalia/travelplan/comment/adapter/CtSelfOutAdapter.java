/*
 * Builds the place line shown with a comment, replacing the base adapter's version. The name comes
 * from elementName, or from poiName when elementName is empty. The atom_gl_ctPoi string is filled
 * with the review label, a type label from PoiTypeHelper and that name. An element type is
 * preferred over a POI type, and each is used only when it is positive.
 */
package com.vallalia.travelplan.comment.adapter;

import android.content.Context;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.poi.model.PoiTypeHelper;

public class CtSelfOutAdapter extends CtBaseAdapter {

    public CtSelfOutAdapter(Context context, CtValue value) {
        super(context, value);
    }

    @Override
    protected String poiContentWithComment(View view, int position, CtComment ctComment) {
        boolean yExist = false;
        StringBuffer contentRes = new StringBuffer();

        String elementName = StringUtility.isEmpty(ctComment.elementName) ? ctComment.poiName
                : ctComment.elementName;
        if (!StringUtility.isEmpty(elementName)) {
            StringBuffer content = new StringBuffer();
            int elementType = ctComment.elementType;
            // If a name exists but elementType and poiType are both 0 or below, content stays
            // empty. yExist is still set, so the result is the empty string, the same as having no
            // name at all.
            if (elementType > 0) {
                content.append(getString(R.string.atom_gl_ctPoi,
                        getString(R.string.atom_gl_ctReview), getString(PoiTypeHelper.getElementTypeRes(elementType)),
                        elementName));
            } else {
                int poiType = ctComment.poiType;
                if (poiType > 0) {
                    content.append(getString(R.string.atom_gl_ctPoi,
                            getString(R.string.atom_gl_ctReview), getString(PoiTypeHelper.getPoiTypeRes(poiType)),
                            elementName));
                }
            }
            contentRes.append(content.toString());
            yExist = true;
        }
        return yExist ? contentRes.toString() : "";
    }
}
