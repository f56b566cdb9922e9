/*
 * Base activity that screens extend to get shared intent parsing, view helpers and default
 * callbacks. onCreate records the entry time and reads the plan item and the two ids from the
 * launching intent. onDestroy calls release(), which drops the plan item reference. Each intent
 * reader returns a fixed default when the intent or key is missing. Each view helper looks the
 * view up by id and does nothing if it is absent. The download, load and click callbacks are
 * empty, so subclasses override only the ones they use.
 */
package com.vallalia.travelplan.common.control.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DownloadListener;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.io.Serializable;
import java.util.List;

/**
 * 主要处理与UI相关的业务逻辑
 */
public class CmBaseActivity extends DtBaseActivity implements
        View.OnClickListener, DownloadListener, NetworkDelegateInterface, Releasable {

    /**
     * Plan item passed under the "planitem" extra; it is set in onCreate and cleared by release().
     */
    protected PlanItemBean yPlanItemBean;
    public int dbId;
    /**
     * Book id taken from EXTRA_BOOK_ID. If that reads 0 it falls back to the plan item's id.
     */
    public int book;

    /**
     * Wall-clock time in milliseconds at which onCreate ran for this screen.
     */
    protected long apiEnterTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiEnterTime = System.currentTimeMillis();
        // getSerializableExtra returns null when the extra is absent, so yPlanItemBean may be null
        // in every subclass.
        yPlanItemBean = (PlanItemBean) getIntent().getSerializableExtra(
                "planitem");
        dbId = getIntentIntValue("EXTRA_ID");
        book = getIntentIntValue("EXTRA_BOOK_ID");
        // Example: no EXTRA_BOOK_ID in the intent makes getIntentIntValue return 0, and a plan
        // item with id 12 then sets book to 12. An explicit extra of 0 cannot be told apart from a
        // missing one.
        if (book == 0 && yPlanItemBean != null)
            book = yPlanItemBean.getId();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release() runs after the base teardown. A subclass that overrides release() must call
        // super to keep yPlanItemBean cleared.
        release();
        System.gc();
    }

    /**
     * These download-progress callbacks are deliberately empty; a screen that starts downloads
     * overrides the ones it needs.
     */
    @Override
    public void onWaiting(Context context, NetworkTask task) {
    }

    @Override
    public void onDownloading(Context context, NetworkTask task) {
    }

    @Override
    public void onDownloadSuccess(Context context, NetworkTask task) {
    }

    @Override
    public void onDownloadFail(Context context, NetworkTask task) {
    }

    @Override
    public void onDownloadCancel(Context context, NetworkTask task) {
    }

    @Override
    public void onDownloadProgressRate(Context context, NetworkTask task,
            int blockId, float rate, float transtion) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        // Returns false unless a subclass overrides it.
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }

    @Override
    public void release() {
        yPlanItemBean = null;
    }

    /**
     * 获取intent中的int数据,若不存在其相应的值，则返回默认数值0
     * 
     * @param key
     */
    protected int getIntentIntValue(String key) {
        if (null != getIntent()) {
            // The default of 0 is returned both when the key is missing and when the stored int is
            // 0.
            return getIntent().getIntExtra(key, 0);
        }
        return 0;
    }

    /**
     * Reads a long extra, returning 0 when there is no intent or no such key.
     */
    protected long getIntentLongValue(String key) {
        if (null != getIntent()) {
            return getIntent().getLongExtra(key, 0);
        }
        return 0;
    }

    /**
     * 获取intent中的String数据,若不存在其相应的值，则返回默认字符串null
     * 
     * @param key
     */
    protected String getIntentStringValue(String key) {
        String result = null;
        if (null != getIntent()) {
            result = getIntent().getStringExtra(key);
        }
        return result;
    }

    /**
     * 获取intent中的boolean数据,若不存在其相应的值，则返回默认值defValue
     * 
     * @param key
     * @param defValue
     */
    protected boolean getIntentBooleanValue(String key, boolean defValue) {
        if (null != getIntent()) {
            return getIntent().getBooleanExtra(key, defValue);
        }

        return defValue;
    }

    /**
     * 判断intent中是否含有key对应的数据
     * 
     * @param key
     */
    protected boolean intentHasExtra(String key) {
        if (null != getIntent()) {
            return getIntent().hasExtra(key);
        }

        return false;
    }

    /**
     * 获取intent中的Serializable数据,若不存在其相应的值，则返回null
     * 
     * @param key
     * @param cls
     */
    protected <T extends Serializable> T getSerializableExtra(String key,
            Class<T> cls) {
        Serializable tcls = null;
        if (null != getIntent()) {
            Serializable tempSerializable = getIntent().getSerializableExtra(
                    key);
            // The cast to T is unchecked and cls is not consulted. A stored value of another
            // Serializable type shows up as a ClassCastException where the caller assigns the
            // result.
            if (null != tempSerializable
                    && tempSerializable instanceof Serializable) {
                tcls = tempSerializable;
            }
        }
        return (T) tcls;
    }

    /**
     * 获取intent中的bundle数据,若不存在其相应的值，则返回默认值null
     * 
     * @param key
     */
    protected Bundle getIntentBundleExtra(String key) {
        if (null != getIntent()) {
            return getIntent().getBundleExtra(key);
        }

        return null;
    }

    /**
     * 支持手机上设置文本
     * 
     * @param textViewId
     * @param value
     */
    protected void setText(int textViewId, Object value) {
        if (null != value) {
            TextView tv = (TextView) findViewById(textViewId);
            if (null != tv) {
                // An Integer goes to setText(int), which treats it as a string resource id, not as
                // a number to display. Every other type is shown through String.valueOf.
                if (value instanceof Integer) {
                    tv.setText((Integer) value);
                } else {
                    tv.setText(String.valueOf(value));
                }
            }
        }
    }

    /**
     * Takes a View constant such as View.GONE; does nothing if the id is not in the current
     * layout.
     */
    public void setVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (null != view) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 支持手机上添加点击事件
     * 
     * @param viewId
     * @param onClickListener
     */
    @Override
    public void setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        View view = findViewById(viewId);
        if (null != view) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Overload for a view the caller already holds; a null view is ignored.
     */
    public void setOnClickListener(View view, View.OnClickListener onClickListener) {
        if (null != view) {
            view.setOnClickListener(onClickListener);
        }
    }

    public void setEnabled(int viewId, boolean enabled) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public void setSelected(int viewId, boolean selected) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /**
     * 显示或隐藏yLockUpContainer
     * 
     * @param visible
     *            true or false
     */
    public void setLockUpContainerVisible(boolean visible) {
        ViewGroup lockUpContainer = (ViewGroup) findViewById(R.id.yLockUpContainer);
        if (lockUpContainer != null) {
            // GONE rather than INVISIBLE, so the hidden container gives up its layout space.
            lockUpContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setCmNavi(String value) {
        // A null title leaves the current navigation text unchanged, because setText ignores null
        // values.
        setText(R.id.yCmNavi, value);
    }

    /**
     * 设置右端按钮内容
     * 
     * @param value
     *            按钮显示的内容
     * @param backgroundResourceId
     *            按钮的背景
     * @param visibility
     *            按钮是否显示
     * @param onClickListener
     *            点击事件实现对象
     */
    protected void setCmNaviRightBtn(int value, int backgroundResourceId,
            boolean visibility, View.OnClickListener onClickListener) {
        TextView yCmNaviRightBtn = (TextView) findViewById(R.id.yCmNaviRightBtn);

        if (yCmNaviRightBtn != null) {
            // Non-positive resource ids mean "keep the current text or background". Passing 0 for
            // either leaves that property as the layout defined it.
            if (value > 0)
                yCmNaviRightBtn.setText(value);

            if (backgroundResourceId > 0)
                yCmNaviRightBtn.setBackgroundResource(backgroundResourceId);

            // Hiding uses INVISIBLE, so the button keeps its space in the navigation bar.
            yCmNaviRightBtn.setVisibility(visibility ? View.VISIBLE
                    : View.INVISIBLE);

            // The listener is set even when the button is hidden; passing null removes any earlier
            // listener.
            yCmNaviRightBtn.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToast(String text, int duration) {
        // Uses the application context rather than this activity.
        Toast.makeText(getApplicationContext(), text, duration).show();
    }

    /**
     * 弹出键盘，焦点设置请通过requestFocus()设定
     */
    public void pShowSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
        // Calling this while the keyboard is already up therefore closes it.
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏键盘，焦点设置请通过clearFocus()设定
     */
    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示Alpha Loading
     */
    public void pShowAlphaLoading(boolean visible) {
        final View alphaLoading = findViewById(R.id.alphaLoading);
        if (null != alphaLoading) {
            // GONE when false, so pHideAlphaLoading simply delegates here.
            alphaLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void pHideAlphaLoading() {
        pShowAlphaLoading(false);
    }

    /**
     * 隐藏键盘，对当前获得焦点的控件
     */
    public void hideSoftKeyBoard() {
        // getCurrentFocus returns null when nothing has focus, in which case nothing is hidden.
        View focus = getCurrentFocus();
        if (focus != null) {
            hideSoftInput(focus);
        }
    }

    /**
     * 显示请求失败的信息
     */
    public void showToast(Throwable throwable) {
        // Shows getMessage() of the throwable; a throwable without a message produces a toast with
        // no text.
        showToast(throwable.getMessage());
    }

    /**
     * 显示服务端返回的出错信息
     */
    public void showReflectToast(Throwable throwable) {
        // Behaves exactly like showToast(Throwable).
        showToast(throwable);
    }

    @Override
    protected <T extends BaseQFragment> T findFragmentById(int fragmentLayoutId,
            Class<T> cls) {
        // cls only fixes the return type; the fragment found under the id is cast unchecked.
        return (T) getSupportFragmentManager().findFragmentById(
                fragmentLayoutId);

    }

    /**
     * The photos picked in a CmImagePicker shown over this screen; screens that pick photos
     * override it.
     */
    public void onImagePick(List<PoiImage> images) {
    }
}
