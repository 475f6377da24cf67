package app.easy.backup.restore;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import app.contact.smsbackup.R;
import app.easy.backup.Ad_Manager;
import app.easy.backup.MainActivity;
import app.easy.backup.Splash_Call_Activity;

/**
 * Hosts two tabs, internal storage and SD card, whose content activities depend on the ACTION_TYPE
 * extra: 0 picks contact restore, any other value picks message restore.
 */
public class RestoreContactsTabActivity extends TabActivity {

	TabHost tabhost;
	boolean sms=false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
	
		super.onCreate(savedInstanceState); 
		
        setContentView(R.layout.restore_layout);                 //Main View Layout
        
        new Splash_Call_Activity().showSlider(this);

        // Assumes the launching intent carries extras; getExtras() returns null otherwise and this
        // line throws before any tab is built.
        int type=getIntent().getExtras().getInt(MainActivity.ACTION_TYPE);
		
		tabhost = (TabHost) findViewById(android.R.id.tabhost);                    // find tabhost object
        // setup() must run before addTab, because this TabHost is located with findViewById and
        // not managed automatically.
        tabhost.setup();                                                           // setup tabhost object
        TextView textview = new TextView(this);
        // The tab tag doubles as its label, so "Phone" and "SD Card" must stay distinct or
        // newTabSpec would produce duplicate tab ids.
        setupPhoneTab(textview, "Phone",type);                           // setup Phone Tab

        TextView tex = new TextView(this);
        setupSdCardTab(tex, "SD Card",type);                            // setup SD Card Tab
        
        // The listener is attached after both tabs are added, so adding the first tab is not
        // counted as a tab change.
        tabhost.setOnTabChangedListener(tabchange);                                // attach setOnTabChangedListener with Tabs
		
	} 

	@Override
	protected void onResume() {

		// Ads are switched back to foreground state before super.onResume, mirroring onPause,
		// which sets background state before super.onPause.
		Ad_Manager.getAdInstance(this).isBackground(false);
		Ad_Manager.getAdInstance(this).showAds(true);
		Ad_Manager.getAdInstance(this).showAdsNow();
		
		super.onResume();
	}

	
	@Override
	protected void onPause() {

		Ad_Manager.getAdInstance(this).isBackground(true);
		Ad_Manager.getAdInstance(this).showAds(false);
		
		super.onPause();
	}
	
	///////////////////////////////////////////////////// Listener counting tab changes for ads
    TabHost.OnTabChangeListener tabchange = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {
        
        // Every tab switch goes to the ad counter.
        new Splash_Call_Activity().Adcounter(RestoreContactsTabActivity.this);
        	
        }
    };

    
	/////////////////////////////////////////////////////// Function For Setup Phone Tabs
    private void setupPhoneTab(View v, String tag,int type) {

        // inflate custom UI for tab tag

        View tabview = phoneTabView(tabhost.getContext(), tag);

        // Initialize a TabSpec for tag

        TabHost.TabSpec tab_spec;
		// Same type rule as setupSdCardTab: 0 means contacts, anything else means messages.
		if(type==0)
		{
		tab_spec = tabhost.newTabSpec(tag).setIndicator(tabview)
				.setContent(new Intent(this, RestoreTabInternalContact.class));
		}
		else
		{
			tab_spec = tabhost.newTabSpec(tag).setIndicator(tabview)
			.setContent(new Intent(this, RestoreTabInternalMessage.class));	
		}

        // add TabSpec to the TabHost

        tabhost.addTab(tab_spec);

    }

	///////////////////////////////////////////////////////////////// Function for SetUp SdCard Tabs
    private void setupSdCardTab(View view, String tag,int type) {

        // inflate custom UI for tab tag

        View tabview = sdCardTabView(tabhost.getContext(), tag);

        // Initialize a TabSpec for tag
        TabHost.TabSpec tab_spec;
        
		if(type==0)
		{
			tab_spec = tabhost.newTabSpec(tag).setIndicator(tabview)
					.setContent(new Intent(this, RestoreTabExternalContact.class));
		}
		else
		{
			tab_spec = tabhost.newTabSpec(tag).setIndicator(tabview)
			.setContent(new Intent(this, RestoreTabExternalMessage.class));	
		}
        // add TabSpec to the TabHost

        tabhost.addTab(tab_spec);

    }

    
	/////////////////////////////////////////////////// Function for custom view of  Phone tabs
    private static View phoneTabView(Context context, String tag) {

        // Inflated without a parent, so layout params from tab_bg's root are ignored; the TabHost
        // sizes the indicator itself.
        View tab_bg = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
        
        // The font is loaded from assets on each call, so this method and sdCardTabView each
        // create their own Typeface.
        Typeface font=Typeface.createFromAsset(context.getAssets(),"proximanovacond_regular.ttf");          //Font
        TextView tv = (TextView) tab_bg.findViewById(R.id.tabsHeading);                        // tab Text
        tv.setTypeface(font);
        ImageView iv = (ImageView) tab_bg.findViewById(R.id.tabicon);                          // tab logo
        iv.setImageResource(R.drawable.phonememory);
        tv.setText(tag);      
        
        return tab_bg;
    }

    /////////////////////////////////////////////////// Function for custom view of Sd Card tabs 
    private static View sdCardTabView(Context context, String tag) {

        View tab_bg = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);

        Typeface font=Typeface.createFromAsset(context.getAssets(),"proximanovacond_regular.ttf");          //Font
        TextView tv = (TextView) tab_bg.findViewById(R.id.tabsHeading);                        // tab Text
        tv.setTypeface(font);
        ImageView iv = (ImageView) tab_bg.findViewById(R.id.tabicon);                          // tab logo
        iv.setImageResource(R.drawable.memorycard);
        tv.setText(tag);

        return tab_bg;
    }

  
}
