/*
 * Drives MainActivity under Robolectric. It covers the first-run privacy dialog and the stored
 * acceptance that suppresses it later, and the backup and restore choosers with the activities
 * they start. It also covers the pressed image of a row while it is touched, the icon buttons and
 * the exit dialog opened by Back. Dialogs are reached only through ShadowDialog.getLatestDialog,
 * so helpers reset it whenever a later step must not find an earlier dialog.
 * shadowOf(activity).getNextStartedActivity consumes each started intent, so consecutive checks
 * see only new ones.
 */
package app.easy.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import app.contact.smsbackup.R;
import app.easy.backup.restore.RestoreContactsTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup runs the activity through its create, start and resume steps, so the first-run dialog
	 * is already showing when this returns.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Accepts the policy and then resets the dialog record, so a later getLatestDialog finds only
	 * dialogs the test itself opens.
	 */
	private MainActivity accepted() {
		MainActivity activity = start();
		ShadowDialog.getLatestDialog().findViewById(R.id.privacyaccept).performClick();
		ShadowDialog.reset();
		return activity;
	}

	/** Opens the chooser from a row and presses one of its buttons; returns what it started. */
	private Intent choose(MainActivity activity, int row, int button) {
		// The row click opens the chooser dialog; btn_left picks contacts and btn_right picks SMS
		// in the tests below.
		activity.findViewById(row).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(button).performClick();
		assertFalse(chooser.isShowing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstLaunchShowsPolicyUntilAccepted() {
		MainActivity activity = start();
		Dialog policy = ShadowDialog.getLatestDialog();
		assertTrue(policy.isShowing());
		assertNotNull(policy.findViewById(R.id.privacyweb));
		policy.findViewById(R.id.privacyaccept).performClick();
		assertFalse(policy.isShowing());
		// Acceptance is kept in the "privacypolicy" preferences under "accepted", which is what
		// the second launch reads.
		assertTrue(activity.getSharedPreferences("privacypolicy", 0).getBoolean("accepted", false));

		// Without the reset, the first launch's dialog would still count as the latest and the
		// null check would fail.
		ShadowDialog.reset();
		start();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void backupChooserStartsContactsOrMessages() {
		MainActivity activity = accepted();
		Intent contacts = choose(activity, R.id.layoutbackup, R.id.btn_left);
		assertEquals(ContactsActivity.class.getName(), contacts.getComponent().getClassName());
		Intent sms = choose(activity, R.id.layoutbackup, R.id.btn_right);
		assertEquals(MessageActivity.class.getName(), sms.getComponent().getClassName());
	}

	@Test
	public void restoreChooserStartsTabsWithActionType() {
		MainActivity activity = accepted();
		Intent contacts = choose(activity, R.id.layoutrestore, R.id.btn_left);
		assertEquals(RestoreContactsTabActivity.class.getName(), contacts.getComponent().getClassName());
		// ACTION_TYPE tells the tab screen which kind to restore: 0 for contacts, 1 for SMS.
		assertEquals(0, contacts.getIntExtra(MainActivity.ACTION_TYPE, -1));
		Intent sms = choose(activity, R.id.layoutrestore, R.id.btn_right);
		assertEquals(1, sms.getIntExtra(MainActivity.ACTION_TYPE, -1));
	}

	@Test
	public void chooserTextFollowsRow() {
		MainActivity activity = accepted();
		activity.findViewById(R.id.layoutrestore).performClick();
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text);
		// The expected text keeps its trailing space, so it must match the string resource
		// exactly.
		assertEquals("Choose Contact or SMS to restore ", message.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_dialog_img).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The cancel image only closes the chooser; no screen is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void iconsAndManageRowOpenTheirScreens() {
		MainActivity activity = accepted();
		activity.findViewById(R.id.layoutmanage).performClick();
		assertEquals(ManageBackupFilesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btn_help).performClick();
		assertEquals(Help.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btn_privacy).performClick();
		assertEquals(PrivacyActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		// Share wraps the send intent in a chooser, and the shared text carries the app's package
		// id.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=app.contact.smsbackup"));
	}

	@Test
	public void rowShowsPressedImageWhileTouched() {
		MainActivity activity = accepted();
		ImageView image = (ImageView) activity.findViewById(R.id.btn_restore);
		long now = SystemClock.uptimeMillis();
		// ACTION_DOWN swaps in the hover image and ACTION_UP puts restore2 back;
		// getCreatedFromResId names which drawable is shown.
		activity.findViewById(R.id.layoutrestore).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(R.drawable.hoverrestore, shadowOf(image.getDrawable()).getCreatedFromResId());
		activity.findViewById(R.id.layoutrestore).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(R.drawable.restore2, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void exitDialogExitFinishesAndCancelOnlyCloses() {
		MainActivity activity = accepted();
		// Back opens the exit dialog rather than finishing, and cancel leaves the activity
		// running.
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.exit_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// Rate us starts a VIEW intent; exit is then pressed on the latest dialog and finishes the
		// activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.rateus).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
		assertTrue(activity.isFinishing());
	}
}
