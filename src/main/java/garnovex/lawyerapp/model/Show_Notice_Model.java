/*
 * Holds one notification's fields for display, all strings except readStatus. Each setter stores
 * its value as given. Only some fields have getters: case_handling_person, case_id, created_by_id
 * and created_by_name can be set but not read back through this class.
 */
package garnovex.lawyerapp.model;

/**
 * One notification, filled by Fragment_Notification and shown by Show_Notification_Adapter.
 * readStatus is 0 while the notification is unread.
 */
public class Show_Notice_Model {

    private String message;
    private String partyName;
    private String partyMobile;
    private String bossName;
    private String case_handling_person;
    private String case_id;
    private String created_by_id;
    private String created_by_name;
    /**
     * Kept as text, so any sorting or date formatting must parse it first.
     */
    private String created_on;
    private String notification_id;
    private String title;
    /**
     * An int field starts at 0, so a notice whose status is never set counts as unread under the
     * class comment's rule.
     */
    private int readStatus;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyMobile() {
        return partyMobile;
    }

    public void setPartyMobile(String partyMobile) {
        this.partyMobile = partyMobile;
    }

    public String getBossName() {
        return bossName;
    }

    public void setBossName(String bossName) {
        this.bossName = bossName;
    }

    public void setCase_handling_person(String case_handling_person) {
        this.case_handling_person = case_handling_person;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    public void setCreated_by_id(String created_by_id) {
        this.created_by_id = created_by_id;
    }

    public void setCreated_by_name(String created_by_name) {
        this.created_by_name = created_by_name;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReadStatus() {
        return readStatus;
    }

    /**
     * Stores any int. Only the value 0 has a meaning stated by this class.
     */
    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
