/*
 * Finds SMS backup files anywhere under external storage and lets the user open one for restore.
 * onCreate starts a background scan, walkOnSdcard, which fills two parallel lists: display names
 * without their extension, and the matching File objects. The adapter is attached only once the
 * scan finishes. Tapping a row sends that file's path to RestoreSMS as the "filepath" extra.
 */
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

public class RestoreTabExternalMessage extends Activity {                           //Activity For Sd Card Tab

	/**
	 * Shows msgnamelist with black text.
	 */
	ArrayAdapter<String> listadapter;
	/**
	 * Same index as msgnamelist: entry i is the file whose name is shown in row i.
	 */
	ArrayList<File> msgbackuplist;
	ArrayList<String> msgnamelist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		msgbackuplist = new ArrayList<File>();
		msgnamelist = new ArrayList<String>();
		setContentView(R.layout.restore_fileslist);
		ListView lv;

		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		lv = (ListView) findViewById(R.id.listfiles_restore);
		
		listadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, msgnamelist) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view
						.findViewById(android.R.id.text1);
				textView.setTextColor(Color.BLACK);
				return view;
			}
		};
		// The recursive scan runs off the UI thread, and the list gets its adapter once the scan
		// is done, so a large storage tree does not freeze the screen.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... unused) {
				walkOnSdcard(path);
				return null;
			}

			@Override
			protected void onPostExecute(Void unused) {
				lv.setAdapter(listadapter);
			}
		}.execute();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent inten = new Intent(getApplicationContext(),
						RestoreSMS.class);

				// The clicked position indexes both lists.
				inten.putExtra("filepath", msgbackuplist.get(position).toString());
				startActivity(inten);
			}
		});

	}

	public void walkOnSdcard(String path) {
		File rootDir = new File(path);
		File[] fileslist = rootDir.listFiles();

		// listFiles gives null for unreadable paths or non-directories, which are skipped.
		if (fileslist != null) {

			for (File f : fileslist) {
				if (f.isDirectory())
					walkOnSdcard(f.getAbsolutePath());
				else {
					if (f.getName().endsWith(".xml")) {
						
						
						// Only .xml files whose names start with mobibackup_SMS are listed; both
						// lists get the entry together so their indexes stay aligned.
						if(f.getName().startsWith("mobibackup_SMS"))
						{	
							String name = f.getName();
							msgnamelist.add(trimfileName(name));
							msgbackuplist.add(f.getAbsoluteFile());
						}

					}

				}

			}
		}
	}
	
	/**
	 * Remove extension from file name
	 * @param Name
	 * @return filename without extension
	 */
	private String trimfileName(String Name)
	{
		
	// Every name here ends in ".xml", so a period is always found; for example,
	// "mobibackup_SMS_1.xml" becomes "mobibackup_SMS_1".
	int lastPosPeriod = Name.lastIndexOf('.');
	String name = Name.substring(0, lastPosPeriod);
	return name;
	}
	
}
