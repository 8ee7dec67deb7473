/*
 * Schedules and cancels one-shot wake-up alarms whose broadcasts go to TimerReceiver. Every alarm
 * is built by operation with the timer number as both request code and intent extra. Setting a
 * timer again therefore replaces its pending alarm, and cancelling removes only that timer's
 * alarm.
 */
package com.valberia.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Reminder timers. Each is an alarm whose broadcast TimerReceiver turns into a notification; the
 * timer's number is its request code, so both DR reminders share one alarm.
 */
public class ReminderTimers {
	/**
	 * These numbers serve as request codes and notification ids, so they must stay distinct or two
	 * timers would replace each other's alarm and notification.
	 */
	static final int DR = 1;
	static final int LIFE = 2;
	static final int DAY7 = 3;

	public static void registerDRTimer(Context context) {
		set(context, DR, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
	}

	public static void registerNextDRTimer(Context context) {
		// Example: called at 15:40, this yields 00:00:00.000 of the next day in the device's time
		// zone, so the alarm fires at the next local midnight.
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DAY_OF_YEAR, 1);
		next.set(Calendar.HOUR_OF_DAY, 0);
		next.set(Calendar.MINUTE, 0);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		set(context, DR, next.getTimeInMillis());
	}

	public static void cancelDRTimer(Context context) {
		cancel(context, DR);
	}

	/**
	 * secRemain * 1000L is computed as a long, so 90 gives 90000 ms with no int overflow for large
	 * counts; zero or negative values give a time already past, which AlarmManager fires at once.
	 */
	public static void registerLifeTimer(Context context, int secRemain) {
		set(context, LIFE, System.currentTimeMillis() + secRemain * 1000L);
	}

	public static void cancelLifeTimer(Context context) {
		cancel(context, LIFE);
	}

	public static void registerDay7Timer(Context context) {
		set(context, DAY7, System.currentTimeMillis() + 7 * AlarmManager.INTERVAL_DAY);
	}

	private static PendingIntent operation(Context context, int timer) {
		Intent intent = new Intent(context, TimerReceiver.class).putExtra(TimerReceiver.TIMER, timer);
		// FLAG_UPDATE_CURRENT refreshes the extra of an existing PendingIntent with the same code
		// instead of keeping the old one.
		return PendingIntent.getBroadcast(context, timer, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private static void set(Context context, int timer, long at) {
		AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device; set is inexact on newer
		// Android releases, so delivery may come somewhat late.
		alarms.set(AlarmManager.RTC_WAKEUP, at, operation(context, timer));
	}

	private static void cancel(Context context, int timer) {
		AlarmManager alarms = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// cancel matches an equal PendingIntent, which operation rebuilds from the same code and
		// component, so only this timer's alarm goes.
		alarms.cancel(operation(context, timer));
	}
}
