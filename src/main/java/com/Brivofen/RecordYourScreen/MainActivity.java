/*
 * Runs the app's main screen. It sets up ads, shows a downscaled and blurred background image, and
 * connects buttons to the screen recorder and to other activities. On Lollipop and later, a click
 * on mButton does one of two things. With no recorder it asks the system for screen-capture
 * permission. With a recorder running it stops it. The permission result arrives in
 * onActivityResult, which starts a ScreenRecorder writing an mp4 and posts the notification built
 * by NotificationPanel. The shared state is the static mRecorder, which is non-null while
 * recording, and the file field, which is non-null for a finished video not yet added to the
 * MediaStore. onClick or onResume registers that video and then clears file.
 */
package com.Brivofen.RecordYourScreen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jyvvkj.xnjews286936.AdConfig;
import com.jyvvkj.xnjews286936.AdView;
import com.jyvvkj.xnjews286936.Main;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements OnClickListener{
	/**
	 * Fraction of each side kept before blurring; for example a 1080x1920 image becomes 54x96, so
	 * the blur runs over very few pixels and the ImageView stretches the result back up.
	 */
	private static final float BITMAP_SCALE = 0.05f;
	/**
	 * ScriptIntrinsicBlur accepts radii above 0 up to 25, so this is the strongest blur one pass
	 * allows.
	 */
	private static final float BLUR_RADIUS = 25f;
	private static final int REQUEST_CODE = 1;
	public static String record;
	public Button mButton;
	private Button myvideo,image;
	/**
	 * Static, so onDestroy and onResume see the same recorder whichever instance started it; null
	 * means no recording is running.
	 */
	public static ScreenRecorder mRecorder; 
	/**
	 * Assigned in onCreate only on Lollipop and later; onClick uses it only behind the same check,
	 * and onActivityResult is reached only through that path.
	 */
	public static MediaProjectionManager mMediaProjectionManager;
	/**
	 * Screen size from onCreate, overwritten with a fixed 500x900 in onActivityResult before it
	 * sizes and names the recording.
	 */
	int width,height;
	 Notification notification;
	 NotificationManager mgr;
	private ComponentName remoteComponentName;
	private RemoteControlClient remoteControlClient;
	NotificationPanel nPanel;
	private static boolean currentVersionSupportLockScreenControls = false;
	ServiceConnection mConnection;
	RemoteViews remoteViews;
	  private StartAppAd startAppAd = new StartAppAd(this);
	 /**
	  * Output of the current or last recording. A non-null file with no recorder is a finished
	  * video that still has to be inserted into the MediaStore.
	  */
	 File file;
	 private Main main;

	public static final String NOTIFY_PLAY= "com.Brivofen.RecordYourScreen.play";
	public static final String NOTIFY_PAUSE= "com.Brivofen.RecordYourScreen.pause";
	int NOTIFICATION_ID=1111;
	/**
	 * Mirrors Constant.recording; onResume registers a file only when both are false.
	 */
	public static boolean recording=true;
	
	// Downscales the bitmap and blurs it with RenderScript.
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public Bitmap blur(Context ctx, Bitmap image) {
	    int width = Math.round(image.getWidth() * BITMAP_SCALE);
	    int height = Math.round(image.getHeight() * BITMAP_SCALE);
	    
	    Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
		// createBitmap copies the scaled input, giving an output of the same size and pixel config
		// for the second Allocation.
		Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

    		RenderScript rs = RenderScript.create(ctx);
    		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    		Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
    		Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
    		theIntrinsic.setRadius(BLUR_RADIUS);
    		theIntrinsic.setInput(tmpIn);
    		// forEach blurs tmpIn into tmpOut and copyTo moves the result into outputBitmap; every
    		// RenderScript object is created per call, so each is destroyed before returning.
    		theIntrinsic.forEach(tmpOut);
    		tmpOut.copyTo(outputBitmap);
    		tmpIn.destroy();
    		tmpOut.destroy();
    		theIntrinsic.destroy();
    		rs.destroy();

		return outputBitmap;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this,"YOUR_STARTAPP_APP_ID", false);
	        StartAppAd.showSplash(this, savedInstanceState);
	      AdConfig.setAppId(0);
	        AdConfig.setApiKey("YOUR_API_KEY");
	 
	      
	        AdConfig.setCachingEnabled(true);
	        // This is optional. Use it if you wish to associate the ads displayed to your app with a specific placement in your app
	        AdConfig.setPlacementId(0);
	        AdConfig.setEulaLanguage(AdConfig.EulaLanguage.ENGLISH);
		
		
		setContentView(R.layout.activity_main);
		// Main starts its banner and smartwall ads only after the AdConfig values above are set.
		main = new Main(this);
		main.start360BannerAd(this);
		main.startInterstitialAd(AdConfig.AdType.smartwall);
		AdView v = (AdView) findViewById(R.id.myAdView);
        v.setBannerType("inappad");
        v.setBannerAnimation("fade");
        v.showMRinInApp(false);
        v.loadAd();
     
		// MediaProjection exists from Lollipop, so the notification, service and projection setup
		// run only there; on older devices remoteViews and mMediaProjectionManager stay null and
		// the record buttons show a dialog instead.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

		// The layout that onActivityResult and onClick change and post as the notification's
		// content.
		remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification);
		currentVersionSupportLockScreenControls = currentVersionSupportLockScreenControls();
		if(currentVersionSupportLockScreenControls)
		{
			RegisterRemoteClient();
		}
		// When bound, the service is also started with startService, so its lifetime no longer
		// depends only on this binding; onDestroy unbinds through this same connection.
		mConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected (ComponentName className, IBinder binder) {
				((KillNotificationsService.KillBinder) binder).service.startService (new Intent(MainActivity.this, KillNotificationsService.class));
			}
			@Override
			public void onServiceDisconnected(ComponentName className) {
				
			}};
			bindService (new Intent(MainActivity.this, KillNotificationsService.class), mConnection, Context.BIND_AUTO_CREATE);
			mMediaProjectionManager =(MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
		}
	        // Decoded and blurred on the main thread every time the activity is created.
	        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.model);
		
			ImageView iv = (ImageView) findViewById(R.id.image1);
			Bitmap b = blur(MainActivity.this, bitmap);
			iv.setImageBitmap(b);
	
			DisplayMetrics dm= new DisplayMetrics();
  		  getWindowManager().getDefaultDisplay().getMetrics(dm);
  		  width=dm.widthPixels;
  		  height=dm.heightPixels;
		
		mButton = (Button) findViewById(R.id.button);
		myvideo= (Button) findViewById(R.id.video);
		 mButton.setOnClickListener(this);

		// Opens the recordings list only where recording is supported; otherwise shows the same
		// dialog as onClick.
		myvideo.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				
				Intent intent = new Intent(MainActivity.this,VideoFolder.class);
				startActivity(intent);
			}else{
			
				new AlertDialog.Builder(MainActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
			.setTitle("Oops!")
			.setMessage("The Current version of our app Screen recording functionality, supports only android version of Lollipop and above.To get the recording screen functionality on your device, you have to upgrade your current OS version to lollipop and above.Sorry for inconvenience, but you can use our more features.Thank you")
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				
				}
			})
			.setIcon(android.R.drawable.ic_dialog_alert)
			.show();
			}
		}
	});

	
		 Button capture=(Button) findViewById(R.id.capture);
		 capture.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
						 // A failure while showing the cached smartwall ad is swallowed, so the
						 // screenshot activity still opens.
						 try {
				       		  
				       			  main.showCachedAd(AdConfig.AdType.smartwall);
				       		  } catch (Exception e) {
				         
				       		  }
						Intent i=new Intent(MainActivity.this,CaptureScreenshots.class);
						startActivity(i);
					}
		});
			
		 image = (Button) findViewById(R.id.image);
		 image.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// Shows the current ad, then loads the next one, before opening CaptureImage.
				startAppAd.showAd(); 
			           startAppAd.loadAd();
				Intent i = new Intent(MainActivity.this,CaptureImage.class);
				 startActivity(i);
			}
		});
}
	/**
	 * Handles the screen-capture permission result requested in onClick. getMediaProjection
	 * returns null when the user did not grant capture, so nothing starts. Otherwise it creates
	 * /Screenshot on external storage, starts the recorder into a new file, sends the task to the
	 * background and posts the recording notification.
	 */
	@SuppressLint({ "NewApi", "InlinedApi" }) @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
		if (mediaProjection == null) 
		{
			Log.e("@@", "media projection is null");
			return;
		}
	
		String path = Environment.getExternalStorageDirectory().toString();
		File newDir = new File(path + "/Screenshot");
		if (!newDir.exists()) 
		{
			newDir.mkdirs();
		}

		// Fixed recording size, independent of the screen metrics read in onCreate.
		width=500;
		height=900;

		// The millisecond stamp keeps names distinct; a start at time t gives
		// record-500x900-t.mp4.
		String fileName = "record-" + width + "x" + height + "-" + System.currentTimeMillis() + ".mp4";
		file = new File(newDir, fileName);
		mRecorder = new ScreenRecorder(width, height, 6000000, 1, mediaProjection, file.getAbsolutePath());
		mRecorder.start();
		mButton.setText("Stop Recorder");
		Toast.makeText(this, "Screen recorder is running...", Toast.LENGTH_SHORT).show();
		// Moving the whole task back leaves whatever is underneath on screen to be recorded.
		moveTaskToBack(true);
		
		// Both flags are true while recording, so onResume does not register the unfinished file.
		Constant.recording=true;
		recording=true;
		// The new panel reassigns the static nNotification and nManager and posts once; the lines
		// below replace its content with remoteViews and post again under the same id 111,
		// updating that notification instead of adding one.
		nPanel=new NotificationPanel(MainActivity.this);
		nPanel.setListeners(remoteViews);
		    remoteViews.setViewVisibility(R.id.btnPlay,View.VISIBLE);
			remoteViews.setTextViewText(R.id.textSongName, "Recording");
			NotificationPanel.nNotification.contentView = remoteViews;
			NotificationPanel.nManager.notify(111, NotificationPanel.nNotification);
		
		
	}
	/**
	 * Toggles recording. With a recorder running it stops it, clears both flags, inserts the file
	 * into the MediaStore with its path and last-modified time, and switches the notification to
	 * Stop with the play button hidden. With none it requests capture permission, and recording
	 * continues in onActivityResult.
	 */
	@SuppressLint("NewApi") @Override
	public void onClick(View v) 
	{
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			if (mRecorder != null) 
			{
				mRecorder.quit();
				mRecorder = null;
				
				Constant.recording=false;
				recording=false;
				ContentValues values = new ContentValues();
				values.put(MediaStore.Video.Media.DATA, file.getPath());
			    values.put(MediaStore.Video.Media.DATE_TAKEN, file.lastModified());
			    getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,values);
			    getApplication().getContentResolver().notifyChange(Uri.parse("file://"+file.getPath()), null);
				// Clearing file keeps onResume from inserting the same video a second time.
				file = null;
				mButton.setText("Restart recorder");
				remoteViews.setViewVisibility(R.id.btnPlay,View.GONE);
				remoteViews.setTextViewText(R.id.textSongName, "Stop");
				NotificationPanel.nNotification.contentView = remoteViews;
				NotificationPanel.nManager.notify(111, NotificationPanel.nNotification);

			}
			else 
			{
				Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
				startActivityForResult(captureIntent, REQUEST_CODE);
			}
		}
		else{
		
			
new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
.setTitle("Oops!")
.setMessage("The Current version of our app Screen recording functionality, supports only android version of Lollipop and above.To get the recording screen functionality on your device, you have to upgrade your current OS version to lollipop and above.Sorry for inconvenience, but you can use our more features.Thank you")
.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
	
	}
})
.setIcon(android.R.drawable.ic_dialog_alert)
.show();
		}
		
		
	}


	/**
	 * Registers NotificationBroadcast for media-button intents along with a RemoteControlClient
	 * offering play and pause, so headset and lock-screen keys reach its onReceive. The client is
	 * created at most once per instance, and any exception is swallowed, leaving registration
	 * partial without stopping onCreate.
	 */
	@SuppressLint("NewApi") 
    private void RegisterRemoteClient(){
        remoteComponentName = new ComponentName(getApplicationContext(), new NotificationBroadcast().ComponentName());
        try {
            if(remoteControlClient == null) {
                Intent mediaButtonIntent = new Intent( Intent.ACTION_MEDIA_BUTTON );
                mediaButtonIntent.setComponent(remoteComponentName);
                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
                remoteControlClient = new RemoteControlClient(mediaPendingIntent);
                
            }
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.registerMediaButtonEventReceiver(remoteComponentName);
            audioManager.registerRemoteControlClient(remoteControlClient);
            remoteControlClient.setTransportControlFlags(
                        RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                        RemoteControlClient.FLAG_KEY_MEDIA_PAUSE);
           }catch(Exception ex)
             {
           }

    }
    /**
     * RemoteControlClient exists from Ice Cream Sandwich; its only caller runs inside the Lollipop
     * branch, where this always returns true.
     */
    public static boolean currentVersionSupportLockScreenControls(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            return true;
        }

        return false;
    }
 
    
    /**
     * Releases what onCreate and onActivityResult set up (recorder, service binding,
     * notifications), only on Lollipop and later where they exist.
     */
    @Override
	protected void onDestroy(){
		super.onDestroy();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
	    if(mRecorder != null) 
		{
			mRecorder.quit();
			mRecorder = null;
		}
	    if(mConnection != null){
        	unbindService(mConnection);
        }
        if(nPanel != null)
        {
        	nPanel.notificationCancel();
        }
		}
	}
	    
	@Override
	protected void onResume() {

	    super.onResume();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
	    // Reached after a recording stopped outside this activity. The file is registered only
	    // when no recorder is running, both flags are false, and this instance recorded a file
	    // that is not registered yet.
	    if(mRecorder == null) {
	    	if(!Constant.recording && !recording ){
	    		if(file !=  null){
	    	ContentValues values = new ContentValues();
			values.put(MediaStore.Video.Media.DATA, file.getPath());
		    values.put(MediaStore.Video.Media.DATE_TAKEN, file.lastModified());
		    getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,values);
		    getApplication().getContentResolver().notifyChange(Uri.parse("file://"+file.getPath()), null);
		    mButton.setText("Restart recorder");
		    file = null;
	    		}
	    }
		}
	}
	}
}
