/*
 * A row view configured from XML attributes: it inflates its own layout, then, from contentType
 * and operatorType, makes visible either an input field or a text, and either an icon or a styled
 * button. The child views are exposed through getters so callers can wire behaviour, and
 * addTextWatcher attaches each distinct watcher to the input field only once.
 */
package qunar.sdk.pay.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qunar.sdk.pay.ColorRes;
import qunar.sdk.pay.IdRes;
import qunar.sdk.pay.LayoutRes;
import qunar.sdk.pay.StyleableRes;
import qunar.sdk.pay.core.base.ButtonColor;
import qunar.sdk.pay.frame.ButtonStyler;
import qunar.sdk.pay.utils.PaySession;

/**
 * 可编辑的PayView 支持两种view 输入、文本和3种操作类型 icon、button和无
 *
 */
public class EditPayView extends LinearLayout {

    private int contentType;

    private int operatorType;

    private LinearLayout editLine;

    private TextView titleView;

    private LinearLayout contentLayout;

    private ClearableEditText editText;

    private TextView contentTextView;

    private ImageView operatorIcon;

    private Button operatorButton;

    /**
     * Watchers already attached by addTextWatcher, kept so the same one is not added twice.
     */
    private List<TextWatcher> textWatchers;

    public EditPayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutRes.qmp_sdk_editpay_view, this, true);
        // Read here and recycled at the end of the constructor, after every attribute has been
        // taken.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.qmp_sdk_EditPayView);

        editLine = (LinearLayout) findViewById(IdRes.qmp_sdk_ll_edit_line);
        titleView = (TextView) findViewById(IdRes.qmp_sdk_tv_title);
        contentLayout = (LinearLayout) findViewById(IdRes.qmp_sdk_ll_content);
        editText = (ClearableEditText) findViewById(IdRes.qmp_sdk_et_content);
        contentTextView = (TextView) findViewById(IdRes.qmp_sdk_tv_content);
        operatorIcon = (ImageView) findViewById(IdRes.qmp_sdk_iv_operator);
        operatorButton = (Button) findViewById(IdRes.qmp_sdk_btn_operator);

        // Both default to 0, in which case neither switch below makes anything visible.
        contentType = array.getInt(StyleableRes.qmp_sdk_EditPayView_qmp_sdk_contentType, 0);
        operatorType = array.getInt(StyleableRes.qmp_sdk_EditPayView_qmp_sdk_operatorType, 0);

        // 内容类型：1 文本，2 输入框
        switch (contentType) {
            case 2:
                editText.setVisibility(VISIBLE);
                editText.setHint(array.getText(StyleableRes.qmp_sdk_EditPayView_qmp_sdk_contentEditHint));
                break;
            case 1:
                contentTextView.setVisibility(VISIBLE);
                contentTextView.setText(array.getText(StyleableRes.qmp_sdk_EditPayView_qmp_sdk_contentText));
                break;
            default:
                break;
        }

        // 操作类型：1 icon，2 button
        switch (operatorType) {
            case 1:
                operatorIcon.setVisibility(VISIBLE);
                operatorIcon.setImageDrawable(array.getDrawable(StyleableRes.qmp_sdk_EditPayView_qmp_sdk_iv_operatorSrc));
                break;
            case 2:
                operatorButton.setVisibility(VISIBLE);
                operatorButton.setText(array.getText(StyleableRes.qmp_sdk_EditPayView_qmp_sdk_operator_button_text));
                ButtonColor buttonColor = new ButtonColor();
                buttonColor.mDefault = Color.WHITE;
                buttonColor.mDisable = Color.GRAY;
                buttonColor.mPressed = Color.GRAY;
                // PaySession.init runs before ButtonStyler.apply; the button is white normally,
                // gray when pressed or disabled, with the blue colour resource as the further
                // colour argument.
                PaySession.init();
                ButtonStyler.apply(operatorButton, buttonColor, getResources().getColor(ColorRes.qmp_sdk_blue));
                break;
            default:
                break;
        }
        // A TypedArray must be recycled after use; nothing may read from array past this point.
        array.recycle();
    }

    public final LinearLayout getContentLayout() {
        return contentLayout;
    }

    public final ClearableEditText getEditText() {
        return editText;
    }

    public final TextView getContentTextView() {
        return contentTextView;
    }

    public final ImageView getOperatorIcon() {
        return operatorIcon;
    }

    public final Button getOperatorButton() {
        return operatorButton;
    }

    public final void addTextWatcher(TextWatcher watcher) {
        // Without an input field there is nothing to watch, so the call does nothing.
        if (editText == null) {
            return;
        }
        if (textWatchers == null) {
            textWatchers = new ArrayList<>();
        }
        // Duplicates are found with equals through the list, so a watcher added twice is attached
        // once; watchers are never removed here.
        if (!textWatchers.contains(watcher)) {
            editText.addTextChangedListener(watcher);
            textWatchers.add(watcher);
        }
    }
}
