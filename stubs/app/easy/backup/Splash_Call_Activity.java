package app.easy.backup;

import android.app.Activity;

/**
 * Stand-in for the ad service's splash and counter helper: the real one shows an ad slider and
 * an interstitial every few screens. This one only counts the screens; it shows nothing.
 */
public class Splash_Call_Activity {
	/** User agent that the HTTP helpers send with every ad request. */
	public static String AD_USERAGENT = "Mozilla/5.0 (Linux; Android) ContactSMSBackup";
	static int screens;

	public void showSlider(Activity activity) {
	}

	public void Adcounter(Activity activity) {
		screens++;
	}
}
