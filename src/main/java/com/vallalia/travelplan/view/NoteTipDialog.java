package com.vallalia.travelplan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;

/**
 * The one-time tip of the note reader (turn the phone for the picture view). Each tip key is
 * shown once; showing it records it in preferences, and a tap closes it.
 */
public class NoteTipDialog extends Dialog {

    public static final String tipKey = "note_reader_tip";

    private static final String PREFS = "note_tip";

    private String key = tipKey;

    public NoteTipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(context);
        int padding = (int) (context.getResources().getDisplayMetrics().density * 16);
        text.setPadding(padding, padding, padding, padding);
        text.setText(R.string.notes_reader_tip);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }

    public static boolean hasShown(String key) {
        return TravelApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public void setTipKey(String key) {
        this.key = key;
    }

    @Override
    public void show() {
        super.show();
        getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }
}
