package com.Brivofen.RecordYourScreen;

public class Constant {
	/** True while a recording runs; MainActivity.recording is kept in step with it. */
	public static boolean recording;

	/** Stops the running recording, as a tap on MainActivity's button does, and clears both flags. */
	public static void playcontrol() {
		if (MainActivity.mRecorder != null) {
			MainActivity.mRecorder.quit();
			MainActivity.mRecorder = null;
		}
		recording = false;
		MainActivity.recording = false;
	}
}
