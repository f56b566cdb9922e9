package qunar.sdk.pay.view.customview;

import android.view.View;

/**
 * Focusing the valid-date field (saved card) opens the date picker.
 */
class CardValidDateFocusListener implements View.OnFocusChangeListener {

    final NeedPayView view;

    CardValidDateFocusListener(NeedPayView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.showValidDatePicker();
        }
    }
}
