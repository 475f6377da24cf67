/*
 * Builds raw_contacts and data tables plus contacts and view_data views on first open, then routes
 * each query by URI path to a view or to a phone-number match.
 */
package app.easy.backup.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which the host
 * Robolectric does not have; tests and runs register it with Robolectric.setupContentProvider.
 * It keeps raw contacts and their data rows in SQLite, one contact for each raw contact, and
 * answers only what the app asks: contacts, data, data/phones, data/emails, phone_lookup/<number>
 * and inserts of raw_contacts and data.
 */
public class PhoneContactsProvider extends ContentProvider {
	private static final String NAME_TYPE = "vnd.android.cursor.item/name";
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "phone_contacts.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type TEXT,"
						+ " account_name TEXT)");
				StringBuilder columns = new StringBuilder();
				for (int i = 1; i <= 15; i++)
					columns.append(", data").append(i).append(" TEXT");
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER,"
						+ " mimetype TEXT" + columns + ")");
				db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, (SELECT data1 FROM data"
						+ " WHERE raw_contact_id = r._id AND mimetype = '" + NAME_TYPE + "') AS"
						+ " display_name, EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND"
						+ " mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number"
						+ " FROM raw_contacts r");
				db.execSQL("CREATE VIEW view_data AS SELECT data.*, raw_contact_id AS contact_id,"
						+ " display_name FROM data JOIN contacts ON contacts._id = raw_contact_id");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String path = uri.getPath();
		if (path.startsWith("/phone_lookup/"))
			return lookup(db, uri.getLastPathSegment());
		String table = path.equals("/contacts") ? "contacts" : "view_data";
		String mimetype = path.equals("/data/phones") ? Phone.CONTENT_ITEM_TYPE
				: path.equals("/data/emails") ? Email.CONTENT_ITEM_TYPE : null;
		if (mimetype != null) {
			selection = (selection == null ? "" : "(" + selection + ") AND ") + "mimetype = ?";
			selectionArgs = append(selectionArgs, mimetype);
		}
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** Display names of the contacts that have a phone number matching number. */
	private Cursor lookup(SQLiteDatabase db, String number) {
		MatrixCursor result = new MatrixCursor(new String[] { PhoneLookup.DISPLAY_NAME });
		Cursor phones = db.query("view_data", new String[] { "data1", "display_name" },
				"mimetype = ?", new String[] { Phone.CONTENT_ITEM_TYPE }, null, null, null);
		while (phones.moveToNext()) {
			if (PhoneNumberUtils.compare(number, phones.getString(0)))
				result.addRow(new Object[] { phones.getString(1) });
		}
		phones.close();
		return result;
	}

	private static String[] append(String[] args, String arg) {
		String[] all = new String[args == null ? 1 : args.length + 1];
		if (args != null)
			System.arraycopy(args, 0, all, 0, args.length);
		all[all.length - 1] = arg;
		return all;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = uri.getPath().equals("/raw_contacts") ? "raw_contacts" : "data";
		long id = helper.getWritableDatabase().insert(table, null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Changes nothing and returns 0, unlike the Android contacts provider, which updates
		// matching rows and returns their count.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deletes nothing and returns 0, unlike the Android provider, which removes matching rows.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every URI, unlike the Android provider, which reports MIME types.
		return null;
	}
}
