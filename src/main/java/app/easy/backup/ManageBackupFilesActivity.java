/*
 * Hosts a two-tab screen, Contact and SMS, where each tab runs its own activity for managing that
 * kind of backup file. onCreate sets up the TabHost before any tab is added, then builds one
 * custom indicator per tab from the same layout with a different icon. Every tab change calls the
 * ad counter, and onResume and onPause flip the same two ad-manager settings in opposite
 * directions, as the other screens do.
 */
package app.easy.backup;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import app.contact.smsbackup.R;

public class ManageBackupFilesActivity extends TabActivity {
	TabHost tabhost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restore_layout);
		new Splash_Call_Activity().showSlider(ManageBackupFilesActivity.this);
		tabhost = (TabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab because the TabHost is looked up by id.
		tabhost.setup();
		tabhost.setOnTabChangedListener(tabchange);
		// contact and sms tabs...
		setupContactTab(new TextView(this), "Contact");
		setupSmsTab(new TextView(this), "SMS");

	}
	
	/**
	 * Runs on each tab switch, so switching tabs also advances the ad counter.
	 */
	OnTabChangeListener tabchange = new OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			new Splash_Call_Activity().Adcounter(ManageBackupFilesActivity.this);
		}
	};

	@Override
	protected void onResume() {
		Ad_Manager.getAdInstance(ManageBackupFilesActivity.this).isBackground(false);
		Ad_Manager.getAdInstance(ManageBackupFilesActivity.this).showAds(true);
		Ad_Manager.getAdInstance(ManageBackupFilesActivity.this).showAdsNow();
		super.onResume();
	}

	@Override
	protected void onPause() {
		Ad_Manager.getAdInstance(ManageBackupFilesActivity.this).isBackground(true);
		Ad_Manager.getAdInstance(ManageBackupFilesActivity.this).showAds(false);
		super.onPause();
	}

	// tabs.....

	private void setupContactTab(final View view, final String tag) {
		View tabview = createContactTabView(tabhost.getContext(), tag);
		// The tag string is both the tab id and the indicator's text.
		TabSpec tabSpec = tabhost.newTabSpec(tag).setIndicator(tabview)
				.setContent(new Intent(this, ManageContactsFilesActivity.class));
		tabhost.addTab(tabSpec);
	}

	private void setupSmsTab(final View view, final String tag) {
		View tabview = createSmsTabView(tabhost.getContext(), tag);
		TabSpec tabSpec = tabhost.newTabSpec(tag).setIndicator(tabview)
				.setContent(new Intent(this, ManageSMSFilesActivity.class));
		tabhost.addTab(tabSpec);
	}

	// tabview for contact...
	private static View createContactTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"proximanovacond_regular.ttf");
		TextView textview = (TextView) view.findViewById(R.id.tabsHeading);
		textview.setTypeface(font);
		ImageView imageView = (ImageView) view.findViewById(R.id.tabicon);
		imageView.setImageResource(R.drawable.mcontact);
		textview.setText(text);
		return view;
	}

	// tabview for sms...

	private static View createSmsTabView(final Context context, final String text) {
		View v = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"proximanovacond_regular.ttf");
		TextView textView = (TextView) v.findViewById(R.id.tabsHeading);
		textView.setTypeface(font);
		ImageView imageView = (ImageView) v.findViewById(R.id.tabicon);
		imageView.setImageResource(R.drawable.msms);
		textView.setText(text);
		return v;
	}

}
