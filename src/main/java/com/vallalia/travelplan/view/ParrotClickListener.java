package com.vallalia.travelplan.view;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.CtDataCallback;

/**
 * The reply bar's send button hands the typed reply, with the comment it answers, to the
 * listener; a tap on the text field only keeps it focused.
 */
class ParrotClickListener implements android.view.View.OnClickListener {

    private final ParrotSingContainer container;
    private final CtDataCallback listener;

    ParrotClickListener(ParrotSingContainer container, CtDataCallback listener) {
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onClick(android.view.View v) {
        if (v.getId() == R.id.ctSend) {
            String content = container.contentView.getText().toString().trim();
            if (content.length() > 0 && listener != null) {
                listener.onReply(container.ctData, content);
            }
        } else {
            container.contentView.requestFocus();
        }
    }
}
