// Stands in for the HeadsUp library's HeadsUp: a notification built with high priority so the
// system shows it as a heads-up.
package com.mingle.headsUp;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class HeadsUp {
    final Notification mNotification;

    private HeadsUp(Notification notification) {
        mNotification = notification;
    }

    public static class Builder extends NotificationCompat.Builder {

        public Builder(Context context) {
            super(context);
            setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        public HeadsUp buildHeadUp() {
            return new HeadsUp(build());
        }
    }
}
