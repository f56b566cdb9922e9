package com.vallalia.travelplan.discovery.control.dc;

import com.vallalia.travelplan.discovery.control.bean.DCDestBean;
import com.vallalia.travelplan.discovery.control.bean.DCHotBean;
import com.vallalia.travelplan.discovery.control.bean.DCScreenAdBean;
import com.vallalia.travelplan.discovery.control.bean.DCSmartTopBean;

import java.util.List;

/**
 * The header parts of the older discover screen as BatchRunDelegateDC loads them; updateHeaderView
 * comes once all have answered.
 */
public interface DiscoverDataCallback {
    void setSmartData(DCSmartTopBean dcSmartTopBean);

    void setScreenAdData(DCScreenAdBean dcScreenAdBean);

    void setDestData(List<DCDestBean> dcDestBeanList);

    void setHotTagData(List<DCHotBean> dcHotBeanList);

    void updateHeaderView();
}
