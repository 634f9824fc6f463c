/*
 * Turns a fired alarm into a posted notification. The alarm's intent carries the id, title,
 * content, URL and large-icon name under the keys below. onReceive re-initializes FBNLocalPush,
 * makes sure the channel exists, and posts the notification that FBNLocalPush builds under that
 * id.
 */
package com.galreto.fbn_push_notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the alarms FBNLocalPush schedules and posts their notification.
 */
public class NotificationPublisher extends BroadcastReceiver {
    /**
     * The scheduled alarm intents carry these extra keys, so renaming one breaks alarms that were
     * already set with the old key.
     */
    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION_TITLE = "notification-title";
    public static final String NOTIFICATION_CONTENT = "notification-content";
    public static final String NOTIFICATION_URL = "notification-url";
    public static final String NOTIFICATION_ICON_LARGE = "notification-icon-large";
    public static final String NOTIFICATION_INTENT = "notification-intent";

    private static final String CHANNEL_ID = "galreto";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm may fire in a new process, where the engine has not initialized FBNLocalPush.
        FBNLocalPush.Initialize(context.getApplicationContext());

        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8, where a notification posted without one is not
        // shown. Creating a channel that already exists makes no second one, so doing it on every
        // alarm still leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A missing id falls back to 0. Posting again under an id replaces the notification
        // already shown with that id.
        manager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), FBNLocalPush.createNotification(
                intent.getStringExtra(NOTIFICATION_TITLE),
                intent.getStringExtra(NOTIFICATION_CONTENT),
                intent.getStringExtra(NOTIFICATION_URL),
                intent.getStringExtra(NOTIFICATION_ICON_LARGE)));
    }
}
