// Stand-in for the ad SDK of com.jyvvkj.xnjews286936, which no registry serves: it shows and fetches no ads.
package com.jyvvkj.xnjews286936;

import android.app.Activity;

public class Main {
	public Main(Activity activity) {
	}

	public void start360BannerAd(Activity activity) {
	}

	public void startInterstitialAd(AdConfig.AdType type) {
	}

	public void showCachedAd(AdConfig.AdType type) {
	}
}
