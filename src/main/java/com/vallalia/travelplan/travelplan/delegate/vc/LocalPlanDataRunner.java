package com.vallalia.travelplan.travelplan.delegate.vc;

import com.vallalia.travelplan.travelplan.model.data.TPLocalQtpData;
import com.vallalia.travelplan.travelplan.util.TPQtpFileUtility;

/**
 * Loads a tab of a downloaded plan from its offline package: the tools list (field 4), the tips
 * (field 8) or the rest of the plan, and hands it to the tab as if it came from the server.
 */
class LocalPlanDataRunner implements Runnable {

    private final AbstractTPDelegateVC vc;

    LocalPlanDataRunner(AbstractTPDelegateVC vc) {
        this.vc = vc;
    }

    @Override
    public void run() {
        int part;
        switch (vc.getFieldForServerApi()) {
            case 4:
                part = 1;
                break;
            case 8:
                part = 2;
                break;
            default:
                part = 0;
                break;
        }
        TPQtpFileUtility utility = new TPQtpFileUtility(vc.getContext(), vc.getBook());
        TPLocalQtpData data;
        try {
            data = utility.getJsonOnly(part);
        } finally {
            utility.release();
        }
        vc.onLoadDelegateResouceData(data);
    }
}
