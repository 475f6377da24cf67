/*
 * Shows the privacy policy page bundled in the app's assets in a WebView, and toggles Ad_Manager
 * on resume and pause as the other screens do.
 */
package app.easy.backup;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.contact.smsbackup.R;

public class PrivacyActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacypolicy);
		WebView mywebView =(WebView) findViewById(R.id.privacyweb);
		mywebView .loadUrl("file:///android_asset/privacypolicy.html");
	}
	@Override
	protected void onResume() {
		// Matched by the opposite calls in onPause.
		Ad_Manager.getAdInstance(PrivacyActivity.this).isBackground(false);
		Ad_Manager.getAdInstance(PrivacyActivity.this).showAds(true);
		Ad_Manager.getAdInstance(PrivacyActivity.this).showAdsNow();
	 	  
	super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		Ad_Manager.getAdInstance(PrivacyActivity.this).isBackground(true);
		Ad_Manager.getAdInstance(PrivacyActivity.this).showAds(false);
		super.onPause();
	}
}
