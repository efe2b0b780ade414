package com.Brivofen.RecordYourScreen;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * A sticky service bound by MainActivity. When the app's process is killed, the system restarts
 * it, and onCreate takes away the notification that the dead process left behind.
 */
public class KillNotificationsService extends Service {
	public class KillBinder extends Binder {
		public final Service service = KillNotificationsService.this;
	}

	private final IBinder mBinder = new KillBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(111);
	}
}
