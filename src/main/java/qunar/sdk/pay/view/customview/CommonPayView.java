/*
 * A pay view built from one inflated layout with three LinearLayout sections, head, content and
 * tail, which callers fill by inflating further layout resources into them. The sections are
 * looked up once in initViews, which both constructors call, and layoutInflater comes from
 * BasePayView.
 */
package qunar.sdk.pay.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import qunar.sdk.pay.IdRes;
import qunar.sdk.pay.LayoutRes;
import qunar.sdk.pay.view.payview.BasePayView;

/**
 * 统一层级封装：包括头部、内容和尾部
 *
 */
public class CommonPayView extends BasePayView {

    protected LinearLayout headView; //头部

    protected LinearLayout contentView;  //中间内容

    protected LinearLayout tailView; //尾部

    public CommonPayView(Context context) {
        super(context);
        initViews();
    }

    public CommonPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Attached to this view, so the three section ids below are found inside the inflated
        // layout.
        layoutInflater.inflate(LayoutRes.qmp_sdk_common_payview, this, true);
        headView = (LinearLayout) findViewById(IdRes.qmp_sdk_common_headview);

        contentView = (LinearLayout) findViewById(IdRes.qmp_sdk_common_contentview);

        tailView = (LinearLayout) findViewById(IdRes.qmp_sdk_common_tailview);
    }

    public final LinearLayout getHeadView() {
        return headView;
    }

    public final LinearLayout getContentView() {
        return contentView;
    }

    public final LinearLayout getTailView() {
        return tailView;
    }

    public final void addHeadView(int payViewRes) {
        // Zero is not a valid resource id and is ignored; other ids are inflated and appended to
        // the section because a parent is given.
        if (payViewRes == 0) {
            return;
        }
        layoutInflater.inflate(payViewRes, headView);
    }

    public final void addContentView(int payViewRes) {
        if (payViewRes == 0) {
            return;
        }
        layoutInflater.inflate(payViewRes, contentView);
    }

    public final void addTailView(int payViewRes) {
        if (payViewRes == 0) {
            return;
        }
        layoutInflater.inflate(payViewRes, tailView);
    }
}
