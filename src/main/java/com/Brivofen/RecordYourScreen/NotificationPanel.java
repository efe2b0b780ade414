/*
 * Builds and posts the app's notification with a custom layout: a play button that sends the
 * broadcast NotificationBroadcast handles, and a text that reopens MainActivity. The constructor
 * replaces the static nNotification and nManager. MainActivity and NotificationBroadcast then
 * reuse them to repost changed content under id 111. Each construction posts immediately, showing
 * "recording" or "Stop" according to Constant.recording.
 */
package com.Brivofen.RecordYourScreen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NotificationPanel  {
	Handler handler;
	/**
	 * Static, so the most recently constructed panel's manager and notification are the ones every
	 * caller posts through.
	 */
	public static  NotificationManager nManager;
	public static Notification  nNotification;
	private RemoteViews remoteView;
	private Context parent;
	boolean runcheck=false;
	Intent notificationIntent;
	Runnable note;
	
	  @SuppressLint("NewApi")
	public NotificationPanel(Context context){
		parent=context;

		   nNotification = new Notification.Builder(context)
         .setSmallIcon(R.drawable.icon)
         .setAutoCancel(true)
         .setContentTitle("Screen Recorder")
        
         .build();
		   
	      // Must be assigned before updateNotification, which posts through it.
	      nManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

	
	      remoteView = new RemoteViews(context.getPackageName(), R.layout.notification);
		setListeners(remoteView);
		nNotification.contentView = remoteView;
		updateNotification();
	}
	/**
	 * Works on any layout passed in, not only this panel's own, so callers can fill a fresh
	 * RemoteViews and post it. The activity PendingIntent uses FLAG_UPDATE_CURRENT, so its Tab
	 * extra replaces that of an earlier matching intent. SINGLE_TOP reuses MainActivity when it is
	 * already on top.
	 */
	public void setListeners(RemoteViews view) {

		Intent switchIntent = new Intent("com.Brivofen.ScreenRecorderAndScreenshots.play");

		PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(parent, 100, switchIntent, 0);
		view.setOnClickPendingIntent(R.id.btnPlay, pendingSwitchIntent);
		notificationIntent = new Intent(parent, MainActivity.class);
		notificationIntent.putExtra("Tab", 0);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(parent, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.textSongName, intent);
	}
	public void notificationCancel(){
		nManager.cancel(111);
		nManager.cancelAll();
	}
	
	/**
	 * Sets FLAG_ONGOING_EVENT on the shared notification, so users cannot swipe it away; the flag
	 * stays for later reposts by MainActivity and NotificationBroadcast, which reuse this object.
	 */
	private void updateNotification() {
		
		if(Constant.recording)
		{
			remoteView.setViewVisibility(R.id.btnPlay,View.VISIBLE);
			remoteView.setTextViewText(R.id.textSongName, "recording");
			
		}
		else
		{
			remoteView.setViewVisibility(R.id.btnPlay,View.GONE);
			remoteView.setTextViewText(R.id.textSongName, "Stop");
		
	    }
		nNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		nManager.notify(111, nNotification);
	
	}
	

	
}
