// Stand-in for Google's ads SDK: a request carries nothing, since no ad service exists here.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
