/*
 * Schedules notifications through AppActivity's static alarm methods and checks them with the
 * shadow AlarmManager. Firing an alarm runs LocalNotificationReceiver end to end, which posts the
 * notification checked here.
 */
package jp.co.dalrenex.breastcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class LocalNotificationTest extends AppActivityTestBase {
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void registeredNotificationIsShownWhenItsTimeComes() {
        long now = System.currentTimeMillis();
        // Sixty seconds ahead; since now is read before the call, the trigger time is compared
        // with a 1000 ms tolerance.
        AppActivity.onRegisterNotificationOnce(60, "ねこが待ってるよ", 3);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(60000, alarm.getTriggerAtMs() - now, 1000);

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(3));
        // Firing sends the broadcast, and idling runs the receiver, which posts notification id 3.
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications).getNotification(3);
        assertEquals("ねこが待ってるよ", shown.extras.getString(Notification.EXTRA_TEXT));
        // The title comes from the app_name string.
        assertEquals("breastcat", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void cancelAllCancelsTagsBelowTagMax() {
        // Tags 1, 2 and 3 are scheduled at 60, 120 and 180 seconds.
        for (int tag = 1; tag <= 3; tag++) {
            AppActivity.onRegisterNotificationOnce(60 * tag, "text " + tag, tag);
        }
        // Only tags 1 and 2 are cancelled: the tag equal to tagMax survives, because the single
        // alarm left carries id 3.
        AppActivity.onCancelAll(3);
        List<ShadowAlarmManager.ScheduledAlarm> left = alarms().getScheduledAlarms();
        assertEquals(1, left.size());
        assertEquals(3, shadowOf(left.get(0).operation).getSavedIntent().getIntExtra("notification_id", 0));
    }
}
