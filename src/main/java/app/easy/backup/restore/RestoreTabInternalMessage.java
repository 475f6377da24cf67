/*
 * Lists the XML files stored under the app's private "GameLogic_SMS" directory and starts
 * RestoreSMS for the one chosen. traverse fills msg_namelist (names without the extension) and
 * msg_backuplist (absolute files) together before onCreate binds the names to the list view. A tap
 * reads the file at the same index and hands its path over as the "filepath" extra.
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

public class RestoreTabInternalMessage extends Activity {

    /**
     * Entry i here is the file whose trimmed name is entry i of msg_namelist.
     */
    ArrayList<File> msg_backuplist = new ArrayList<File>();
    ArrayList<String> msg_namelist = new ArrayList<String>();
    int counter = 0;
    ArrayAdapter<String> listadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.restore_fileslist);
        String xml_path = getDir("GameLogic_SMS", MODE_PRIVATE).getPath();
        // Must finish before the adapter wraps msg_namelist, so all found files appear on first
        // display.
        traverse(xml_path);

        ListView list_view = (ListView)findViewById(R.id.listfiles_restore);

        listadapter = new ArrayAdapter<String>(RestoreTabInternalMessage.this , android.R.layout.simple_list_item_1, msg_namelist) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                // Gives each row black text whatever the theme's default colour.
                textView.setTextColor(Color.BLACK);
                return view;
            }
        };

        list_view.setAdapter(listadapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent inten = new Intent(getApplicationContext(), RestoreSMS.class);
                // Indexing by position works only because both lists grew in lockstep during
                // traverse.
                inten.putExtra("filepath",msg_backuplist.get(position).toString());
                startActivity(inten);

            }
        });

    }
    /**
     * Recursive walk into every subdirectory; a missing or unreadable path yields a null listing
     * and adds nothing.
     */
    public void traverse (String path)
    {
        File rootpath = new File(path);
        File[] list = rootpath.listFiles();
        if (list != null) {
            for(File file : list){
                if(file.isDirectory()){
                    traverse(file.getAbsolutePath());
                }
                else if(file.getName().endsWith(".xml"))
                {

                    String name = file.getName();
                    msg_namelist.add(trimfileName(name));
                    msg_backuplist.add(file.getAbsoluteFile());

                    // Ends equal to the number of XML files appended.
                    counter = counter + 1;
                }
            }
        }
    }
    /**
     * Strips the final extension only, e.g. "sms.backup.xml" gives "sms.backup"; callers pass
     * names ending in ".xml", so a period exists.
     */
    private String trimfileName(String fileName){
        int lastPosPeriod = fileName.lastIndexOf('.');
        String name  = fileName.substring(0,lastPosPeriod);
        return name;
    }
}
