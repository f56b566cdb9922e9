/*
 * Base fragment that gives subclasses null-tolerant helpers over a root view, readers for the
 * fragment's bundle extras, toasts, soft-keyboard control and a state masker that switches
 * loading, login-retry and error overlays. onActivityCreated records the entry time and reads the
 * EXTRA_ID and EXTRA_BOOK_ID integers, so those fields hold real values only after that callback.
 * Until mRoot is set, view lookups return null and the setters do nothing. The listener callbacks
 * are empty defaults to override as needed.
 */
package com.vallalia.travelplan.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.io.Serializable;

public class CmBaseFragment extends BaseQFragment implements DownloadListener, NetworkDelegateInterface, Releasable {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Millisecond timestamp taken when the activity is created; it stays 0 before then.
        apiEnterTime = System.currentTimeMillis();
        // A missing extra and a null myBundle both fall back to 0.
        dbId = pGetIntExtra("EXTRA_ID", 0);
        book = pGetIntExtra("EXTRA_BOOK_ID", 0);
    }

    /**
     * view resource
     */
    public View mRoot;

    protected boolean isFirstVisible = true;
    protected long apiEnterTime;
    public int book;
    protected int dbId;

    /**
     * Returns the application context rather than the activity, so the fragment must be attached;
     * getActivity() is dereferenced directly.
     */
    @Override
    public Context getContext() {
        return getActivity().getApplicationContext();
    }

    /**
     * 控件
     */
    @ViewInject(id = R.id.masker_container, clickDispatch = true)
    protected ViewGroup masker_container;
    @ViewInject(id = R.id.error_image, clickDispatch = true)
    protected ImageView error_image;
    @ViewInject(id = R.id.error_text, clickDispatch = true)
    protected TextView error_text;

    @ViewInject(id = R.id.btn_retry, clickDispatch = true)
    protected TextView btn_retry;

    /**
     * Searches only under mRoot, not the activity's window, and yields null while mRoot is unset.
     */
    public View findViewById(int res) {
        return mRoot == null ? null : mRoot.findViewById(res);
    }

    /**
     * An Integer is always read as a string resource id, so a number meant as text (for example a
     * count of 5) must be passed as a String or Long. Other objects go through String.valueOf, and
     * null text is ignored.
     */
    public void setText(int res, Object text) {
        if (text != null) {
            TextView view = (TextView) findViewById(res);
            if (view != null) {
                if (text instanceof Integer) {
                    view.setText((Integer) text);
                } else {
                    view.setText(String.valueOf(text));
                }
            }
        }
    }

    public void setVisibility(int res, int visibility) {
        View view = findViewById(res);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setOnClickListener(int res, View.OnClickListener listener) {
        View view = findViewById(res);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setEnabled(int res, boolean enabled) {
        View view = findViewById(res);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public void setSelected(int res, boolean selected) {
        View view = findViewById(res);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /**
     * The listener callbacks below do nothing and onLoadFileExisting answers false, so subclasses
     * override only the events they handle.
     */
    @Override
    public void onWaiting(Context context, NetworkTask networkTask) {
    }

    @Override
    public void onDownloading(Context context, NetworkTask networkTask) {
    }

    @Override
    public void onDownloadSuccess(Context context, NetworkTask networkTask) {
    }

    @Override
    public void onDownloadFail(Context context, NetworkTask networkTask) {
    }

    @Override
    public void onDownloadCancel(Context context, NetworkTask networkTask) {
    }

    @Override
    public void onDownloadProgressRate(Context context, NetworkTask networkTask, int index, float downloaded, float total) {
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask networkTask) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask networkTask) {
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask networkTask) {
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask networkTask) {
    }

    /**
     * Resolves the resource through TravelApplication with no format arguments, then shows a short
     * toast.
     */
    @Override
    public void showToast(int res) {
        showToast(TravelApplication.getResourceString(res, new Object[0]));
    }

    @Override
    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * Uses the application context, so the toast does not depend on the fragment's activity.
     */
    public void showToast(String text, int length) {
        Toast.makeText(TravelApplication.getAppContext(), text, length).show();
    }

    public void showSoftInput(View input) {
        // The isAdded check keeps getActivity() from being null when the keyboard service is
        // looked up.
        if (isAdded()) {
            // 显示输入法
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
        }
    }

    public void hideSoftInput(View input) {
        if (isAdded()) {
            // 隐藏输入法
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void release() {
    }

    /**
     * Hides the masker and retry button first, then shows the overlay for the given state. 1 hides
     * loading, 5 shows it, 7 shows the masker with a login button whose clicks reach this
     * fragment, 9 shows the plain masker, and any other code leaves everything hidden. btn_retry
     * is used whenever masker_container was injected.
     */
    @Override
    public void pShowStateMasker(int error) {

        if (masker_container != null) {
            masker_container.setVisibility(View.GONE);
            btn_retry.setVisibility(View.GONE);
            switch (error) {
                case 1:
                    pShowAlphaLoading(false);
                    break;
                case 5:
                    pShowAlphaLoading(true);
                    break;
                case 7:
                    pShowAlphaLoading(false);
                    masker_container.setVisibility(View.VISIBLE);
                    btn_retry.setText(R.string.lrLogin);
                    btn_retry.setOnClickListener(this);
                    btn_retry.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    pShowAlphaLoading(false);
                    masker_container.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passes -1 as the image id, which leaves the current error image unchanged.
     */
    public void pShowStateMasker(int error, String error_content) {
        pShowStateMasker(error, error_content, -1);
    }

    /**
     * Same states as pShowStateMasker(int), but codes 7 and 9 also set error_text to
     * error_content, and code 9 swaps the error image only when error_image_id is positive.
     */
    public void pShowStateMasker(int error, String error_content, int error_image_id) {

        if (masker_container != null) {
            masker_container.setVisibility(View.GONE);
            btn_retry.setVisibility(View.GONE);
            switch (error) {
                case 1:
                    pShowAlphaLoading(false);
                    break;
                case 5:
                    pShowAlphaLoading(true);
                    break;
                case 7:
                    pShowAlphaLoading(false);
                    masker_container.setVisibility(View.VISIBLE);
                    this.error_text.setText(error_content);
                    btn_retry.setText(R.string.lrLogin);
                    btn_retry.setOnClickListener(this);
                    btn_retry.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    pShowAlphaLoading(false);
                    if (error_image_id > 0) {
                        error_image.setImageResource(error_image_id);
                    }
                    masker_container.setVisibility(View.VISIBLE);
                    this.error_text.setText(error_content);
                    break;
                default:
                    break;
            }
        }
    }

    // /////////////// intent 取值 /////////
    protected int pGetIntExtra(String name, int defaultValue) {
        // Each reader returns the default when myBundle is null or the key is absent.
        return myBundle != null ? myBundle.getInt(name, defaultValue) : defaultValue;
    }

    protected double pGetDoubleExtra(String name, double defaultValue) {
        return myBundle != null ? myBundle.getDouble(name, defaultValue) : defaultValue;
    }

    protected String pGetStringExtra(String name, String defaultValue) {
        return myBundle != null ? myBundle.getString(name, defaultValue) : defaultValue;
    }

    protected Boolean pGetBooleanExtra(String name, boolean defaultBool) {
        return myBundle != null ? myBundle.getBoolean(name, defaultBool) : defaultBool;
    }

    protected Serializable pGetSerializableExtra(String name) {
        return myBundle != null ? myBundle.getSerializable(name) : null;
    }

    /**
     * The cast is unchecked and clazz serves only to fix T, so a stored value of another type
     * fails with ClassCastException where the result is assigned, not here.
     */
    protected <T extends Serializable> T pGetSerializableExtra(String name, Class<T> clazz) {
        T entity = null;
        if (myBundle != null) {
            Serializable serializable = myBundle.getSerializable(name);
            if (serializable != null) {
                entity = (T) serializable;
            }
        }
        return entity;
    }

    /**
     * 显示或隐藏加载层
     * 
     * @param visibility
     */
    public void pShowAlphaLoading(boolean visibility) {
        View alphaLoading = findViewById(R.id.alphaLoading);
        if (alphaLoading != null) {
            alphaLoading.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示等待的加载层；title 和 message 不显示，pShowStateMasker(1) 将其隐藏
     */
    public void showPleaseWaitDialog(String title, String message) {
        pShowAlphaLoading(true);
    }

    /**
     * 获取容器中的子Fragment
     * 
     * @param containerId 容器ID
     */
    protected <T extends BaseQFragment> T findFragmentById(int containerId, Class<T> responseClass) {
        // responseClass only drives type inference. Because the cast is unchecked, a mismatched
        // fragment fails at the caller's assignment, and an empty container yields null.
        return (T) getChildFragmentManager().findFragmentById(containerId);
    }

}
