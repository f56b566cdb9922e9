package qunar.sdk.pay.view.customview;

import android.view.View;

/**
 * Focusing the valid-date field (new card) opens the date picker.
 */
class ValidDateFocusListener implements View.OnFocusChangeListener {

    final NeedPayView view;

    ValidDateFocusListener(NeedPayView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.showValidDatePicker();
        }
    }
}
