/*
 * Transport element holding times, cities, a type name and a number. It draws the transport
 * avatar, the JiaoTong icon and the transport shape. Its title follows the same rule as
 * ElementTrain and ElementFlight.
 */
package com.vallalia.travelplan.poi.model.element;

import android.content.res.Resources;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.helper.IconBuilder;

public class ElementOtherTransport extends Element {
    public long startTime;
    public long endTime;
    public String beginCity;
    public String endCity;
    public String typeName;
    public String trainNumber;

    @Override
    public int avatar() {
        return R.drawable.atom_gl_pe_avatar_transport;
    }

    @Override
    public IconBuilder iconAvatar() {
        return new IconBuilder().icon(BrameLiaIcons.travel_JiaoTong);
    }

    @Override
    public int iconAvatarDrawable() {
        return R.drawable.atom_gl_shape_avatar_poi_transport;
    }

    @Override
    public String title(Resources context) {
        // An empty trainNumber selects the two-city pePropTo format. Otherwise the number is added
        // as the third argument of pePropToAndTrainNum.
        return StringUtil.isEmpty(trainNumber) ? context
                .getString(R.string.pePropTo, beginCity, endCity)
                : context.getString(R.string.pePropToAndTrainNum, beginCity, endCity, trainNumber);
    }

    @Override
    public String subTitle() {
        // The subtitle is typeName rather than trainNumber, so the number shows only inside the
        // title.
        return typeName;
    }
}
