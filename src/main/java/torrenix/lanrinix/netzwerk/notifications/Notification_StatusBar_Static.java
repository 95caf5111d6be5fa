/*
 * Posts a plain notification with a title and text and no progress, under a random ID so several
 * instances can be shown together. updateStatusBar rebuilds the content and reposts it under that
 * ID, which replaces the earlier content. removeStatusBar cancels it, and getNotificationId
 * exposes the ID to callers.
 */
package torrenix.lanrinix.netzwerk.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import torrenix.lanrinix.deutschland.Act_Startseite;

public class Notification_StatusBar_Static {
	
	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotifyManager;
	private Integer notificationID;
	private Integer max = 2000000;
	
	private Integer maxValue;
	private Integer icon;
	
	public Notification_StatusBar_Static(Context context, CharSequence titel, CharSequence description, Integer icon)
	{
		this.icon = icon;
		
		// Draws an ID from 0 to 1999999; two instances that draw the same ID replace each other.
		notificationID = (int)(max*Math.random());
		
		mNotifyManager =
		        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle(titel).setContentText(description).setSmallIcon(icon);
		
		mBuilder.setContentIntent(buildIntent(context));
		
    	Notification not = mBuilder.build();
    	not.flags |= Notification.FLAG_AUTO_CANCEL;
    				
    	// Issue the notification
    	mNotifyManager.notify(notificationID, not);
	}
	
	public Integer getNotificationId()
	{	return notificationID;
	}
	
	public void updateStatusBar(Context context, CharSequence titel, CharSequence description)
	{
		// A fresh builder keeps nothing from the earlier content except the stored icon.
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle(titel).setContentText(description).setSmallIcon(icon);
		
		mBuilder.setContentIntent(buildIntent(context));
		
    	Notification not = mBuilder.build();
    	not.flags |= Notification.FLAG_AUTO_CANCEL;
    				
    	// Issue the notification
    	mNotifyManager.notify(notificationID, not);
	}
	
	public void removeStatusBar()
	{	mNotifyManager.cancel(notificationID);
	}
	
	private PendingIntent buildIntent(Context context){

 		Intent startIntent = new Intent(context, Act_Startseite.class);
 		startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);	        
 		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
 		// extras.
 		PendingIntent pend = PendingIntent.getActivity(context, 0,
		        startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
 		
		return pend;
	}

}
