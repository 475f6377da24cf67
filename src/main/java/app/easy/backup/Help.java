/*
 * Shows a help screen whose two text views use a font loaded from the app's assets, and hooks the
 * screen into the shared ad manager. onResume and onPause pass opposite values to the same two
 * ad-manager settings.
 */
package app.easy.backup;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import app.contact.smsbackup.R;

public class Help extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		// Both helper calls go through fresh Splash_Call_Activity instances that are passed this
		// activity.
		new Splash_Call_Activity().showSlider(Help.this);

		Typeface font = Typeface.createFromAsset(Help.this.getAssets(),
				"proximanovacond_regular.ttf");

		TextView helptextview1 = (TextView) findViewById(R.id.helptextView1);
		helptextview1.setTypeface(font);

		TextView helptextview2 = (TextView) findViewById(R.id.helptextView12);
		helptextview2.setTypeface(font);
		
		new Splash_Call_Activity().Adcounter(Help.this);

	}

	@Override
	protected void onResume() {
		Ad_Manager.getAdInstance(Help.this).isBackground(false);
		Ad_Manager.getAdInstance(Help.this).showAds(true);
		Ad_Manager.getAdInstance(Help.this).showAdsNow();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Reverses the values set in onResume before the superclass pause runs.
		Ad_Manager.getAdInstance(Help.this).isBackground(true);
		Ad_Manager.getAdInstance(Help.this).showAds(false);
		super.onPause();
	}
}
