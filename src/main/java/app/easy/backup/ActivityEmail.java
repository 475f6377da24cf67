/*
 * Exports a saved backup for sharing. onCreate reads the backup name and kind from the launching
 * intent, then a background task does three things in turn: it converts the private XML backup to
 * CSV on external storage, copies the XML into the same folder, and opens a share chooser with the
 * files attached. When the task ends, the activity finishes. The action flag picks the SMS or
 * contacts folders and CSV layout at every step. csvFile is shared state: the parse step sets it
 * and SentEmail reads it, so the order of steps in doInBackground matters.
 */
package app.easy.backup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;

import app.contact.smsbackup.R;
import app.easy.backup.Utility.XMLDOMParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ActivityEmail extends Activity {
	EditText emailtext;
	/**
	 * Name of the backup file, including the .xml suffix added in onCreate. Every step of the task
	 * uses it.
	 */
	private String fileName = null;
	/**
	 * 0 selects the SMS folders and CSV layout, and any other value selects contacts.
	 * Bundle.getInt yields 0 when the extra is absent.
	 */
	private int action = 0;
	/**
	 * Name of the CSV written next to the XML. It stays null until a parse step sets it, and
	 * SentEmail attaches a CSV only when it is set.
	 */
	String csvFile = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email);
		Intent inten = getIntent();
		Bundle bundle = inten.getExtras();
		fileName = bundle.getString("filepath");
		// Example: filepath backup1 becomes backup1.xml, which later gives the CSV name
		// backup1.csv.
		fileName = this.fileName + ".xml";
		action = bundle.getInt("Action");
		// The dialog is shown in onPreExecute and dismissed in onPostExecute. Operation 1 is the
		// only value doInBackground acts on.
		ProgressDialog progress = new ProgressDialog(ActivityEmail.this);
		progress.setMessage("Please Wait...");
		new AsyncEmailTask(progress, 1).execute();
	}

	@Override
	protected void onResume() {
		// Tells the ad manager the screen is in the foreground. showAds gets false here and in
		// onPause alike.
		Ad_Manager.getAdInstance(ActivityEmail.this).isBackground(false);
		Ad_Manager.getAdInstance(ActivityEmail.this).showAds(false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		Ad_Manager.getAdInstance(ActivityEmail.this).isBackground(true);
		Ad_Manager.getAdInstance(ActivityEmail.this).showAds(false);
		super.onPause();
	}

	/**
	 * Copies the private backup to the matching external folder in 1024-byte chunks and returns
	 * the copy. It returns null if the copy is missing afterwards or any step throws. mkdirs
	 * creates the folder on first use; when the folder already exists it returns false without
	 * failing.
	 */
	private File tempFileToExternal(String fileName) {
		String new_Path = null;
		File sourceFile = null;
		try {
			if (action == 0) {
				new_Path = Environment.getExternalStorageDirectory()
						+ "/GameLogic_Backup_SMS/";
				File f = new File(new_Path);
				f.mkdirs();
				sourceFile = new File(getDir("GameLogic_SMS", MODE_PRIVATE), fileName);
			} else {
				new_Path = Environment.getExternalStorageDirectory()
						+ "/GameLogic_Backup/";
				File f = new File(new_Path);
				f.mkdirs();
				sourceFile = new File(getDir("GameLogic", MODE_PRIVATE), fileName);
			}
			FileInputStream fileinputstream = new FileInputStream(sourceFile);
			FileOutputStream fileoutputstream = new FileOutputStream(new_Path
					+ fileName);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = fileinputstream.read(buffer)) != -1) {
				fileoutputstream.write(buffer, 0, read);
			}
			fileinputstream.close();
			fileoutputstream.close();
			// The copy is looked up again by path. The task ignores this return value and
			// SentEmail rebuilds the same path itself.
			File copiedFile = new File(new_Path + fileName);
			if (copiedFile.exists()) {
				return copiedFile;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a multi-file share intent from paths in the external folder: the XML always, plus the
	 * CSV when a parse step has set csvFile. Paths are rebuilt from the folder names, so they must
	 * match the ones used by tempFileToExternal and the CSV writers.
	 */
	private void SentEmail(String fName) {
		ArrayList<String> file_path = null;
		String sub = null;

		if (action == 0) {
			File f = new File(Environment.getExternalStorageDirectory()
					+ "/GameLogic_Backup_SMS/" + fName);
			if (csvFile != null) {
				File csv_file = new File(
						Environment.getExternalStorageDirectory()
								+ "/GameLogic_Backup_SMS/" + csvFile);
				file_path = new ArrayList<String>();
				file_path.add(f.getAbsolutePath());
				file_path.add(csv_file.getAbsolutePath());
			} else {
				file_path = new ArrayList<String>();
				file_path.add(f.getAbsolutePath());
			}
			sub = "Backup Files of SMS";
		} else {
			File f = new File(Environment.getExternalStorageDirectory()
					+ "/GameLogic_Backup/" + fName);
			if (csvFile != null) {
				File csv_file = new File(
						Environment.getExternalStorageDirectory()
								+ "/GameLogic_Backup" + "/" + csvFile);
				file_path = new ArrayList<String>();
				file_path.add(f.getAbsolutePath());
				file_path.add(csv_file.getAbsolutePath());
			} else {
				file_path = new ArrayList<String>();
				file_path.add(f.getAbsolutePath());
			}
			sub = "Backup Files of Contacts";
		}
		// ACTION_SEND_MULTIPLE takes its attachments as a list of Uris in EXTRA_STREAM, built here
		// from absolute file paths.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		intent.setType("text/xml");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);
		intent.putExtra(
				android.content.Intent.EXTRA_TEXT,
				"Put xml file in your device " + "for restore process."
						+ "Don't Rename File For Better Performance"
						+ "(filname should be start with mobibackup)");
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (String files : file_path) {
			File fileIn = new File(files);
			Uri u = Uri.fromFile(fileIn);
			uris.add(u);
		}
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		// The chooser is started from the background task. onActivityResult only calls super, so
		// request code 1222 leads to no further action.
		startActivityForResult(
				Intent.createChooser(intent, "Sending mail..."), 1222);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Reads the private backup into a single string; each line keeps its line break, so newlines
	 * inside values stay. If the file cannot be read, _xml stays null and the parser below gets
	 * null.
	 */
	private void GetXML(String fileName) {
		InputStream _inStream = null;
		String _xml = null;
		try {
			if (action == 0)
				_inStream = new FileInputStream(new File(getDir("GameLogic_SMS", MODE_PRIVATE), fileName));
			else
				_inStream = new FileInputStream(new File(getDir("GameLogic", MODE_PRIVATE), fileName));
			if (_inStream != null) {
				InputStreamReader isr = new InputStreamReader(_inStream);
				BufferedReader bR = new BufferedReader(isr);
				String recString = null;
				StringBuilder sbuilder = new StringBuilder();
				while ((recString = bR.readLine()) != null) {
					sbuilder.append(recString).append('\n');
				}

				_inStream.close();
				_xml = sbuilder.toString();
			}

		} catch (FileNotFoundException e1) {
		} catch (IOException e) {
		}

		// The same action flag picks the converter, so SMS and contact backups produce different
		// CSV layouts.
		if (action == 0)
			ParseXMLFieldsintoCSVforMSG(_xml);

		else
			ParseXMLFieldsintoCSVforContact(_xml);

	}

	/**
	 * Turns each Message element into one CSV row. If there are none, no CSV is written and
	 * csvFile stays null, so only the XML is attached.
	 */
	private void ParseXMLFieldsintoCSVforMSG(String xml) {

		XMLDOMParser parser = new XMLDOMParser();
		Document doc = parser.getDomElement(xml); // getting DOM element
		NodeList nl = doc.getElementsByTagName("Message");
		ArrayList<String> smsBuffer = new ArrayList<String>();
		if (nl.getLength() > 0) {
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				String address = e.getAttribute("address");
				String date = e.getAttribute("date");
				String read = e.getAttribute("read");
				String status = e.getAttribute("status");
				String type = e.getAttribute("type");
				String subject = e.getAttribute("subject");
				// The body comes from a child element through the parser, while the other fields
				// are attributes. getAttribute returns an empty string when an attribute is
				// absent.
				String body = parser.getValue(e, "body");
				String seen = e.getAttribute("seen");

				// Example output: address 123 with body hi gives 123,"hi",1 ,0 ,1 ,"". Body and
				// subject are quoted, with their quotes doubled, so commas in them stay in the cell.
				smsBuffer.add(address + "," + "\"" + body.replace("\"", "\"\"") + "\"" + ","
						+ read + " ," + status + " ," + type + " " + ","
						+ "\"" + subject.replace("\"", "\"\"") + "\"");
			}
			generateCSVFileForMSG(smsBuffer);
		}

	}

	/**
	 * Writes a header line plus one line per prepared row to the external SMS folder.
	 */
	private void generateCSVFileForMSG(ArrayList<String> list) {

		try {

			String outpath = Environment.getExternalStorageDirectory()
					+ "/GameLogic_Backup_SMS/";
			File f = new File(outpath);
			if (!f.exists())
				f.mkdirs();
			// Example: backup1.xml has its last period at index 7, so substring(0, 7) plus .csv
			// gives backup1.csv.
			int lastPeriodPos = fileName.lastIndexOf('.');
			csvFile = fileName.substring(0, lastPeriodPos);
			csvFile += ".csv";

			// FileWriter replaces any existing CSV of the same name.
			FileWriter write = new FileWriter(outpath + csvFile);
			write.append("Address");
			write.append(',');
			write.append(" body");
			write.append(',');
			write.append(" read");
			write.append(',');
			write.append(" status");
			write.append(',');
			write.append(" type");
			write.append(',');
			write.append(" subject");
			write.append('\n');
			for (String s : list) {
				write.append(s);
				write.append('\n');
			}
			write.flush();
			write.close();

		} catch (NullPointerException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the SMS path, csvFile is set before parsing, so SentEmail attaches the CSV even when
	 * there are no contacts. In that case the file holds only the header line.
	 */
	private void ParseXMLFieldsintoCSVforContact(String xml) {
		int lastPosPeriod = fileName.lastIndexOf('.');
		csvFile = fileName.substring(0, lastPosPeriod);
		csvFile += ".csv";
		String out_Path = Environment.getExternalStorageDirectory()
				+ "/GameLogic_Backup/";
		File _file = new File(out_Path);
		// mkdir creates only the last folder level, so the storage root must already exist.
		if (!_file.exists())
			_file.mkdir();

		FileWriter f_write = null;
		XMLDOMParser xmlParser = new XMLDOMParser();
		Document docu = xmlParser.getDomElement(xml);
		NodeList nodeList = docu.getElementsByTagName("Contact");
		try {
			f_write = new FileWriter(out_Path + csvFile);
			f_write.append("name" + "," + "phoneNumber" + ","
					+ "email" + "," + "website");
			f_write.append("\n");
			if (nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element element = (Element) nodeList.item(i);
					// getElementsByTagName searches all descendants, and only the first name
					// element's displayName is written.
					NodeList n = element.getElementsByTagName("name");
					if (n.getLength() != 0) {
						Element dname = (Element) n.item(0);
						String dName = dname.getAttribute("displayName");
						// Quotes in the name are doubled so the name stays within one CSV cell.
						f_write.append("\"" + dName.replace("\"", "\"\"") + "\",");
					}

					else
						f_write.append("None,");
					NodeList pn = element.getElementsByTagName("phoneNumber");
					// Multiple numbers are written last-to-first in one cell, for example "2; 1". A
					// missing name, number, email or website writes "None".
					if (pn.getLength() != 0) {
						int phonesLeft = pn.getLength();
						f_write.append("\"");
						while (phonesLeft != 0) {
							Element ph = (Element) pn.item(phonesLeft - 1);
							String num = ph.getAttribute("phoneNumber");
							// The separator is left off the last value written, which is item 0.
							f_write.append(num + (phonesLeft > 1 ? "; " : ""));
							phonesLeft--;
						}
						f_write.append("\",");
					}

					else
						f_write.append("None,");

					NodeList em = element.getElementsByTagName("email");
					if (em.getLength() != 0) {
						int emailsLeft = em.getLength();
						f_write.append("\"");
						while (emailsLeft != 0) {
							Element email = (Element) em.item(emailsLeft - 1);
							String data = email.getAttribute("emailAddress");
							f_write.append(data + (emailsLeft > 1 ? "; " : ""));
							emailsLeft--;
						}
						f_write.append("\",");
					}

					else
						f_write.append("None,");

					NodeList webs = element.getElementsByTagName("website");
					if (webs.getLength() != 0) {
						int websitesLeft = webs.getLength();
						f_write.append("\"");
						while (websitesLeft != 0) {
							Element web = (Element) webs.item(websitesLeft - 1);
							String data = web.getAttribute("url");
							f_write.append(data + (websitesLeft > 1 ? "; " : ""));
							websitesLeft--;
						}
						f_write.append("\",");
					}

					else
						f_write.append("None,");

					// Each row ends with a comma after the website cell, then the line break.
					f_write.append("\n");
				}
			}
			f_write.flush();
			f_write.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the export off the UI thread in a fixed order: parse to CSV, copy the XML out, open the
	 * share chooser. SentEmail depends on csvFile and on the copied file, both produced by the
	 * earlier steps.
	 */
	public class AsyncEmailTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress;
		int opr;

		public AsyncEmailTask(ProgressDialog progress, int process) {
			this.progress = progress;
			opr = process;
		}

		@Override
		public void onPreExecute() {
			progress.show();
		}

		@Override
		public Void doInBackground(Void... unused) {
			if (opr == 1) {
				GetXML(fileName);
				tempFileToExternal(fileName);
				SentEmail(fileName);

			}
			return null;
		}

		@Override
		public void onPostExecute(Void unused) {
			// Runs on the UI thread once the chooser has been launched. Finishing here closes the
			// screen without waiting for the share result.
			progress.dismiss();

			finish();

		}
	}
}
