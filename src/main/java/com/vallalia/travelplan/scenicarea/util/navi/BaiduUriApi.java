package com.vallalia.travelplan.scenicarea.util.navi;

import android.content.Intent;
import android.util.SparseArray;

import com.vallalia.travelplan.dest.util.Logger;

import java.net.URISyntaxException;

public class BaiduUriApi extends NaviUriApi {

  public String region;
  public String originRegion;
  public String destinationRegion;
  private String scheme = "bdapp";
  private String packageName = "com.baidu.BaiduMap";
  public String mode = "driving"; // transit, driving, walking
  /**
   * Maps each CoordType number to its lowercase name; it is filled in the constructor.
   */
  private SparseArray<String> coordTypeNames = new SparseArray<String>();

  public BaiduUriApi(double oLat, double oLng, String oName, double dLat, double dLng, String dName, String mode) {
    super(oLat, oLng, oName, dLat, dLng, dName);
    setMode(mode);
    coordTypeNames.put(CoordType.BD09LL.type, CoordType.BD09LL.toString());
    coordTypeNames.put(CoordType.BD09MC.type, CoordType.BD09MC.toString());
    coordTypeNames.put(CoordType.GCJ02.type, CoordType.GCJ02.toString());
    coordTypeNames.put(CoordType.WGS84.type, CoordType.WGS84.toString());
  }

  @Override
  final void setMode(Object mode) {
    this.mode = (String) mode;
    // naviMode: 1 transit, 2 driving, 3 walking
    if (this.mode != null && !this.mode.equals("")) {
      if (this.mode.equals("transit")) {
        naviMode = 1;
      } else if (this.mode.equals("driving")) {
        naviMode = 2;
      } else if (this.mode.equals("walking")) {
        naviMode = 3;
      }
    } else {
      this.mode = "driving";
      naviMode = 2;
    }
  }

  @Override
  public final Intent toIntent() {
    StringBuilder targetUri = new StringBuilder();
    targetUri.append("intent://map/direction?origin=latlng:");
    targetUri.append(originLat);
    targetUri.append(",");
    targetUri.append(originLng);
    targetUri.append("|name:");
    targetUri.append(queryValue(originName));
    targetUri.append("&destination=latlng:");
    targetUri.append(destLat);
    targetUri.append(",");
    targetUri.append(destLng);
    targetUri.append("|name:");
    targetUri.append(queryValue(destName));

    if (region != null && !region.equals("")) {
      targetUri.append("&region=");
      targetUri.append(region);
    }

    if (originRegion != null && !originRegion.equals("")) {
      targetUri.append("&origin_region=");
      targetUri.append(originRegion);
    }

    if (destinationRegion != null && !destinationRegion.equals("")) {
      targetUri.append("&destination_region=");
      targetUri.append(destinationRegion);
    }

    // Only the three known modes are written, so a stored unrecognised mode is left out of the
    // URI.
    boolean isMatch = mode != null
        && (mode.equals("transit") || mode.equals("driving") || mode.equals("walking"));
    if (isMatch) {
      targetUri.append("&mode=");
      targetUri.append(mode);
    }

    if (hasSource()) {
      targetUri.append("&src=");
      targetUri.append(source);
    }

    targetUri.append("#Intent;scheme=").append(scheme).append(";package=")
        .append(packageName).append(";end");

    Intent intent = null;
    try {
      intent = Intent.parseUri(targetUri.toString(), 0);
    } catch (URISyntaxException e1) {
      Logger.log(BaiduUriApi.class.getSimpleName(), e1.toString(), new Object[0]);
    }
    return intent;
  }

  public enum CoordType {
    BD09LL(0),
    BD09MC(1),
    GCJ02(2),
    WGS84(3);

    int type = 0;

    CoordType(int type) {
      this.type = type;
    }

    @Override
    public final String toString() {
      // Yields the lowercase constant name for types 0 to 3.
      StringBuilder sb = new StringBuilder("");
      switch (this.type) {
        case 0:
          sb.append("bd09ll");
          break;
        case 1:
          sb.append("bd09mc");
          break;
        case 2:
          sb.append("gcj02");
          break;
        case 3:
          sb.append("wgs84");
          break;
      }
      return sb.toString();
    }
  }
}
