/*
 * A favorite entry as returned in a result. It has two coordinate pairs, tags, times, source and
 * city ids, and a local isSelect flag.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class MiFavResult extends BaseResult {

  private static final long serialVersionUID = -1196433085828035437L;

  public int id;
  public double blng;
  public double blat;
  public double glng;
  public double glat;
  public String imgUrl;
  public String tag;
  public long uTime;
  public long cTime;
  public List<String> tags;
  /** 收藏的类型 */
  public int sourceType;
  public String special;
  public String style;
  public String title;
  public String cityName;
  public int cityId;
  public int sourceId;
  public String userId;
  public int collectionType;
  public String message;

  public boolean isSelect;

  public MiFavResult() {}

  /**
   * Builds an entry that carries only a collection type and a message, with every other field at
   * its default.
   */
  public MiFavResult(int type, String msg) {
    this.collectionType = type;
    this.message = msg;
  }

  /**
   * Returns only the selection flag, as "true" or "false", not the entry's content.
   */
  @Override
  public String toString() {
    return isSelect + "";
  }

}
