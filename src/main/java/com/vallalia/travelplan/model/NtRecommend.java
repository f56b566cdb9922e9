/*
 * Result data for a recommended item: a type, an id, a subtype, a title and an order value.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

public class NtRecommend implements
    IBaseResultData {

  private static final long serialVersionUID = 6630309834086103071L;

  public int type;
  public int id;

  public int subType;
  public String title;
  public int itemOrder;

}
