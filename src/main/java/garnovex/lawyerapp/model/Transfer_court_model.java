/*
 * Holds one selectable row of case data; the constructor sets every field, and only the party
 * name, case number, case id and selection flag can change afterwards.
 */
package garnovex.lawyerapp.model;

import java.io.Serializable;

public class Transfer_court_model implements Serializable {

    /**
     * Fixing the serial version keeps it stable when the class shape changes, rather than letting
     * the runtime compute one.
     */
    private static final long serialVersionUID = 1L;

    private String partyname;
    private String caseno;
    private String caseId;
    private String courtName;
    private String assignLawyerName;
    private boolean isSelected;

    /**
     * caseId comes before caseno here, the reverse of the field order, and both are strings, so
     * swapped arguments compile unnoticed.
     */
    public Transfer_court_model(String partyname, String caseId, String caseno, String courtName, String assignLawyerName, boolean isSelected) {

        this.partyname = partyname;
        this.caseno = caseno;
        this.caseId = caseId;
        this.courtName = courtName;
        this.assignLawyerName = assignLawyerName;
        this.isSelected = isSelected;
    }

    /**
     * getName and setName read and write partyname.
     */
    public String getName() {
        return this.partyname;
    }

    public void setName(String partyname) {
        this.partyname = partyname;
    }

    public void setCaseno(String caseno) {
        this.caseno = caseno;
    }

    public String getCaseno() {
        return this.caseno;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCourtName() {
        return courtName;
    }


    public String getAssignLawyerName() {
        return assignLawyerName;
    }


}
