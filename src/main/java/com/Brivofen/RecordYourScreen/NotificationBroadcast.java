/*
 * Responds to a headset-hook or media-play key press and to the notification's play broadcast. In
 * both cases it calls Constant.playcontrol and reposts the shared notification as Stop with the
 * play button hidden. Each time it builds a fresh layout, lets a new NotificationPanel attach the
 * click intents and reset the static notification, then posts it under id 111. That replaces the
 * notification MainActivity posts.
 */
package com.Brivofen.RecordYourScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

public class NotificationBroadcast extends BroadcastReceiver{
	Context context1;
	RemoteViews remoteViews;
	Handler handler;
	@Override
	public void onReceive(Context context, Intent intent) {
		context1=context;
		handler= new Handler();
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
		
		// Only ACTION_DOWN of HEADSETHOOK or MEDIA_PLAY acts; the matching ACTION_UP and all other
		// keys are ignored, so one press triggers one update.
		if(intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)){
			KeyEvent key=(KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);

			if (key.getAction() == KeyEvent.ACTION_DOWN) {
				switch (key.getKeyCode()) {
				case KeyEvent.KEYCODE_HEADSETHOOK:
					case KeyEvent.KEYCODE_MEDIA_PLAY:
				
						Constant.playcontrol();
					
						remoteViews.setViewVisibility(R.id.btnPlay,View.GONE);
						remoteViews.setTextViewText(R.id.textSongName, "Stop");
						// A new NotificationPanel sets nNotification and nManager, also in a new process, and
						// gives the fresh layout its click intents.
						new NotificationPanel(context).setListeners(remoteViews);
						NotificationPanel.nNotification.contentView = remoteViews;
						NotificationPanel.nManager.notify(111, NotificationPanel.nNotification);

	
					break;
				default:
					break;
				}
			}
		}
		else if(intent.getAction().equals("com.Brivofen.ScreenRecorderAndScreenshots.play")){
	
			Constant.playcontrol();
			remoteViews.setViewVisibility(R.id.btnPlay,View.GONE);
			remoteViews.setTextViewText(R.id.textSongName, "Stop");
			new NotificationPanel(context).setListeners(remoteViews);
			NotificationPanel.nNotification.contentView = remoteViews;
			NotificationPanel.nManager.notify(111, NotificationPanel.nNotification);
		}
		
		}
	
	
	/**
	 * Returns the fully qualified class name, which MainActivity uses to build the ComponentName
	 * for media-button registration.
	 */
	public String ComponentName() {
		return this.getClass().getName();
	}

}
