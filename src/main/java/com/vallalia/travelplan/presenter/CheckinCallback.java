package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.network.api.result.UserCheckinResult;
import com.vallalia.travelplan.network.api.result.UserCheckinStatusResult;

/**
 * What the check-in presenter tells the page holding the check-in button.
 */
public interface CheckinCallback {
    void onCheckinRequestFinished();

    void onCheckinStatus(UserCheckinStatusResult result);

    void onCheckinResult(UserCheckinResult result);

    void showOnlyQunarUserDialog();

    void showLoginRequiredDialog();
}
