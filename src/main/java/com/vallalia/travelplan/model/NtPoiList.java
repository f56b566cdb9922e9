/*
 * A result holding four raw POI lists as maps. get parses them into one APoi list, which is kept
 * in a field and reused across calls.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.network.BaseResult;
import com.vallalia.travelplan.network.IBaseResultData;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NtPoiList extends BaseResult implements
    IBaseResultData {

  private static final long serialVersionUID = -1233203907722485861L;

  public List<HashMap<String, Object>> sightList; // 景点
  public List<HashMap<String, Object>> hotelList; // 住宿
  public List<HashMap<String, Object>> foodList; // 美食
  public List<HashMap<String, Object>> shoppingList; // 购物

  protected List<APoi> list = new ArrayList<APoi>();

  /**
   * Each call refills the kept list from the source lists. The order is hotel, sight, food, then
   * shopping.
   */
  public List<APoi> get() {
    list.clear();
    fillDataToList(hotelList);
    fillDataToList(sightList);
    fillDataToList(foodList);
    fillDataToList(shoppingList);

    // The field itself is returned, so a list obtained earlier changes when get runs again.
    return list;
  }

  private void fillDataToList(List<HashMap<String, Object>> source) {
    // A null source counts as empty. Each map goes through JsonUtil and PoiJsonParser, and any
    // entry that parses to null is dropped.
    int n = source == null ? 0 : source.size();

    for (int i = 0; i < n; ++i) {
      APoi poi = PoiJsonParser.parsePoi(JsonUtil.toJsonObject(source.get(i)));
      if (poi != null) {
        list.add(poi);
      }
    }
  }
}
