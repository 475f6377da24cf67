package app.easy.backup;

/**
 * SMS tab of the manage screen: the contact tab's list and dialog over the private
 * "GameLogic_SMS" folder, mailing with ActivityEmail's SMS action.
 */
public class ManageSMSFilesActivity extends ManageContactsFilesActivity {
	{
		// Instance initializers run at construction, before onCreate, so loadFiles and the mail
		// button see this folder and action.
		folder = "GameLogic_SMS";
		action = 0;
	}
}
