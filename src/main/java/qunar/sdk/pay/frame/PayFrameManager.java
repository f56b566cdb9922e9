/*
 * A process-wide singleton that holds the application context and a list of cashier activities.
 * init stores the context and also records it when it is an activity.
 */
package qunar.sdk.pay.frame;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The open cashier activities.
 */
public class PayFrameManager {

    private static PayFrameManager instance = new PayFrameManager();

    private Context context;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static PayFrameManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is kept rather than the activity, so getContext stays usable
        // after any one screen closes.
        this.context = context.getApplicationContext();
        // Checked with contains, so calling init again with the same activity adds it only once.
        if (context instanceof Activity && !activities.contains(context)) {
            activities.add((Activity) context);
        }
    }

    public Context getContext() {
        return context;
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
