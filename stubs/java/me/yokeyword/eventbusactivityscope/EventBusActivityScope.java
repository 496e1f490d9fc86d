// Stand-in for me.yokeyword.eventbusactivityscope.EventBusActivityScope (an EventBus-per-activity
// helper served by no registry). Only the members the app calls: getDefault(activity) gives the
// activity's own bus (one per activity instance), with post and unregister. The app registers no
// subscriber on it anywhere, so a posted event reaches no one, as it would with the library.
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class EventBusActivityScope {

    private static final Map<Activity, Bus> buses = new WeakHashMap<>();

    public static synchronized Bus getDefault(Activity activity) {
        Bus bus = buses.get(activity);
        if (bus == null) {
            bus = new Bus();
            buses.put(activity, bus);
        }
        return bus;
    }

    /** An activity's bus. No subscriber is ever registered, so post delivers to no one. */
    public static class Bus {
        private int posted;

        public void unregister(Object subscriber) {
        }

        public synchronized void post(Object event) {
            posted++;
        }
    }
}
