/*
 * Shows one notification through NotificationHelper and cancels it by the same id. It checks,
 * through Robolectric's shadow of the NotificationManager, that the notification carries the given
 * PendingIntent, the app icon and the auto-cancel flag.
 */
package net.talveto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wst.dream.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
	@Test
	public void aNotificationIsShownAndCancelled() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = NotificationManagerProvider.get(app);
		// Newer Android versions reject a PendingIntent unless it declares whether it is mutable.
		PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		NotificationHelper.showNotification(app, 1, "ad", "新广告", "点击查看", open);
		assertEquals(1, shadowOf(manager).size());
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(open, shown.contentIntent);
		assertEquals(R.drawable.icon, shown.icon);
		assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// Cancelling by id 1, the id used to show it, leaves the manager with no notifications.
		NotificationHelper.cancelNotification(app, 1);
		assertEquals(0, shadowOf(manager).size());
	}
}
