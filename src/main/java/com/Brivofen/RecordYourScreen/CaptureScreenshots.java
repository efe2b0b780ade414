/*
 * Asks the system for screen capture consent in onCreate, and once the answer reaches
 * onActivityResult, mirrors the default display through a virtual display into an ImageReader of
 * the same size. The first frame that reaches onImageAvailable is copied into a Bitmap, cropped,
 * written as a PNG into the Screenshot folder of external storage and inserted into MediaStore.
 * After that the reader, the display and the projection are released and the activity finishes.
 * The calls must come in this order: onActivityResult uses mMediaProjectionManager from onCreate,
 * and onImageAvailable tears down the fields that onActivityResult set.
 */
package com.Brivofen.RecordYourScreen;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Asks for screen capture consent, saves one frame of the screen as a PNG and finishes. */
public class CaptureScreenshots extends Activity implements ImageReader.OnImageAvailableListener {
	/**
	 * onActivityResult does not compare this code, because the consent prompt is the only activity
	 * this class starts for a result.
	 */
	private static final int REQUEST_CODE = 1;
	MediaProjectionManager mMediaProjectionManager;
	MediaProjection mediaProjection;
	ImageReader imageReader;
	VirtualDisplay virtualDisplay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
		startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// getMediaProjection returns null when the user declines the prompt.
		mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
		if (mediaProjection == null) {
			finish();
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Capacity 1 is enough because the listener takes one frame and then closes the reader. A
		// 1080x1920 display gives frames of 1080x1920 pixels at 4 bytes each.
		imageReader = ImageReader.newInstance(dm.widthPixels, dm.heightPixels, PixelFormat.RGBA_8888, 1);
		// With a null handler the listener runs on the calling thread's looper, which here is the
		// main thread.
		imageReader.setOnImageAvailableListener(this, null);
		// Since Android 14 a projection needs a callback before it captures.
		mediaProjection.registerCallback(new MediaProjection.Callback() {
		}, null);
		// AUTO_MIRROR copies the default display into the reader's surface, and each frame posted
		// there triggers onImageAvailable.
		virtualDisplay = mediaProjection.createVirtualDisplay("CaptureScreenshots", dm.widthPixels, dm.heightPixels,
				dm.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
	}

	@Override
	public void onImageAvailable(ImageReader reader) {
		Image image = reader.acquireLatestImage();
		int width = image.getWidth();
		int height = image.getHeight();
		Image.Plane plane = image.getPlanes()[0];
		int pixelStride = plane.getPixelStride();
		// Rows may be padded past width * pixelStride; the padding is copied, then cropped off.
		int rowPadding = plane.getRowStride() - pixelStride * width;
		// For example, width 1080, pixelStride 4 and rowStride 4352 give rowPadding 4352 − 4320 =
		// 32 bytes. That widens the bitmap to 1080 + 8 = 1088 pixels, so each buffer row fills
		// exactly one bitmap row.
		Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer(plane.getBuffer());
		// Crops the padded columns away, leaving exactly width by height.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
		// Closing the image returns its buffer to the reader; the pixels now live only in the
		// Bitmap.
		image.close();

		File newDir = new File(Environment.getExternalStorageDirectory() + "/Screenshot");
		if (!newDir.exists()) {
			newDir.mkdirs();
		}
		// The millisecond clock keeps the names distinct, as in screenshot-<millis>.png.
		File file = new File(newDir, "screenshot-" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, file.getPath());
			// lastModified is read after compress has written to the file.
			values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
			getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
			Toast.makeText(this, file.getPath(), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Log.e("CaptureScreenshots", "screenshot not saved", e);
		}
		// This teardown sits after the catch, so it runs whether or not the save failed.
		imageReader.close();
		virtualDisplay.release();
		mediaProjection.stop();
		finish();
	}
}
