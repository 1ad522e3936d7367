/*
 * Holds six string fields of one transaction: a date, bossRequired, lawyerName, docRequired, a
 * description and a status. Each is stored and returned unchanged through its own getter and
 * setter.
 */
package garnovex.lawyerapp.model;

/**
 * One daily transaction (hearing) of a case, filled by ShowCaseDetails and shown by
 * Show_Daily_Case_Transaction_Adapter.
 */
public class Show_Daily_Case_TransactionModel {

    private String date;
    /**
     * A string rather than a boolean, so it holds whatever text the filler stored. docRequired and
     * status are the same.
     */
    private String bossRequired;
    private String lawyerName;
    private String docRequired;
    private String description;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBossRequired() {
        return bossRequired;
    }

    public void setBossRequired(String bossRequired) {
        this.bossRequired = bossRequired;
    }

    public String getLawyerName() {
        return lawyerName;
    }

    public void setLawyerName(String lawyerName) {
        this.lawyerName = lawyerName;
    }

    public String getDocRequired() {
        return docRequired;
    }

    public void setDocRequired(String docRequired) {
        this.docRequired = docRequired;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
