// Stand-in for React Native (com.facebook.react), whose native code cannot load on the JVM: the context of a React instance, holding the activity it runs in and
// the events sent to its JS (no JS runs: they are kept).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {

    private Activity currentActivity;
    private final Map<String, List<WritableMap>> events = new LinkedHashMap<String, List<WritableMap>>();

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    /** Sends an event to the page's JS (kept, as no JS runs). */
    public void emit(String eventName, WritableMap data) {
        if (!events.containsKey(eventName)) {
            events.put(eventName, new ArrayList<WritableMap>());
        }
        events.get(eventName).add(data);
    }

    /** The data of the events of that name sent so far. */
    public List<WritableMap> getEmitted(String eventName) {
        List<WritableMap> list = events.get(eventName);
        return list == null ? new ArrayList<WritableMap>() : list;
    }
}
