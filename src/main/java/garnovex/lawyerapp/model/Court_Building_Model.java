/*
 * Stores a court entry's seven text values with a getter and setter for each, doing no validation,
 * so null or empty values pass straight through.
 */
package garnovex.lawyerapp.model;

public class Court_Building_Model {
    /**
     * Fields carry no access modifier, so any class in the same package can read or overwrite them
     * directly without going through the setters.
     */
    String courtHeaderId;
    String courtName;
    String courtCity;
    String courtState;
    String premisesAddress;
    String judgeName;
    /**
     * status is free text; nothing here restricts which values it may take.
     */
    String status;

    public String getCourtHeaderId() {
        return courtHeaderId;
    }

    public void setCourtHeaderId(String courtHeaderId) {
        this.courtHeaderId = courtHeaderId;
    }

    public String getCourtName() {
        return courtName;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    public String getCourtCity() {
        return courtCity;
    }

    public void setCourtCity(String courtCity) {
        this.courtCity = courtCity;
    }

    public String getCourtState() {
        return courtState;
    }

    public void setCourtState(String courtState) {
        this.courtState = courtState;
    }
    public void setPremisesAddress(String premisesAddress) {
        this.premisesAddress = premisesAddress;
    }
    public String getPremisesAddress() {
        return premisesAddress;
    }
    public void setJudgeName(String judgeName) {
        this.judgeName = judgeName;
    }
    public String getJudgeName() {
        return judgeName;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }
}
