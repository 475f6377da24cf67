/*
 * Runs the home screen. Three tiles open a backup/restore chooser dialog or the tabbed manage
 * screen, and the icons open help, the privacy page or a share chooser. A privacy dialog blocks
 * first use, and start_Ads is called only once the stored acceptance flag is found true or the
 * accept button is pressed. The xml and csv name lists are state shared by the cleanup code: each
 * delete method resets them, walk and walkcsv fill them, and the delete loop drains them.
 * onDestroy clears both temporary backup folders before ads are stopped.
 */
package app.easy.backup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.contact.smsbackup.R;
import app.easy.backup.restore.RestoreContactsTabActivity;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends Activity implements OnClickListener {
	public Typeface font;
	ImageView img_backup, img_restore, img_manage, privacy, help, share;
	/**
	 * Intent extra key read by the restore screen: 0 asks for contacts, 1 for SMS, as set in the
	 * chooser dialog's two buttons.
	 */
	public static String ACTION_TYPE = "action_type";
	/**
	 * Filled by walk and replaced with an empty list at the start of each delete method, so names
	 * from the contacts pass never leak into the SMS pass.
	 */
	ArrayList<String> xmllist = null;
	ArrayList<String> csvlist = null;
	LinearLayout backup, restore, manage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		new Splash_Call_Activity().showSlider(MainActivity.this);

		backup = (LinearLayout) findViewById(R.id.layoutbackup);
		restore = (LinearLayout) findViewById(R.id.layoutrestore);
		manage = (LinearLayout) findViewById(R.id.layoutmanage);
		TextView apptitle = (TextView) findViewById(R.id.apptitle);
		TextView backhead = (TextView) findViewById(R.id.backhead_txt);
		TextView deschead = (TextView) findViewById(R.id.backdesc_txt);
		TextView resthead = (TextView) findViewById(R.id.restorehead_txt);
		TextView restddesc = (TextView) findViewById(R.id.restoredesc_txt);
		TextView managehead = (TextView) findViewById(R.id.managehead_txt);
		TextView managdesc = (TextView) findViewById(R.id.managedesc_txt);

		font = Typeface.createFromAsset(MainActivity.this.getAssets(),
				"proximanovacond_regular.ttf");
		help = (ImageView) findViewById(R.id.btn_help);
		share = (ImageView) findViewById(R.id.btn_share);
		img_backup = (ImageView) findViewById(R.id.btn_backup);
		img_restore = (ImageView) findViewById(R.id.btn_restore);
		img_manage = (ImageView) findViewById(R.id.btn_manage);
		privacy = (ImageView) findViewById(R.id.btn_privacy);

		// The three tiles get both a click listener (navigation) and a touch listener (pressed
		// image); the touch listener passes events on so the click still fires.
		backup.setOnClickListener(this);
		restore.setOnClickListener(this);
		manage.setOnClickListener(this);
		help.setOnClickListener(this);
		share.setOnClickListener(this);
		privacy.setOnClickListener(this);

		backup.setOnTouchListener(touchlisten);
		restore.setOnTouchListener(touchlisten);
		manage.setOnTouchListener(touchlisten);

		backhead.setTypeface(font);
		deschead.setTypeface(font);
		resthead.setTypeface(font);
		restddesc.setTypeface(font);
		managehead.setTypeface(font);
		managdesc.setTypeface(font);
		apptitle.setTypeface(font);

		// privacy policy....

		FrameLayout privacy = (FrameLayout) findViewById(R.id.privacyframe);
		privacy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPrivacyDialog();
			}
		});

		// A missing or false flag shows the dialog and delays ad start until accept is pressed; a
		// true flag starts ads at once.
		if (!isPrivacyChecked()) {
			showPrivacyDialog();
		} else {
			Ad_Manager.getAdInstance(MainActivity.this).start_Ads();
			Ad_Manager.getAdInstance(MainActivity.this).loadSelfIntertital(false);
		}
	}

	/**
	 * Dispatches by view id; the backup and restore tiles share one dialog, told apart by the type
	 * argument.
	 */
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layoutbackup:
			ShowDialog(0);
			break;
		case R.id.layoutrestore:
			ShowDialog(1);
			break;
		case R.id.layoutmanage:
			Intent manageIntent = new Intent(getApplicationContext(),
					ManageBackupFilesActivity.class);
			startActivity(manageIntent);
			break;
		case R.id.btn_help:
			Intent helpIntent = new Intent(getApplicationContext(), Help.class);
			startActivity(helpIntent);
			break;
		case R.id.btn_privacy:
			intent = new Intent(MainActivity.this, PrivacyActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_share:
			// Shares a plain-text message holding the store link through the system chooser rather
			// than a fixed app.
			String url = "https://play.google.com/store/apps/details?id=app.contact.smsbackup";
			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TEXT,
					"Hey check it out \'Contact & SMS Backup\' from here \n"
							+ url);
			startActivity(Intent.createChooser(intent, "Select"));
			break;
		}
	}

	/**
	 * type 0 means backup and 1 means restore. It picks the message text and decides whether the
	 * two buttons open the backup screens or the restore tab screen with ACTION_TYPE 0 or 1.
	 */
	private void ShowDialog(final int type) {

		final Dialog choosedialog = new Dialog(MainActivity.this, R.style.customDialog);
		choosedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window background is transparent, so only the custom layout's own background shows.
		choosedialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		choosedialog.setContentView(R.layout.dialog_chooser);
		// The dialog is shown before its views are looked up; findViewById works once
		// setContentView has run, so this order only affects when the text is filled in.
		choosedialog.show();

		TextView heading = (TextView)choosedialog.findViewById(R.id.choose_dialog_text);
		TextView message = (TextView)choosedialog.findViewById(R.id.dialog_text);
		
		message.setTypeface(font);
		heading.setTypeface(font);
		
		if(type == 0)
		{
			message.setText("Choose Contact or SMS to backup ");
		}else if(type==1)
		{
			message.setText("Choose Contact or SMS to restore ");
		}
		
         ImageView cancle = (ImageView)choosedialog.findViewById(R.id.cancel_dialog_img);
         
         cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		        choosedialog.dismiss();
			}
		});
         Button contactButton = (Button)choosedialog.findViewById(R.id.btn_left);
         contactButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  Intent i;
				  // For restore, both buttons open the same tab activity, and only the ACTION_TYPE
				  // extra selects contacts (0) or SMS (1).
				  if(type == 0)
				  {
			         i = new Intent(getApplicationContext(), ContactsActivity.class);
			         startActivity(i);
				  }else{
					  i = new Intent(getApplicationContext(), RestoreContactsTabActivity.class);
					  i.putExtra(ACTION_TYPE, 0);
					  startActivity(i);
				  }
				  // The dialog is dismissed after the new activity starts, so backing out of it
				  // returns to the home screen with no dialog open.
				  choosedialog.dismiss();
			}
		});
         
         Button smsButton = (Button)choosedialog.findViewById(R.id.btn_right);
         smsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent i;
				if(type == 0)
				 {
					  Intent intent = new Intent(getApplicationContext(),MessageActivity.class);
					  startActivity(intent);
			
				 }else{
					 i = new Intent(getApplicationContext(), RestoreContactsTabActivity.class);
					 i.putExtra(ACTION_TYPE, 1);
					 startActivity(i);
				 }
				  choosedialog.dismiss();
			}
		});
        
	}

	@Override
	protected void onResume() {
		Ad_Manager.getAdInstance(MainActivity.this).isBackground(false);
		Ad_Manager.getAdInstance(MainActivity.this).showAds(true);
		// Unlike Help, this screen runs the ad counter on every resume, including the manual
		// onResume call made when the privacy dialog is dismissed.
		new Splash_Call_Activity().Adcounter(MainActivity.this);
		Ad_Manager.getAdInstance(MainActivity.this).showAdsNow();
		super.onResume();
	}

	@Override
	protected void onPause() {
		Ad_Manager.getAdInstance(MainActivity.this).isBackground(true);
		Ad_Manager.getAdInstance(MainActivity.this).showAds(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Temp folders are cleared while the activity is still valid, before ads are stopped and
		// the superclass is destroyed.
		deleteTempFilesOfContacts();
		deleteTempFilesOfSMS();
		Ad_Manager.getAdInstance(MainActivity.this).stopAdsNow();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Deletes xml and csv files under the contacts temp folder, walking both lists by index from
	 * the end; the lists may differ in length, so each index is checked against its own list. The
	 * folder is removed on the last pass: with three files in the longer list count runs 3, 2, 1
	 * and the folder delete is tried at count 1;
	 * File.delete fails quietly on a non-empty directory.
	 */
	public void deleteTempFilesOfContacts() {

		xmllist = new ArrayList<String>();
		csvlist = new ArrayList<String>();
		String path = Environment.getExternalStorageDirectory()
				+ "/GameLogic_Backup/";
		walk(path);
		walkcsv(path);
		// Loop length comes from the longer list, so every xml and csv file is deleted.
		int count = Math.max(xmllist.size(), csvlist.size());
		// Trace with 2 xml and 3 csv names: count 3 deletes csv[2] only, count 2 deletes xml[1]
		// and csv[1], count 1 deletes xml[0] and csv[0] and then tries the folder.
		while (count != 0) {
			if (count - 1 < xmllist.size())
				new File(Environment.getExternalStorageDirectory()
					+ "/GameLogic_Backup/" + xmllist.get(count - 1)).delete();
			if (count - 1 < csvlist.size())
				new File(Environment.getExternalStorageDirectory()
					+ "/GameLogic_Backup/" + csvlist.get(count - 1)).delete();
			// Removing from the end keeps lower indices valid for the next pass, and each bounds
			// check stops removal from the shorter list.
			if (count - 1 < xmllist.size())
				xmllist.remove(count - 1);
			if (count - 1 < csvlist.size())
				csvlist.remove(count - 1);
			// The folder delete is tried only here, so when both lists are empty the loop never
			// runs and no delete of the folder is attempted.
			if (count == 1) {

				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/GameLogic_Backup");
				if (dir.exists())
					dir.delete();

			}
			count--;
		}
	}

	/**
	 * Same loop as deleteTempFilesOfContacts, applied to the SMS temp folder.
	 */
	public void deleteTempFilesOfSMS() {

		xmllist = new ArrayList<String>();
		csvlist = new ArrayList<String>();
		String path = Environment.getExternalStorageDirectory()
				+ "/GameLogic_Backup_SMS/";
		walk(path);
		walkcsv(path);
		int count = Math.max(xmllist.size(), csvlist.size());
		while (count != 0) {
			if (count - 1 < xmllist.size())
				new File(Environment.getExternalStorageDirectory()
					+ "/GameLogic_Backup_SMS/" + xmllist.get(count - 1)).delete();
			if (count - 1 < csvlist.size())
				new File(Environment.getExternalStorageDirectory()
					+ "/GameLogic_Backup_SMS/" + csvlist.get(count - 1)).delete();
			if (count - 1 < xmllist.size())
				xmllist.remove(count - 1);
			if (count - 1 < csvlist.size())
				csvlist.remove(count - 1);
			if (count == 1) {

				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/GameLogic_Backup_SMS");
				if (dir.exists())
					dir.delete();
			}

			count--;
		}
	}

	/**
	 * Recurses into subdirectories and appends only bare file names ending in ".xml" to xmllist,
	 * so the caller rebuilds each path from the root folder.
	 */
	public void walk(String path) {
		File root = new File(path);
		File[] list = root.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read, so a missing
		// folder just leaves the list empty.
		if (list == null)
			return;

		for (File f : list) {
			if (f.isDirectory()) {
				walk(f.getAbsolutePath());
			} else {
				if (f.getName().endsWith(".xml")) {
					xmllist.add(f.getName());
				}
			}
		}
	}

	/**
	 * Mirror of walk that collects ".csv" names into csvlist.
	 */
	public void walkcsv(String path) {
		File root = new File(path);
		File[] list = root.listFiles();
		if (list == null)
			return;

		for (File f : list) {
			if (f.isDirectory()) {
				walkcsv(f.getAbsolutePath());
			} else {
				if (f.getName().endsWith(".csv")) {
					csvlist.add(f.getName());
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The superclass is not called, so Back never closes the screen by itself; only the exit
		// button finishes the activity.
		final Dialog dialog = new Dialog(MainActivity.this, R.style.customDialog);
		dialog.setContentView(R.layout.exitdialog);
		TextView body = (TextView) dialog.findViewById(R.id.body);
		body.setText("Are you sure you want to exit this application ?");
		Button exit = (Button) dialog.findViewById(R.id.exit);

		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.finish();
				dialog.dismiss();
			}
		});
		// Rate opens the store page but leaves the dialog open.
		Button rate = (Button) dialog.findViewById(R.id.rateus);
		rate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri
						.parse("https://play.google.com/store/apps/details?id=app.contact.smsbackup"));
				startActivity(in);
			}
		});

		Button cancel = (Button) dialog.findViewById(R.id.exit_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	// //////// PRIVACY POLICY ////////

	private void showPrivacyDialog() {

		// The dialog can be left only through the accept button or the Back key: touches outside
		// and cancel are both turned off below.
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.privacy_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		WebView webview = (WebView) dialog.findViewById(R.id.privacyweb);
		webview.loadUrl("file:///android_asset/" + "privacypolicy.html");

		final ScrollView sv = (ScrollView) dialog
				.findViewById(R.id.privacy_scroll);
		// forcefully scrolling a scrollview to automatically scroll
		Handler handler = new Handler();
		// One second after opening, the scroll view is moved to 20 pixels past its own top.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sv.smoothScrollTo(0, sv.getTop() + 20);
			}
		}, 1000L);

		Button acceptButton = (Button) dialog.findViewById(R.id.privacyaccept);
		// Once accepted, the same button is relabelled, but pressing it still restarts ads and
		// stores the flag again.
		if (isPrivacyChecked()) {
			acceptButton.setText("Back");
		}
		acceptButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Ad_Manager.getAdInstance(MainActivity.this).start_Ads();
				Ad_Manager.getAdInstance(MainActivity.this).loadSelfIntertital(false);
				setPrivacyChecked();
				dialog.dismiss();
			}
		});

		// Dismissing runs onResume directly, so the ad-manager calls and ad counter run even
		// though the activity never left the foreground.
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				onResume();
			}
		});

		// Back is consumed on both down and up, and only the up event opens the exit dialog, so
		// one press opens it once; other keys are not consumed.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean result = true;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						onBackPressed();
					}
				} else {
					result = false;
				}
				return result;
			}
		});

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Height is 35% of the display height, e.g. 1920 pixels gives (int)(0.35 × 1920) = 672;
		// width fills the screen.
		lp.height = (int) (0.35f * getWindowManager().getDefaultDisplay()
				.getHeight());

		dialog.show();

		// The layout params are applied after the first show, once the window is attached.
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

	// Checking privacy policy checked or not

	private boolean isPrivacyChecked() {
		// A missing key is stored as false and false is returned, so later calls find the key.
		String ACCEPTED = "accepted";
		boolean accepted = false;
		SharedPreferences sp = getSharedPreferences("privacypolicy", MODE_PRIVATE);
		// if key ACCEPTED exists return its value, otherwise store false
		if (sp.contains(ACCEPTED)) {
			accepted = sp.getBoolean(ACCEPTED, false);
		} else {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(ACCEPTED, false);
			editor.commit();
		}
		return accepted;
	}

	// Store privacy policy as checked.....

	private void setPrivacyChecked() {
		// Uses the same preference file and key that isPrivacyChecked reads.
		String ACCEPTED = "accepted";
		SharedPreferences sp = getSharedPreferences("privacypolicy", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(ACCEPTED, true);
		editor.commit();
	}

	// Touches.....

	View.OnTouchListener touchlisten = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (v.getId()) {
			case R.id.layoutbackup:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					img_backup.setImageResource(R.drawable.hoverstart);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					img_backup.setImageResource(R.drawable.start);
				}
				break;

			case R.id.layoutrestore:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					img_restore.setImageResource(R.drawable.hoverrestore);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					img_restore.setImageResource(R.drawable.restore2);
				}
				break;
			case R.id.layoutmanage:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					img_manage.setImageResource(R.drawable.hovermanage);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					img_manage.setImageResource(R.drawable.manage);
				}
				break;
			}
			// Passing the event to the view's own handler lets its click listener still fire after
			// the image swap.
			return v.onTouchEvent(event);
		}
	};

}
