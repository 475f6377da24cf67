/*
 * Shows the backup files of one private app folder as a list of names and, on a tap, opens a
 * dialog that mails the chosen backup through ActivityEmail or deletes it. The folder and the mail
 * action are plain fields read only when files are listed or a dialog button is pressed. The
 * subclass for messages changes both fields in an instance initializer, which runs before
 * onCreate. loadFiles refills the list that the adapter already wraps, so every reload, including
 * the one after a delete, shows up without a new adapter.
 */
package app.easy.backup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.contact.smsbackup.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Contact tab of the manage screen: lists the contact backups of the private "GameLogic" folder;
 * a tap offers to mail or delete the file.
 */
public class ManageContactsFilesActivity extends Activity implements AdapterView.OnItemClickListener {
	/** Private folder of the backups and the ActivityEmail "Action" that mails them. */
	String folder = "GameLogic";
	int action = 1;
	/**
	 * Owned by the adapter built in onCreate; loadFiles clears and refills this same list instead
	 * of replacing it, so the adapter keeps seeing it.
	 */
	ArrayList<String> filenames = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	Typeface font;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_contact);
		font = Typeface.createFromAsset(getAssets(), "proximanovacond_regular.ttf");
		ListView list = (ListView) findViewById(R.id.managelist);
		adapter = new ArrayAdapter<String>(this, R.layout.text_item, R.id.txt_title, filenames);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// Must come after the adapter is created, because loadFiles ends by notifying it.
		loadFiles();
	}

	/** Fills the list with the backup names, without ".xml". */
	void loadFiles() {
		filenames.clear();
		// getDir creates the folder when it is missing, and listFiles can still return null, which
		// leaves the list empty.
		File[] files = getDir(folder, Context.MODE_PRIVATE).listFiles();
		if (files != null) {
			for (File f : files) {
				// Only ".xml" files are listed, without the extension: "backup_1.xml" shows as
				// "backup_1".
				if (f.getName().endsWith(".xml"))
					filenames.add(f.getName().substring(0, f.getName().lastIndexOf('.')));
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The name has no ".xml"; the mail intent passes it on as is, and the delete button adds
		// the extension back.
		final String name = filenames.get(position);
		final Dialog dialog = new Dialog(this, R.style.customDialog);
		dialog.setContentView(R.layout.manage_dialog);
		TextView title = (TextView) dialog.findViewById(R.id.texttitle);
		TextView body = (TextView) dialog.findViewById(R.id.textbody);
		title.setText(name);
		body.setText("Do you want to mail or delete this backup ?");
		title.setTypeface(font);
		body.setTypeface(font);
		dialog.findViewById(R.id.mail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), ActivityEmail.class);
				i.putExtra("filepath", name);
				// The activity's action value tells ActivityEmail which kind of backup this is, 1
				// here and 0 in the message subclass.
				i.putExtra("Action", action);
				startActivity(i);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The path is rebuilt from the same folder and the listed name plus ".xml", so it
				// names the file that was tapped.
				new File(getDir(folder, Context.MODE_PRIVATE), name + ".xml").delete();
				// Reloads from disk so the deleted name leaves the list before the dialog closes.
				loadFiles();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.managae_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		Ad_Manager.getAdInstance(this).isBackground(false);
		Ad_Manager.getAdInstance(this).showAds(true);
		Ad_Manager.getAdInstance(this).showAdsNow();
		super.onResume();
	}

	@Override
	protected void onPause() {
		Ad_Manager.getAdInstance(this).isBackground(true);
		Ad_Manager.getAdInstance(this).showAds(false);
		super.onPause();
	}
}
