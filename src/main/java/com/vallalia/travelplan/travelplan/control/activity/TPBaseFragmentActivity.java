/*
 * Base for fragment screens tied to one plan. onCreate pulls the plan item and its id from the
 * intent, and onDestroy clears the item through release. The other helpers look up views by id, or
 * read intent extras, and do nothing or return a default when the view, the intent or the value is
 * absent.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.Releasable;

public abstract class TPBaseFragmentActivity extends FragmentActivity implements Releasable {

    protected PlanItemBean yPlanItemBean;
    protected int yPlanID;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        yPlanItemBean = (PlanItemBean) getIntent().getSerializableExtra("planitem");
        yPlanID = getIntentIntValue("EXTRA_BOOK_ID");
        // The EXTRA_BOOK_ID extra comes first. When it is missing or 0, the id comes from the
        // serialized plan item, and it stays 0 when neither exists.
        if ((0 == yPlanID) && (null != yPlanItemBean)) {
            yPlanID = yPlanItemBean.getId();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release runs after the superclass teardown, so a subclass that overrides it should still
        // call this version to drop the plan item.
        release();

        System.gc();
    }

    @Override
    public void release() {
        yPlanItemBean = null;
    }

    /**
     * Each getter returns its default, or null for strings, when the activity has no intent or the
     * key is absent.
     */
    protected int getIntentIntValue(String key) {
        return (null != getIntent()) ? getIntent().getIntExtra(key, 0) : 0;
    }

    protected long getIntentLongValue(String key) {
        return (null != getIntent()) ? getIntent().getLongExtra(key, 0) : 0;
    }

    protected String getIntentStringValue(String key) {
        return (null != getIntent()) ? getIntent().getStringExtra(key) : null;
    }

    protected boolean getIntentBooleanValue(String key, boolean defValBool) {
        return (null != getIntent()) ? getIntent().getBooleanExtra(key, defValBool) : defValBool;
    }

    protected void setNaviTitle(Object title) {
        setText(R.id.yNaviTitleTextView, title);
    }

    protected void setText(int id, Object value) {
        if (null == value) {
            return;
        }

        TextView textView = (TextView) findViewById(id);
        if (null == textView) {
            return;
        }

        // An Integer is taken as a string resource id, so to show a plain number pass it as a
        // String or a Long. Any other object is shown through String.valueOf.
        if (value instanceof Integer) {
            textView.setText(((Integer) value).intValue());
        } else {
            textView.setText(String.valueOf(value));
        }
    }

    protected void setOnClickListener(int id, View.OnClickListener listener) {
        View sender = findViewById(id);

        if (null != sender) {
            sender.setOnClickListener(listener);
        }
    }

    public void setEnabled(int id, boolean enabled) {
        View sender = findViewById(id);

        if (null != sender) {
            sender.setEnabled(enabled);
        }
    }

    protected void setLockUpContainerVisible(boolean visible) {
        ViewGroup container = (ViewGroup) findViewById(R.id.yLockUpContainer);

        if (null != container) {
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCmNavi(String title) {
        setText(R.id.yCmNavi, title);
    }

    protected void setCmNaviRightBtn(int title, int bkgId, boolean visible, View.OnClickListener onClick) {
        TextView btn = (TextView) findViewById(R.id.yCmNaviRightBtn);
        if (null != btn) {
            // A value of 0 or below leaves the current text or background in place. Hiding uses
            // INVISIBLE, so the button keeps its space in the bar.
            if (title > 0) {
                btn.setText(title);
            }

            if (bkgId > 0) {
                btn.setBackgroundResource(bkgId);
            }

            btn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            btn.setOnClickListener(onClick);
        }
    }
}
