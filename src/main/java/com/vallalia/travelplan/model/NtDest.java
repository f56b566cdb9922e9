/*
 * A keyed list of destination segments. inMap records the name and id of each type-2 segment under
 * the key in a map the caller supplies.
 */
package com.vallalia.travelplan.model;

import android.support.v4.util.Pair;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.network.IBaseResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NtDest implements IBaseResultData {

  private static final long serialVersionUID = 5314223915601451144L;

  public String key;
  public List<NtDest.DestSegment> list;

  public void inMap(HashMap<String, List<Pair<String, Integer>>> map) {
    // Does nothing if the map is null or if ArrayUtils.isEmpty reports the list empty.
    if (map == null || ArrayUtils.isEmpty(list)) {
      return;
    }

    int nSize = list.size();
    List<Pair<String, Integer>> destList = new ArrayList<Pair<String, Integer>>();
    NtDest.DestSegment segment;

    for (int i = 0; i < nSize; ++i) {
      segment = list.get(i);

      if (segment == null) {
        continue;
      }

      // Null segments and segments of any other type are skipped.
      switch (segment.type) {
        case 2:
          destList.add(Pair.create(segment.name, segment.id));
          break;

        default:
          break;

      }

    }

    // Replaces any earlier value for the key, and stores an empty list when no segment has type 2.
    map.put(key, destList);
  }

  public static class DestSegment implements IBaseResultData {

    private static final long serialVersionUID = -672196993497447181L;

    public String name;
    public int id;
    public int type;
  }
}
