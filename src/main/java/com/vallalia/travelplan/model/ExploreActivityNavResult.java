/*
 * A navigation entry read from result data. isValid accepts only types 0 and 1, and only when both
 * text and url are non-empty.
 */
package com.vallalia.travelplan.model;

import android.text.TextUtils;

import com.vallalia.travelplan.network.IBaseResultData;

public class ExploreActivityNavResult implements
    IBaseResultData {

  private static final long serialVersionUID = 1L;

  public int type = 0;

  public String text;
  public String url;

  public boolean isValid() {
    boolean isValid = false;
    switch (type) {
      case 0:
      case 1:
        // TextUtils.isEmpty treats null and "" alike, so either field missing makes the entry
        // invalid.
        isValid = (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(url));
        break;
    }
    return isValid;
  }

}
