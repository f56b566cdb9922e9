/*
 * Base for screens with a shared top bar and a lock-up overlay. onCreate sets the layout the
 * subclass names in hookContentViewResource, then finds the three top bar views and the lock-up
 * container, so the helpers below work only after super.onCreate has run. Clicks arrive at one
 * onClick, where the left top bar button acts as back. Subclasses override onClick and call super
 * to keep that behaviour.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.view.CmLockUpContainer;

public abstract class TrEnBaseActivity extends CmBaseActivity {

    /**
     * Intent extra keys available to subclasses. The image range screen uses the serializable key
     * for its input and the JSON string key for its result.
     */
    public static final String INTENT_KEY_OF_TITLE_EXTRA = "intent_title_extra";

    public static final String INTENT_KEY_OF_CATAGORY_EXTRA = "intent_catagory_extra";

    public static final String INTENT_KEY_OF_BUNDLE_EXTRA = "intent_bundle_extra";

    public static final String INTENT_KEY_OF_SERIALIZABLE_EXTRA = "intent_serializable_extra";

    public static final String INTENT_KEY_OF_JSONSTRING_EXTRA = "intent_jsonstring_extra";

    /**
     * LockUp容器
     */
    private CmLockUpContainer lockUpContainer;

    private ImageButton mTopbarLeft; // 顶栏左侧按钮（通常用作返回键）

    private TextView mTopbarTitle; // 顶栏标题

    private Button mTopbarRight; // 顶栏右侧按钮（通常用作添加、完成等操作）

    /**
     * 初始化布局
     * 
     * @param savedInstanceState
     *            a {@link android.os.Bundle} object.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initTopbar and initLockUp look their views up in
        // it.
        setContentView(hookContentViewResource());
        initTopbar();
        initLockUp();
    }

    /**
     * 初始化LockUp容器
     */
    protected void initLockUp() {
        // The container starts hidden. Subclasses show it through setLockUpVisibility, for example
        // when there is nothing to list.
        lockUpContainer = (CmLockUpContainer) findViewById(R.id.layoutLockupContainer);
        lockUpContainer.setVisibility(View.GONE);
    }

    private void initTopbar() {
        mTopbarLeft = (ImageButton) findViewById(R.id.imgBtnTopbarLeft);
        mTopbarTitle = (TextView) findViewById(R.id.txtTopbarTitle);
        mTopbarRight = (Button) findViewById(R.id.btnTopbarRight);
    }

    protected void setTopbar(String title, boolean showLeftButton) {
        // Only ever shows the left button and routes it to onClick. Passing false leaves its
        // current visibility unchanged.
        if (showLeftButton && mTopbarLeft != null) {
            mTopbarLeft.setVisibility(View.VISIBLE);
            mTopbarLeft.setOnClickListener(this);
        }
        if (mTopbarTitle != null) {
            // A null or empty title clears the text rather than leaving the old one in place.
            mTopbarTitle.setText(StringUtil.isEmpty(title) ? "" : title);
        }
    }

    protected void setTopbarTitle(String title) {
        if (mTopbarTitle != null) {
            mTopbarTitle.setText(StringUtil.isEmpty(title) ? "" : title);
        }
    }

    protected void showTopbarRightButton(String label, View.OnClickListener listener) {
        // An empty label leaves the button untouched, so it stays hidden if it was hidden.
        if (mTopbarRight != null && !StringUtil.isEmpty(label)) {
            mTopbarRight.setText(label);
            mTopbarRight.setOnClickListener(listener);
            mTopbarRight.setVisibility(View.VISIBLE);
        }
    }

    protected void hideTopbarRightButton() {
        if (mTopbarRight != null) {
            // GONE also frees the button's space in the bar, and the listener is dropped along
            // with it.
            mTopbarRight.setOnClickListener(null);
            mTopbarRight.setVisibility(View.GONE);
        }
    }

    protected void setTopbarRightText(String text) {
        if (mTopbarRight != null && !StringUtil.isEmpty(text)) {
            mTopbarRight.setText(text);
        }
    }

    /**
     * Subclasses return their layout resource. It must contain layoutLockupContainer, and it
     * should contain the top bar ids that the setters here check for.
     */
    protected abstract int hookContentViewResource();

    /**
     * 控制LockUp容器的显示与隐藏
     * 
     * @param visibility
     *            是否显示
     */
    protected void setLockUpVisibility(boolean visibility) {
        if (null != lockUpContainer) {
            lockUpContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 统一设置点击处理
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
        case R.id.imgBtnTopbarLeft:
            onBackPressed();
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
