/*
 * Posts a reminder notification when the scheduled broadcast arrives. It reads the channel id,
 * channel name, title and text from string resources. On Android O and later it registers a
 * high-importance channel. The notification it builds opens AppActivity in a fresh task when
 * tapped.
 */
package org.cocos2dx.cpp.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import game.card.solitaire.klondike.classic.R;

import org.cocos2dx.cpp.AppActivity;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		String notifySubId = context.getString(R.string.notify_channel_id);
		String channelName = context.getString(R.string.notify_channel_name);
		String title = context.getString(R.string.notify_title);
		String desc = context.getString(R.string.notify_desc2);
		
		// Channels exist only from API 26; running this on every broadcast is harmless, because
		// recreating an existing channel only updates its name and description.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
			NotificationChannel notificationChannel = new NotificationChannel(notifySubId, channelName, importance);
			notificationChannel.setDescription(desc);		
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
			notificationManager.createNotificationChannel(notificationChannel); //Create an unique notification channel
	    }
				
	    // Set Notification Icon
		int nSmallIcon = R.drawable.notify_icon;

		//원하는 Activity를 실행 하도록
		Intent inNotify = new Intent(context, AppActivity.class);
		// NEW_TASK is required to start an activity from a receiver context, and CLEAR_TASK drops
		// any existing task so the game starts over.
		inNotify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent notifyIntent = PendingIntent.getActivity(context, 0, inNotify, 0);
		
		// Create a notification
		NotificationCompat.Builder oBuilder = new NotificationCompat.Builder(context, notifySubId);
		oBuilder.setSmallIcon(nSmallIcon);
		oBuilder.setContentTitle(title);
		oBuilder.setContentText(desc);
		// Priority applies on devices before O, which have no channel importance.
		oBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
		oBuilder.setContentIntent(notifyIntent);
		// Tapping the notification also dismisses it.
		oBuilder.setAutoCancel(true);
		            
	    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
	    // The fixed id 1001 means a later alarm replaces the earlier notification instead of
	    // adding a second one.
	    notificationManager.notify(1001, oBuilder.build());
	}
}
