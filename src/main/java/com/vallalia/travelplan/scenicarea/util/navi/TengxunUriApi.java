/*
 * Builds a view intent for a route-planning web URI with no target package, so any app or browser
 * that handles the URL may open it. The mode string is written as the route type and also sets the
 * inherited naviMode. A driving or bus policy enum is written through its toString, and the
 * inherited source becomes the referer.
 */
package com.vallalia.travelplan.scenicarea.util.navi;

import android.content.Intent;
import android.net.Uri;

public final class TengxunUriApi extends NaviUriApi {

  public String mode = "drive"; // bus, drive
  /**
   * This is the field's only assignment, so each URI carries policy=1.
   */
  private Enum policy = DrivePolicy.NOT_FREEWAY;

  public TengxunUriApi(double oLat, double oLng, String oName, double dLat, double dLng, String dName, String mode) {
    super(oLat, oLng, oName, dLat, dLng, dName);
    setMode(mode);
  }

  @Override
  final void setMode(Object mode) {
    this.mode = (String) mode;
    if (this.mode != null && !this.mode.equals("")) {
      if (this.mode.equals("bus")) {
        naviMode = 1;
      } else if (this.mode.equals("drive")) {
        naviMode = 2;
      }
    } else {
      this.mode = "drive";
      naviMode = 2;
    }
  }

  @Override
  public final Intent toIntent() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    StringBuilder uri = new StringBuilder();
    uri.append("http://apis.map.qq.com/uri/v1/routeplan?");
    uri.append("fromcoord=");
    uri.append(originLat);
    uri.append(",");
    uri.append(originLng);
    uri.append("&from=");
    uri.append(queryValue(originName));
    uri.append("&tocoord=");
    uri.append(destLat);
    uri.append(",");
    uri.append(destLng);
    uri.append("&to=");
    uri.append(queryValue(destName));

    boolean isMatch = mode != null && !mode.equals("");
    if (isMatch) {
      uri.append("&type=");
      uri.append(mode);
    }

    isMatch = policy instanceof DrivePolicy || policy instanceof BusPolicy;
    if (isMatch) {
      uri.append("&policy=");
      uri.append(policy);
    }

    if (hasSource()) {
      uri.append("&referer=");
      uri.append(source);
    }

    intent.setData(Uri.parse(uri.toString()));
    return intent;
  }

  public enum BusPolicy {

    FASTER(0), // 速度优先
    LESS_TRANSFER(1), // 换乘优先
    LESS_WALK(2), // 步行优先
    NOT_SUBWAY(3); // 不乘地铁

    private int policy = 0;

    BusPolicy(int policy) {
      this.policy = policy;
    }

    @Override
    public final String toString() {
      StringBuilder sb = new StringBuilder("");
      // Each policy enum returns its code as text; for example, BusPolicy.NOT_SUBWAY gives "3".
      switch (policy) {
        case 0:
          sb.append("0");
          break;
        case 1:
          sb.append("1");
          break;
        case 2:
          sb.append("2");
          break;
        case 3:
          sb.append("3");
          break;
      }
      return sb.toString();
    }
  }

  public enum DrivePolicy {
    FASTER(0), // 速度优先
    NOT_FREEWAY(1), // 不走高速
    DISTANCE(2); // 距离优先

    private int policy = 0;

    DrivePolicy(int policy) {
      this.policy = policy;
    }

    @Override
    public final String toString() {
      StringBuilder sb = new StringBuilder("");
      switch (policy) {
        case 0:
          sb.append("0");
          break;
        case 1:
          sb.append("1");
          break;
        case 2:
          sb.append("2");
          break;
      }
      return sb.toString();
    }
  }
}
