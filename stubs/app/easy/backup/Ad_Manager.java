package app.easy.backup;

import android.content.Context;

/**
 * Stand-in for the ad service's manager: the real one fetches and shows ads over the network.
 * This one only keeps the state the screens set; it loads, fetches and shows nothing.
 */
public class Ad_Manager {
	private static Ad_Manager instance;
	boolean started, background, adsAllowed;

	public static synchronized Ad_Manager getAdInstance(Context context) {
		if (instance == null)
			instance = new Ad_Manager();
		return instance;
	}

	public void start_Ads() {
		started = true;
	}

	public void loadSelfIntertital(boolean show) {
	}

	public void isBackground(boolean background) {
		this.background = background;
	}

	public void showAds(boolean show) {
		adsAllowed = show;
	}

	public void showAdsNow() {
	}

	public void stopAdsNow() {
		started = false;
	}
}
