// Stand-in for the mobile ads SDK's full-screen ad. There is no ad network here: a load answers
// later on the main looper, loaded when the device has an active network, else the SDK's
// network-error code; showing a loaded ad opens it. What the user does with it is the user's.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private static final int ERROR_CODE_NETWORK_ERROR = 2;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		// no ad network here: the unit names nothing to load
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * No request is sent, unlike the SDK, which fetches an ad. The answer rests only on whether a
	 * network is active.
	 */
	public void loadAd(AdRequest request) {
		loaded = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				loaded = connectivity.getActiveNetworkInfo() != null;
				if (loaded) {
					adListener.onAdLoaded();
				} else {
					adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			adListener.onAdOpened();
		}
	}
}
