/*
 * A destination with a name, an id and a type, built directly or from a hot-city bean, plus a
 * local checked flag.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

import org.codehaus.jackson.annotate.JsonIgnore;

public class NtAvenue implements IBaseResultData {

  private static final long serialVersionUID = 973044135879158902L;

  public NtAvenue() {}

  public NtAvenue(String name, int destId) {
    this.name = name;
    this.destId = destId;
  }

  public NtAvenue(SAHotCityBean bean) {
    // A null bean leaves name null and destId and destType at 0.
    if (bean == null) {
      return;
    }

    this.name = bean.getName();
    this.destId = bean.getId();
    this.destType = bean.getType();
  }

  public String name;
  public int destId;
  public int destType;
  /**
   * Jackson ignores checked, so it is neither written to nor read from JSON.
   */
  @JsonIgnore
  public boolean checked;
}
