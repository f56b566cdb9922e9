package qunar.sdk.pay.view.customview;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The "《协议》" link of the save-card line: tapping it agrees, checking the box.
 */
class OnDoubleClickListener extends ClickableSpan {

    final NeedPayView view;

    OnDoubleClickListener(NeedPayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View widget) {
        view.getBindCardCheckBox().setChecked(true);
    }
}
