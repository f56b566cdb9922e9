package qunar.sdk.pay.view.customview;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The "contract" link of the save-card line (English), or its "《协议》" link (Chinese): tapping
 * it agrees, checking the box.
 */
class ContractLinkSpan extends ClickableSpan {

    final NeedPayView view;

    ContractLinkSpan(NeedPayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View widget) {
        view.getBindCardCheckBox().setChecked(true);
    }
}
