package com.Brivofen.RecordYourScreen;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.view.Surface;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records the screen of a MediaProjection into an MP4 file: a virtual display renders into the
 * input surface of an H.264 encoder, and a MediaMuxer writes the encoded stream. Runs until quit().
 */
public class ScreenRecorder extends Thread {
	private static final String MIME_TYPE = "video/avc";
	private static final int FRAME_RATE = 30;
	// Seconds between key frames.
	private static final int IFRAME_INTERVAL = 10;
	private static final int TIMEOUT_US = 10000;

	private final int mWidth;
	private final int mHeight;
	private final int mBitRate;
	private final int mDpi;
	private final MediaProjection mMediaProjection;
	private final String mDstPath;
	private final AtomicBoolean mQuit = new AtomicBoolean(false);
	private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
	private MediaCodec mEncoder;
	private MediaMuxer mMuxer;
	private VirtualDisplay mVirtualDisplay;
	private int mVideoTrackIndex = -1;

	public ScreenRecorder(int width, int height, int bitrate, int dpi, MediaProjection mp, String dstPath) {
		super("ScreenRecorder");
		mWidth = width;
		mHeight = height;
		mBitRate = bitrate;
		mDpi = dpi;
		mMediaProjection = mp;
		mDstPath = dstPath;
	}

	/** Ends the recording; the thread then completes the file and releases what it used. */
	public final void quit() {
		mQuit.set(true);
	}

	@Override
	public void run() {
		try {
			MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
			format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
			mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
			mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			Surface surface = mEncoder.createInputSurface();
			mEncoder.start();
			mMuxer = new MediaMuxer(mDstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			// Since Android 14 a projection needs a callback before it captures; ending it ends the recording.
			mMediaProjection.registerCallback(new MediaProjection.Callback() {
				@Override
				public void onStop() {
					quit();
				}
			}, null);
			mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenRecorder-display", mWidth, mHeight, mDpi,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
			while (!mQuit.get()) {
				int index = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
				if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					mVideoTrackIndex = mMuxer.addTrack(mEncoder.getOutputFormat());
					mMuxer.start();
				} else if (index >= 0) {
					// The codec config is already in the track's format, so it is not written as a sample.
					if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && mBufferInfo.size > 0) {
						mMuxer.writeSampleData(mVideoTrackIndex, mEncoder.getOutputBuffer(index), mBufferInfo);
					}
					mEncoder.releaseOutputBuffer(index, false);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			release();
		}
	}

	private void release() {
		if (mEncoder != null) {
			mEncoder.stop();
			mEncoder.release();
		}
		if (mVirtualDisplay != null) {
			mVirtualDisplay.release();
		}
		if (mMuxer != null) {
			// A muxer that never started has no track to finish.
			if (mVideoTrackIndex >= 0) {
				mMuxer.stop();
			}
			mMuxer.release();
		}
		mMediaProjection.stop();
	}
}
