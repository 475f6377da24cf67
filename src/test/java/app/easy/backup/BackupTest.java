/*
 * Robolectric tests for the backup screens. They fill fake contacts and messages, tick rows in the
 * contact or message list, press Backup, and parse the XML written to the private folder. They
 * check which records and attributes were saved, and the intent the mail prompt then starts.
 * Further tests cover an empty selection, a backup that cannot be written, and opening a message
 * from the list.
 */
package app.easy.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;

import app.contact.smsbackup.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	@Before
	public void phone() {
		TestPhone.setUp();
		// Four contacts are added out of order; Ann has no phone number.
		TestPhone.addContact("Carol", Phone.CONTENT_ITEM_TYPE, "555-0103");
		TestPhone.addContact("Alice", Phone.CONTENT_ITEM_TYPE, "+1 (555) 0101",
				Email.CONTENT_ITEM_TYPE, "alice@example.com");
		TestPhone.addContact("Ann");
		TestPhone.addContact("Bob", Phone.CONTENT_ITEM_TYPE, "555-0102");
	}

	/**
	 * getChildAt counts visible child views, which matches list positions only while every row
	 * fits on screen.
	 */
	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void contactBackupWritesSelectedContactsThenOffersMail() throws Exception {
		ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.filelist);
		// Rows 0 and 2 are Alice and Carol, since the list is sorted by name and leaves Ann out.
		TestPhone.check(list, 0);
		TestPhone.check(list, 2);
		// Three rows from four contacts: Ann, who has no phone, is not listed.
		assertEquals(3, list.getCount());
		assertEquals("Alice", rowText(list, 0, R.id.text_name));
		assertEquals("+1 (555) 0101", rowText(list, 0, R.id.text_desc));
		assertEquals("Carol", rowText(list, 2, R.id.text_name));

		activity.findViewById(R.id.btn_backup).performClick();
		TestPhone.idle();

		Document backup = TestPhone.parse(TestPhone.backupFile("GameLogic"));
		NodeList contacts = backup.getElementsByTagName("Contact");
		assertEquals(2, contacts.getLength());
		Element alice = (Element) contacts.item(0);
		assertEquals("Alice", ((Element) alice.getElementsByTagName("name").item(0)).getAttribute("displayName"));
		Element number = (Element) alice.getElementsByTagName("phoneNumber").item(0);
		// The list shows the number as entered, while the backup keeps only its digits: "+1 (555)
		// 0101" is saved as "15550101".
		assertEquals("15550101", number.getAttribute("phoneNumber"));
		assertEquals("2", number.getAttribute("phoneType"));
		assertEquals("alice@example.com",
				((Element) alice.getElementsByTagName("email").item(0)).getAttribute("emailAddress"));
		Element carol = (Element) contacts.item(1);
		assertEquals("5550103", ((Element) carol.getElementsByTagName("phoneNumber").item(0)).getAttribute("phoneNumber"));
		// A contact without that kind of data gets no element for it.
		assertEquals(0, carol.getElementsByTagName("email").getLength());

		ShadowDialog.getLatestDialog().findViewById(R.id.btn_email_prompt).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityEmail.class.getName(), mail.getComponent().getClassName());
		// The mail intent carries the backup name without ".xml", plus action 1 for contacts.
		assertEquals(TestPhone.backupFile("GameLogic").getName(), mail.getStringExtra("filepath") + ".xml");
		assertEquals(1, mail.getIntExtra("Action", -1));
	}

	@Test
	public void backupWithNothingSelectedAlertsAndWritesNothing() {
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		contacts.findViewById(R.id.btn_backup).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("No Contacts Selected", shadowOf(alert).getMessage().toString());
		// The alert comes up and the backup folder stays empty.
		assertEquals(0, contacts.getDir("GameLogic", 0).list().length);

		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		messages.findViewById(R.id.btn_backup).performClick();
		assertEquals("No Message Selected",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void smsBackupWritesSelectedMessagesWithSeen() throws Exception {
		TestPhone.addSms(1, "5550102", "hi Bob", 1, 1);
		// A message of type 3 is listed with the label "Draft", as the assertions below check.
		TestPhone.addSms(2, "777", "draft", 3, 0);
		TestPhone.addSms(3, "5550103", "to Carol", 2, 0);
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.filelist);
		TestPhone.check(list, 0);
		TestPhone.check(list, 2);
		assertEquals("Bob", rowText(list, 0, R.id.text_name));
		assertEquals("777", rowText(list, 1, R.id.text_name));
		assertEquals("Incoming Message", rowText(list, 0, R.id.text_onlymsg_desc));
		assertEquals("Draft", rowText(list, 1, R.id.text_onlymsg_desc));

		// A message that arrives before Backup is pressed comes first and shifts the rows.
		TestPhone.addSms(0, "5550104", "new", 1, 0);
		activity.findViewById(R.id.btn_backup).performClick();
		TestPhone.idle();

		NodeList messages = TestPhone.parse(TestPhone.backupFile("GameLogic_SMS")).getElementsByTagName("Message");
		// Only the two checked messages are saved, ids 1 and 3, even though the new message has
		// moved the rows at positions 0 and 2.
		assertEquals(2, messages.getLength());
		Element first = (Element) messages.item(0);
		assertEquals("1", first.getAttribute("_id"));
		assertEquals("5550102", first.getAttribute("address"));
		assertEquals("1", first.getAttribute("type"));
		// The seen attribute matches the last value given to addSms: 1 for the first message and 0
		// for the second.
		assertEquals("1", first.getAttribute("seen"));
		assertEquals("hi Bob", first.getElementsByTagName("body").item(0).getTextContent());
		Element second = (Element) messages.item(1);
		assertEquals("3", second.getAttribute("_id"));
		assertEquals("0", second.getAttribute("seen"));

		ShadowDialog.getLatestDialog().findViewById(R.id.btn_email_prompt).performClick();
		// Message backups are mailed with action 0, and the prompt closes once the mail screen is
		// started.
		assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("Action", -1));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backupThatCannotBeWrittenReportsFailure() throws Exception {
		TestPhone.addSms(1, "5550102", "hi Bob", 1, 1);
		assertBackupFails(ContactsActivity.class, "GameLogic", ContactsContract.AUTHORITY, "Contact Backup Failed");
		assertBackupFails(MessageActivity.class, "GameLogic_SMS", "sms", "SMS Backup Failed");
	}

	/** Backs up all rows into a folder that is a file, then from a provider that is gone. */
	private static void assertBackupFails(Class<? extends Activity> screen, String folder, String authority,
			String failed) throws Exception {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		File dir = activity.getDir(folder, 0);
		// Replacing the backup folder with a plain file makes the write fail, and the screen must
		// show the failure toast.
		dir.delete();
		dir.createNewFile();
		activity.findViewById(R.id.listselect_all).performClick();
		activity.findViewById(R.id.btn_backup).performClick();
		TestPhone.idle();
		assertEquals(failed, ShadowToast.getTextOfLatestToast());

		dir.delete();
		// Removing the provider registration makes reading the records fail, which must show the
		// same toast.
		ShadowContentResolver.registerProviderInternal(authority, null);
		activity.findViewById(R.id.btn_backup).performClick();
		TestPhone.idle();
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingMessageOpensItOnTheReadScreen() {
		TestPhone.addSms(1, "5550102", "hi Bob", 1, 1);
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.filelist);
		// Tapping a message row opens the read screen, which shows that message's number and body.
		shadowOf(list).performItemClick(0);
		Intent read = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReadMessageActivity.class.getName(), read.getComponent().getClassName());

		ReadMessageActivity screen = Robolectric.buildActivity(ReadMessageActivity.class, read).setup().get();
		assertEquals("5550102", ((TextView) screen.findViewById(R.id.tv_dispnum)).getText().toString());
		assertEquals("hi Bob", ((TextView) screen.findViewById(R.id.et_msg)).getText().toString());
	}
}
