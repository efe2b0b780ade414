/*
 * Checks the main screen after a launch (four button labels, a decoded image, and
 * KillNotificationsService both bound and started). It also checks that creating that service
 * cancels notification 111, which NotificationPanel posts.
 */
package com.Brivofen.RecordYourScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static String text(MainActivity activity, int id) {
		return ((Button) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void opensThroughTheLauncher() throws Exception {
		MainActivity activity = Start.launch().get();
		assertEquals("Start Recorder", text(activity, R.id.button));
		assertEquals("My Videos", text(activity, R.id.video));
		assertEquals("Capture Screenshot", text(activity, R.id.capture));
		assertEquals("Captured Images", text(activity, R.id.image));
		assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image1)).getDrawable()).getBitmap());
		ShadowApplication app = shadowOf(activity.getApplication());
		// Exactly one connection is expected, the one the main screen opens to
		// KillNotificationsService.
		assertEquals(1, app.getBoundServiceConnections().size());
		assertEquals(KillNotificationsService.class.getName(), app.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void newServiceCancelsTheLeftNotification() {
		// Building a NotificationPanel posts notification 111, as the next assertion confirms.
		new NotificationPanel(RuntimeEnvironment.getApplication());
		NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		assertNotNull(shadowOf(manager).getNotification(111));
		// setupService runs onCreate, whose cancel(111) must remove the notification.
		Robolectric.setupService(KillNotificationsService.class);
		assertNull(shadowOf(manager).getNotification(111));
	}
}
