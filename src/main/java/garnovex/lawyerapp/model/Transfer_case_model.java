/*
 * Holds one case of a transfer list as strings, plus a selection flag for the row. The getters and
 * setters store and return values unchanged. hearingDate can be set but has no getter.
 */
package garnovex.lawyerapp.model;

/**
 * One case of a lawyer-to-lawyer transfer list, shown by Transfer_case_adapter. caseno holds the
 * firm case number, partyName the party name and mobile the case handling number.
 */
public class Transfer_case_model {

    private String caseno;
    private String partyName;
    private String caseId;
    private String hearingDate;
    private String mobile;
    private String courtName;
    /**
     * The only non-string field. It starts false and changes only through setSelected, so a row is
     * unselected until it is ticked.
     */
    private boolean isSelected;

    public String getCaseno() {
        return caseno;
    }

    public void setCaseno(String caseno) {
        this.caseno = caseno;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setHearingDate(String hearingDate) {
        this.hearingDate = hearingDate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCourtName() {
        return courtName;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Together with isSelected, this forms a bean property named "selected".
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
