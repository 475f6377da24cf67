/*
 * Shows one message's number and body, taken from the "Number" and "Message" extras that
 * MessageActivity puts on a row tap. The "name" extra it also sends is not read here, so the
 * number is shown even when the sender has a contact name.
 */
package app.easy.backup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.contact.smsbackup.R;

public class ReadMessageActivity extends Activity {
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_mg);
		new Splash_Call_Activity().showSlider(this);
		 Intent in = getIntent();
		 Bundle bun = in.getExtras();
		 String number = bun.getString("Number");
		 String body = bun.getString("Message");
		 TextView text_num = (TextView) findViewById(R.id.tv_dispnum);
		 TextView text_body = (TextView) findViewById(R.id.et_msg);
		 text_num.setText(number);
		 text_body.setText(body);
		 new Splash_Call_Activity().Adcounter(this);
	}
	@Override
	protected void onResume() {
		// Matched by isBackground(true) and showAds(false) in onPause.
		Ad_Manager.getAdInstance(ReadMessageActivity.this).isBackground(false);
		Ad_Manager.getAdInstance(ReadMessageActivity.this).showAds(true);
		Ad_Manager.getAdInstance(ReadMessageActivity.this).showAdsNow();
	 	  
	super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		Ad_Manager.getAdInstance(ReadMessageActivity.this).isBackground(true);
		Ad_Manager.getAdInstance(ReadMessageActivity.this).showAds(false);
		super.onPause();
	}
}
