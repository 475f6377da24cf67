/*
 * Holds one text message as mutable fields. They are filled through setters after the implicit
 * no-argument constructor, so every String stays null and the checked flag stays false until it is
 * set.
 */
package app.easy.backup.DTO;

public class SMSDTO {


    private String sms_number;
    private String sms_body;
    /**
     * The date is a String that is never parsed or validated, so it comes back in whatever format
     * it was set.
     */
    private String sms_date;
    private String sms_name;
    /**
     * The type is also a String, and this class enforces no fixed set of values for it.
     */
    private String sms_type;
    /**
     * Declares two separate String ids on one line, each with its own getter and setter.
     */
    private String sms_msgId,sms_threadId;
    private boolean sms_checked;

    public String getSms_number() {
        return sms_number;
    }

    public void setSms_number(String sms_number) {
        this.sms_number = sms_number;
    }

    public String getSms_body() {
        return sms_body;
    }

    public void setSms_body(String sms_body) {
        this.sms_body = sms_body;
    }

    public String getSms_date() {
        return sms_date;
    }

    public void setSms_date(String sms_date) {
        this.sms_date = sms_date;
    }

    public String getSms_name() {
        return sms_name;
    }

    public void setSms_name(String sms_name) {
        this.sms_name = sms_name;
    }

    public String getSms_type() {
        return sms_type;
    }

    public void setSms_type(String sms_type) {
        this.sms_type = sms_type;
    }

    public String getSms_msgId() {
        return sms_msgId;
    }

    public void setSms_msgId(String sms_msgId) {
        this.sms_msgId = sms_msgId;
    }

    public String getSms_threadId() {
        return sms_threadId;
    }

    public void setSms_threadId(String sms_threadId) {
        this.sms_threadId = sms_threadId;
    }

    public boolean isSms_checked() {
        return sms_checked;
    }

    public void setSms_checked(boolean sms_checked) {
        this.sms_checked = sms_checked;
    }
}
