/*
 * Posts content built by a PostBuilder to one of several endpoints chosen by the post code given
 * at construction, and maps the reply's error codes to string resource ids. builder is set only in
 * getParam, so for post code 3 getCommonValueType needs getParam to have run first, because it
 * reads builder.hotelReview to choose between the hotel reply path and the comment reply path.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;

import org.codehaus.jackson.node.ObjectNode;

public class CtPostDelegate extends CmBaseDelegateDC<PostBuilder, String> {

    /**
     * Taken from the first argument of getParam and read by getCommonValueType only for post code
     * 3.
     */
    protected PostBuilder builder;

    /**
     * Selects the endpoint in getCommonValueType; any value outside 0 to 5 leaves the path null.
     */
    protected int post;

    protected CtPostDelegate(Context context, int post) {
        super(context);
        this.post = post;
    }

    @Override
    public String getParam(PostBuilder... params) {
        String result = null;

        if (!ArrayUtility.isEmpty(params)) {
            builder = params[0];
            // Only the builder's body is serialized; extra arguments are ignored, and an empty
            // array gives a null body.
            result = JsonHelper.toJson(builder.body);
        }

        return result;
    }

    @Override
    protected String getCommonValueType() {
        String result = null;
        switch (post) {
        case 0:
            result = "/city/addComment";
            break;
        case 1:
            result = "/book/addComment";
            break;
        case 2:
            result = "/book/addElementComment";
            break;
        case 3://添加评论
            if (builder.hotelReview) {
                result = "/hotel/reviewReply";
            } else {
                result = "/comment/addReply";
            }
            break;
        case 4://添加相册评论
            result = "/city/addAlbumComment";
            break;
        case 5://意见反馈
            result = "/feedback/addEnhance";
            break;
        }
        return result;
    }

    @Override
    public String get() {
        ObjectNode jsonObject = getJsonObject();
        setErrorCode(jsonObject);
        return errorMsg;
    }

    /**
     * Writes a string resource id into codes[0], so the array needs at least one slot; error code
     * 0 leaves it untouched, and the caller then sees the value it set beforehand.
     */
    public void get(long[] codes) {
        ObjectNode jsonObject = getJsonObject();
        setErrorCode(jsonObject);
        switch(errorCode) {
            case 0:
                break;
            case 4:
                codes[0] = R.string.cmbTourBookPostErrorNotLogined;
                break;
            case 6:
                codes[0] = R.string.cmbTourBookPostErrorNoNetwort;
                break;
            case 20006:
                codes[0] = R.string.cmbTourBookPostErrorCharsTooLong;
                break;
            case 20007:
                codes[0] = R.string.cmbTourBookPostErrorHasSensitiveWords;
                break;
            case 60001:
                codes[0] = R.string.cmbTourBookPostErrorInvalidCity;
                break;
            default:
                // Error codes not listed above fall back to the reply's innerErrorCode, which
                // stays 0 when absent and then maps to the unknown-error string. Example:
                // errorCode 1 with innerErrorCode 19 gives cmbTourBookPostErrorExceedMAXCityCount.
                int inerrCode = 0;
                if (jsonObject.has("innerErrorCode")) {
                    inerrCode = jsonObject.get("innerErrorCode").getIntValue();
                }
                switch (inerrCode) {
                case 18:
                    codes[0] = R.string.cmbTourBookPostErrorCharsTooShort;
                    break;
                case 19:
                    codes[0] = R.string.cmbTourBookPostErrorExceedMAXCityCount;
                    break;
                case 20:
                    codes[0] = R.string.cmbTourBookPostErrorExceedMAXDestCount;
                    break;
                default:
                    codes[0] = R.string.cmbTourBookPostErrorUnknown;
                    break;
                }
                break;
        }
    }

}
