// Stand-in for the banner view of the ad SDK of com.jyvvkj.xnjews286936, which no registry serves:
// an empty view that shows and fetches no ads.
package com.jyvvkj.xnjews286936;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBannerType(String type) {
	}

	public void setBannerAnimation(String animation) {
	}

	public void showMRinInApp(boolean show) {
	}

	public void loadAd() {
	}
}
