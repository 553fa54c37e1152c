/*
 * Stand-in for the ad service's listener (com.google.android.gms.ads). No ad service is reached
 * here: this only lets the app's code compile and run. It never reports an ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
