// Stands in for the HeadsUp library's HeadsUpManager: posts through the system NotificationManager.
package com.mingle.headsUp;

import android.app.NotificationManager;
import android.content.Context;

public class HeadsUpManager {
    private final NotificationManager mNotificationManager;

    private HeadsUpManager(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static HeadsUpManager getInstant(Context context) {
        return new HeadsUpManager(context);
    }

    public void notify(int id, HeadsUp headsUp) {
        // This only posts to the system, while the library also floats its own view.
        mNotificationManager.notify(id, headsUp.mNotification);
    }
}
