/*
 * Builds what a route map draws. toLatLngList turns the elements of a SaMapSightPoi into map
 * points in order, and createMarkerBitmap paints one numbered circle per stop. The line colour and
 * the marker options are static, so each caller shares the same values.
 */
package com.vallalia.travelplan.scenicarea.model.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * Route drawing of the path screens: the numbered marker pictures, the line colour, the shared
 * marker options and the route's points.
 */
public final class PoiMarkerUtil {
    /**
     * Alpha 200 of 255 keeps the line partly see-through; the RGB is the same teal as an
     * unselected marker.
     */
    public static final int lineColor = Color.argb(200, 51, 204, 204);
    /**
     * A single instance for all callers: any setting one caller makes on it is still there for the
     * next.
     */
    public static final MarkerOptions markerOptions = new MarkerOptions();

    private PoiMarkerUtil() {
    }

    /**
     * The argument is one SaMapSightPoi read as a list through size() and get(i). Null elements
     * are skipped, so the result can be shorter than size().
     */
    public static List<LatLng> toLatLngList(SaMapSightPoi sightPois) {
        List<LatLng> points = new ArrayList<LatLng>();
        for (int i = 0; i < sightPois.size(); i++) {
            SaMapSightPoi poi = sightPois.get(i);
            if (poi != null) {
                points.add(new LatLng(poi.getLat(), poi.getLng()));
            }
        }
        return points;
    }

    /**
     * A round marker with the number in it; the selected one is larger and filled orange.
     */
    public static Bitmap createMarkerBitmap(Context context, String text, boolean selected) {
        float density = context.getResources().getDisplayMetrics().density;
        // Diameter in pixels. At density 2 this is 72 px when selected and 56 px otherwise; at
        // 1.33 the cast turns 37.24 into 37.
        int size = (int) ((selected ? 36 : 28) * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(selected ? Color.rgb(255, 153, 0) : Color.rgb(51, 204, 204));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is sized in sp, so it follows the font scale, while the circle is sized in dp
        // only.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, selected ? 16 : 13, context.getResources().getDisplayMetrics()));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent lowers the baseline and
        // centres the glyphs; ascent -30 and descent 8 give +11.
        canvas.drawText(text, size / 2f, size / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        return bitmap;
    }
}
