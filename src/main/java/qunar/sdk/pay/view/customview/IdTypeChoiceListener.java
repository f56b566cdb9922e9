package qunar.sdk.pay.view.customview;

import android.content.DialogInterface;

/**
 * Picking an id type shows it in the id type field.
 */
class IdTypeChoiceListener implements DialogInterface.OnClickListener {

    final NeedPayView view;

    IdTypeChoiceListener(NeedPayView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.idTypeIndex = which;
        view.idTypeView.getContentTextView().setText(view.idTypes[which]);
        dialog.dismiss();
    }
}
