package com.vallalia.travelplan.activity;

import android.text.TextUtils;

import com.vallalia.travelplan.network.api.result.ImageResizeResult;

import java.util.ArrayList;

/**
 * One resized image: its original url and the url of the resized copy.
 */
public class URLs {

    public String oldUrl;
    public String newUrl;

    /**
     * Pairs the requested urls (joined by ",") with the resize answer's locations by position;
     * empty when the answer has no locations.
     */
    public static ArrayList<URLs> list(String requested, ImageResizeResult result) {
        ArrayList<URLs> list = new ArrayList<>();
        String[] locations = result.getLocations(",");
        if (locations == null) {
            return list;
        }
        String[] olds = TextUtils.isEmpty(requested) ? new String[0] : TextUtils.split(requested, ",");
        for (int i = 0; i < locations.length && i < olds.length; i++) {
            URLs url = new URLs();
            url.oldUrl = olds[i];
            url.newUrl = locations[i];
            list.add(url);
        }
        return list;
    }
}
