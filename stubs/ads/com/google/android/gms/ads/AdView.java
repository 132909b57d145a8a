/*
 * Stand-in for the Google Mobile Ads SDK's AdView, usable in layouts: no ad ever loads, so the
 * banner stays empty and takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
