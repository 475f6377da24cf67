/*
 * Starts the Help, privacy and ad screens on their own and checks what each shows. For the ad page
 * it also checks how a link that no installed app can open is handled, and that a touch on its
 * close button finishes it.
 */
package app.easy.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import app.contact.smsbackup.R;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void helpShowsItsText() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		assertEquals("How to use", ((TextView) help.findViewById(R.id.helptextView1)).getText().toString());
		assertTrue(((TextView) help.findViewById(R.id.helptextView12)).getText().toString().contains("Restore"));
	}

	@Test
	public void privacyScreenShowsThePolicyAsset() throws Exception {
		PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
		WebView web = (WebView) privacy.findViewById(R.id.privacyweb);
		assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
		try (InputStream policy = privacy.getAssets().open("privacypolicy.html")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// asset as one string.
			String text = new Scanner(policy).useDelimiter("\\A").next();
			assertTrue(text.contains("contacts") && text.contains("ads"));
		}
	}

	@Test
	public void adPageShowsItsHtmlUntilClosed() {
		// The ad page takes its HTML from the "data" extra and is also given a "url" extra.
		Intent start = new Intent().putExtra("data", "<p>Offer</p>").putExtra("url", "http://127.0.0.1/ad");
		PotraitWebViewActivity page = Robolectric.buildActivity(PotraitWebViewActivity.class, start).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView_intertital);
		assertEquals("<p>Offer</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertFalse(page.isFinishing());
		// A link that no installed app opens is dropped, not a crash.
		shadowOf(page.getApplication()).checkActivities(true);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nosuchapp://offer"));
		long now = SystemClock.uptimeMillis();
		// A touch that only goes down is enough to finish the page; no ACTION_UP is sent.
		page.findViewById(R.id.closebutton).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(page.isFinishing());
	}
}
