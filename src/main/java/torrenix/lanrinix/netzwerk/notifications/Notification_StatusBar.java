/*
 * Shows a single progress notification and advances it until it switches to a finish message. The
 * constructor posts it at 0 of maxValue. Each updateStatusBar call raises the count and reposts
 * under the same ID, so each post replaces the last one. Once the count reaches maxValue,
 * zeigeFertig swaps the bar for finishMessage. Tapping the notification opens Act_Startseite
 * through buildIntent.
 */
package torrenix.lanrinix.netzwerk.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import torrenix.lanrinix.deutschland.Act_Startseite;

public class Notification_StatusBar {
	
	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotifyManager;
	/**
	 * Fixed at 1 for every instance, so two instances shown at once replace each other's
	 * notification.
	 */
	private Integer notificationID = 1;
	
	private CharSequence finishMessage;
	private CharSequence description;
	private CharSequence titel;
	private Integer stand;
	private Integer maxValue;
	private Integer icon;
	
	public Notification_StatusBar(Context context, CharSequence titel, CharSequence description, CharSequence finishMessage, Integer icon, Integer maxValue)
	{
		this.finishMessage = finishMessage;
		this.description = description;
		this.titel = titel;
		this.icon = icon;
		
		mNotifyManager =
		        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle(titel).setContentText(description).setSmallIcon(icon);
		
		this.maxValue = maxValue;
		this.stand = 0;
		
		mBuilder.setProgress(maxValue, stand, false);
		mBuilder.setContentIntent(buildIntent(context));
		// The first post carries no auto-cancel flag, unlike the later ones.
		mNotifyManager.notify(notificationID, mBuilder.build());
	}
	
	public void updateStatusBar(Context context, int anz)
	{
		// With maxValue 10, stand 8 and anz 3, stand becomes 11, which is not below 10, so the
		// finish message is shown.
		stand += anz;
		
		if(stand<maxValue)
		{
        	Notification not;
        	Log.d("NotBar",stand+":"+maxValue);
        	    
        	mBuilder.setProgress(maxValue, stand, false);
			mBuilder.setContentText(description+" ("+stand+"/"+maxValue+")");
				
			not = mBuilder.build();
			// Auto-cancel removes the notification when the user taps it.
			not.flags |= Notification.FLAG_AUTO_CANCEL;
				
			// Issue the notification
			mNotifyManager.notify(notificationID, not);
		}
		else zeigeFertig(context);
	}
	
	public void updateStatusBar(Context context)
	{
		stand++;
		
		if(stand<maxValue)
		{
        	Notification not;
        	Log.d("NotBar",stand+":"+maxValue);
        	    
        	mBuilder.setProgress(maxValue, stand, false);
			mBuilder.setContentText(description+" ("+stand+"/"+maxValue+")");
				
			not = mBuilder.build();
			not.flags |= Notification.FLAG_AUTO_CANCEL;
				
			// Issue the notification
			mNotifyManager.notify(notificationID, not);
		}
		else zeigeFertig(context);
	}
	
	private void zeigeFertig(Context context)
	{
		Log.d("NotBar","Beende Norification Bar.");
    	// A progress of (0, 0, false) removes the bar, so only the finish text remains.
    	mBuilder.setContentText(finishMessage).setProgress(0,0,false);

    	Notification not = mBuilder.build();
    	not.flags |= Notification.FLAG_AUTO_CANCEL;
    				
    	// Issue the notification
    	mNotifyManager.notify(notificationID, not);
	}
	
	private PendingIntent buildIntent(Context context){

 		Intent startIntent = new Intent(context, Act_Startseite.class);
 		// The flags are separate bits, so + equals OR; together they reuse an Act_Startseite
 		// already on top of the stack instead of starting a new one.
 		startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);	        
 		PendingIntent pend = PendingIntent.getActivity(context, 0,
		        startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
 		
		return pend;
	}

}
