package com.calnevel.assxqx4;

import android.app.Activity;

/** The 360 banner's size. */
final class BannerSize {
	/** 50 dp in pixels at the screen's density. */
	static int getHeight(Activity activity) {
		return Math.round(50 * activity.getResources().getDisplayMetrics().density);
	}
}
