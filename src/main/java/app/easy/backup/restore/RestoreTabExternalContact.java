package app.easy.backup.restore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.contact.smsbackup.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists contact backup files found anywhere on external storage; tapping one opens
 * RestoreContacts with that file's path.
 */
public class RestoreTabExternalContact extends Activity {                           //Activity For Sd Card Tab

	ArrayAdapter<String> listadapter;
	/**
	 * Appended together with contactnamelist, so both lists share one index per file.
	 */
	ArrayList<File> contactbackuplist = new ArrayList<File>();
	ArrayList<String> contactnamelist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restore_fileslist);

		ListView lv = (ListView) findViewById(R.id.listfiles_restore);

		listadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, contactnamelist) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view.findViewById(android.R.id.text1);
				textView.setTextColor(Color.BLACK);
				return view;
			}
		};
		// The storage scan runs off the UI thread; the list gets its adapter when it is done.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				// Scans the whole external storage tree recursively, which can take long on a full
				// card.
				walkOnSdcard(Environment.getExternalStorageDirectory().getAbsolutePath());
				return null;
			}

			@Override
			protected void onPostExecute(Void unused) {
				lv.setAdapter(listadapter);
			}
		}.execute();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent inten = new Intent(getApplicationContext(), RestoreContacts.class);
				// Both lists are appended together, so a list position maps to its file.
				inten.putExtra("filepath", contactbackuplist.get(position).toString());
				startActivity(inten);
			}
		});
	}

	/**
	 * Collects the files named mobibackup_Contact*.xml in path and all its subfolders.
	 */
	public void walkOnSdcard(String path) {
		// listFiles gives null for folders that cannot be read; those are skipped.
		File[] fileslist = new File(path).listFiles();
		if (fileslist != null) {
			for (File f : fileslist) {
				if (f.isDirectory())
					walkOnSdcard(f.getAbsolutePath());
				else if (f.getName().endsWith(".xml") && f.getName().startsWith("mobibackup_Contact")) {
					String name = f.getName();
					// Shown without the extension, e.g. "mobibackup_Contact2.xml" shows as
					// "mobibackup_Contact2".
					contactnamelist.add(name.substring(0, name.lastIndexOf('.')));
					contactbackuplist.add(f.getAbsoluteFile());
				}
			}
		}
	}
}
