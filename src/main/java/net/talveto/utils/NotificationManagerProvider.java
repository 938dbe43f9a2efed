/*
 * Looks up the system NotificationManager from any Context and casts it to its type.
 */
package net.talveto.utils;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Gives the system's notification manager.
 */
public final class NotificationManagerProvider {
	public static NotificationManager get(Context context){
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
