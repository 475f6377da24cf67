/*
 * Restores messages from an XML backup file into the device's SMS provider. onCreate reads the
 * file named by the "filepath" extra into xmlStr, and LoadSMSList turns each Message element into
 * a list row. The user picks rows with per-row toggles or the select-all toggle, both of which
 * fill selectedList by the same index. On restore, RestoreAsyncProcess parses xmlStr again off the
 * UI thread and inserts each selected message whose _id is not already in the provider. From
 * KitKat on, the screen asks to become the default SMS app when it opens (request 500), and after
 * a restore it offers the role back to the previous default (request 400), which also closes the
 * screen.
 */
package app.easy.backup.restore;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.contact.smsbackup.R;
import app.easy.backup.Ad_Manager;
import app.easy.backup.DTO.SMSDTO;
import app.easy.backup.ReadMessageActivity;
import app.easy.backup.Splash_Call_Activity;
import app.easy.backup.Utility.XMLDOMParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class RestoreSMS extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Messages parsed from the backup, in document order; adapter rows and selectedList use the
	 * same indexes.
	 */
	private List<SMSDTO> smslist;
	int[] counter;
	/**
	 * Select-all toggle; a click on any row toggle clears it.
	 */
	private ToggleButton checkAll;
	private ArrayAdapter<SMSDTO> smsadapter;
	/**
	 * One flag per parsed message, with the same index as smslist and as the Message elements that
	 * restoreProcessSMS parses again; sized once in onCreate after parsing.
	 */
	private boolean[] selectedList;
	boolean _cont;
	/**
	 * Whole backup file text; it is parsed once for display and again when restoring, so both
	 * passes see the same elements in the same order.
	 */
	String xmlStr = "";
	public ArrayList<String> smsStringList = new ArrayList<String>();
	private Typeface type;
	/**
	 * Default SMS package seen when the screen opened; onPostExecute offers the role back to it.
	 */
	private String defaultSmsApp;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_list);

		new Splash_Call_Activity().showSlider(this);

		// Typeface for the header and the rows, loaded once and reused by every row.
		type = Typeface.createFromAsset(getAssets(),
				"proximanovacond_regular.ttf");

		Intent data = getIntent();
		Bundle _extras = data.getExtras();
		// Path of the backup file picked in the SD Card tab list.
		String Str_filepath = _extras.getString("filepath");

		try {
			InputStream istream = new FileInputStream(Str_filepath);

			if (istream != null) {

				InputStreamReader isr = new InputStreamReader(istream);

				BufferedReader bufferReader = new BufferedReader(isr);

				StringBuilder string_Builder = new StringBuilder();

				String bufferString = "";

				// readLine drops line terminators, so each line gets its newline back; a multi-line
				// body keeps its line breaks.
				while ((bufferString = bufferReader.readLine()) != null) {

					string_Builder.append(bufferString).append('\n');

				}

				// On a missing or unreadable file xmlStr stays empty, which LoadSMSList then
				// parses into an empty list, and a toast says so.
				istream.close();

				xmlStr = string_Builder.toString();
			}
		}

		catch (FileNotFoundException e) {
			Toast.makeText(getApplicationContext(), "Backup file could not be read", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Backup file could not be read", Toast.LENGTH_LONG).show();
		}

		// Must run before the adapter and selectedList are built, since both take their content
		// and size from smslist.
		LoadSMSList(xmlStr);

		TextView header = (TextView) findViewById(R.id.backuphead);
		header.setText("Restore Message");
		header.setTypeface(type);

		ListView listView = (ListView) findViewById(R.id.filelist);
		smsadapter = new SMSListAdapter(this, smslist);
		listView.setAdapter(smsadapter);
		listView.setOnItemClickListener(this);

		selectedList = new boolean[smslist.size()];

		checkAll = (ToggleButton) findViewById(R.id.listselect_all);
		checkAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checking sets every message and flag to true, and unchecking sets them all to
				// false; the adapter refresh makes the visible toggles follow.
				if (checkAll.isChecked()) {
					for (int i = 0; i < smslist.size(); i++) {

						smslist.get(i).setSms_checked(true);
						selectedList[i] = true;
						smsadapter.notifyDataSetChanged();
					}

					smsadapter.notifyDataSetChanged();

				} else {
					for (int i = 0; i < smslist.size(); i++) {

						smslist.get(i).setSms_checked(false);
						selectedList[i] = false;
						smsadapter.notifyDataSetChanged();
					}

					smsadapter.notifyDataSetChanged();
				}
			}
		});

		final Button restoremsg = (Button) findViewById(R.id.btn_backup);
		restoremsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Restore starts only when at least one flag is set; otherwise an alert says
				// nothing is selected, and its OK button just closes it.
				if (countcheckedList(selectedList) > 0) {
					ProgressDialog progress_dialog = new ProgressDialog(
							RestoreSMS.this);
					progress_dialog.setMessage("Please Wait...");
					progress_dialog.setCanceledOnTouchOutside(false);
					// Action 1 is the value doInBackground checks before running
					// restoreProcessSMS.
					new RestoreAsyncProcess(progress_dialog, 1)
							.execute();
				} else {
					AlertDialog alert_dialog = new AlertDialog.Builder(
							RestoreSMS.this).create();
					alert_dialog.setCancelable(false);
					alert_dialog.setTitle("Alert");
					alert_dialog.setMessage("No SMS selected to restore process");
					alert_dialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					alert_dialog.show();
				}

			}

			// Counts the true entries; an empty array gives 0, so a backup with no messages always
			// gets the alert.
			private int countcheckedList(boolean[] checkedList) {
				int count = 0;
				for (int i = 0; i < checkedList.length; i++) {
					if (checkedList[i]) {
						count++;
					}
				}
				return count;
			}
		});

		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
		restoremsg.setBackgroundResource(R.drawable.restore);

		// Writing to the SMS provider from 4.4 on requires being the default SMS app

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String myPackageName = getPackageName();
			defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(this);
			// getDefaultSmsPackage can return null when no default app is set; the role is asked
			// for then too.
			if (!myPackageName.equals(defaultSmsApp)) {
				Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
				intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
						myPackageName);
				// The answer arrives in onActivityResult under code 500, where a refusal hides the
				// restore button.
				startActivityForResult(intent, 500);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {

		// Passes the tapped message's number and body to ReadMessageActivity as the Number and
		// Message extras.
		SMSDTO msg = smsadapter.getItem(pos);

		String msgNumber = msg.getSms_number();

		String msg_body = msg.getSms_body();

		Intent action = new Intent(getApplicationContext(),
				ReadMessageActivity.class);
		action.putExtra("Number", msgNumber);
		action.putExtra("Message", msg_body);

		startActivity(action);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		// Code 500 is the request made on open, and code 400 is the hand-back after a restore; any
		// other code only shows the toast.
		if (requestCode == 500) {
			// Request to become the default SMS app before restoring
			if (resultCode != RESULT_OK) {
				Button rstore_btn = (Button) findViewById(R.id.btn_backup);
				// With the button gone, no restore can be started while another app holds the SMS
				// role.
				rstore_btn.setVisibility(View.GONE);
				Toast.makeText(
						getApplicationContext(),
						"You can't restore your message without changing default messaging app to Contact & SMS backup",
						Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == 400) {
			// Request to give the default SMS app back after restoring
			if (resultCode != RESULT_OK) {
				Toast.makeText(
						getApplicationContext(),
						"You can't restore your message without changing default messaging app to Contact & SMS backup",
						Toast.LENGTH_LONG).show();
			}
			// The screen closes after the hand-back whether or not the user agreed.
			finish();
		} else {
			Toast.makeText(
					getApplicationContext(),
					"You can't restore your message without changing default messaging app to Contact & SMS backup",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Restores the selected messages in background
	 */
	public class RestoreAsyncProcess extends AsyncTask<Void, Void, Void> {

		/**
		 * Chooses the work done in doInBackground; only 1 runs the restore.
		 */
		int action;
		private ProgressDialog progress;

		public RestoreAsyncProcess(ProgressDialog progress, int process) {
			this.progress = progress;
			this.action = process;
		}

		@Override
		public void onPreExecute() {
			progress.show();
		}

		@Override
		public Void doInBackground(Void... unused) {

			if (action == 1) {
				// Runs on a worker thread and reads selectedList and xmlStr from the activity; the
				// progress dialog shown in onPreExecute stays up until onPostExecute.
				restoreProcessSMS(selectedList);
			}
			return null;
		}

		@Override
		public void onPostExecute(Void unused) {
			progress.dismiss();

			Toast.makeText(getApplicationContext(), "SMS Restored", Toast.LENGTH_LONG)
			.show();

			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				String myPackageName = getPackageName();
				// The role is handed back only if another app was the default when the screen
				// opened.
				if (defaultSmsApp != null && !defaultSmsApp.equals(myPackageName)) {
					Intent intent = new Intent(
							Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
					intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
							defaultSmsApp);
					// The result comes back as code 400, which finishes the activity.
					startActivityForResult(intent, 400);
				}
			}


		}

	}

	/**
	 * List adapter showing each message with a selection toggle
	 */

	public class SMSListAdapter extends ArrayAdapter<SMSDTO> {

		private Activity context;
		/**
		 * When built from onCreate, this is the same list object as the activity's smslist, so the
		 * toggle listener writes through to it.
		 */
		private List<SMSDTO> smsDetailList;

		public SMSListAdapter(Activity context, List<SMSDTO> SMSList) {
			super(context, R.layout.list_child_view, SMSList);
			this.context = context;
			this.smsDetailList = SMSList;
		}

		public void updateResults(ArrayList<SMSDTO> results) {
			smsDetailList = results;
			// Triggers the list update
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View view,
				final ViewGroup parent) {
			View rowView = view;
			final ViewHolder viewHolder;
			// A new row gets its views and listeners once; a recycled row takes them back from its
			// ViewHolder tag.
			if (view == null) {
				LayoutInflater inflator = context.getLayoutInflater();
				rowView = inflator.inflate(R.layout.list_child_view, null);
				viewHolder = new ViewHolder();
				viewHolder.recipients = (TextView) rowView
						.findViewById(R.id.text_name);
				viewHolder.msg_desc = (TextView) rowView
						.findViewById(R.id.text_desc);
				viewHolder.selected = (ToggleButton) rowView
						.findViewById(R.id.list_child_check);
				viewHolder.msgOnly = (TextView) rowView
						.findViewById(R.id.text_onlymsg_desc);
				viewHolder.selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The toggle's tag holds the position of the row it currently shows, which
						// getView sets on every call, so a recycled toggle updates the right
						// message.
						int listposition = (Integer) buttonView.getTag();
						smsDetailList.get(listposition).setSms_checked(
								buttonView.isChecked());
						selectedList[listposition] = buttonView.isChecked();
					}
				});

				viewHolder.selected.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Any manual row change clears select-all; setChecked does not fire click
						// listeners, so this does not run the select-all onClick that would reset
						// every row.
						checkAll.setChecked(false);

					}
				});
				rowView.setTag(viewHolder);
				rowView.setTag(R.id.text_onlymsg_desc, viewHolder.msgOnly);
				rowView.setTag(R.id.text_name, viewHolder.recipients);
				rowView.setTag(R.id.text_desc, viewHolder.msg_desc);
				rowView.setTag(R.id.list_child_check, viewHolder.selected);
			} else {
				viewHolder = (ViewHolder) rowView.getTag();

			}
			// Set before setChecked below, because setChecked can fire onCheckedChanged, and that
			// listener reads this tag to know which message to update.
			viewHolder.selected.setTag(position);

			// A type attribute of "1" shows as Incoming; any other value, including an empty one,
			// shows as Outgoing.
			if (smslist.get(position).getSms_type().equals("1")) {
				viewHolder.msgOnly.setText("Incoming");
			} else {
				viewHolder.msgOnly.setText("Outgoing");
			}

			// Row text comes from the activity's smslist, the list this adapter was built with.
			viewHolder.recipients.setText(smslist.get(position).getSms_number());
			viewHolder.msg_desc.setText(smslist.get(position).getSms_body());
			viewHolder.selected.setChecked(smslist.get(position)
					.isSms_checked());
			viewHolder.recipients.setTypeface(type);
			viewHolder.msg_desc.setTypeface(type);
			return rowView;
		}

		class ViewHolder {
			protected TextView recipients;
			protected TextView msg_desc;
			protected ToggleButton selected;
			protected TextView msgOnly;

		}

	}

	/**
	 * Generate SMSDTO list from the backup xml
	 */
	private void LoadSMSList(String xml) {
		// Builds a fresh list on each call, with one SMSDTO per Message element in document order:
		// address and type come from attributes, and the body comes from the body child through
		// XMLDOMParser.getValue. This order is what ties row i to Message element i in
		// restoreProcessSMS.
		smslist = new ArrayList<SMSDTO>();

		String sms_number;
		String sms_body;
		String sms_type;
		XMLDOMParser parser = new XMLDOMParser();
		Document doc = parser.getDomElement(xml); // getting DOM element
		NodeList nl = doc.getElementsByTagName("Message");

		if (nl.getLength() > 0) {
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);

				SMSDTO sms = new SMSDTO();
				sms_number = e.getAttribute("address"); // sms address
				sms_body = parser.getValue(e, "body"); // sms body
				sms_type = e.getAttribute("type"); // sms type
				sms.setSms_number(sms_number);
				sms.setSms_body(sms_body);
				sms.setSms_type(sms_type);
				smslist.add(sms);

			}
		}

	}

	private void restoreProcessSMS(boolean[] selectedSMSList) {
		int len;
		String msg_id;
		String sms_address;
		String sms_date;
		String sms_protocol;
		String sms_read;
		String sms_status;
		String sms_type;
		String sms_replypath;
		String sms_subject;
		String sms_body;
		String sms_seen;
		boolean res = false;
		ArrayList<SMSDTO> smslist = new ArrayList<SMSDTO>();
		// Snapshot of every _id in the provider, taken once before any insert; messages inserted
		// in this run are not added to it.
		ArrayList<String> _existingList = getSMSIDList();
		XMLDOMParser parser = new XMLDOMParser();
		Document doc = parser.getDomElement(xmlStr); // getting DOM element
		NodeList nl = doc.getElementsByTagName("Message");

		if (nl.getLength() > 0) {
			for (int i = 0; i < nl.getLength(); i++) {
				// Index i is both the Message element's position and the row's position in
				// smslist, since both come from parsing the same xmlStr.
				if (selectedSMSList[i]) {
					Element e = (Element) nl.item(i);
					msg_id = e.getAttribute("_id"); // sms msg_id
					sms_address = e.getAttribute("address"); // sms address
					sms_date = e.getAttribute("date"); // sms date
					sms_protocol = e.getAttribute("protocol"); // sms protocol
					sms_read = e.getAttribute("read"); // sms read flag
					sms_status = e.getAttribute("status"); // sms status
					sms_type = e.getAttribute("type"); // sms type
					sms_replypath = e.getAttribute("reply_path_present"); // sms reply path
					sms_subject = e.getAttribute("subject"); // sms subject

					sms_body = parser.getValue(e, "body"); // sms body
					sms_seen = e.getAttribute("seen"); // sms seen flag
					res = false;
					ContentValues values = new ContentValues();
					// The backup's own _id is written too, and it is also the only key used to
					// skip duplicates.
					values.put("_id", msg_id);
					// An address containing the text "null" is stored as a single space.
					if (sms_address.contains("null")) {
						try {
							values.put("address", " ");
						} catch (Exception e1) {
							values.put("address", "Draft");
						}
					} else
						values.put("address", sms_address);

					values.put("date", sms_date);
					values.put("protocol", sms_protocol);
					values.put("read", sms_read);
					values.put("status", sms_status);
					values.put("type", sms_type);
					values.put("reply_path_present", sms_replypath);
					values.put("subject", sms_subject);
					values.put("body", sms_body);
					values.put("seen", sms_seen);
					// skip messages whose _id already exists in the provider
					if (_existingList.size() > 0) {
						len = _existingList.size();
						for (int k = 0; k < len; k++) {
							if (msg_id.equals(_existingList.get(k))) {
								res = true;
								break;
							}
						}
					}
					if (!res) {
						// Each message is a separate provider insert; attributes missing from the
						// element come through getAttribute as empty strings.
						getContentResolver().insert(
								Uri.parse("content://sms/"), values);
					}
				}
			}
		}
	}

	/**
	 * Get Smslist from message provider
	 * 
	 * @return ArrayList of sms _id
	 */

	public ArrayList<String> getSMSIDList() {

		// Queries every row of the SMS provider with all columns and collects each _id as a
		// string.
		Uri smsQueryUri = Uri.parse("content://sms");
		ArrayList<String> _id = new ArrayList<String>();
		// A null cursor would throw on moveToNext.
		Cursor cursor = getContentResolver().query(smsQueryUri, null,
				null, null, null);

		// Read the sms data and store it in the list
		if (cursor.moveToNext()) {
			do {
				// Rows whose _id cannot be read are skipped silently.
				try {
					String id = cursor.getString(cursor.getColumnIndex("_id"));
					_id.add(id);
				} catch (Exception e) {
				}
			} while (cursor.moveToNext());
		}
		cursor.close();

		return _id;
	}

	@Override
	protected void onResume() {

		// Ads run while this screen is in front and stop when it pauses.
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

	
	
}
