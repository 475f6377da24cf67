/*
 * Lists every SMS from the provider with a toggle on each row, and writes the toggled messages to
 * a private XML file on a background task, then offers to mail that file. ShowSMSListLayout fills
 * list once in onCreate; selectedList is a boolean array parallel to list, kept in step by the row
 * toggles and the select-all button, while each SMSDTO's checked flag holds the same state so
 * recycled rows redraw correctly. The backup button starts AsyncWorkToDo, whose doInBackground
 * calls startMessageBackup. That method sets NAMEOFFILE, which onPostExecute reads to choose
 * between success and failure and which is handed to ActivityEmail. Tapping a row opens
 * ReadMessageActivity for that message.
 */
package app.easy.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.contact.smsbackup.R;
import app.easy.backup.DTO.SMSDTO;
import app.easy.backup.Utility.Utility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class MessageActivity extends Activity implements
         AdapterView.OnItemClickListener {
     /**
      * Filled nowhere in this class; the backup reads messages from the provider instead.
      */
     public ArrayList<String> smsBuffer = new ArrayList<String>();
     private boolean[] selectedList;
     private List<SMSDTO> list;
     private ArrayAdapter<SMSDTO> adapter;
     private ToggleButton checkAll;
     /**
      * Cursor of the list query, kept as a field so startManagingCursor can tie it to the
      * activity's lifecycle.
      */
     private Cursor c;
     private Typeface type = null;
     
     @Override
     protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.file_list);
      new Splash_Call_Activity().showSlider(this);
      type = Typeface.createFromAsset(getAssets(), "proximanovacond_regular.ttf");

      TextView title = (TextView)findViewById(R.id.backuphead);
      TextView selectalltext = (TextView)findViewById(R.id.file_list_selectall);
       
      title.setText("Backup Message");
      title.setTypeface(type);
      selectalltext.setTypeface(type);
       
      ShowSMSListLayout();

      ListView smsList = (ListView) findViewById(R.id.filelist);
      // The adapter wraps the same list object, so checked flags set on list items are what
      // getView later draws.
      adapter = new ListAdapter(this, this.list);
      smsList.setAdapter(adapter);
      smsList.setOnItemClickListener(this);
      // Must run after ShowSMSListLayout because its length comes from list; index i here matches
      // position i in list and in the adapter. With no messages the length is 0 and every backup
      // press ends in the alert.
      selectedList = new boolean[this.list.size()];
		
      checkAll = (ToggleButton) findViewById(R.id.listselect_all);
      checkAll.setOnClickListener(new View.OnClickListener() {
			
       public void onClick(View arg0) {
			
        // Setting both the item flag and selectedList, then redrawing, makes each bound row's
        // setChecked agree; the row listener it fires writes back the same value.
        if (checkAll.isChecked()) {
         for (int i = 0; i < list.size(); i++) {
          list.get(i).setSms_checked(true);
          selectedList[i] = true;
          adapter.notifyDataSetChanged();
         }
          adapter.notifyDataSetChanged();
        } else {
         for (int i = 0; i < list.size(); i++) {
          list.get(i).setSms_checked(false);
           selectedList[i] = false;
            adapter.notifyDataSetChanged();
       	 }
          adapter.notifyDataSetChanged();
			}
		}
       });		
		 
		 Button backup_Button = (Button) findViewById(R.id.btn_backup);
		 backup_Button.setOnClickListener(new View.OnClickListener() {
			
		 @Override
		 public void onClick(View arg0) {
		  // At least one toggled row is needed; with none, only the alert is shown.
		  if ((countcheckedList(selectedList) > 0))
		  {
			  // The dialog is only built here; onPreExecute shows it and onPostExecute dismisses
			  // it.
			  final ProgressDialog progress = new ProgressDialog(MessageActivity.this);
			  progress.setMessage("Please Wait...");
			  progress.setCanceledOnTouchOutside(false);
			  // Operation code 1 is the only one doInBackground acts on.
			  new AsyncWorkToDo(progress, 1).execute();
		  }
		  else
		  {
			  AlertDialog alert_dialog = new AlertDialog.Builder(MessageActivity.this).create();
	            // Not cancelable, so OK is the way out; an AlertDialog button dismisses the dialog
	            // on its own, which is why the listener body is empty.
	            alert_dialog.setCancelable(false);
	            alert_dialog.setTitle("Alert");
	            alert_dialog.setMessage("No Message Selected");
	            alert_dialog.setButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                }
	            });
	            alert_dialog.show();
		  }
       }
       // Counts true entries, for example {true, false, true} gives 2.
       private int countcheckedList(boolean[] checkedList) {
        int count = 0;
        for (int i = 0; i < checkedList.length; i++) {
         if (checkedList[i] == true) {
          count++;
         }
        }
        return count;
       }
      });
		 
      Button cancel= (Button) findViewById(R.id.btn_cancel);
      cancel.setOnClickListener(new View.OnClickListener() {
		
       @Override
       public void onClick(View arg0) {		
        finish();
      }	});

      backup_Button.setBackgroundResource(R.drawable.backupbutton);
      new Splash_Call_Activity().Adcounter(this);
     } 
     
     /**
      * Runs one operation off the UI thread with the progress dialog shown around it. NAMEOFFILE
      * is written on the worker thread and read in onPostExecute on the UI thread after
      * doInBackground has returned.
      */
     public class AsyncWorkToDo extends AsyncTask<Void, Void, Void> {
      private ProgressDialog progress;
      int opr;
            
      public AsyncWorkToDo(ProgressDialog progress, int process) {
       this.progress = progress;
       this.opr = process;
      }
            
      @Override
      public void onPreExecute() {
       progress.show();
      }
            
      @Override
      public Void doInBackground(Void... unused) {
       // Any other code skips the work, and onPostExecute then reports from NAMEOFFILE as it
       // already stands, null before any backup.
       if (opr == 1) {
        startMessageBackup(selectedList);
       } 
       return null;
      }
            
      @Override
      public void onPostExecute(Void unused) {
       // Runs after doInBackground returns; a failed write leaves NAMEOFFILE null, and then only
       // the failure is shown.
       progress.dismiss();
       if (NAMEOFFILE == null) {
        Toast.makeText(getApplicationContext(), "SMS Backup Failed", Toast.LENGTH_LONG).show();
        return;
       }
       Toast.makeText(getApplicationContext(),
        "SMS Backup Completed",
       Toast.LENGTH_LONG)
       .show();
       ShowAlertDialog();
      }
      
      /**
       * Offers to mail the new backup. Touching outside closes only the dialog; Cancel also
       * finishes the activity.
       */
      private void ShowAlertDialog() {
          final Dialog Alertdialog = new Dialog(MessageActivity.this,R.style.customDialog);
          Alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
           Alertdialog.setContentView(R.layout.prompt_backup);
           Alertdialog.setCanceledOnTouchOutside(true);
					     
           // The views are looked up after show; setContentView has already inflated them.
           Alertdialog.show();
           TextView settextTextView = (TextView) Alertdialog.findViewById(R.id.promptbackup_text);
           TextView chooser = (TextView) Alertdialog.findViewById(R.id.back_dialog_text);
           settextTextView.setText("Do You Want to Send backup on your Mail id ?");
           settextTextView.setTypeface(type);
           chooser.setTypeface(type);
					     
           Button email = (Button) Alertdialog.findViewById(R.id.btn_email_prompt);
				      
           email.setOnClickListener(new View.OnClickListener() {
     					
            public void onClick(View v) {
      
             Intent i = new Intent(getApplicationContext(),ActivityEmail.class);
             // NAMEOFFILE is the base name only, without the ".xml" suffix or the directory.
             i.putExtra("filepath", NAMEOFFILE);
             i.putExtra("Action", 0);
             startActivity(i);
             Alertdialog.dismiss();
            }
           });

           Button cancel = (Button) Alertdialog.findViewById(R.id.btn_cancel_prompt);
			
           cancel.setOnClickListener(new View.OnClickListener() {
     		
            public void onClick(View v) {
             finish();
             Alertdialog.dismiss();
     		   }
           });
      }
     }
         
     public class ListAdapter extends ArrayAdapter<SMSDTO> {
      private Activity ctx;
      private List<SMSDTO> msgList;
				
      public ListAdapter(Activity context, List<SMSDTO> smsList) {
       super(context, R.layout.list_child_view, smsList);
       this.ctx = context;
       this.msgList = smsList;
      }
				
      public void updateResults(ArrayList<SMSDTO> results) {
       this.msgList = results;
       notifyDataSetChanged();
      }
				
      /**
       * Rows are inflated only when there is no view to recycle, so each listener is attached once
       * per view. The listener finds its row through the toggle's tag, which is reset to the
       * current position on every bind.
       */
      public View getView(final int position, View convertView, ViewGroup parent) {
       ViewHolder viewHolder;
       if (convertView == null) {
        LayoutInflater vi = ctx.getLayoutInflater();
        convertView = vi.inflate(R.layout.list_child_view, null);
        viewHolder = new ViewHolder();
        viewHolder.msg_sender= (TextView) convertView.findViewById(R.id.text_name);
        viewHolder.msg_desc = (TextView) convertView.findViewById(R.id.text_desc);
        viewHolder.msg_check = (ToggleButton) convertView.findViewById(R.id.list_child_check);
        viewHolder.onlyMsg = (TextView) convertView.findViewById(R.id.text_onlymsg_desc);
        viewHolder.msg_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
          int getPosition = (Integer) buttonView.getTag();
          msgList.get(getPosition)
          .setSms_checked(buttonView.isChecked());
          // Keeps selectedList in step with the toggle, for taps and for the setChecked calls made
          // while binding.
          selectedList[getPosition] = buttonView.isChecked();
         }
        });
        // OnClickListener fires only for a user tap, not for setChecked, so checkAll is cleared
        // only by manual changes. Clearing it with setChecked does not fire its own click
        // listener, so other rows keep their state.
        viewHolder.msg_check.setOnClickListener(new View.OnClickListener() {
						
         @Override
         public void onClick(View arg0)
         {
          checkAll.setChecked(false);
         }
         });
         // Later binds read back only the holder; the per-id tags are not read in this class.
         convertView.setTag(viewHolder);
         convertView.setTag(R.id.text_name,viewHolder.msg_sender);
         convertView.setTag(R.id.text_desc,viewHolder.msg_desc);
         convertView.setTag(R.id.list_child_check,viewHolder.msg_check);
         convertView.setTag(R.id.text_onlymsg_desc,viewHolder.onlyMsg);
       } 
       else 
       {
        viewHolder = (ViewHolder) convertView.getTag();
       }
       // Must come before setChecked below: setChecked fires onCheckedChanged, which reads this
       // tag, so a stale tag would write this row's state into the position the recycled view
       // showed before.
       viewHolder.msg_check.setTag(position);
       // The name is null when the address matched no contact, so the number is shown instead.
       if(list.get(position).getSms_name() == null)
       {
    	   viewHolder.msg_sender.setText(list.get(position).getSms_number());
       }
       else 
       {
    	   viewHolder.msg_sender.setText(list.get(position).getSms_name());
       }
       // "1" shows incoming and "2" outgoing; any other value, for example the "0" stored for a
       // missing type, shows "Draft". A null type, left when the lookup failed, shows nothing.
       if(list.get(position).getSms_type() != null)
       {
        if(list.get(position).getSms_type().equals("1"))
        {
    	   viewHolder.onlyMsg.setText("Incoming Message");
        }
        else if(list.get(position).getSms_type().equals("2"))
        {
     	  viewHolder.onlyMsg.setText("Outgoing Message");
        }
        else
        {
    	 viewHolder.onlyMsg.setText("Draft");	
        }
       }
       else
        viewHolder.onlyMsg.setText("");
       viewHolder.msg_desc.setText(list.get(position).getSms_body());
       viewHolder.msg_check.setChecked(list.get(position).isSms_checked());
       
       viewHolder.msg_sender.setTypeface(type);
       viewHolder.msg_desc.setTypeface(type);
       viewHolder.onlyMsg.setTypeface(type);
     
       return convertView;
      }
			
      class ViewHolder {
    	 protected TextView msg_sender;
         protected TextView msg_desc;
         protected ToggleButton msg_check;
         protected TextView onlyMsg;
      }	
     }
				
     @Override
     public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
      // Reads the item through the adapter field; the adapter parameter of the same name shadows
      // it here.
      SMSDTO msg = this.adapter.getItem(position);
      String msg_Number = msg.getSms_number();
      String msg_body = msg.getSms_body();
      String sender_name = msg.getSms_name();
      Intent inten = new Intent(getApplicationContext(),ReadMessageActivity.class);
      inten.putExtra("Number", msg_Number);
      inten.putExtra("name", sender_name);
      inten.putExtra("Message", msg_body);
      startActivity(inten);
  }
			
  /**
   * Loads every row of the SMS provider into list, in the provider's default order.
   * startMessageBackup finds the selected rows again by their _id.
   */
  private void ShowSMSListLayout() {
   try {
    this.list = new ArrayList<SMSDTO>();
    Uri uri = Uri.parse("content://sms");
    // A null projection returns every column; startManagingCursor lets the activity manage the
    // cursor with its own lifecycle.
    c = getContentResolver().query(uri, null, null, null, null);
    startManagingCursor(c);
    if (c.moveToFirst()) 
    {
     // Walks exactly getCount rows, with moveToNext at the end of each pass.
     for (int i = 0; i < c.getCount(); i++) 
     {		
     SMSDTO sms = new SMSDTO();
     // Body and _id are read outside the inner try, so a missing column throws to the outer catch,
     // which shows the message and finishes.
     sms.setSms_body(c.getString(c
     .getColumnIndexOrThrow("body")).toString());
     sms.setSms_msgId(c.getString(c.getColumnIndexOrThrow("_id")));
     // A failure here leaves name, number or type unset, but the row is still added.
     try {
     String address = c.getString(c.getColumnIndexOrThrow("address"));
     String name = address == null ? null : Utility.findNameByAddress(getApplicationContext(), address);
     // findNameByAddress returns the address itself when no contact matches, and in that case, or
     // for a draft without address, no name is stored.
     if(name == null || name.equalsIgnoreCase(address)) 
     {
      sms.setSms_number(address);
     } 
     else 
     {
      sms.setSms_name(name); 
      sms.setSms_number(address);
     }
     String msg_type = c.getString(c.getColumnIndexOrThrow("type"));
     if (msg_type != null) 
     {
      sms.setSms_type(msg_type);
     }
     else 
     {
     // A missing type is stored as "0", which the rows show as "Draft".
     sms.setSms_type("0");
     }
     } 
     catch(Exception e) 
     {
      e.getStackTrace();
     }	
     list.add(sms);
     c.moveToNext();
    }
   } 
  }
  catch (Exception e) {
   Toast.makeText(getApplicationContext(),"Device is not compatible for this application", Toast.LENGTH_LONG)
   .show();
   finish();
   }
 }

 /**
  * Base name of the last backup file; null once any step of the write fails, which onPostExecute
  * reads as failure.
  */
 String NAMEOFFILE = null;

 private void startMessageBackup(boolean[] selectedList) {
  Time today = new Time(Time.getCurrentTimezone());
  today.setToNow();
  // Time.month counts from 0, and %k pads hours below 10 with a space, so the name can contain a
  // space.
  String timestamp = today.monthDay + "_" + today.month + "_"+ today.year + "_"+ today.format("%k_%M_%S");
  NAMEOFFILE = "mobibackup"+"_SMS" + timestamp;
  String contact_file = NAMEOFFILE + ".xml";
  BufferedOutputStream _bos = null;
  FileOutputStream fos = null;
  try 
   {
	// getDir returns an app-private directory and creates it when absent. createNewFile just
	// returns false when the file exists, and FileOutputStream then truncates it.
	File newfile = new File(this.getDir("GameLogic_SMS", MODE_PRIVATE) + File.separator+ contact_file);
    newfile.createNewFile();
    fos = new FileOutputStream(newfile);
    _bos = new BufferedOutputStream(fos);
   } 
   catch (IOException ex) {
    // Failing to open the file ends the backup with NAMEOFFILE cleared, so only the failure toast
    // appears.
    NAMEOFFILE = null;
    return;
   }
  // Xml Serializer
  XmlSerializer _serializer = Xml.newSerializer();
  try {   
	  _serializer.setOutput(_bos, "UTF-8");
	  // Passing true writes standalone='yes' into the XML declaration.
	  _serializer.startDocument(null, true);
	  _serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output",true);
	  _serializer.startTag(null, "contactBackup");
	  Uri smsQueryUri = Uri.parse("content://sms");
	  // A fresh query, since list keeps only a few fields of each row and the file needs the full
	  // row.
	  Cursor smsCursor = getContentResolver().query(smsQueryUri,null, null, null, null);
	  try 
	  {
	  // With no rows, the file holds just an empty contactBackup element.
	  if (smsCursor.getCount() > 0) {
	  // Rows are matched to the list by _id, so messages that arrived or went since the list was
	  // loaded do not shift the selection.
	  Set<String> selectedIds = new HashSet<String>();
	  for (int i = 0; i < selectedList.length; i++)
	   if (selectedList[i])
	    selectedIds.add(list.get(i).getSms_msgId());
	  // A new cursor sits before the first row, so moveToNext visits every row, the first
	  // included.
	  while (smsCursor.moveToNext()) 
	  {
	   
	   if(selectedIds.contains(smsCursor.getString(smsCursor.getColumnIndex("_id"))))
	   {
	   // Each attribute has its own try, so a missing column drops only that attribute:
	   // getColumnIndex gives -1 and getString then throws.
	   try
	   {
	   _serializer.startTag(null, "Message"); 
	   try
	   {
	    String _id = smsCursor.getString(smsCursor.getColumnIndex("_id"));
	    // The string concatenation turns a null value into the text "null", so a message without
	    // address is written as address="null".
	    _serializer.attribute(null, "_id", ""+ _id);
	   }catch(Exception ex){
	   }
		try
		{
		 String _address = smsCursor.getString(smsCursor.getColumnIndex("address"));
		 _serializer.attribute(null, "address", ""+ _address);
		}catch(Exception ex){
		}
		try
		{
		 String _date = smsCursor.getString(smsCursor.getColumnIndex("date"));
		 _serializer.attribute(null, "date", ""+ _date);
		}catch(Exception ex){
		}
		try
		{
		String _protocol = smsCursor.getString(smsCursor.getColumnIndex("protocol"));
		_serializer.attribute(null, "protocol", ""+ _protocol);
		}catch(Exception ex){
		}
		try
		{
		 String _read = smsCursor.getString(smsCursor.getColumnIndex("read"));
		 _serializer.attribute(null, "read", ""+ _read);
		}catch(Exception ex){
		}
		try
		{
		 String _status = smsCursor.getString(smsCursor.getColumnIndex("status"));
		 _serializer.attribute(null, "status", ""+ _status);
		}catch(Exception ex){
		 }
		 try
		 {
		  String _type = smsCursor.getString(smsCursor.getColumnIndex("type"));
		  _serializer.attribute(null, "type", ""+ _type);
		 }catch(Exception ex){
		}
		try 
		{
		  String _reply_path = smsCursor.getString(smsCursor.getColumnIndex("reply_path_present"));
		  _serializer.attribute(null, "reply_path_present", ""+ _reply_path);
		} catch (Exception ex) {
		}
		try
		{
		 String _subject = smsCursor.getString(smsCursor.getColumnIndex("subject"));
		 _serializer.attribute(null, "subject", ""+ _subject);
		}catch(Exception ex){
		}
		try
		{
		 String _seen = smsCursor.getString(smsCursor.getColumnIndex("seen"));
		 _serializer.attribute(null, "seen", ""+ _seen);
		}catch(Exception ex){
		}
		try
		{
		 String _body = smsCursor.getString(smsCursor.getColumnIndex("body"));
		 // Attributes must all be written before any child content, so body comes last.
		 _serializer.startTag(null, "body");
		 _serializer.text(""+ _body);
		 _serializer.endTag(null, "body");
		}catch(Exception ex){
		ex.getMessage();
		}
		_serializer.endTag(null, "Message");
	   }
	   catch(Exception ex)
	   {
		// Closes the Message element after a failure, so the tags stay balanced.
		_serializer.endTag(null, "Message");  
	   }
	   }
	   }
	  }
	 }catch(Exception ex){
	  // Marks the backup as failed; the finally block below still closes the root element and the
	  // file is still written.
	  NAMEOFFILE = null;
 	  }
	finally {
     // Runs whether the loop finished or threw, so the root element is always closed before
     // endDocument.
     _serializer.endTag(null, "contactBackup");
	  
    }
	// endDocument and flush write out the serializer's buffered text before the streams are
	// flushed and closed.
	_serializer.endDocument();
	_serializer.flush();
	_bos.flush();
	_bos.close();
	fos.flush();
	fos.close();
	smsCursor.close();
  } catch (Exception err) 
  {
	  // Any failure while finishing the document or closing, for example when the second query
	  // gave no cursor, also marks the backup as failed.
	  NAMEOFFILE = null;
  }
 }
 
 
	@Override
	protected void onResume() 
	{
	  // Ad_Manager gets isBackground(false) and showAds(true) here and the opposite in onPause, so
	  // the two calls always come in pairs.
	  Ad_Manager.getAdInstance(MessageActivity.this).isBackground(false);
 			 Ad_Manager.getAdInstance(MessageActivity.this).showAds(true);
 			 Ad_Manager.getAdInstance(MessageActivity.this).showAdsNow();
		 	  
	 super.onResume();
	}
	@Override
	protected void onPause() 
	{
		Ad_Manager.getAdInstance(MessageActivity.this).isBackground(true);
		Ad_Manager.getAdInstance(MessageActivity.this).showAds(false);
		super.onPause();
	}
}
