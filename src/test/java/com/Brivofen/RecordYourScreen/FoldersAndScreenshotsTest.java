/*
 * Tests the two file lists and the screenshot capture. Each list test puts two .mp4 files and one
 * .png file into the Screenshot folder, opens the list through a button of the main screen, and
 * checks the count, the sort order and the ACTION_VIEW intent that a tap sends. The capture tests
 * answer the consent prompt, post one blank frame into the reader's surface, and check the saved
 * PNG, the MediaStore insert and that the activity finishes. A declined prompt must leave no
 * folder behind.
 */
package com.Brivofen.RecordYourScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Surface;
import android.widget.ListView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class FoldersAndScreenshotsTest {
	/**
	 * This is the same path that VideoFolder lists and CaptureScreenshots writes into.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "Screenshot");

	/** Taps a button of the main screen and opens the activity that it starts. */
	private static <T extends Activity> T openFromMain(int button, Class<T> activity) throws Exception {
		MainActivity main = Start.launch().get();
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume, using the intent that the
		// main screen sent.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	private void addFiles() throws Exception {
		folder.mkdirs();
		// The names are unsorted on purpose, so a sorted list must put record-a.mp4 first. The
		// ".mp4" filter keeps 2 of them and the ".png" filter keeps 1.
		for (String name : new String[] {"record-b.mp4", "screenshot-1.png", "record-a.mp4"}) {
			new File(folder, name).createNewFile();
		}
	}

	/** Taps the entry at position and checks that it is opened with ACTION_VIEW. */
	private void assertOpens(ListActivity activity, int position, String name, String type) {
		ListView list = activity.getListView();
		assertEquals(name, list.getItemAtPosition(position));
		// The shadow click calls the activity's onListItemClick, which sends the intent checked
		// below.
		shadowOf(list).performItemClick(position);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(folder, name)), view.getData());
		assertEquals(type, view.getType());
	}

	@Test
	public void myVideosListsAndPlaysRecordings() throws Exception {
		addFiles();
		VideoFolder videos = openFromMain(R.id.video, VideoFolder.class);
		assertEquals(2, videos.getListView().getCount());
		// Position 0 holds record-a.mp4 although it was created last, which shows that Arrays.sort
		// ran.
		assertOpens(videos, 0, "record-a.mp4", "video/mp4");
	}

	@Test
	public void myVideosWithoutFolderIsEmpty() {
		// No folder was created in this test, so folder.list returns null and VideoFolder falls
		// back to its empty array.
		assertFalse(folder.exists());
		assertEquals(0, Robolectric.setupActivity(VideoFolder.class).getListView().getCount());
	}

	@Test
	public void capturedImagesListsAndOpensScreenshots() throws Exception {
		addFiles();
		CaptureImage images = openFromMain(R.id.image, CaptureImage.class);
		assertEquals(1, images.getListView().getCount());
		assertOpens(images, 0, "screenshot-1.png", "image/png");
	}

	@Test
	public void captureSavesOneFrameAsPng() throws Exception {
		CaptureScreenshots capture = openFromMain(R.id.capture, CaptureScreenshots.class);
		Intent prompt = shadowOf(capture).getNextStartedActivityForResult().intent;
		// The granted token lets getMediaProjection return a projection, so onActivityResult goes
		// on to build the reader and the display.
		shadowOf(capture).receiveResult(prompt, Activity.RESULT_OK, ScreenCaptureConsent.granted());
		Surface screen = capture.imageReader.getSurface();
		// Locking and posting a canvas pushes one frame into the ImageReader, which queues
		// onImageAvailable on the main looper; the idle on the next line runs it.
		screen.unlockCanvasAndPost(screen.lockCanvas(null));
		shadowOf(Looper.getMainLooper()).idle();

		File[] saved = folder.listFiles();
		// Exactly one file shows that a single frame was saved.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName(), saved[0].getName().matches("screenshot-\\d+\\.png"));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved[0].getPath(), size);
		// The decoded size must equal the reader's size, which proves the crop removed only the
		// row padding.
		assertEquals(capture.imageReader.getWidth(), size.outWidth);
		assertEquals(capture.imageReader.getHeight(), size.outHeight);
		ShadowContentResolver.InsertStatement insert = shadowOf(capture.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
		assertEquals(saved[0].getPath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
		assertTrue(capture.isFinishing());
	}

	@Test
	public void declinedCaptureSavesNothing() {
		CaptureScreenshots capture = Robolectric.setupActivity(CaptureScreenshots.class);
		Intent prompt = shadowOf(capture).getNextStartedActivityForResult().intent;
		// A cancelled result with null data makes getMediaProjection return null, so the activity
		// finishes before mkdirs runs.
		shadowOf(capture).receiveResult(prompt, Activity.RESULT_CANCELED, null);
		assertFalse(folder.exists());
		assertTrue(capture.isFinishing());
	}
}
