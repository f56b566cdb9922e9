package com.vallalia.travelplan.mvp;

import android.app.Activity;

import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.model.CtData;

/**
 * The page a "my comments" presenter works on: its activity and fragment, loading state, messages,
 * keyboard state and sharing.
 */
public interface IParrotUIContext {

    Activity parrotUIContextGetActivity();

    CmBaseFragment parrotUIContextGetFragment();

    boolean parrotUIContextIsAvailable();

    void parrotUIContextLoadingProgress(boolean refresh, boolean show);

    void parrotUIContextShowMessage(int msgId);

    void parrotUIContextShowMessage(String msg);

    boolean parrotUIContextIsSoftKeyboardOpened();

    void parrotUIContextShareData(CtData ctData, Object... extra);
}
