/*
 * Reads the backup XML whose path arrives in the "filepath" extra and lists each Contact element
 * by its display name and first phone number. Each row has a toggle, and there is a select-all
 * toggle. Restore runs on an AsyncTask that inserts every selected contact into the contacts
 * provider. KINDS maps each child element's attributes to data columns. Three structures share one
 * index order: the parsed Contact nodes, the row models and the selectedList flags. Any change to
 * how one of them is built must keep all three aligned.
 */
package app.easy.backup.restore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.contact.smsbackup.R;
import app.easy.backup.Ad_Manager;
import app.easy.backup.DTO.RestoreContactListModel;
import app.easy.backup.Splash_Call_Activity;
import app.easy.backup.Utility.XMLDOMParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lists the contacts of one backup file and writes the selected ones into the contacts provider.
 */
public class RestoreContacts extends Activity {

	/**
	 * For each element of a backup's Contact: its tag, the data row's mimetype, then pairs of the
	 * attribute ContactsActivity writes and the data column it is restored to.
	 */
	private static final String[][] KINDS = {
		{ "name", StructuredName.CONTENT_ITEM_TYPE, "displayName", StructuredName.DISPLAY_NAME,
			"givenName", StructuredName.GIVEN_NAME, "familyName", StructuredName.FAMILY_NAME,
			"prefix", StructuredName.PREFIX, "middleName", StructuredName.MIDDLE_NAME,
			"suffix", StructuredName.SUFFIX, "phoneticGivenName", StructuredName.PHONETIC_GIVEN_NAME,
			"phoneticMiddleName", StructuredName.PHONETIC_MIDDLE_NAME,
			"phoneticFamilyName", StructuredName.PHONETIC_FAMILY_NAME },
		{ "phoneNumber", Phone.CONTENT_ITEM_TYPE, "phoneNumber", Phone.NUMBER, "phoneType", Phone.TYPE,
			"phoneLabel", Phone.LABEL },
		{ "email", Email.CONTENT_ITEM_TYPE, "emailAddress", Email.ADDRESS, "emailType", Email.TYPE,
			"emailLabel", Email.LABEL },
		{ "relation", Relation.CONTENT_ITEM_TYPE, "relationName", Relation.NAME,
			"relationType", Relation.TYPE, "relationLabel", Relation.LABEL },
		{ "event", Event.CONTENT_ITEM_TYPE, "eventDate", Event.START_DATE, "eventType", Event.TYPE,
			"eventLabel", Event.LABEL },
		{ "nickName", Nickname.CONTENT_ITEM_TYPE, "nickData", Nickname.NAME, "nickType", Nickname.TYPE,
			"nickLabel", Nickname.LABEL },
		{ "note", Note.CONTENT_ITEM_TYPE, "noteData", Note.NOTE },
		{ "website", Website.CONTENT_ITEM_TYPE, "url", Website.URL, "type", Website.TYPE,
			"label", Website.LABEL },
		{ "address", StructuredPostal.CONTENT_ITEM_TYPE,
			"formattedAddress", StructuredPostal.FORMATTED_ADDRESS,
			"addressType", StructuredPostal.TYPE, "addresslabel", StructuredPostal.LABEL,
			"street", StructuredPostal.STREET, "poBox", StructuredPostal.POBOX,
			"neighbourHood", StructuredPostal.NEIGHBORHOOD, "city", StructuredPostal.CITY,
			"region", StructuredPostal.REGION, "postCode", StructuredPostal.POSTCODE,
			"country", StructuredPostal.COUNTRY },
		{ "im", Im.CONTENT_ITEM_TYPE, "imName", Im.DATA, "imType", Im.TYPE, "imLabel", Im.LABEL,
			"imProtocol", Im.PROTOCOL, "imCustomProtocol", Im.CUSTOM_PROTOCOL },
		{ "organisation", Organization.CONTENT_ITEM_TYPE, "company", Organization.COMPANY,
			"type", Organization.TYPE, "label", Organization.LABEL, "title", Organization.TITLE,
			"department", Organization.DEPARTMENT, "jobDescription", Organization.JOB_DESCRIPTION,
			"symbol", Organization.SYMBOL, "phoneticName", Organization.PHONETIC_NAME,
			"officeLocation", Organization.OFFICE_LOCATION } };

