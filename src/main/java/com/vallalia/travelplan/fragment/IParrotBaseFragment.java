/*
 * Base fragment that gives an IParrotUIPresenter its UI context. In onActivityCreated it binds the
 * presenter from parrotBindUIPresenter and starts a SoftKeyboardStateWatcher on the root view,
 * which keeps softKeyboardOpened current. Context calls map onto the base fragment's activity,
 * toast and loading helpers. Share requests build a CtShareContainer held in shareContainer, which
 * onPause dismisses if it is showing. The keyboard state is reliable only after onActivityCreated
 * has run.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.mvp.IParrotUIPresenter;
import com.vallalia.travelplan.mvp.IParrotUIContext;
import com.vallalia.travelplan.utils.SoftKeyboardStateWatcher;
import com.vallalia.travelplan.view.CtShareContainer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for fragments driven by an IParrotUIPresenter. Tracks the soft keyboard and holds the
 * share dialog.
 */
public abstract class IParrotBaseFragment extends CmBaseFragment implements IParrotUIContext {

    protected IParrotUIPresenter parrotUIPresenter;
    protected CtShareContainer shareContainer;
    /**
     * Null until onActivityCreated, then updated by the watcher's listener; isSoftKeyboardOpened
     * needs it to exist.
     */
    protected AtomicBoolean softKeyboardOpened;
    protected SoftKeyboardStateWatcher softKeyboardStateWatcher;








    // ~ CmBaseFragment Method(s).////////////////////////////////////////////////////////////////////////////////////

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = onCreateViewWithTitleBar(inflater, container, parrotBindContentViewLayoutRes());
        return mRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parrotUIPresenter = parrotBindUIPresenter();
        if (parrotUIPresenter == null) {
            // A subclass returning no presenter fails creation here, before any keyboard tracking
            // starts.
            throw new NullPointerException();
        } else {
            softKeyboardOpened = new AtomicBoolean();
            softKeyboardStateWatcher = new SoftKeyboardStateWatcher(mRoot);
            softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
                @Override
                public void onSoftKeyboardOpened(int keyboardHeight) {
                    softKeyboardOpened.set(true);
                }

                @Override
                public void onSoftKeyboardClosed() {
                    softKeyboardOpened.set(false);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a showing share dialog so it is not left open while the fragment is paused.
        if (shareContainer != null && shareContainer.isShowing()) {
            shareContainer.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 20 with result 203 acts, asking the presenter to refresh with true; every
        // other combination is ignored.
        switch (requestCode) {
            case 20:
                switch (resultCode) {
                    case 203:
                        parrotUIPresenter.refresh(true);
                        break;
                    default:

                        break;
                }
                break;

            default:
                break;
        }
    }

    public boolean availableFragment() {
        Activity activity = pGetActivity();
        return activity != null && !activity.isFinishing();
    }

    public boolean isSoftKeyboardOpened() {
        return softKeyboardOpened.get();
    }

    public void parrotShareData(CtData ctData, String fallbackImageUrl) {
        // Uses the first image of ctData.imageList, or the fallback when the list is empty. The
        // title is poiName, or elementName when poiName is empty.
        String imageUrl = !ArrayUtils.isEmpty(ctData.imageList) ? ctData.imageList.get(0).url : fallbackImageUrl;
        if (availableFragment()) {
            // Each call builds a new container and replaces the field, and nothing is shown when
            // the activity is gone or finishing.
            shareContainer = new CtShareContainer(pGetActivity(),
                    TextUtils.isEmpty(ctData.poiName) ? ctData.elementName : ctData.poiName,
                    ctData.webUrl,
                    imageUrl);
            shareContainer.show();
        }
    }

    // ~ CmBaseFragment Method(s) of IParrotUIContext.////////////////////////////////////////////////////////////////

    @Override
    public Activity parrotUIContextGetActivity() {
        return pGetActivity();
    }

    public Context parrotUIContextGetContext() {
        return TravelApplication.getContext();
    }

    @Override
    public CmBaseFragment parrotUIContextGetFragment() {
        return this;
    }

    @Override
    public boolean parrotUIContextIsAvailable() {
        Activity activity = pGetActivity();
        return activity != null && !activity.isFinishing();
    }

    @Override
    public void parrotUIContextLoadingProgress(boolean refresh, boolean show) {
        if (!show) {
            pShowAlphaLoading(false);
            pShowStateMasker(1);
        } else {
            if (refresh) {
                pShowAlphaLoading(true);
            } else {
                pShowStateMasker(5);
            }
        }
    }

    @Override
    public void parrotUIContextShowMessage(int msgId) {
        parrotUIContextShowMessage(TravelApplication.getStringRes(msgId));
    }

    @Override
    public void parrotUIContextShowMessage(String msg) {
        showToast(msg);
    }

    @Override
    public boolean parrotUIContextIsSoftKeyboardOpened() {
        // Reports false before the watcher exists, unlike isSoftKeyboardOpened.
        return softKeyboardOpened != null && softKeyboardOpened.get();
    }

    @Override
    public void parrotUIContextShareData(CtData ctData, Object... extra) {
        String imageUrl = null;
        // A string in extra[0] is only the fallback; the data's first image wins. Example: extra
        // "a.jpg" with an empty image list shares "a.jpg".
        if (!ArrayUtils.isEmpty(extra) && extra[0] instanceof String) {
            imageUrl = (String) extra[0];
        }
        if (!ArrayUtils.isEmpty(ctData.imageList)) {
            imageUrl = ctData.imageList.get(0).url;
        }
        if (parrotUIContextIsAvailable()) {
            shareContainer = new CtShareContainer(pGetActivity(),
                    TextUtils.isEmpty(ctData.poiName) ? ctData.elementName : ctData.poiName,
                    ctData.webUrl,
                    imageUrl);
            shareContainer.show();
        }
    }

    // ~ Bind(s).////////////////////////////////////////////////////////////////////////////////////////////////////

    public abstract int parrotBindContentViewLayoutRes();

    /**
     * Called once in onActivityCreated; must not return null.
     */
    public abstract IParrotUIPresenter parrotBindUIPresenter();

}
