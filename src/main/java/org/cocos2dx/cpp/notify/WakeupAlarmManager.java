/*
 * Schedules and cancels the one-shot alarm that makes AlarmReceiver post the reminder. Both
 * methods build the same broadcast PendingIntent, with the same receiver and request code 0. This
 * match is what lets stopRemind cancel whatever sendRemind set.
 */
package org.cocos2dx.cpp.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.cocos2dx.cpp.utils.Tools;

public class WakeupAlarmManager{
	public static void sendRemind(Context context, int nID){
		// Cancelling first keeps at most one reminder pending, so repeated calls push the time to
		// 15 minutes after the latest call.
		WakeupAlarmManager.stopRemind(context);
		try{
			Intent in = new Intent(context, AlarmReceiver.class);
			PendingIntent sender = PendingIntent.getBroadcast(context, 0, in, 0);
			// This is the wall-clock base that RTC_WAKEUP needs; 1000*60*15 = 900000 ms is then
			// added.
			long firstTime = System.currentTimeMillis();

			//Determine the next notification time: 15 minutes from now
			firstTime += 1000 * 60 * 15;

			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			// With RTC_WAKEUP the alarm wakes the device; setExact stops the system from batching
			// it later, and set was already exact before KitKat.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) am.setExact(AlarmManager.RTC_WAKEUP, firstTime, sender);
			else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) am.setExact(AlarmManager.RTC_WAKEUP, firstTime, sender);
			else am.set(AlarmManager.RTC_WAKEUP, firstTime, sender);
		}
		catch(Exception e)
		{
			Tools.print("alarm Error in sendRemind: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public static void stopRemind(Context context){
		try{
			Intent in = new Intent(context, AlarmReceiver.class);
			PendingIntent pending = PendingIntent.getBroadcast(context, 0, in, 0);
			final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE); 
			// Cancels any alarm whose intent matches this one, and does nothing if none is set.
			alarmManager.cancel(pending);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
