/*
 * Robolectric tests of the reminder shown while the player is away: pausing AppActivity schedules
 * one wake-up alarm 15 minutes ahead aimed at AlarmReceiver, and resuming removes it. When the
 * receiver runs, it posts notification 1001 on the reminder channel, and tapping it reopens
 * AppActivity. The two halves are tested separately: the second calls AlarmReceiver.onReceive
 * directly rather than waiting for the scheduled alarm.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.cpp.notify.AlarmReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import game.card.solitaire.klondike.classic.R;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void backgroundSetsTheReminderAndComingBackCancelsIt() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        controller.pause();
        // Exactly one alarm is expected, so the check also fails if pausing schedules more than
        // one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // RTC_WAKEUP makes the trigger a wall-clock time that wakes the device; with the clock
        // frozen, the expected trigger is now + 900000 ms.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The code reads Robolectric's clock, which stands still here.
        assertEquals(ShadowSystem.currentTimeMillis() + 15 * 60 * 1000, alarm.getTriggerAtMs());
        // The alarm's PendingIntent is unwrapped to check that it targets AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Resuming cancels that same PendingIntent, leaving no scheduled alarm.
        controller.resume();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedAlarmPostsTheNotificationThatOpensTheGame() {
        // Calling onReceive directly with an explicit intent plays the part of the alarm going
        // off.
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts under id 1001; the channel, title, icon and text all come from app
        // resources, with notify_desc2 as the text.
        Notification notification = shadowOf(manager).getNotification(1001);
        assertEquals(context.getString(R.string.notify_channel_id), notification.getChannelId());
        assertEquals(context.getString(R.string.notify_title), shadowOf(notification).getContentTitle());
        assertEquals(context.getString(R.string.notify_desc2), shadowOf(notification).getContentText());
        assertEquals(R.drawable.notify_icon, notification.getSmallIcon().getResId());
        // The content PendingIntent's saved intent shows that tapping the notification starts
        // AppActivity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
        // The channel is looked up on the manager, so the receiver must have registered it with
        // its resource name as well as posting the notification.
        assertEquals(context.getString(R.string.notify_channel_name),
                manager.getNotificationChannel(notification.getChannelId()).getName());
    }
}
