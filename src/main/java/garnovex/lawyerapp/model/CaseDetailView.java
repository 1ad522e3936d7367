/*
 * Holds the display fields of one case as plain strings, set and read through getters and setters
 * with no checking or conversion. Each value is returned exactly as it was stored.
 */
package garnovex.lawyerapp.model;

/**
 * One case of the holiday enquiry list, shown by CaseDetailsAllAdapter.
 */
public class CaseDetailView {

    private String caseNo;
    private String partyName;
    private String courtName;
    private String lawyerName;
    /**
     * A string, not a date, so any formatting has to happen before it is set.
     */
    private String hearingDate;

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getCourtName() {
        return courtName;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    public String getLawyerName() {
        return lawyerName;
    }

    public void setLawyerName(String lawyerName) {
        this.lawyerName = lawyerName;
    }

    public String getHearingDate() {
        return hearingDate;
    }

    public void setHearingDate(String hearingDate) {
        this.hearingDate = hearingDate;
    }
}
