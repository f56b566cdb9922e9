/*
 * Runs a once-per-second countdown on a TextView: run() reads the seconds left from the view's
 * tag, shows them through a format string, stores the next lower value and posts itself again one
 * second later. When the count reaches zero it calls reset and re-enables the view. The tag is the
 * only countdown state kept between posts, so the view must not use its tag for anything else
 * while the countdown runs. release() drops pending posts of this runner.
 */
package com.vallalia.travelplan.login.util;

import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.Releasable;

public class LrCountDownRunner implements Releasable, Runnable {

    protected TextView targetView;
    protected int countDownString;

    private boolean working;

    public LrCountDownRunner(TextView view, int countDownString) {
        targetView = view;
        this.countDownString = countDownString;
    }

    /**
     * Clearing the tag makes the next run start again at 59 seconds. If innerRunner is given, it
     * is scheduled one second later; the view stays disabled until some run reaches zero and
     * enables it.
     */
    public void reset(LrCountDownRunner innerRunner) {
        if (targetView == null) {
            return;
        }

        targetView.setText(getString(R.string.lrHintVCodeReGet));
        targetView.setEnabled(false);
        targetView.setTag(null);
        targetView.removeCallbacks(this);
        if (innerRunner != null) {
            targetView.postDelayed(innerRunner, 1000);
        }
    }

    @Override
    public void release() {
        if (targetView == null) {
            return;
        }

        targetView.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (targetView == null) {
            return;
        }

        // The remaining seconds are kept in the view's tag; no tag means the countdown starts now
        Object o = targetView.getTag();
        // For example, tag 3 shows 3 and stores 2, then 2 stores 1, then 1 stores 0, and the run
        // after that sees 0 and ends the countdown.
        Integer prog = (o == null) ? (Integer) 59 : (Integer) o;
        if (prog <= 0) {
            setWorking(false);
            // reset leaves the view disabled, so enabling it has to come after this call.
            reset(null);
            targetView.setEnabled(true);
            return;
        }

        setWorking(true);
        targetView.setEnabled(false);
        // The post-decrement passes the current value to the text and only then lowers it, so the
        // stored tag is always one below the number on screen.
        targetView.setText(getString(R.string.lrHintVCodeReGetUnit, prog--));
        targetView.setTag(prog);
        targetView.postDelayed(this, 1000);
    }

    /**
     * Formats through the view's Context and returns null when there is no view.
     */
    protected String getString(int resId, Object... formatArgs) {
        if (targetView == null) {
            return null;
        }

        return targetView.getContext().getString(resId, formatArgs);
    }

    /**
     * Both accessors lock on this runner, so the working flag is read and written under the same
     * monitor.
     */
    public synchronized boolean isWorking() {
        return working;
    }

    public synchronized void setWorking(boolean working) {
        this.working = working;
    }
}
