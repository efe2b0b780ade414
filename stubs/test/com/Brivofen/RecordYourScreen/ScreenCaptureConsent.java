// Stand-in for the system's screen capture consent prompt, which Robolectric lacks: the result
// Intent that the prompt hands back when the user agrees, holding a projection token.
package com.Brivofen.RecordYourScreen;

import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import java.lang.reflect.Proxy;

public class ScreenCaptureConsent {
	/** A projection that accepts start and stop, stays valid and applies the flags it is given. */
	public static Intent granted() {
		final Binder binder = new Binder();
		IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
				new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> {
					switch (method.getName()) {
						case "asBinder":
							return binder;
						case "applyVirtualDisplayFlags":
							return args[0];
						case "isValid":
							return true;
						default:
							return null;
					}
				});
		binder.attachInterface(projection, IMediaProjection.class.getName());
		return new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
	}
}
