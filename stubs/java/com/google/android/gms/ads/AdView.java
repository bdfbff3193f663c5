// Stand-in for Google's ads SDK (com.google.android.gms.ads): no ad service exists here, so the
// banner is an empty view that never loads anything.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// no ad is ever shown, so the banner takes no room
		setMeasuredDimension(0, 0);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Unlike the SDK, this never throws if the ad size or unit ID is unset.
	 */
	public void loadAd(AdRequest request) {
	}
}
