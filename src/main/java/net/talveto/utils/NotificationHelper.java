/*
 * Posts and cancels one status-bar notification under a fixed id, so each new call replaces
 * whatever is shown and cancelNotification removes it. The notification uses the app's icon and
 * the auto-cancel flag, so tapping it also dismisses it.
 */
package net.talveto.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 状态栏通知帮助类
 */
public final class NotificationHelper {	
	/**
	 * Holds only the most recently built notification, and each show call replaces it.
	 */
	private static Notification notification = null;
	
	public static void showNotification(Context context,int timerId, String type,
    		String title,String text,PendingIntent contentIntent) {
		if( notification != null ){
			notification = null;
		} 
		notification = new Notification();
        ApplicationInfo info = context.getApplicationInfo();
        notification.icon = info.icon;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, title, text, contentIntent);
        NotificationManager nm = NotificationManagerProvider.get(context);
        nm.notify(12312, notification); 
	}
	
	/**
	 * 取消发出的通知
	 */
	public static void cancelNotification(Context context,int timerId){   
        NotificationManager nm = NotificationManagerProvider.get(context);   
        nm.cancel(12312);
    }
}
