package app.easy.backup.Utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

/**
 * Helpers shared by the backup screens.
 */
public class Utility {

	/**
	 * Keeps only the digits of a phone number, e.g. "+1 (555) 010-99" gives "155501099".
	 */
	public static String removeNonDigits(String number) {
		// Any character outside 0-9 is dropped; a null number throws.
		return number.replaceAll("[^0-9]", "");
	}

	/**
	 * Looks the address up in the contacts provider and returns the matching contact's display
	 * name, or the address itself when no contact has that number.
	 */
	public static String findNameByAddress(Context context, String address) {
		// The number is encoded so characters such as "+" or spaces stay inside the one path
		// segment.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		// Without a cursor the address is returned as is.
		if (cursor == null)
			return address;
		try {
			// With several matching contacts, only the first row's name is used.
			if (cursor.moveToFirst())
				return cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
		} finally {
			// Runs on every path, including the return from inside the try.
			cursor.close();
		}
		return address;
	}
}
