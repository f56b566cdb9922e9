/*
 * Result data with an id, a timestamp, a position and an offset, all starting at zero.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

public class NtLookHistory implements IBaseResultData {

  private static final long serialVersionUID = 1L;
  
  public int id = 0;
  public long timestamp = 0;
  public int position = 0;
  public int offset = 0;
  
}
