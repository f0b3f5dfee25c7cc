// Stand-in for EventBusActivityScope (me.yokeyword:eventbus-activity-scope), which the registry does not serve:
// one org.greenrobot EventBus per activity, dropped when the activity is destroyed.
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class EventBusActivityScope {
    private static final String TAG = "EventBusActivityScope";
    private static final Map<Activity, EventBus> BUSES = new HashMap<>();
    private static Application watched;

    private EventBusActivityScope() {
    }

    /** The bus of this activity, shared by the activity and its fragments. */
    public static synchronized EventBus getDefault(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "Can't find the Activity, the Activity is null!");
            return new EventBus();
        }
        watch(activity.getApplication());
        EventBus bus = BUSES.get(activity);
        if (bus == null) {
            bus = new EventBus();
            BUSES.put(activity, bus);
        }
        return bus;
    }

    private static void watch(Application app) {
        if (app == null || app == watched) return;
        watched = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                synchronized (EventBusActivityScope.class) {
                    BUSES.remove(a);
                }
            }
        });
    }
}
