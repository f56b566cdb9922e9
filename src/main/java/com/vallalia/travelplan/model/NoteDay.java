package com.vallalia.travelplan.model;

import com.vallalia.travelplan.common.util.Releasable;

public class NoteDay implements Releasable {

  /** day id */
  public int dayId;
  /** day order */
  public Integer dayOrder = 0;
  /** day style */
  public int dayStyle;
  /** day title */
  public String title;
  /** day memo */
  public String memo;
  /** distance type */
  public int distType;

  public long date;

  public boolean collect;
  public boolean mapElements;
  public boolean preface;
  public int cityId;
  public String cityName;
  public String routeCity;

  @Override
  public void release() {

  }
}
