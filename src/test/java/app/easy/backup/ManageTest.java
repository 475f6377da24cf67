/*
 * Tests the two tabs of ManageBackupFilesActivity. Each tab lists the backups in its own private
 * folder, showing names without the .xml ending. Tapping a row opens a dialog whose buttons delete
 * the file, mail it through ActivityEmail or close the dialog. The tab helper creates empty backup
 * files, then takes the content intent from the manage screen's tab spec and starts that activity
 * from it directly. Every check therefore runs against the same intent the tab host holds.
 */
package app.easy.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import app.contact.smsbackup.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ManageTest {

	/** Starts the manage screen's tab tag as the tab host would, with the backups it should list. */
	private ManageContactsFilesActivity tab(String tag, Class<? extends ManageContactsFilesActivity> screen,
			String folder, String... backups) throws Exception {
		// The manage screen is built first so getDir can create the folder; the files exist before
		// the tab activity starts and fills its list.
		ManageBackupFilesActivity manage = Robolectric.buildActivity(ManageBackupFilesActivity.class).setup().get();
		for (String name : backups)
			new File(manage.getDir(folder, 0), name).createNewFile();
		TabHost host = (TabHost) manage.findViewById(android.R.id.tabhost);
		// getSpecByTag finds the tab by its label, "Contact" or "SMS", and the assertion checks
		// that the tab opens the expected class.
		Intent content = shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(screen.getName(), content.getComponent().getClassName());
		return Robolectric.buildActivity(screen, content).setup().get();
	}

	private static Dialog tap(ManageContactsFilesActivity screen, int position) {
		// performItemClick goes through the list's item listener, and the dialog it opens is
		// returned as the latest one.
		shadowOf((ListView) screen.findViewById(R.id.managelist)).performItemClick(position);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void contactTabListsDeletesAndMailsItsBackups() throws Exception {
		ManageContactsFilesActivity screen = tab("Contact", ManageContactsFilesActivity.class, "GameLogic", "mobibackup_Contact1.xml",
				"mobibackup_Contact2.xml");
		ListView list = (ListView) screen.findViewById(R.id.managelist);
		assertEquals(2, list.getCount());

		Dialog dialog = tap(screen, 0);
		// Items are names without the extension, which is why the deleted file is first plus
		// ".xml".
		String first = (String) list.getItemAtPosition(0);
		assertEquals(first, ((TextView) dialog.findViewById(R.id.texttitle)).getText().toString());
		dialog.findViewById(R.id.delete).performClick();
		assertFalse(new File(screen.getDir("GameLogic", 0), first + ".xml").exists());
		// The list drops the row right after the delete, and the dialog closes along with it.
		assertEquals(1, list.getCount());
		assertFalse(dialog.isShowing());

		tap(screen, 0).findViewById(R.id.mail).performClick();
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityEmail.class.getName(), mail.getComponent().getClassName());
		assertEquals(list.getItemAtPosition(0), mail.getStringExtra("filepath"));
		// The Action extra tells the mail screen which kind of backup it gets: 1 from the contact
		// tab, 0 from the SMS tab.
		assertEquals(1, mail.getIntExtra("Action", -1));
	}

	@Test
	public void smsTabListsAndMailsItsOwnBackups() throws Exception {
		ManageContactsFilesActivity screen = tab("SMS", ManageSMSFilesActivity.class, "GameLogic_SMS", "mobibackup_SMS1.xml");
		// A contact backup also exists in the contact folder, yet the SMS list still shows one
		// row, the SMS backup.
		new File(screen.getDir("GameLogic", 0), "mobibackup_Contact1.xml").createNewFile();
		ListView list = (ListView) screen.findViewById(R.id.managelist);
		assertEquals(1, list.getCount());
		assertEquals("mobibackup_SMS1", list.getItemAtPosition(0));

		Dialog dialog = tap(screen, 0);
		// Cancel only closes the dialog; the next tap on the same row opens it again for mailing.
		dialog.findViewById(R.id.managae_dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		tap(screen, 0).findViewById(R.id.mail).performClick();
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals("mobibackup_SMS1", mail.getStringExtra("filepath"));
		assertEquals(0, mail.getIntExtra("Action", -1));
	}
}
