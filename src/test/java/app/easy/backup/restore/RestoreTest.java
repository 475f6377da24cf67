/*
 * Runs backup and restore end to end under Robolectric. Each test fills the test phone's providers
 * and backs them up through the real backup screens. It then wipes or changes the providers and
 * goes through RestoreContactsTabActivity's tabs and file lists into RestoreContacts or
 * RestoreSMS. Finally it reads the providers back to see what was restored. The SMS tests also
 * follow the default-SMS-app request: RestoreSMS asks for the role and, once it has restored, asks
 * to give the role back to the earlier default app if there was one. tab and open start each next
 * activity from the intent the previous screen produced.
 */
package app.easy.backup.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import app.contact.smsbackup.R;
import app.easy.backup.ContactsActivity;
import app.easy.backup.MainActivity;
import app.easy.backup.MessageActivity;
import app.easy.backup.TestPhone;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

	/**
	 * Three contacts: Alice has a phone number and an email, while Bob and Carol have one phone
	 * number each. Queries sort by display_name, so Alice comes first.
	 */
	@Before
	public void phone() {
		TestPhone.setUp();
		TestPhone.addContact("Alice", Phone.CONTENT_ITEM_TYPE, "+1 555 0101",
				Email.CONTENT_ITEM_TYPE, "alice@example.com");
		TestPhone.addContact("Bob", Phone.CONTENT_ITEM_TYPE, "555-0102");
		TestPhone.addContact("Carol", Phone.CONTENT_ITEM_TYPE, "555-0103");
	}

	/** The activity that the restore screen's tab starts, started as its tab would. */
	private static <T extends Activity> T tab(int type, String tag, Class<T> screen) {
		// ACTION_TYPE 0 makes the tab screen offer contact restores and 1 SMS restores; the same
		// tag, such as "Phone", then leads to different activities.
		Intent intent = new Intent().putExtra(MainActivity.ACTION_TYPE, type);
		RestoreContactsTabActivity tabs = Robolectric.buildActivity(RestoreContactsTabActivity.class, intent)
				.setup().get();
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		Intent content = shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(screen.getName(), content.getComponent().getClassName());
		return Robolectric.buildActivity(screen, content).setup().get();
	}

	/** Taps row position of a file list and starts the screen it opens. */
	private static <T extends Activity> T open(Activity files, int position, Class<T> screen) {
		// Tapping a file starts the restore screen, and that started intent, with the file's
		// extras, is used to build it.
		shadowOf((ListView) files.findViewById(R.id.listfiles_restore)).performItemClick(position);
		Intent next = shadowOf(files).getNextStartedActivity();
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * All queries are sorted by display_name ASC, including those on the Phone and Email data
	 * URIs.
	 */
	private static Cursor query(String uri, String selection, String... args) {
		return RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse(uri), null, selection, args, "display_name ASC");
	}

	@Test
	public void phoneTabRestoresSelectedContactsWithTheirData() {
		// The backup is taken before the wipe, so the restored contacts are the only ones in the
		// fresh provider.
		TestPhone.backupAll(ContactsActivity.class, "GameLogic");
		TestPhone.wipe("phone_contacts.db");

		Activity files = tab(0, "Phone", RestoreTabInternalContact.class);
		RestoreContacts restore = open(files, 0, RestoreContacts.class);
		ListView list = (ListView) restore.findViewById(R.id.filelist);
		// The backup file holds all three contacts that the setup added.
		assertEquals(3, list.getCount());
		// Rows 0 and 2 are checked and row 1 is left out; the result below shows these are Alice
		// and Carol, with Bob skipped.
		TestPhone.check(list, 0);
		TestPhone.check(list, 2);
		restore.findViewById(R.id.btn_backup).performClick();
		// setUp runs background work inline, so idling the main looper completes the restore and
		// its follow-up steps.
		TestPhone.idle();

		Cursor contacts = query("content://com.android.contacts/contacts", null);
		assertEquals(2, contacts.getCount());
		contacts.moveToFirst();
		assertEquals("Alice", contacts.getString(contacts.getColumnIndex("display_name")));
		String alice = contacts.getString(contacts.getColumnIndex("_id"));
		contacts.moveToNext();
		assertEquals("Carol", contacts.getString(contacts.getColumnIndex("display_name")));

		Cursor phone = query(Phone.CONTENT_URI.toString(), "contact_id = ?", alice);
		assertTrue(phone.moveToFirst());
		// Between backup and restore "+1 555 0101" loses its plus and spaces and comes back as
		// "15550101".
		assertEquals("15550101", phone.getString(phone.getColumnIndex(Phone.NUMBER)));
		// The type is 2 because TestPhone writes DATA2 = 2 for every data row.
		assertEquals("2", phone.getString(phone.getColumnIndex(Phone.TYPE)));
		// The backup wrote the missing label as "null": it is not restored as text.
		assertNull(phone.getString(phone.getColumnIndex(Phone.LABEL)));
		Cursor email = query(Email.CONTENT_URI.toString(), "contact_id = ?", alice);
		assertTrue(email.moveToFirst());
		assertEquals("alice@example.com", email.getString(email.getColumnIndex(Email.ADDRESS)));
	}

	@Test
	public void sdCardTabFindsContactBackupsOnExternalStorage() throws Exception {
		File backup = TestPhone.backupAll(ContactsActivity.class, "GameLogic");
		File folder = new File(Environment.getExternalStorageDirectory(), "Download/old");
		folder.mkdirs();
		// Both copies hold the contact backup. The contact tab lists only the copy named as a
		// contact backup and the SMS tab only the one named as an SMS backup, so the lists go by
		// file name.
		Files.copy(backup.toPath(), new File(folder, "mobibackup_Contact1.xml").toPath());
		Files.copy(backup.toPath(), new File(folder, "mobibackup_SMS1.xml").toPath());

		// The tabs scan the storage off the UI thread: their lists fill once the scans have run.
		List<Runnable> scans = new ArrayList<Runnable>();
		// Scans are now collected instead of run, so the lists can be seen empty first; this holds
		// until the end of the test.
		ShadowPausedAsyncTask.overrideExecutor(scans::add);
		Activity files = tab(0, "SD Card", RestoreTabExternalContact.class);
		ListView list = (ListView) files.findViewById(R.id.listfiles_restore);
		ListView smsList = (ListView) tab(1, "SD Card", RestoreTabExternalMessage.class).findViewById(R.id.listfiles_restore);
		assertEquals(0, list.getCount() + smsList.getCount());
		// Running the scans does the background work; idling then delivers their results to the
		// lists on the main thread.
		scans.forEach(Runnable::run);
		TestPhone.idle();
		assertEquals("mobibackup_SMS1", smsList.getItemAtPosition(0));
		assertEquals(1, list.getCount());
		assertEquals("mobibackup_Contact1", list.getItemAtPosition(0));
		RestoreContacts restore = open(files, 0, RestoreContacts.class);
		// Opening the external copy shows the same three contacts as the internal file.
		assertEquals(3, ((ListView) restore.findViewById(R.id.filelist)).getCount());
	}

	@Test
	public void restoreSmsInsertsSelectedAndSkipsExistingIds() {
		// Message 1 has a line break in its body and message 3 is unseen; types 1 and 2 stand for
		// received and sent.
		TestPhone.addSms(1, "5550101", "one\nline two", 1, 1);
		TestPhone.addSms(2, "5550102", "two", 2, 1);
		TestPhone.addSms(3, "5550103", "three", 1, 0);
		TestPhone.backupAll(MessageActivity.class, "GameLogic_SMS");
		// After the wipe only id 2 is present, with a different body, so restoring it must not
		// overwrite "kept".
		TestPhone.wipe("phone_sms.db");
		TestPhone.addSms(2, "5550102", "kept", 2, 1);
		// Another app is the default SMS app, so RestoreSMS must request the role before it can
		// write messages.
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.messages");

		RestoreSMS restore = open(tab(1, "Phone", RestoreTabInternalMessage.class), 0, RestoreSMS.class);
		Intent ask = shadowOf(restore).getNextStartedActivityForResult().intent;
		assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, ask.getAction());
		assertEquals(restore.getPackageName(), ask.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
		// An OK result stands for the user granting the role.
		shadowOf(restore).receiveResult(ask, Activity.RESULT_OK, null);

		// Select all checks all three rows, and checking row 2 again clears it. Ids 1 and 2 are
		// left selected; id 2 already exists and is skipped, so the provider ends with id 1
		// restored and id 2 kept, two rows in all.
		restore.findViewById(R.id.listselect_all).performClick();
		TestPhone.check((ListView) restore.findViewById(R.id.filelist), 2);
		restore.findViewById(R.id.btn_backup).performClick();
		TestPhone.idle();

		Cursor sms = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse("content://sms"), null, null, null, "_id");
		assertEquals(2, sms.getCount());
		sms.moveToFirst();
		assertEquals("one\nline two", sms.getString(sms.getColumnIndex("body")));
		// The seen flag from the backup is restored, not reset.
		assertEquals("1", sms.getString(sms.getColumnIndex("seen")));
		sms.moveToNext();
		assertEquals("kept", sms.getString(sms.getColumnIndex("body")));

		// After restoring, RestoreSMS asks to give the role back to the earlier default package,
		// and an OK reply finishes the screen.
		Intent handBack = shadowOf(restore).getNextStartedActivityForResult().intent;
		assertEquals("com.example.messages", handBack.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
		shadowOf(restore).receiveResult(handBack, Activity.RESULT_OK, null);
		assertTrue(restore.isFinishing());
	}

	@Test
	public void refusingDefaultSmsRoleHidesRestore() throws Exception {
		TestPhone.addSms(1, "5550101", "one", 1, 1);
		TestPhone.backupAll(MessageActivity.class, "GameLogic_SMS");
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.messages");
		Intent start = new Intent().putExtra("filepath", TestPhone.backupFile("GameLogic_SMS").getPath());
		RestoreSMS restore = Robolectric.buildActivity(RestoreSMS.class, start).setup().get();
		Intent ask = shadowOf(restore).getNextStartedActivityForResult().intent;
		// Refusing the role hides the restore button, so no restore can start.
		shadowOf(restore).receiveResult(ask, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, restore.findViewById(R.id.btn_backup).getVisibility());
	}

	@Test
	public void restoreSmsWithNoDefaultSmsAppAsksForTheRoleAndHandsNothingBack() {
		TestPhone.addSms(1, "5550101", "one", 1, 1);
		TestPhone.backupAll(MessageActivity.class, "GameLogic_SMS");
		TestPhone.wipe("phone_sms.db");
		// With no default SMS app, the role is still requested for this package.
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
		Intent start = new Intent().putExtra("filepath", TestPhone.backupFile("GameLogic_SMS").getPath());
		RestoreSMS restore = Robolectric.buildActivity(RestoreSMS.class, start).setup().get();
		Intent ask = shadowOf(restore).getNextStartedActivityForResult().intent;
		assertEquals(restore.getPackageName(), ask.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
		shadowOf(restore).receiveResult(ask, Activity.RESULT_OK, null);
		restore.findViewById(R.id.listselect_all).performClick();
		restore.findViewById(R.id.btn_backup).performClick();
		TestPhone.idle();
		assertTrue(RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse("content://sms"), null, null, null, null).moveToFirst());
		// With no earlier default to return to, no hand-back request follows the restore.
		assertNull(shadowOf(restore).getNextStartedActivityForResult());
	}

	@Test
	public void missingBackupFileListsNothing() {
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The path points nowhere; both restore screens open with empty lists instead of failing.
		Intent start = new Intent().putExtra("filepath", "/nowhere/mobibackup_SMS1.xml");
		RestoreSMS sms = Robolectric.buildActivity(RestoreSMS.class, start).setup().get();
		assertEquals(0, ((ListView) sms.findViewById(R.id.filelist)).getCount());
		RestoreContacts contacts = Robolectric.buildActivity(RestoreContacts.class, start).setup().get();
		assertEquals(0, ((ListView) contacts.findViewById(R.id.filelist)).getCount());
	}

	@Test
	public void restoreWithNothingSelectedAlerts() {
		// The contact backup is handed to RestoreSMS below as well; with nothing selected, neither
		// screen restores anything.
		File contacts = TestPhone.backupAll(ContactsActivity.class, "GameLogic");
		Intent start = new Intent().putExtra("filepath", contacts.getPath());
		RestoreContacts restore = Robolectric.buildActivity(RestoreContacts.class, start).setup().get();
		restore.findViewById(R.id.btn_backup).performClick();
		assertEquals("No Contact selected to restore process",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Cancel closes the restore screen without restoring.
		restore.findViewById(R.id.btn_cancel).performClick();
		assertTrue(restore.isFinishing());

		// This app is made the default SMS app here, so the screen can be used without answering a
		// role request.
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
		RestoreSMS sms = Robolectric.buildActivity(RestoreSMS.class, start).setup().get();
		sms.findViewById(R.id.btn_backup).performClick();
		assertEquals("No SMS selected to restore process",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The test added no messages, so an empty SMS table shows that nothing was inserted.
		assertFalse(RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse("content://sms"), null, null, null, null).moveToFirst());
	}
}
