/*
 * Holds one row of a contact list shown for restoring: a name, a number and a selection flag. The
 * flag starts false because the constructor never sets it, and only setSelected changes it,
 * independently of the name and number.
 */
package app.easy.backup.DTO;

public class RestoreContactListModel {

    private String contact_name;
    private String contact_number;
    private boolean contact_selected;

    public RestoreContactListModel(String contact_name, String contact_number) {
        this.contact_name= contact_name;
        this.contact_number = contact_number;
    }

    public String getContactName() {
        return contact_name;
    }

    public void setContactName(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContactNumber() {
        return contact_number;
    }

    public void setContactNumber(String contact_number) {
        this.contact_number = contact_number;
    }

    public boolean isSelected() {
        return contact_selected;
    }

    public void setSelected(boolean contact_selected) {
        this.contact_selected = contact_selected;
    }
}
