/*
 * Schedules local notifications by setting AlarmManager alarms that later send broadcasts to
 * NotificationPublisher, carrying the title, text, URL and icon name as extras. Each scheduled id
 * is also saved in the default SharedPreferences under "localpush" plus the id, which is how
 * ClearAll and ClearById find alarms to cancel. Initialize must run first with a Context and loads
 * the activity class that a tapped notification opens. Until then m_context is null, and the clear
 * and schedule methods log an error and return. createNotification builds the visible
 * notification, opening either a given URL or that activity when tapped.
 */
package com.galreto.fbn_push_notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Map;

public class FBNLocalPush {
	private static final String TAG = "five-bn: fbnLocalPush";

	private static Context m_context;
	private static SharedPreferences m_sPref;
	private static Class<?> m_activityClass;

	/**
	 * One hour in milliseconds: 60 * 60 * 1000.
	 */
	private static int HOUR = 3600000;
	
	/**
	 * Cancels every alarm whose id is recorded under a "localpush" key, then wipes the preferences
	 * file.
	 */
	public static void ClearAll() {
		try {
			if (m_context == null) {
				Log.e(TAG, "ClearAll error: activity is null.");
				return;
			}

			Log.i(TAG, "Clearall");

			Intent intent = new Intent(m_context,
					NotificationPublisher.class);

			AlarmManager alarmManager = (AlarmManager) m_context
					.getSystemService(Context.ALARM_SERVICE);

			Map<?, ?> savedata = m_sPref.getAll();

			if (savedata != null) {
				for (Map.Entry<?, ?> x : savedata.entrySet()) {
					String key = (String) x.getKey();
					if (key.indexOf("localpush") >= 0) {
						// Values under these keys are written with putInt in doShedulePush, so
						// they hold the notification id.
						int id = Integer.class.cast(x.getValue());

						Log.i(TAG, "Clear id=" + id);

						// Rebuilt with the same target class and request code as the scheduled
						// one; extras take no part in PendingIntent matching, so this bare intent
						// finds the stored operation.
						PendingIntent timerOperation = PendingIntent
								.getBroadcast(m_context, id, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);

						alarmManager.cancel(timerOperation);

						timerOperation.cancel();
					}
				}
			}

			// Clears the whole default preferences file, not just the "localpush" keys.
			m_sPref.edit().clear().commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Compares stored values, not key names, against id. For example, id 7 matches the entry
	 * "localpush7" -> 7, and only that key is removed.
	 */
	public static void ClearById(int id) {
		
		try {
			if (m_context == null) {
				Log.e(TAG, "ClearAll error: activity is null.");
				return;
			}

			Log.i(TAG, "Clear by id=" + id);

			Intent intent = new Intent(m_context,
					NotificationPublisher.class);

			AlarmManager alarmManager = (AlarmManager) m_context
					.getSystemService(Context.ALARM_SERVICE);

			Map<?, ?> savedata = m_sPref.getAll();
			// One editor collects all removals so they are written by the single commit after the
			// loop.
			SharedPreferences.Editor editor = m_sPref.edit();

			if (savedata != null) {
				for (Map.Entry<?, ?> x : savedata.entrySet()) {
					String key = (String) x.getKey();
					if (key.indexOf("localpush") >= 0) {
						int currid = Integer.class.cast(x.getValue());

						if(currid == id) {
							Log.i(TAG, "Clear id=" + currid);

							PendingIntent timerOperation = PendingIntent
									.getBroadcast(m_context, currid, intent,
											PendingIntent.FLAG_UPDATE_CURRENT);

							alarmManager.cancel(timerOperation);
							timerOperation.cancel();
							
							editor.remove(key);
						}
					}
				}
			}

			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * obj must be a Context. A failed cast or class lookup is printed rather than thrown.
	 */
	public static void Initialize(Object obj) {
		try {
			m_context = (Context)obj;
			m_activityClass = Class.forName("com.galreto.engine.google.FbnPermissionsSplash");

			if (m_activityClass == null) {
				m_context = null;
			}
			
			if (m_context != null){
				m_sPref = PreferenceManager.getDefaultSharedPreferences(m_context);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * With no URL or image, a tap opens the activity loaded in Initialize and the large icon is
	 * the app icon.
	 */
	public static void ShedulePush(String title, String content, int hours, int currentId) {
		try {
			doShedulePush(title, content, hours, currentId, null, null);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void ShedulePushOpenUrl(String title, String content, int hours, int currentId,
										  String openURL, String imageName) {
		try {
			doShedulePush(title, content, hours, currentId, openURL, imageName);
			Log.d(TAG,"ShedulePushOpenUrl notification scheduled");
		} catch (Exception ex){
			Log.e(TAG,"ShedulePushOpenUrl error");
			ex.printStackTrace();
		}
	}

	/**
	 * A non-null URL gives a view intent for that URI; otherwise an explicit intent for the stored
	 * activity class.
	 */
	private static Intent createMainIntent(String openURL) {
		Intent mainIntent;
		if (openURL != null) {
			mainIntent = new Intent(Intent.ACTION_VIEW);
			mainIntent.setData(Uri.parse(openURL)); }
		else {
			mainIntent = new Intent(m_context,m_activityClass);}

		return mainIntent;
	}

	public static Notification createNotification(String title, String content,
												  String openURL, String imageResourceName){
		Intent mainIntent = createMainIntent(openURL);

		// Call the notification activity.
		PendingIntent pendingMainIntent = PendingIntent.getActivity(m_context, 0,
				mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);


		// A named drawable is looked up by name in this package, and getIdentifier yields 0 when
		// no such drawable exists. A null name falls back to the application icon.
		int imageResource =
				imageResourceName != null
						? m_context.getResources().getIdentifier(
						imageResourceName, "drawable", m_context.getPackageName())
						: m_context.getApplicationInfo().icon;

		Bitmap largeIcon = BitmapFactory.decodeResource(
				m_context.getResources(),imageResource);



		// Small icon
		int smallIcon = m_context.getResources().getIdentifier(
				"fbn_logo", "drawable", m_context.getPackageName());

		Log.d(TAG, "Create notification start===========");

		// Posts on channel "galreto".
		NotificationCompat.Builder builder = new NotificationCompat.Builder(m_context,"galreto");
		// The notification is dismissed when the user taps it.
		builder.setAutoCancel(true);
		builder.setDefaults(android.app.Notification.DEFAULT_ALL);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentTitle(title);
		builder.setContentText(content);
		// setDefaults replaces rather than adds, so after this line only sound and lights defaults
		// apply.
		builder.setDefaults(android.app.Notification.DEFAULT_SOUND|android.app.Notification.DEFAULT_LIGHTS );

		builder.setSmallIcon(smallIcon);            // Small white icon in status bar.
		builder.setLargeIcon(largeIcon);            // Large color icon in notification item.
		builder.setContentIntent(pendingMainIntent);
		builder.setContentInfo("FIVE-BN");

		Notification itemNotification = builder.build();

		Log.d(TAG, "Create notification finish===========");
		return itemNotification;
	}

	private static void doShedulePush(String title, String content, int hours, int currentId,
									  String openURL, String imageName) {
		if (m_context == null) {
			Log.e(TAG, "ShedulePush error: context is null.");
			return;
		}

		// Rescheduling the same id overwrites this key, so each id has at most one entry.
		String validkey = "localpush" + currentId;

		SharedPreferences.Editor editor = m_sPref.edit();
		editor.putInt(validkey, currentId);
		editor.commit();

		Intent mainIntent = createMainIntent(openURL);

		// Call the notification activity.
		PendingIntent pendingMainIntent = PendingIntent.getActivity(m_context, 0,
				mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent notificationIntent = new Intent(m_context, NotificationPublisher.class);

		notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, currentId);
		notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_CONTENT, content);
		notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_TITLE, title);
		notificationIntent
				.putExtra(NotificationPublisher.NOTIFICATION_URL, openURL);
		notificationIntent.putExtra(
				NotificationPublisher.NOTIFICATION_ICON_LARGE,
				imageName);

		notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_INTENT, pendingMainIntent);

		// The request code is the notification id. FLAG_UPDATE_CURRENT refreshes the extras of a
		// matching PendingIntent, and set() replaces any alarm already using it, so scheduling an
		// id again moves that alarm.
		PendingIntent timerOperation = PendingIntent.getBroadcast(m_context,
					currentId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Elapsed realtime is unaffected by wall-clock changes. Example: hours=3 gives 10800000 ms
		// from now.
		long futureInMillis = SystemClock.elapsedRealtime() + (hours * HOUR);
		AlarmManager alarmManager = (AlarmManager) m_context
					.getSystemService(Context.ALARM_SERVICE);
		// Wakes the device when the time arrives; from API 19 on, set() may deliver the alarm
		// somewhat late.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis,
					timerOperation);
	}
}
