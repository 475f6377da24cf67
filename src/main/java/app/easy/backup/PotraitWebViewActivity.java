/*
 * Shows an HTML string passed as the "data" extra in a full-screen portrait WebView with a close
 * button. The "url" extra is kept for touch_Listener, which opens it, or defaultAd_ClickUrl when
 * it is absent, with ACTION_VIEW and then closes the screen. Without extras nothing is loaded and
 * the close button gets no listener.
 */
package app.easy.backup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import app.contact.smsbackup.R;

public class PotraitWebViewActivity extends Activity {
	private WebView web_View;
	private String url = null;
	private String data = null;
	public String defaultAd_ClickUrl = "http://www.adclick.example";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		setContentView(R.layout.vertical_layout);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			url = extras.getString("url");
			data = extras.getString("data");
		  web_View = (WebView)findViewById(R.id.webView_intertital);			
		  // With a null base URL, the page is loaded from the string alone.
		  web_View.loadDataWithBaseURL(null,data,"text/html", "UTF-8", null);
		  configure_interstitalWebViews(web_View);
		  Button close = (Button)findViewById(R.id.closebutton);
		  close.setOnTouchListener(closeListener);
		}
	}
	@SuppressLint("NewApi")
	private void configure_interstitalWebViews(WebView wViews) {
		WebSettings web_Settings = wViews.getSettings();
		web_Settings.setSupportZoom(false);
		web_Settings.setJavaScriptEnabled(true);
		web_Settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The client is set only above KitKat; on those versions every link is handed to an
		// outside viewer.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT)
		 {
		 wViews.setWebViewClient(new WViewClient());	
		 }
		 wViews.setBackgroundColor(Color.TRANSPARENT);
		 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			{
		 // From Honeycomb on, the view draws in a software layer, so the transparent background
		 // set above can show through.
		 wViews.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			}
	}
	public View.OnTouchListener touch_Listener = new View.OnTouchListener(){
		
		
		@Override
		public boolean onTouch(View view, MotionEvent evnt) {
			// Acts only on ACTION_DOWN; returning true consumes every event either way.
			if (evnt.getAction() == MotionEvent.ACTION_DOWN) {
				try{
				String _url = url;
					if (_url == null){
						_url = defaultAd_ClickUrl;
				   }
				 Intent inten = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
					startActivity(inten);
					finish();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			return true;
		}
	};
	private class WViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			// Returning true stops the WebView from loading the link itself.
			return true;
		}
	}
	public View.OnTouchListener closeListener = new View.OnTouchListener(){
	@Override
	public boolean onTouch(View v, MotionEvent event) {
			// Any touch event closes the screen; the event is still passed on to the button's own
			// handling.
			finish();	
		return  v.onTouchEvent(event);
	}
  };	
}
