/*
 * Robolectric tests for mailing a backup. Each test first writes a backup from fake contacts and
 * messages, then starts ActivityEmail the way the manage dialog does. The tests check the XML copy
 * and the CSV file left in external storage, and the chooser intent that offers both files. A
 * second test covers the message CSV and checks that closing the home screen removes both export
 * folders.
 */
package app.easy.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Website;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityEmailTest {

	@Before
	public void phone() {
		TestPhone.setUp();
		TestPhone.addContact("Alice", Phone.CONTENT_ITEM_TYPE, "555-0101",
				Email.CONTENT_ITEM_TYPE, "alice@example.com", Website.CONTENT_ITEM_TYPE, "alice.example");
		TestPhone.addContact("Bob", Phone.CONTENT_ITEM_TYPE, "555-0102");
		// One message whose body holds a comma and double quotes, used to check CSV quoting.
		TestPhone.addSms(1, "5550101", "one, \"two\"", 1, 1);
	}

	/** Mails the backup as the mail prompt does; returns the chooser it opened. */
	private static Intent mail(File backup, int action) {
		// The manage screen passes the backup name without ".xml", so the test does the same.
		String name = backup.getName().replace(".xml", "");
		Intent start = new Intent().putExtra("filepath", name).putExtra("Action", action);
		ActivityEmail email = Robolectric.buildActivity(ActivityEmail.class, start).setup().get();
		TestPhone.idle();
		// After the work has run, the activity is expected to have started the chooser and
		// finished itself.
		assertTrue(email.isFinishing());
		return shadowOf(email).getNextStartedActivity();
	}

	private static List<String> lines(String folder, File backup) throws Exception {
		File csv = new File(Environment.getExternalStorageDirectory(),
				folder + "/" + backup.getName().replace(".xml", ".csv"));
		return Files.readAllLines(csv.toPath());
	}

	@Test
	public void mailingContactBackupExportsXmlAndCsvAndOffersBoth() throws Exception {
		File backup = TestPhone.backupAll(ContactsActivity.class, "GameLogic");
		Intent chooser = mail(backup, 1);

		// A header, then one quoted row per contact. Numbers keep only their digits, so "555-0101"
		// becomes "5550101". A missing field is written as None, and every row ends with a comma.
		assertEquals(Arrays.asList("name,phoneNumber,email,website",
				"\"Alice\",\"5550101\",\"alice@example.com\",\"alice.example\",",
				"\"Bob\",\"5550102\",None,None,"), lines("GameLogic_Backup", backup));
		File xml = new File(Environment.getExternalStorageDirectory(), "GameLogic_Backup/" + backup.getName());
		assertEquals(new String(Files.readAllBytes(backup.toPath())), new String(Files.readAllBytes(xml.toPath())));

		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// Both files are attached in order, the XML copy first and then the CSV.
		assertEquals(Arrays.asList(Uri.fromFile(xml),
				Uri.fromFile(new File(xml.getPath().replace(".xml", ".csv")))), files);

		File nameless = new File(backup.getParentFile(), "mobibackup_Contact2.xml");
		// A contact with no name element checks that the name column falls back to None.
		Files.write(nameless.toPath(), ("<contactBackup><Contact><phoneNumber phoneNumber=\"1\"/>"
				+ "<website url=\"w.example\"/></Contact></contactBackup>").getBytes());
		mail(nameless, 1);
		assertEquals("None,\"1\",None,\"w.example\",", lines("GameLogic_Backup", nameless).get(1));
	}

	@Test
	public void mailingSmsBackupExportsSmsCsvAndHomeScreenCleansUp() throws Exception {
		File contacts = TestPhone.backupAll(ContactsActivity.class, "GameLogic");
		// The contact export runs first, so the message export is checked with the contact folder
		// already present.
		mail(contacts, 1);
		File sms = TestPhone.backupAll(MessageActivity.class, "GameLogic_SMS");
		mail(sms, 0);

		List<String> csv = lines("GameLogic_Backup_SMS", sms);
		assertEquals("Address, body, read, status, type, subject", csv.get(0));
		// Inside the quoted body, each quote is doubled: one, "two" is written as "one, ""two""".
		assertTrue(csv.get(1), csv.get(1).startsWith("5550101,\"one, \"\"two\"\"\",null ,"));
		assertEquals(2, csv.size());

		for (String folder : new String[] { "GameLogic_Backup", "GameLogic_Backup_SMS" })
			Files.write(new File(Environment.getExternalStorageDirectory(), folder + "/left.xml").toPath(), new byte[0]);
		// Files are left in both export folders, and destroying the home screen must still remove
		// the folders entirely.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		home.pause().stop().destroy();
		for (String folder : new String[] { "GameLogic_Backup", "GameLogic_Backup_SMS" })
			assertFalse(folder, new File(Environment.getExternalStorageDirectory(), folder).exists());
	}
}
