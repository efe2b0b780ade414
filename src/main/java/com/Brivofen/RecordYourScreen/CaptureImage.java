package com.Brivofen.RecordYourScreen;

/** Lists the screenshots that CaptureScreenshots saved; a tap opens one. */
public class CaptureImage extends VideoFolder {
	@Override
	String type() {
		return "image/png";
	}
}
