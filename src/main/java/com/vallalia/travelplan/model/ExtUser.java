/*
 * Result data for an external account: an oauth flag, a session key, and the external user's id,
 * names, domain, image, email, mobile and gender. It has no behavior.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

public class ExtUser implements
    IBaseResultData {

  private static final long serialVersionUID = 2741331093191744741L;

  public boolean oauth;

  public String sessionKey;

  public String extUserId;
  public String extUserName;
  public String extNickName;
  public String extDomain;
  public String extImageUrl;
  public String extEmail;
  public String extMobile;
  public int extGender;

  public String extTempNickName;

}
