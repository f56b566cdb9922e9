/*
 * Builds a view intent for a navigation web URI. setPackage restricts it to the map app whose
 * package name the class holds, so that app, not a browser, handles it. The route type set through
 * setMode decides the inherited naviMode code. The three nested enums render their policy or
 * display codes as decimal strings. The URI carries only the two points and their names, followed
 * by a fixed query tail.
 */
package com.vallalia.travelplan.scenicarea.util.navi;

import android.content.Intent;
import android.net.Uri;

public final class GaodeUriApi extends NaviUriApi {

  private String packageName = "com.autonavi.minimap";
  public int routeType = 2;
  private Enum drivingPolicy = DrivingPolicy.NOT_FREEWAY;
  private Enum showType = ShowType.SHOW_AS_MAP;
  public int transitPolicy = 0;

  public GaodeUriApi(double oLat, double oLng, String oName, double dLat, double dLng, String dName) {
    super(oLat, oLng, oName, dLat, dLng, dName);
    setMode(2);
  }

  @Override
  final void setMode(Object routeType) {
    this.routeType = (Integer) routeType;
    // only 1, 2 and 4 are accepted; anything else falls back to 2
    boolean isMatch = this.routeType > 0 && this.routeType <= 4 && this.routeType != 3;
    if (!isMatch) {
      this.routeType = 2;
      naviMode = 2;
    } else if (this.routeType == 1) {
      naviMode = 1;
    } else if (this.routeType == 2) {
      naviMode = 2;
    } else if (this.routeType == 4) {
      naviMode = 2;
    }
  }

  @Override
  public final Intent toIntent() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // Each point is written longitude first, then latitude, then the encoded name, for example
    // "from=120.2,30.1,A". The tail always sets policy 0, mode car, coordinate=gaode and
    // callnative=1.
    String uri =
        "http://uri.amap.com/navigation?from=" + originLng + ","
            + originLat + ","
            + queryValue(originName) + "&to=" + destLng + ","
            + destLat + ","
            + queryValue(destName) + "&policy=0&mode=car&coordinate=gaode&callnative=1";
    Uri target = Uri.parse(uri);
    intent.setData(target);
    intent.setPackage(packageName);
    return intent;
  }

  public enum DrivingPolicy {
    FASTER(0), // 速度最快
    LESS_COST(1), // 费用最少
    SHORT_DISTANCE(2), // 路程最短
    NOT_FREEWAY(3), // 不走高速
    LESS_BLOCK(4), // 躲避拥堵
    NOT_FREEWAY_AND_LESS_COST(5), // 不走高速且避免收费
    NOT_FREEWAY_AND_LESS_BLOCK(6), // 不走高速且躲避拥堵
    LESS_COST_AND_LESS_BLOCK(7), // 躲避收费和拥堵
    NOT_FREEWAY_AND_LESS_COST_AND_LESS_BLOCK(8); // 不走高速且躲避收费和拥堵

    /**
     * The constructor overwrites this initializer, so each constant's policy equals its declared
     * argument.
     */
    private int policy = 3;

    DrivingPolicy(int policy) {
      this.policy = policy;
    }

    @Override
    public final String toString() {
      // Returns the policy code as text; for example, LESS_BLOCK gives "4".
      StringBuilder sb = new StringBuilder("");
      switch (this.policy) {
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
        case 4:
          sb.append("4");
          break;
        case 5:
          sb.append("5");
          break;
        case 6:
          sb.append("6");
          break;
        case 7:
          sb.append("7");
          break;
        case 8:
          sb.append("8");
          break;
      }
      return sb.toString();
    }
  }

  public enum ShowType {
    /**
     * 列表 地图
     */
    SHOW_AS_LIST(0),
    SHOW_AS_MAP(1);

    private int showType = 1;

    ShowType(int showType) {
      this.showType = showType;
    }

    @Override
    public final String toString() {
      StringBuilder sb = new StringBuilder("");
      // SHOW_AS_LIST gives "0" and SHOW_AS_MAP gives "1".
      switch (showType) {
        case 0:
          sb.append("0");
          break;
        case 1:
          sb.append("1");
          break;
      }
      return sb.toString();
    }
  }

  public enum TransitPolicy {
    FASTER(0), // 速度优先
    LESS_COST(1), // 费用优先
    LESS_TRANSFER(2), // 换乘优先
    LESS_WALK(3), // 步行优先
    CONFORTABLE(4), // 舒适优先
    NOT_SUBWAY(5); // 不乘地铁

    private int policy = 0;

    TransitPolicy(int policy) {
      this.policy = policy;
    }

    @Override
    public final String toString() {
      StringBuilder sb = new StringBuilder("");
      // Works as the driving policy does; for example, LESS_WALK gives "3".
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
        case 4:
          sb.append("4");
          break;
        case 5:
          sb.append("5");
          break;
      }
      return sb.toString();
    }
  }
}
