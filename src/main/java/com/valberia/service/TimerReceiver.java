/*
 * Turns a fired reminder alarm into a notification. It reads the timer number, picks the matching
 * text and makes sure the channel exists. It then posts the notification under the timer number as
 * its id, so a repeat of the same timer replaces the earlier notification. Tapping opens GameApp
 * and dismisses it.
 */
package com.valberia.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valberia.cookiemania2.GameApp;
import com.valberia.cookiemania2.R;

/**
 * Posts the notification of a reminder timer set by ReminderTimers; tapping it opens the game.
 */
public class TimerReceiver extends BroadcastReceiver {
	static final String TIMER = "timer";
	private static final String CHANNEL = "reminders";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra counts as DR, and so does any number other than LIFE or DAY7, through
		// the final branch.
		int timer = intent.getIntExtra(TIMER, ReminderTimers.DR);
		int text = timer == ReminderTimers.LIFE ? R.string.life_reminder
				: timer == ReminderTimers.DAY7 ? R.string.day7_reminder : R.string.dr_reminder;
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists does not add a second one, so this can run on
		// every broadcast.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL,
				context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		// Every reminder uses request code 0 with the same intent, so all reminders share one
		// PendingIntent.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, GameApp.class),
				PendingIntent.FLAG_IMMUTABLE);
		manager.notify(timer, new Notification.Builder(context, CHANNEL)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(text))
				.setContentIntent(open)
				.setAutoCancel(true).build());
	}
}
