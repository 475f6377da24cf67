package app.easy.backup;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.ListView;

import app.easy.backup.stubs.PhoneContactsProvider;
import app.easy.backup.stubs.PhoneSmsProvider;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.w3c.dom.Document;

/** The phone the tests run on: its providers, its data and the app's backup folders. */
public class TestPhone {

	/** Registers the contacts and SMS providers and runs AsyncTasks where the tests wait. */
	public static void setUp() {
		Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(PhoneSmsProvider.class, "sms");
		// Background work of each AsyncTask then runs at once on the calling thread; what it posts
		// to the main thread still waits for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Empties the phone's provider kept in database db and registers the providers anew. */
	public static void wipe(String db) {
		// Deleting the provider's database file and registering the providers again gives an empty
		// store for that provider.
		RuntimeEnvironment.getApplication().deleteDatabase(db);
		setUp();
	}

	/** Selects every row of a backup screen, presses Backup and waits for the file. */
	public static File backupAll(Class<? extends android.app.Activity> screen, String folder) {
		android.app.Activity activity = Robolectric.buildActivity(screen).setup().get();
		activity.findViewById(app.contact.smsbackup.R.id.listselect_all).performClick();
		activity.findViewById(app.contact.smsbackup.R.id.btn_backup).performClick();
		// The backup task posts its end to the main thread, which must run before the file can be
		// looked for.
		idle();
		return backupFile(folder);
	}

	static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** Adds a contact named name with data rows given as mimetype, data1, mimetype, data1... */
	public static void addContact(String name, String... rows) {
		ContentValues account = new ContentValues();
		account.putNull(RawContacts.ACCOUNT_NAME);
		// The id from the returned URI ties the data rows to this one raw contact.
		long id = ContentUris.parseId(resolver().insert(RawContacts.CONTENT_URI, account));
		addData(id, StructuredName.CONTENT_ITEM_TYPE, name);
		// Rows are read in pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < rows.length; i += 2)
			addData(id, rows[i], rows[i + 1]);
	}

	private static void addData(long rawContact, String mimetype, String data1) {
		ContentValues row = new ContentValues();
		row.put(Data.RAW_CONTACT_ID, rawContact);
		row.put(Data.MIMETYPE, mimetype);
		row.put(Data.DATA1, data1);
		// Every row gets DATA2 = 2, which for a phone number is Phone.TYPE_MOBILE; the restore
		// test expects it back.
		row.put(Data.DATA2, 2);
		resolver().insert(Data.CONTENT_URI, row);
	}

	public static void addSms(int id, String address, String body, int type, int seen) {
		ContentValues sms = new ContentValues();
		sms.put("_id", id);
		sms.put("address", address);
		sms.put("body", body);
		sms.put("type", type);
		sms.put("seen", seen);
		// The date grows with the id, so date order equals id order: id 3 gives 1700000000003.
		sms.put("date", 1700000000000L + id);
		resolver().insert(android.net.Uri.parse("content://sms"), sms);
	}

	/** The one backup file in the app's private folder. */
	public static File backupFile(String folder) {
		File[] files = RuntimeEnvironment.getApplication().getDir(folder, Context.MODE_PRIVATE).listFiles();
		// Zero or several files fail the test, so each test must leave exactly one backup in the
		// folder.
		if (files.length != 1)
			throw new AssertionError(files.length + " files in " + folder);
		return files[0];
	}

	public static Document parse(File file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	/** Lays out the list's rows and taps the check of row position. */
	public static void check(ListView list, int position) {
		// Rows need views before their checks can be tapped; getChildAt(position) matches a row
		// only while the list starts at its first row.
		shadowOf(list).populateItems();
		list.getChildAt(position).findViewById(app.contact.smsbackup.R.id.list_child_check).performClick();
	}

	public static void idle() {
		// Runs everything queued on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
