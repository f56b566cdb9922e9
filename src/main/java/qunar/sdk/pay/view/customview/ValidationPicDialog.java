/*
 * Builds an alert with title, message and an ImageView; the image loader fills it from picUrl only
 * if initialized, otherwise it stays empty.
 */
package qunar.sdk.pay.view.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;


/**
 * Shows where the asked-for number is on a card: a note and a picture loaded from picUrl.
 */
class ValidationPicDialog {

    private final AlertDialog dialog;

    ValidationPicDialog(Context context, String title, String message, String picUrl) {
        ImageView picture = new ImageView(context);
        // Keeps the image's aspect ratio when the view is scaled to fit.
        picture.setAdjustViewBounds(true);
        android.widget.LinearLayout layout = new android.widget.LinearLayout(context);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        layout.addView(picture);
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(picUrl, picture);
        }
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(layout)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    void show() {
        // The OK button has no listener, so it and a tap outside only close the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
