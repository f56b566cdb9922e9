/*
 * Configuration result data with three title, description and link triples, a carousel list of ad
 * beans and a total count. It only carries fields.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;
import com.vallalia.travelplan.scenicarea.model.bean.SAAdBean;

import java.util.List;

public class GlConfig implements
    IBaseResultData {

  private static final long serialVersionUID = 8383857564103870952L;
  
  public String smartTitle;
  public String smartDesc;
  public String smartLink;
  
  public String pointTitle;
  public String pointDesc;
  public String pointLink;
  
  public String groupTitle;
  public String groupDesc;
  public String groupLink;
  
  public List<SAAdBean> carouselList;

  public int totalCount;

}
