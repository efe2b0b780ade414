/*
 * Drives screen recording through the main screen. Each test launches it, taps the button, answers
 * the consent prompt and takes the ScreenRecorder thread that MainActivity.mRecorder holds. It
 * then stops that thread by button, notification, media key or destroy. Next it checks that the
 * thread ended, both recording flags are false and the notification reads "Stop" with its play
 * button hidden. Where the file matters, it also checks that a resume inserts the file into
 * MediaStore once. Recorder and flags are static, so reset clears them between tests.
 */
package com.Brivofen.RecordYourScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() throws Exception {
		controller = Start.launch();
		activity = controller.get();
	}

	@After
	public void reset() {
		// playcontrol quits any recorder still running and clears both flags. The next line then
		// sets MainActivity.recording to true again.
		Constant.playcontrol();
		MainActivity.recording = true;
	}

	/** Taps the button and answers the capture prompt; returns the recorder that started. */
	private ScreenRecorder record(int resultCode, Intent data) {
		activity.mButton.performClick();
		Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(prompt, resultCode, data);
		// The result is null when the prompt was declined, because no recorder started.
		return MainActivity.mRecorder;
	}

	/** The notification's content as shown: its text, and btnPlay if it is visible. */
	private View notificationShows(String text) {
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		Notification notification = shadowOf(manager).getNotification(111);
		// apply inflates the notification's RemoteViews into real views, so the text and the
		// button can be read.
		View panel = notification.contentView.apply(activity, null);
		assertEquals(text, ((TextView) panel.findViewById(R.id.textSongName)).getText().toString());
		assertTrue(panel.findViewById(R.id.textSongName).hasOnClickListeners());
		View play = panel.findViewById(R.id.btnPlay);
		// Returning null means btnPlay is not visible.
		return play.getVisibility() == View.VISIBLE ? play : null;
	}

	private void assertStopped(ScreenRecorder recorder) throws InterruptedException {
		// Waits up to 10 seconds for the run loop to see the quit flag and release the encoder,
		// the muxer and the projection.
		recorder.join(10000);
		assertFalse(recorder.isAlive());
		assertNull(MainActivity.mRecorder);
		assertFalse(Constant.recording);
		assertFalse(MainActivity.recording);
		assertNull(notificationShows("Stop"));
	}

	private void assertRegistered(File file) {
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getApplication().getContentResolver()).getInsertStatements();
		// Exactly one insert is expected, so registering the file twice fails the test.
		assertEquals(1, inserts.size());
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
		assertEquals(file.getPath(), inserts.get(0).getContentValues().getAsString(MediaStore.Video.Media.DATA));
	}

	@Test
	public void startsAndStopsFromTheButton() throws Exception {
		ScreenRecorder recorder = record(Activity.RESULT_OK, ScreenCaptureConsent.granted());
		assertTrue(recorder.isAlive());
		assertEquals("Stop Recorder", activity.mButton.getText().toString());
		assertTrue(notificationShows("Recording") != null);
		File file = activity.file;

		activity.mButton.performClick();
		assertStopped(recorder);
		// The MediaStore insert is checked only after this pause and resume.
		controller.pause().resume();
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Screenshot"), file.getParentFile());
		// The name must carry the size 500x900 and a run of digits.
		assertTrue(file.getName(), file.getName().matches("record-500x900-\\d+\\.mp4"));
		assertTrue(file.exists());
		assertEquals("Restart recorder", activity.mButton.getText().toString());
		assertRegistered(file);
	}

	@Test
	public void declinedPromptStartsNothing() {
		assertNull(record(Activity.RESULT_CANCELED, null));
		assertEquals("Start Recorder", activity.mButton.getText().toString());
	}

	@Test
	public void notificationStopsAndResumeRegisters() throws Exception {
		ScreenRecorder recorder = record(Activity.RESULT_OK, ScreenCaptureConsent.granted());
		File file = activity.file;
		notificationShows("Recording").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertStopped(recorder);
		// Two resume cycles still have to yield one insert, so a second resume must not register
		// the file again.
		controller.pause().resume().pause().resume();
		assertRegistered(file);
		assertEquals("Restart recorder", activity.mButton.getText().toString());
	}

	@Test
	public void mediaKeyStopsOnKeyDownOnly() throws Exception {
		ScreenRecorder recorder = record(Activity.RESULT_OK, ScreenCaptureConsent.granted());
		// ACTION_UP comes first and must leave the same recorder running, which the next pass's
		// assertSame checks. Only ACTION_DOWN may stop it.
		for (int action : new int[] {KeyEvent.ACTION_UP, KeyEvent.ACTION_DOWN}) {
			assertSame(recorder, MainActivity.mRecorder);
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
					.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_MEDIA_PLAY)));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertStopped(recorder);
	}

	@Test
	public void playInANewProcessMarksTheNotificationStopped() {
		// With NotificationPanel's static fields cleared, as the test name puts it for a new
		// process, the broadcast must still rebuild notification 111 showing "Stop".
		NotificationPanel.nNotification = null;
		NotificationPanel.nManager = null;
		activity.sendBroadcast(new Intent("com.Brivofen.ScreenRecorderAndScreenshots.play"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(notificationShows("Stop"));
	}

	@Test
	public void destroyEndsRecordingAndCleansUp() throws Exception {
		ScreenRecorder recorder = record(Activity.RESULT_OK, ScreenCaptureConsent.granted());
		// Destroying must end the thread, clear mRecorder, remove every notification and unbind
		// the one service connection.
		controller.destroy();
		recorder.join(10000);
		assertFalse(recorder.isAlive());
		assertNull(MainActivity.mRecorder);
		assertTrue(shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
		assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
	}
}
