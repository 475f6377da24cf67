package app.easy.backup.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the phone's SMS provider (authority sms), which the host Robolectric does not
 * have; tests and runs register it with Robolectric.setupContentProvider. It keeps the messages in
 * one SQLite table and answers a query of all rows and an insert that keeps the given _id.
 */
public class PhoneSmsProvider extends ContentProvider {
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "phone_sms.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, date INTEGER,"
						+ " protocol INTEGER, read INTEGER, status INTEGER, type INTEGER,"
						+ " reply_path_present INTEGER, subject TEXT, body TEXT, seen INTEGER)");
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
		return helper.getReadableDatabase().query("sms", projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert("sms", null, values);
		return ContentUris.withAppendedId(Uri.parse("content://sms"), id);
	}

	/**
	 * Update and delete change nothing and return 0, unlike the Android SMS provider, which
	 * changes matching messages.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
