/*
 * Tests FBNLocalPush and NotificationPublisher together on a started app. Scheduling sets an alarm
 * in AlarmManager and records the id in the default shared preferences. Firing the alarm's
 * PendingIntent runs the receiver, which posts the notification. Robolectric's clock does not move
 * on its own, so trigger times compare exactly.
 */
package com.galreto.fbn_push_notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.galreto.engine.google.FbnPermissionsSplash;
import com.galreto.lt1.f2p.AppStart;
import com.galreto.lt1.f2p.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FBNLocalPushTest {
    private MainActivity activity;
    private ShadowAlarmManager alarms;
    private SharedPreferences saved;

    @Before
    public void start() {
        activity = AppStart.start().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        saved = PreferenceManager.getDefaultSharedPreferences(activity);
        FBNLocalPush.Initialize(activity);
    }

    /** Fires the next alarm and returns the notification posted under the id. */
    private Notification fire(int id) throws Exception {
        // getNextScheduledAlarm removes the alarm it returns. Sending its PendingIntent queues a
        // broadcast, and idling the main looper delivers it to NotificationPublisher.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void scheduledPushFiresAfterTheHoursAndOpensTheSplash() throws Exception {
        // The arguments are title, text, hours and id. Three hours is 3 × 3600000 = 10800000 ms
        // after now, on the elapsed-realtime clock that wakes the device.
        FBNLocalPush.ShedulePush("Title", "Body", 3, 7);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(3 * 3600000L, alarm.triggerAtTime - SystemClock.elapsedRealtime());

        Notification notification = fire(7);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("galreto", notification.getChannelId());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // With no URL, tapping the notification opens FbnPermissionsSplash, the app's launcher.
        assertEquals(FbnPermissionsSplash.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void pushWithUrlOpensTheUrl() throws Exception {
        // The fifth argument is the URL to view, and the sixth is the resource name used for the
        // large icon.
        FBNLocalPush.ShedulePushOpenUrl("Title", "Body", 1, 8, "https://example.org", "fbn_logo");
        Notification notification = fire(8);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("https://example.org", opens.getDataString());
        assertNotNull(notification.getLargeIcon());
    }

    @Test
    public void clearByIdCancelsThatIdOnly() {
        FBNLocalPush.ShedulePush("Title", "Body", 1, 7);
        FBNLocalPush.ShedulePush("Title", "Body", 2, 8);
        // Clearing id 7 cancels its alarm and removes its localpush7 entry; id 8 keeps both its
        // alarm and its entry.
        FBNLocalPush.ClearById(7);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(8, shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getIntExtra(NotificationPublisher.NOTIFICATION_ID, 0));
        assertFalse(saved.contains("localpush7"));
        assertTrue(saved.contains("localpush8"));
    }

    @Test
    public void clearAllCancelsEveryIdAndForgetsThem() {
        FBNLocalPush.ShedulePush("Title", "Body", 1, 7);
        FBNLocalPush.ShedulePush("Title", "Body", 2, 8);
        FBNLocalPush.ClearAll();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // After ClearAll no ids remain saved, so the preferences are empty.
        assertTrue(saved.getAll().isEmpty());
    }

    @Test
    public void schedulingBeforeInitializeSchedulesNothing() {
        // Initialize(null) clears the context. Scheduling then logs that the context is null and
        // sets no alarm.
        FBNLocalPush.Initialize(null);
        FBNLocalPush.ShedulePush("Title", "Body", 1, 7);
        assertNull(alarms.peekNextScheduledAlarm());
        assertTrue(ShadowLog.getLogsForTag("five-bn: fbnLocalPush").get(0).msg.contains("context is null"));
    }
}
