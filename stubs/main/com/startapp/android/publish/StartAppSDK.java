// Stand-in for the StartApp ad SDK, which no registry serves: it shows and fetches no ads.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
