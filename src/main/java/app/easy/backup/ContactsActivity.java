/*
 * Lists the device's contacts that have a phone number, lets the user tick which to keep, and
 * writes the ticked ones to an XML file in app-private storage. The XML holds each contact's
 * phones, emails, names, addresses and other data rows. readContacts fills list for
 * ContactsListAdapter, and the row toggles and the select-all toggle keep each model's selected
 * flag and the parallel selectedList array in step. The backup button starts AsyncWorkToDo, which
 * calls startContactBackup on a worker thread; that method walks the contacts again in the same
 * filter and sort order and reads selectedList by position. NAME_FILE is shared state: it holds
 * the file's base name after a backup succeeds and is null after one fails. onPostExecute reads it
 * to choose between a failure toast and the offer to mail the file.
 */
package app.easy.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.format.Time;
import android.util.Xml;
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
import app.easy.backup.DTO.ContactDTO;
import app.easy.backup.DTO.RestoreContactListModel;
import app.easy.backup.Utility.Utility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class ContactsActivity extends Activity implements AdapterView.OnItemClickListener{
	/**
	 * Rows shown in the list, sorted by display name. It stays null until readContacts runs, so
	 * onCreate must call that before building the adapter or sizing selectedList.
	 */
	List<RestoreContactListModel> list;
	ArrayAdapter<RestoreContactListModel> adapter; 
	public ArrayList<ContactDTO> contacts = new ArrayList<ContactDTO>();
	/**
	 * Indexed by list position. The backup reads only this array, not the models' flags, so every
	 * path that changes a row's selected state has to write here as well.
	 */
	boolean[] selectedList;    
	/**
	 * Select-all toggle. Tapping any single row toggle turns it off again, so it shows as on only
	 * until the user changes an individual row.
	 */
	ToggleButton checkAll; 
	/**
	 * Base name of the last backup file, without its directory or the ".xml" extension.
	 * startContactBackup writes it on the worker thread, and the UI thread reads it afterwards;
	 * null means the last backup failed.
	 */
	String NAME_FILE = null;
	/**
	 * Font loaded from the app's assets in onCreate and applied to the headings, each row's texts
	 * and the mail prompt.
	 */
	Typeface ttf = null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_list);
		new Splash_Call_Activity().showSlider(ContactsActivity.this);
		ttf = Typeface.createFromAsset(getAssets(), "proximanovacond_regular.ttf");
		TextView title = (TextView) findViewById(R.id.backuphead);
		TextView selectalltext = (TextView) findViewById(R.id.file_list_selectall);
		title.setText("Contact Backup");
		title.setTypeface(ttf);
		selectalltext.setTypeface(ttf);
		// Must run before the adapter and selectedList are created, since both take list and its
		// size.
		readContacts();	
		ListView lv = (ListView) findViewById(R.id.filelist);
		adapter = new ContactsListAdapter(ContactsActivity.this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		/* Checked state of each contact in the list */
		selectedList = new boolean[list.size()];
		checkAll = (ToggleButton) findViewById(R.id.listselect_all);
		checkAll.setOnClickListener(new  View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Copies the toggle's new state into every model and into selectedList.
				// notifyDataSetChanged inside the loop redraws once per row; the call after the
				// loop still runs when the list is empty.
				if(checkAll.isChecked())
				{
					for(int i = 0; i<list.size() ; i++)
					{
						list.get(i).setSelected(true);
						selectedList[i]=true;
						adapter.notifyDataSetChanged();
					}
					adapter.notifyDataSetChanged();
				}
				else
				{
					for(int i = 0; i<list.size() ; i++)
					{
						list.get(i).setSelected(false);
						selectedList[i]=false;
						adapter.notifyDataSetChanged();
					}
					adapter.notifyDataSetChanged();
				}
			}
		}); 
		/***********************************
		 *Back up Button Click Starts from Here* 
		 **********************************************/ 
		Button backup = (Button) findViewById(R.id.btn_backup);
		backup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			// A backup starts only when at least one entry of selectedList is true. Otherwise a
			// non-cancelable alert appears, and its OK handler does nothing beyond the dialog's
			// default dismissal.
			if(countcheckedList(selectedList)>0)
			{
				ProgressDialog progress = new ProgressDialog(ContactsActivity.this);
				progress.setMessage("Please Wait...");
				// Touches outside the progress dialog do not close it while the backup runs.
				progress.setCanceledOnTouchOutside(false);
				// Operation code 1 is the only value doInBackground acts on.
				AsyncWorkToDo asb = new AsyncWorkToDo(progress,1);
				asb.execute();
			}
			else
			{
				AlertDialog alert_dialog = new AlertDialog.Builder(ContactsActivity.this).create();
				alert_dialog.setCancelable(false);
				alert_dialog.setTitle("Alert");
				alert_dialog.setMessage("No Contacts Selected");
				alert_dialog.setButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				});
				alert_dialog.show();
			}
			}
			
			// Counts the true entries, for example {true, false, true} gives 2. An empty array
			// gives 0, which sends the click to the alert branch.
			private int countcheckedList(boolean[] checkedList) {
				int count = 0;
				for(int i = 0; i<checkedList.length ;i++)
				{
					if(checkedList[i])
						count ++;
				}
				return count;
			}
		});
		Button cancel = (Button) findViewById(R.id.btn_cancel);
		// Leaves the screen without writing anything.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		backup.setBackgroundResource(R.drawable.backupbutton);
		new Splash_Call_Activity().Adcounter(ContactsActivity.this);
	}
	
	/**
	 * Runs the backup off the UI thread. onPreExecute shows the progress dialog on the UI thread,
	 * doInBackground does the work on a worker thread, and onPostExecute dismisses the dialog and
	 * reports the result.
	 */
	public class AsyncWorkToDo extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog progress;
		/**
		 * Only 1 triggers startContactBackup. Any other value does no work, yet onPostExecute
		 * still runs and reports from whatever NAME_FILE already holds.
		 */
		int opr;
		public AsyncWorkToDo(ProgressDialog progress , int process) {
			this.progress = progress;
			opr = process;
		}
		@Override
		public void onPreExecute() {
			progress.show();
		}
		@Override
		public Void doInBackground(Void... unused) 
		{
			// Passes the activity's live selectedList array, which is read on the worker thread
			// while the backup loop runs.
			if(opr == 1)
				startContactBackup(selectedList);
			return null;
		}
		@Override
		public void onPostExecute(Void unused) {
			// onPostExecute runs once doInBackground returns. A backup that failed leaves NAME_FILE
			// null, and then only the failure is shown.
			progress.dismiss();
			if (NAME_FILE == null) {
				Toast.makeText(getApplicationContext(), "Contact Backup Failed", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(getApplicationContext(), "Contact Backup Completed", Toast.LENGTH_LONG).show();
			ShowAlertDialog();
		}
		/**
		 * Offers to mail the finished backup in a custom dialog built from the prompt_backup
		 * layout. The mail button hands NAME_FILE to ActivityEmail, and the cancel button closes
		 * this whole activity.
		 */
		private void ShowAlertDialog() {
			final Dialog dialog = new Dialog(ContactsActivity.this, R.style.customDialog);
			// The window background is transparent, so only the custom layout's own
			// background shows.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.prompt_backup);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// The dialog's views are looked up from the dialog's own content, after setContentView
			// has inflated it.
			TextView settextTextView = (TextView) dialog.findViewById(R.id.promptbackup_text);
			settextTextView.setText("Do You Want to Send backup on your Mail id ?");

			TextView chooser = (TextView) dialog.findViewById(R.id.back_dialog_text);
			chooser.setTypeface(ttf);
			settextTextView.setTypeface(ttf);
			Button mail = (Button) dialog.findViewById(R.id.btn_email_prompt);
			mail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(getApplicationContext(), ActivityEmail.class);
					// The extra holds only the base name, without the getDir directory or the
					// ".xml" extension; Action 1 is sent along with it.
					i.putExtra("filepath", NAME_FILE);
					i.putExtra("Action", 1);
					startActivity(i);
					dialog.dismiss();
				}
			});
			Button cancle = (Button) dialog.findViewById(R.id.btn_cancel_prompt);
			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finishing before dismissing ends the backup screen rather than returning the
					// user to the contact list.
					finish();
					dialog.dismiss();
				}
			});
		}					 		
	}
	
	
	
	/**
	 * Binds each RestoreContactListModel to a row with a name, a number and a toggle. Row views
	 * are recycled, and each one's ViewHolder is kept in the view's tag.
	 */
	public class ContactsListAdapter extends ArrayAdapter<RestoreContactListModel> 
	{
		private final Activity mContext;
		/**
		 * At construction this is the same list object the activity holds, so setSelected calls
		 * made here are visible through the activity's list too.
		 */
		private  List<RestoreContactListModel> adapterList;
		
		public ContactsListAdapter(Activity context ,  List<RestoreContactListModel> list)
		{
			super(context, R.layout.list_child_view, list);
			this.mContext = context;
			this.adapterList = list;
		}
		
		/**
		 * Swaps the list that getView reads from and requests a redraw.
		 */
		public void updateResults( ArrayList<RestoreContactListModel> results) {
			adapterList = results;
			//Triggers the list update
			notifyDataSetChanged();
		}
		
		
		class ViewHolder 
		{
			protected TextView textName;
			protected TextView textNumber;
			protected ToggleButton checkSelected;
			protected TextView onlyMsg;
		}
		
		@Override
		public View getView(int position,View view,ViewGroup parent) 
		{
			ViewHolder viewHolder = null;
			// A recycled row already carries its ViewHolder in its tag, so the lookups and
			// listener setup below run once per inflated view, not once per bind.
			if (view != null)
			{
				viewHolder = (ViewHolder)view.getTag();
			} 
			else 
			{	
				view = mContext.getLayoutInflater().inflate(R.layout.list_child_view,null);
				viewHolder = new ViewHolder();
				viewHolder.textName = (TextView)view.findViewById(R.id.text_name);
				viewHolder.textNumber = (TextView)view.findViewById(R.id.text_desc);
				viewHolder.checkSelected = (ToggleButton)view.findViewById(R.id.list_child_check);
				viewHolder.onlyMsg = (TextView)view.findViewById(R.id.text_onlymsg_desc);
				// The extra description line is not used in this list and stays hidden.
				viewHolder.onlyMsg.setVisibility(View.GONE);
				// This listener is attached once but serves whichever row the view shows later.
				// For that reason it reads the current position from the toggle's tag instead of
				// capturing a position.
				viewHolder.checkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {		
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
					{
						// If this view was inflated for row 0 and now shows row 7, the tag holds
						// 7, so the model and selectedList entry for row 7 are updated.
						int getPosition = (Integer) buttonView.getTag();
						adapterList.get(getPosition).setSelected(buttonView.isChecked());
						selectedList[getPosition] = buttonView.isChecked();
					}
				});
				// A direct tap on a row toggle clears select-all. setChecked does not fire
				// checkAll's own click listener, so the other rows keep their states.
				viewHolder.checkSelected.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkAll.setChecked(false);
					}
				});
				view.setTag(viewHolder);
				// These keyed tags store the same child views under their ids; getView itself
				// reads only the ViewHolder tag.
				view.setTag(R.id.text_name,viewHolder.textName);
				view.setTag(R.id.text_desc,viewHolder.textNumber);
				view.setTag(R.id.list_child_check,viewHolder.checkSelected);
			
			}
			// The position tag must be set before setChecked below. setChecked can fire the change
			// listener, which writes to the position in the tag, so a stale tag would copy this
			// row's state into the row the view showed before.
			viewHolder.checkSelected.setTag(position);
			viewHolder.textName.setText(adapterList.get(position).getContactName());
			viewHolder.textNumber.setText(adapterList.get(position).getContactNumber());
			viewHolder.checkSelected.setChecked(adapterList.get(position).isSelected());
			viewHolder.textName.setTypeface(ttf);
			viewHolder.textNumber.setTypeface(ttf);
			return view;
		}
	}
	
	/**
	 * Rebuilds list from the contacts provider, one model per contact whose HAS_PHONE_NUMBER is
	 * above zero, holding the display name and one phone number.
	 */
	public void readContacts() {
		String phNum = null;
		list = new ArrayList<RestoreContactListModel>();
		ContentResolver cr = getContentResolver();
		// A null projection returns all columns. Sorting by DISPLAY_NAME ascending fixes the order
		// that startContactBackup must reproduce for selection indexes to line up.
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, ContactsContract.Contacts.DISPLAY_NAME
				+ " ASC");
		try{
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
			String contact_ID = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
			String first_Name = cur
					.getString(cur
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			// Contacts without a phone number are skipped entirely. startContactBackup(boolean[])
			// applies the same filter so that list positions match selection indexes.
			if (Integer.parseInt(cur.getString(
					cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
				
				// One phone query runs per listed contact. Only the first row returned is kept, so
				// a contact with three numbers shows one of them.
				Cursor pCur = cr.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
						new String[] { contact_ID }, null);
				
				// Reset for each contact so a number never carries over from the previous contact;
				// it stays null when the phone query returns no rows.
				phNum = null;
				if (pCur.moveToFirst()) {
					phNum = pCur
							.getString(pCur
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				}
				
				pCur.close();
				list.add(new RestoreContactListModel(first_Name, phNum));
			}
		}
	}
		} finally {
				// Closed in finally so the cursor is released even when parsing a column throws.
				cur.close();
			}
	}
	
	
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	
	/**
	 * Writes each contact whose checklist entry is true to a new XML file under a contactBackup
	 * root. It queries the phone, email and several data kinds for each contact and nests the rows
	 * it finds inside a Contact element. It leaves NAME_FILE set on success and null on any
	 * failure that reaches the outer catch.
	 */
	public void startContactBackup(boolean[] checklist) {
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		// The suffix uses Time fields in this order: monthDay, then month (Time counts months from
		// 0), then year, then the time as %k_%M_%S. %k pads single-digit hours with a space, so
		// day 5 of the third month at 9:07:03 yields "5_2_" + year + "_ 9_07_03".
		String f_suffix = today.monthDay+"_"+today.month+"_"+today.year+"_"+today.format("%k_%M_%S");
	    // NAME_FILE is set before the file exists, and each failure path below sets it back to
	    // null.
	    NAME_FILE = "mobibackup_Contact"+f_suffix;
		String contactFName = NAME_FILE+".xml";
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			// getDir opens, creating it if needed, an app-private directory named GameLogic, and
			// the file is placed directly inside it.
			File newfile = new File(getDir("GameLogic", Context.MODE_PRIVATE) + File.separator + contactFName);
			// If a file with this name already exists, createNewFile returns false and the stream
			// opened next overwrites it.
			newfile.createNewFile();
			fos = new FileOutputStream(newfile);
			bos = new BufferedOutputStream(fos);
		} catch (IOException e) {
			NAME_FILE = null;
			return;
		} 
		XmlSerializer xmlserializer = Xml.newSerializer();
		try {
			xmlserializer.setOutput(bos, "UTF-8");
			xmlserializer.startDocument(null, true);
			// Turns on indented output through the XmlPull feature. A serializer that cannot set
			// it throws, and the outer catch then marks the backup as failed.
			xmlserializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			xmlserializer.startTag(null,"contactBackup");
			ContentResolver cr = getContentResolver();
			Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
					null, null, ContactsContract.Contacts.DISPLAY_NAME+" ASC");
				try {
					// counter indexes only contacts with phone numbers, matching the list built by readContacts()
					int counter = 0;
					if (cursor.getCount() > 0) 
					{
						while (cursor.moveToNext()) {
							// Any exception while handling one contact is swallowed here, and the
							// loop moves on to the next contact.
							try{
						String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
						@SuppressWarnings("unused")
						String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						// Uses the same filter as readContacts, so counter advances once per
						// listed row. Both queries must return the same contacts in the same order
						// for checklist to match.
						if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) 
						{
							// An unticked contact skips the whole data block but still advances
							// counter in the else branch below.
							if(checklist[counter]){
							xmlserializer.startTag(null, "Contact");
							// Each data kind is queried and written in turn, and every row's own
							// try drops only that row. A failure outside those inner tries lands
							// in the catch below, which still closes the Contact element.
							try{
							   Cursor   pCur = cr
										.query(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = ?", new String[] { id },
										null);
								// Writes every phone row: the number passes through
								// Utility.removeNonDigits and the type is written as its integer
								// code. The label goes through string concatenation, which turns a
								// null label into the text "null".
								while (pCur.moveToNext()) {
									try {
										String Number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
										int PhoneType = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
										String phoneLabel  = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
										xmlserializer.startTag(null, "phoneNumber");
										xmlserializer.attribute(null,"phoneNumber", Utility.removeNonDigits(Number));
										xmlserializer.attribute(null,"phoneType", ""+PhoneType);
										xmlserializer.attribute(null,"phoneLabel",""+phoneLabel);
										xmlserializer.endTag(null, "phoneNumber");
									}catch (Exception e) {
									}
								}
								pCur.close();
								Cursor emailCur = cr.query(
										ContactsContract.CommonDataKinds.Email.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Email.CONTACT_ID
												+ " = ?", new String[] { id },
												null);
								// Writes every email row; as with phones, null values are written
								// as the text "null".
								while (emailCur.moveToNext()) {
									try {
										String emailAddress = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
										int emailType = emailCur.getInt(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
										String emailLabel = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL));
										xmlserializer.startTag(null, "email");
										xmlserializer.attribute(null,"emailAddress",""+emailAddress);
										xmlserializer.attribute(null,"emailType",""+emailType);
										xmlserializer.attribute(null,"emailLabel",""+emailLabel);
										xmlserializer.endTag(null, "email");
									} catch (Exception e) {
									}
								}
								emailCur.close();
								/*************** This is for retrieving Relation Data And Writing it to xml file starts here ******************/
								String relWhere = ContactsContract.Data.CONTACT_ID +" = ? AND " +ContactsContract.Data.MIMETYPE+ " = ?";
								String[] relWhereParams = new String[]{id, ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE};
									Cursor relCur = cr.query(ContactsContract.Data.CONTENT_URI, null, relWhere, relWhereParams, null);
									// Only the first relation row is written, because moveToNext
									// is called once under if rather than in a loop.
									if(relCur.moveToNext())
									{
										try {
											String relation = relCur.getString(relCur.getColumnIndex(ContactsContract.CommonDataKinds.Relation.NAME));
											int relType = relCur.getInt(relCur.getColumnIndex(ContactsContract.CommonDataKinds.Relation.TYPE));
											String relLabel = relCur.getString(relCur.getColumnIndex(ContactsContract.CommonDataKinds.Relation.LABEL));
											xmlserializer.startTag(null, "relation");
											xmlserializer.attribute(null,"relationName",""+relation);
											xmlserializer.attribute(null,"relationType",""+relType);
											xmlserializer.attribute(null,"relationLabel",""+relLabel);
											xmlserializer.endTag(null, "relation");
										} catch (Exception e) {
										}
									}
									relCur.close();
								/*************** This is for retrieving Relation Data And Writing it to xml file ends here ******************/
									/*************** This is for retrieving Event Data And Writing it to xml file starts here ******************/
								String eventWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
								String[] eventWhereParams = new String[]{id, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE};
									Cursor eventCur = cr.query(ContactsContract.Data.CONTENT_URI, null,	eventWhere, eventWhereParams, null);	
									// Writes every event row, with the start date stored exactly
									// as the provider holds it.
									while (eventCur.moveToNext()) {
										try {
											String eventStart = eventCur.getString(eventCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
											int eventType = eventCur.getInt(eventCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE));
											String eventLabel = eventCur.getString(eventCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.LABEL));
											xmlserializer.startTag(null, "event");
											xmlserializer.attribute(null,"eventDate",""+eventStart);
											xmlserializer.attribute(null,"eventType",""+eventType);
											xmlserializer.attribute(null,"eventLabel",""+eventLabel);
											xmlserializer.endTag(null, "event");
										} catch (Exception e) {
										}
									}
									eventCur.close();
									/*************** This is for retrieving Event Data And Writing it to xml file ends here ******************/
									/*************** This is for retrieving Nick Name Data And Writing it to xml file starts here ******************/
								
								String NickWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
								String[] NickWhereParams = new String[]{id, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE};
									Cursor NickCur = cr.query(ContactsContract.Data.CONTENT_URI, null, NickWhere, NickWhereParams, null);
									// Only the first nickname row is written.
									if(NickCur.moveToNext())
									{
										try {
											String NickData = NickCur.getString(NickCur.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
											int NickType = NickCur.getInt(NickCur.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.TYPE));
											String NickLabel = NickCur.getString(NickCur.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.LABEL));
											xmlserializer.startTag(null, "nickName");
											xmlserializer.attribute(null,"nickData",""+NickData);
											xmlserializer.attribute(null,"nickType",""+NickType);
											xmlserializer.attribute(null,"nickLabel",""+NickLabel);
											xmlserializer.endTag(null, "nickName");
										} catch (Exception e) {
										}
									}
									NickCur.close();
									/*************** This is for retrieving Nick Name Data And Writing it to xml file ends here ******************/
									
									/*************** This is for retrieving Note Data And Writing it to xml file starts here ******************/
									String noteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
									String[] noteWhereParams = new String[]{id, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE};
									Cursor noteCur = cr.query(ContactsContract.Data.CONTENT_URI, null, noteWhere, noteWhereParams, null);
									// Only the first note row is written, since moveToFirst is
									// used under if.
									if(noteCur.moveToFirst())
									{
										try {
											String note = noteCur.getString(noteCur.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
											xmlserializer.startTag(null, "note");
											xmlserializer.attribute(null,"noteData",""+note);
											xmlserializer.endTag(null, "note");
										} catch (Exception e) {
										}
									}
									noteCur.close();
									
									/*************** This is for retrieving Note Data And Writing it to xml file ends here ******************/
									
									/*************** This is for retrieving Website Data And Writing it to xml file starts here ******************/
									String websiteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
									String[] websiteWhereParams = new String[]{id, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE};
									Cursor webCur = cr.query(ContactsContract.Data.CONTENT_URI, null, websiteWhere, websiteWhereParams, null);
									// Writes every website row with its URL, type code and label.
									while(webCur.moveToNext())
									{
										try {
											String website = webCur.getString(webCur.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
											int websiteType = webCur.getInt(webCur.getColumnIndex(ContactsContract.CommonDataKinds.Website.TYPE));
											String websiteLabel = webCur.getString(webCur.getColumnIndex(ContactsContract.CommonDataKinds.Website.LABEL));
											xmlserializer.startTag(null, "website");
											xmlserializer.attribute(null,"url",""+website);
											xmlserializer.attribute(null,"type",""+websiteType);
											xmlserializer.attribute(null,"label",""+websiteLabel);
											xmlserializer.endTag(null, "website");
										} catch (Exception e) {
										}
									}
									webCur.close();
									/*************** This is for retrieving Website Data And Writing it to xml file ends here ******************/
								
									
									
									
									
									/*************** This is for retrieving Name Data And Writing it to xml file starts here ******************/
									
									String nameWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
									String[] nameWhereParams = new String[]{id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
									Cursor nameCur = cr.query(ContactsContract.Data.CONTENT_URI, null, nameWhere, nameWhereParams, null);
									// Writes every structured-name row with nine name parts; parts
									// that are null become the text "null".
									while (nameCur.moveToNext()) {
										try {
											String displayName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
											String givenName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
											String familyName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
											String prefix = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PREFIX));
											String MiddleName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
											String Suffix = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.SUFFIX));
											String phoneticGivenName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME));
											String phoneticMiddleName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME));
											String phoneticFamilyName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME));
											xmlserializer.startTag(null, "name");
											xmlserializer.attribute(null,"displayName",""+displayName);
											xmlserializer.attribute(null,"givenName",""+givenName);
											xmlserializer.attribute(null,"familyName",""+familyName);
											xmlserializer.attribute(null,"prefix",""+prefix);
											xmlserializer.attribute(null,"middleName",""+MiddleName);
											xmlserializer.attribute(null,"suffix",""+Suffix);
											xmlserializer.attribute(null,"phoneticGivenName",""+phoneticGivenName);
											xmlserializer.attribute(null,"phoneticMiddleName",""+phoneticMiddleName);
											xmlserializer.attribute(null,"phoneticFamilyName",""+phoneticFamilyName);
											xmlserializer.endTag(null, "name");
										} catch (Exception e) {
										}
									}
									nameCur.close();
									
									/*************** This is for retrieving Name Data And Writing it to xml file ends here ******************/
									
									
									
									/*************** This is for retrieving Address Data And Writing it to xml file starts here ******************/
									
									String addrWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
									String[] addrWhereParams = new String[]{id, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};
									Cursor addrCur = cr.query(ContactsContract.Data.CONTENT_URI, null, addrWhere, addrWhereParams, null);
									// Writes every postal address row with ten attributes, the
									// formatted address first and the individual parts after it.
									while(addrCur.moveToNext())
									{
										try {
											String poBox = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
											String street = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
											String city = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
											String state = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
											String postalCode = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
											String country = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
											int posType = addrCur.getInt(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
											String formatted = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
											String Label = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));
											String neighbour = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD));
											xmlserializer.startTag(null, "address");
											xmlserializer.attribute(null,"formattedAddress",""+formatted);
											xmlserializer.attribute(null,"addressType",""+posType);
											xmlserializer.attribute(null,"addresslabel",""+Label);
											xmlserializer.attribute(null,"street",""+street);
											xmlserializer.attribute(null,"poBox",""+poBox);
											xmlserializer.attribute(null,"neighbourHood",""+neighbour);
											xmlserializer.attribute(null,"city",""+city);
											xmlserializer.attribute(null,"region",""+state);
											xmlserializer.attribute(null,"postCode",""+postalCode);
											xmlserializer.attribute(null,"country",""+country);
											xmlserializer.endTag(null, "address");
										} catch (Exception e) {
										}
									}
									addrCur.close();
									/*************** This is for retrieving Address Data And Writing it to xml file ends here ******************/
									
									
									/*************** This is for retrieving IM Data And Writing it to xml file starts here ******************/
									
									
									String imWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
									String[] imWhereParams = new String[]{id, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE};
									Cursor imCur = cr.query(ContactsContract.Data.CONTENT_URI, null, imWhere, imWhereParams, null);
									// Writes every IM row. The DATA column becomes imName, and
									// PROTOCOL is read as a string rather than an int.
									while(imCur.moveToNext())
									{
										try {
											String imName = imCur.getString(imCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
											int imtype = imCur.getInt(imCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.TYPE));
											String imLabel = imCur.getString(imCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.LABEL));
											String imProtocol = imCur.getString(imCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
											String customProtocol = imCur.getString(imCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL));
											xmlserializer.startTag(null, "im");
											xmlserializer.attribute(null,"imName",""+imName);
											xmlserializer.attribute(null,"imType",""+imtype);
											xmlserializer.attribute(null,"imLabel",""+imLabel);
											xmlserializer.attribute(null,"imProtocol",""+imProtocol);
											xmlserializer.attribute(null,"imCustomProtocol",""+customProtocol);
											xmlserializer.endTag(null, "im");
										} catch (Exception e) {
										}
									}
									imCur.close();
									/*************** This is for retrieving IM Data And Writing it to xml file ends here ******************/
									
									
									
								/*************** This is for retrieving organization Data And Writing it to xml file Starts here ******************/
									
									
								String orgWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
								String[] orgWhereParams = new String[]{id, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
								Cursor orgCur = cr.query(ContactsContract.Data.CONTENT_URI, null, orgWhere, orgWhereParams, null);
								// Writes every organization row with nine attributes.
								while(orgCur.moveToNext())
								{
									try {
										String company = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
										int orgtype = orgCur.getInt(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TYPE));
										String Label = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.LABEL));
										String Title = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
										String Department = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT));
										String job_description = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION));
										String Symbol = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.SYMBOL));
										String PhoneticName = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.PHONETIC_NAME));
										String officeLocation = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION));
										xmlserializer.startTag(null, "organisation");
										xmlserializer.attribute(null,"company",""+company);
										xmlserializer.attribute(null,"type",""+orgtype);
										xmlserializer.attribute(null,"label",""+Label);
										xmlserializer.attribute(null,"title",""+Title);
										xmlserializer.attribute(null,"department",""+Department);
										xmlserializer.attribute(null,"jobDescription",""+job_description);
										xmlserializer.attribute(null,"symbol",""+Symbol);
										xmlserializer.attribute(null,"phoneticName",""+PhoneticName);
										xmlserializer.attribute(null,"officeLocation",""+officeLocation);
										xmlserializer.endTag(null, "organisation");
									} catch (Exception e) {
									}
								}
								orgCur.close();
								xmlserializer.endTag(null, "Contact");
							}catch (Exception e) {
								// Closes Contact even when a query above fails, so the contacts
								// that follow are not nested inside this one.
								xmlserializer.endTag(null, "Contact");
							}
								// counter advances for a ticked contact whether or not its data
								// was written in full.
								counter ++;
						}
							else{
								counter ++;
								}
						}
						}catch (Exception e) {
						}
					}
					}
				} finally {
					// Runs whether or not the loop finished. It closes the root element and the
					// document, flushes and closes both streams, and closes the contacts cursor.
					// An exception here reaches the outer catch, which marks the backup as failed.
					xmlserializer.endTag(null, "contactBackup");
					xmlserializer.endDocument();		
					xmlserializer.flush();
					bos.flush();
					bos.close();
					fos.flush();
					fos.close();
					cursor.close();
				}
		}
			catch (Exception e) {
				// A failure clears NAME_FILE, which tells onPostExecute that the file is not complete.
				e.printStackTrace();
				NAME_FILE = null;
			}}
	@Override
	protected void onResume() {
		// On resume the shared Ad_Manager instance is told the app is not in the background, ads
		// are switched on, and they are shown at once.
		Ad_Manager.getAdInstance(ContactsActivity.this).isBackground(false);
		Ad_Manager.getAdInstance(ContactsActivity.this).showAds(true);
		Ad_Manager.getAdInstance(ContactsActivity.this).showAdsNow();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// On pause the app is flagged as being in the background and ads are switched off.
		Ad_Manager.getAdInstance(ContactsActivity.this).isBackground(true);
		Ad_Manager.getAdInstance(ContactsActivity.this).showAds(false);
		super.onPause();
	}
}
