/*
 * Stand-in for the ad service's request (com.google.android.gms.ads). It carries nothing: no ad
 * service is reached here.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
