/*
 * Stand-in for the Google Mobile Ads SDK's AdListener: the callbacks an ad would make. The
 * stand-in ads never load, so nothing calls them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
