/*
 * Lists the XML files found under the app's private "GameLogic" directory and opens the contact
 * restore screen for the one tapped. Before the list is set up, onCreate walks that directory tree
 * and fills two lists in step: display names without the extension, and the matching absolute
 * files. The adapter shows the names in black text. A tap uses the row position to pick the file
 * and passes its path to RestoreContacts as the "filepath" extra.
 */
package app.easy.backup.restore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.contact.smsbackup.R;

import java.io.File;
import java.util.ArrayList;

public class RestoreTabInternalContact extends Activity {
    ListView listView;
    /**
     * Kept index-aligned with contactnamelist; the click handler relies on entry i in both lists
     * being the same file.
     */
    ArrayList<File> contactbackuplist = new ArrayList<>();
    ArrayList<String> contactnamelist = new ArrayList<>();
    /**
     * Incremented once per XML file added, so after the walk it equals the size of both lists.
     */
    int counter = 0;

    ArrayAdapter<String> listadapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.restore_fileslist);
        String dir_path = getDir("GameLogic", MODE_PRIVATE).getPath();
        // Runs before the adapter is built, so the first draw shows every file found.
        walkinternalfolder(dir_path);
        listView = (ListView)findViewById(R.id.listfiles_restore);
        listadapter = new ArrayAdapter<String>(this , android.R.layout.simple_list_item_1, contactnamelist) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                // Sets every row to black text, whatever the theme's default item colour.
                textView.setTextColor(Color.BLACK);
                return view;
            }
        };
        listView.setAdapter(listadapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(getApplicationContext() , RestoreContacts.class);
                // The tapped position indexes contactbackuplist directly because both lists were
                // appended in the same order.
                in.putExtra("filepath", contactbackuplist.get(position).toString());
                startActivity(in);
            }
        });
    }
    /**
     * Drops only the last extension, e.g. "contacts.2.xml" becomes "contacts.2". Callers pass only
     * names ending in ".xml", so a period is always present.
     */
    private String trimfileName(String fileName){
        int lastPosPeriod = fileName.lastIndexOf('.');
        String name = fileName.substring(0 , lastPosPeriod);

        return name;

    }
    /**
     * Depth-first: a subdirectory's files are added at the point it is met, in whatever order
     * listFiles returns.
     */
    public void walkinternalfolder(String path) {
        File root = new File( path );
        File[] filelist = root.listFiles();


        // listFiles gives null when the path is not a readable directory; then nothing is added.
        if (filelist != null) {
            for (File file : filelist) {
                if (file.isDirectory()) {
                    walkinternalfolder( file.getAbsolutePath() );
                }
                else if(file.getName().endsWith(".xml")){
                    String name = file.getName();
                    contactnamelist.add(trimfileName(name));
                    contactbackuplist.add(file.getAbsoluteFile());
                    counter++;
                }
            }
        }
    }
}