	/**
	 * One model per Contact node, in document order; the adapter shows it and the toggles update
	 * it.
	 */
	private List<RestoreContactListModel> contactlist;
	/**
	 * Kept from parsing so the restore reads the same nodes, in the same order, that the list
	 * shows.
	 */
	private NodeList contactNodes;
	private ToggleButton checkAll;
	private ArrayAdapter<RestoreContactListModel> contactadapter;
	/**
	 * Indexed in step with contactlist and the "Contact" node order of the file.
	 */
	private boolean[] selectedList;
	/**
	 * Stays "" when the file cannot be read; the parser then returns an empty document, so the
	 * list is empty rather than failing.
	 */
	String xmlStr = "";
	private Typeface type;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_list);
		new Splash_Call_Activity().showSlider(this);
		type = Typeface.createFromAsset(getAssets(), "proximanovacond_regular.ttf");

		// The "filepath" extra is a backup XML path, supplied by the Phone and SD Card tabs.
		String Str_filepath = getIntent().getExtras().getString("filepath");
		try {
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(Str_filepath)));
			StringBuilder string_Builder = new StringBuilder();
			String bufferString;
			// readLine drops line ends, so lines are joined with nothing between them; an
			// attribute value that spans two lines comes back without its line break.
			while ((bufferString = bufferReader.readLine()) != null) {
				string_Builder.append(bufferString);
			}
			bufferReader.close();
			xmlStr = string_Builder.toString();
		} catch (IOException e) {
		}

		// Has to run before the adapter and selectedList are built, since both need contactlist.
		LoadContactList();

		TextView header = (TextView) findViewById(R.id.backuphead);
		header.setText("Restore Contact");
		header.setTypeface(type);

		ListView listView = (ListView) findViewById(R.id.filelist);
		contactadapter = new ContactListAdapter(this, contactlist);
		listView.setAdapter(contactadapter);

		// Every flag starts false, one per contact, matching the models, which the code never
		// marks as selected at load.
		selectedList = new boolean[contactlist.size()];

		checkAll = (ToggleButton) findViewById(R.id.listselect_all);
		checkAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets both the model flag, which drives the drawn toggle, and selectedList, which
				// the restore reads, so the screen and the restore agree.
				for (int i = 0; i < contactlist.size(); i++) {
					contactlist.get(i).setSelected(checkAll.isChecked());
					selectedList[i] = checkAll.isChecked();
				}
				contactadapter.notifyDataSetChanged();
			}
		});

		Button restorecontact = (Button) findViewById(R.id.btn_backup);
		restorecontact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ORs all flags together, so one selected contact is enough to start the restore.
				boolean any = false;
				for (boolean selected : selectedList)
					any |= selected;
				if (any) {
					ProgressDialog progress_dialog = new ProgressDialog(RestoreContacts.this);
					progress_dialog.setMessage("Please Wait...");
					progress_dialog.setCanceledOnTouchOutside(false);
					// The task shows the dialog before its background work and dismisses it once
					// the work is done.
					new RestoreAsyncProcess(progress_dialog).execute();
				} else {
					AlertDialog alert_dialog = new AlertDialog.Builder(RestoreContacts.this).create();
					alert_dialog.setCancelable(false);
					alert_dialog.setTitle("Alert");
					alert_dialog.setMessage("No Contact selected to restore process");
					// The listener is empty; pressing the button simply closes the alert.
					alert_dialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alert_dialog.show();
				}
			}
		});

		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		restorecontact.setBackgroundResource(R.drawable.restore);
	}

	/**
	 * Restores the selected contacts in background
	 */
	public class RestoreAsyncProcess extends AsyncTask<Void, Void, Void> {
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		private ProgressDialog progress;

		public RestoreAsyncProcess(ProgressDialog progress) {
			this.progress = progress;
		}

		@Override
		public void onPreExecute() {
			progress.show();
		}

		@Override
		public Void doInBackground(Void... unused) {
			// Reads selectedList when the task runs in the background, so the flags set by the
			// toggles at that moment decide which contacts are inserted.
			restoreProcessContacts(selectedList);
			return null;
		}

		@Override
		public void onPostExecute(Void unused) {
			progress.dismiss();
			Toast.makeText(getApplicationContext(), "Contacts Restored", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * List adapter showing each contact with a selection toggle
	 */
	public class ContactListAdapter extends ArrayAdapter<RestoreContactListModel> {
		private Activity context;

		public ContactListAdapter(Activity context, List<RestoreContactListModel> list) {
			super(context, R.layout.list_child_view, list);
			this.context = context;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Listeners are attached only when a row view is inflated; recycled views keep theirs,
			// and the tag set further down tells them which row they now show.
			if (view == null) {
				LayoutInflater inflator = context.getLayoutInflater();
				view = inflator.inflate(R.layout.list_child_view, null);
				// Contact rows have no message line, so the shared row layout's description view
				// is hidden.
				view.findViewById(R.id.text_onlymsg_desc).setVisibility(View.GONE);
				ToggleButton selected = (ToggleButton) view.findViewById(R.id.list_child_check);
				selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The tag holds the row position set below, so a recycled row updates the
						// contact it currently shows.
						int listposition = (Integer) buttonView.getTag();
						contactlist.get(listposition).setSelected(isChecked);
						selectedList[listposition] = isChecked;
					}
				});
				selected.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unchecks select-all after a single toggle is clicked; setChecked does
						// not fire this button's click listener, so the other rows keep their
						// state.
						checkAll.setChecked(false);
					}
				});
			}
			TextView name = (TextView) view.findViewById(R.id.text_name);
			TextView number = (TextView) view.findViewById(R.id.text_desc);
			ToggleButton selected = (ToggleButton) view.findViewById(R.id.list_child_check);
			// The tag must be set before setChecked, because setChecked can fire the change
			// listener, which reads the tag; the listener then writes back the same value for this
			// row.
			selected.setTag(position);
			name.setText(contactlist.get(position).getContactName());
			number.setText(contactlist.get(position).getContactNumber());
			selected.setChecked(contactlist.get(position).isSelected());
			name.setTypeface(type);
			number.setTypeface(type);
			return view;
		}
	}

	/**
	 * Lists each Contact of the backup by its name's displayName and its first phoneNumber.
	 */
	private void LoadContactList() {
		contactlist = new ArrayList<RestoreContactListModel>();
		// getElementsByTagName returns Contact elements at any depth, in document order, which
		// fixes the index used by the list, the flags and the restore.
		contactNodes = new XMLDOMParser().getDomElement(xmlStr).getElementsByTagName("Contact");
		for (int i = 0; i < contactNodes.getLength(); i++) {
			Element e = (Element) contactNodes.item(i);
			NodeList name = e.getElementsByTagName("name");
			NodeList number = e.getElementsByTagName("phoneNumber");
			// A contact with no name or phoneNumber element gets "" in that column; only the first
			// phoneNumber is shown.
			contactlist.add(new RestoreContactListModel(
					name.getLength() > 0 ? ((Element) name.item(0)).getAttribute("displayName") : "",
					number.getLength() > 0 ? ((Element) number.item(0)).getAttribute("phoneNumber") : ""));
		}
	}

	/**
	 * Inserts one raw contact for each selected Contact, with a data row for each of its elements;
	 * attributes written as "null" are left out.
	 */
	private void restoreProcessContacts(boolean[] selectedContacts) {
		// Walks every parsed node and skips those whose flag at the same index is false.
		for (int i = 0; i < contactNodes.getLength(); i++) {
			if (!selectedContacts[i])
				continue;
			Element contact = (Element) contactNodes.item(i);
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			// Operation 0 of the batch creates a raw contact with null account type and name; each
			// data row refers back to it.
			ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_TYPE, null)
					.withValue(RawContacts.ACCOUNT_NAME, null).build());
			for (String[] kind : KINDS) {
				NodeList rows = contact.getElementsByTagName(kind[0]);
				for (int r = 0; r < rows.getLength(); r++) {
					Element row = (Element) rows.item(r);
					// The back reference fills RAW_CONTACT_ID with the id returned by operation 0
					// of the same batch.
					ContentProviderOperation.Builder op = ContentProviderOperation
							.newInsert(Data.CONTENT_URI)
							.withValueBackReference(Data.RAW_CONTACT_ID, 0)
							.withValue(Data.MIMETYPE, kind[1]);
					// Attribute and column names come in pairs after the tag and mimetype. For the
					// phone kind, with eight entries, a takes the values 2, 4 and 6, giving
					// NUMBER, TYPE and LABEL.
					for (int a = 2; a < kind.length; a += 2) {
						// DOM getAttribute returns "" for an absent attribute, which the next
						// check skips along with the text "null".
						String value = row.getAttribute(kind[a]);
						if (value.length() > 0 && !value.equals("null"))
							op.withValue(kind[a + 1], value);
					}
					ops.add(op.build());
				}
			}
			// Each contact gets its own batch, so a failure is printed and the loop goes on with
			// the next selected contact.
			try {
				getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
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
