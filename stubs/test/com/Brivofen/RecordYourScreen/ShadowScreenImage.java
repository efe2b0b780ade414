// Stand-in for the display compositor's buffers: Robolectric's ImageReader hands out images with
// no planes, so this shadow gives each image one RGBA_8888 plane of its size.
package com.Brivofen.RecordYourScreen;

import android.media.Image;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;

@Implements(className = "android.media.ImageReader$SurfaceImage")
public class ShadowScreenImage extends ShadowImageReader.ShadowSurfaceImage {
	private Image.Plane[] planes;

	@Implementation
	protected Image.Plane[] getPlanes() {
		if (planes == null) {
			final int rowStride = getWidth() * 4;
			final ByteBuffer buffer = ByteBuffer.allocateDirect(rowStride * getHeight());
			planes = new Image.Plane[] {new Image.Plane() {
				@Override
				public int getRowStride() {
					return rowStride;
				}

				@Override
				public int getPixelStride() {
					return 4;
				}

				@Override
				public ByteBuffer getBuffer() {
					return buffer;
				}
			}};
		}
		return planes;
	}
}
