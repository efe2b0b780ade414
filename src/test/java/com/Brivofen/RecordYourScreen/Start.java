/*
 * Launches the app's launcher activity under Robolectric, finding it through the manifest, after
 * handing bindService a real KillNotificationsService binder. Other tests open the main screen
 * through launch. The start test prints the four button labels and renders the window to
 * target/start.png.
 */
package com.Brivofen.RecordYourScreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app under Robolectric: mvn -B test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/** Opens the manifest's launcher activity, doing the host's part that Robolectric leaves out. */
	@SuppressWarnings("unchecked")
	static ActivityController<MainActivity> launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits the lookup to this app's own launcher activity.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The manifest must declare a launcher activity, or resolveActivity returns null and this
		// line throws.
		ActivityInfo launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo;
		// Robolectric connects a bound service with a null binder unless it is handed one.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KillNotificationsService.class),
				Robolectric.setupService(KillNotificationsService.class).onBind(null));
		// asSubclass throws ClassCastException if the manifest names a class that is not an
		// Activity.
		Class<? extends Activity> activity = Class.forName(launcher.name).asSubclass(Activity.class);
		// The class is known only at run time, so the cast is unchecked; a caller's get() fails
		// with ClassCastException if it is not MainActivity.
		return (ActivityController<MainActivity>) (ActivityController<?>) Robolectric.buildActivity(activity,
				main.setClassName(app, launcher.name)).setup();
	}

	@Test
	public void start() throws Exception {
		MainActivity activity = launch().get();
		for (int id : new int[] {R.id.button, R.id.video, R.id.capture, R.id.image}) {
			System.out.println(((Button) activity.findViewById(id)).getText());
		}
		View screen = activity.getWindow().getDecorView();
		// The bitmap matches the laid-out decor view, and NATIVE graphics mode makes draw produce
		// real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, so the target folder must
		// exist there.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
