/*
 * Carries one party's details for a case as fifteen private strings, each with a getter and setter
 * and no validation or conversion. Every field starts null and stays so until set, and the class
 * defines no equals or hashCode, so two instances holding equal values still compare unequal by
 * identity.
 */
package garnovex.lawyerapp.model;

public class PartyDetails {
	private String partyName;
	private String firNo;
	private String partyContactPerson;
	/**
	 * Phone numbers are stored as entered; nothing here checks their format.
	 */
	private String partyContactPersonMobile;
	private String lawyerName;
	private String lawyerMobile;
	private String actInvolved;
	private String partyType;
	/**
	 * Held as text like every other field, so a caller needing a numeric count must parse it and
	 * cope with null or non-numeric input.
	 */
	private String partyCount;
	private String caseType;
	/**
	 * strStatus is free text with no fixed set of allowed values.
	 */
	private String strStatus;
	private String strCaseDescription;
	private String strAddress;

	/**
	 * id and caseId are separate values with independent setters; setting one never changes the
	 * other.
	 */
	private String id;
	private String caseId;

	public String getFirNo() {
		return firNo;
	}

	public void setFirNo(String firNo) {
		this.firNo = firNo;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getPartyContactPerson() {
		return partyContactPerson;
	}

	public void setPartyContactPerson(String partyContactPerson) {
		this.partyContactPerson = partyContactPerson;
	}

	public String getPartyContactPersonMobile() {
		return partyContactPersonMobile;
	}

	public void setPartyContactPersonMobile(String partyContactPersonMobile) {
		this.partyContactPersonMobile = partyContactPersonMobile;
	}

	public String getLawyerName() {
		return lawyerName;
	}

	public void setLawyerName(String lawyerName) {
		this.lawyerName = lawyerName;
	}

	public String getLawyerMobile() {
		return lawyerMobile;
	}

	public void setLawyerMobile(String lawyerMobile) {
		this.lawyerMobile = lawyerMobile;
	}

	public String getActInvolved() {
		return actInvolved;
	}

	public void setActInvolved(String actInvolved) {
		this.actInvolved = actInvolved;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

	public String getPartyCount() {
		return partyCount;
	}

	public void setPartyCount(String partyCount) {
		this.partyCount = partyCount;
	}

	public String getCaseType() {
		return caseType;
	}

	public void setCaseType(String caseType) {
		this.caseType = caseType;
	}

	public String getStrStatus() {
		return strStatus;
	}

	public void setStrStatus(String strStatus) {
		this.strStatus = strStatus;
	}

	public String getStrCaseDescription() {
		return strCaseDescription;
	}

	public void setStrCaseDescription(String strCaseDescription) {
		this.strCaseDescription = strCaseDescription;
	}

	public String getStrAddress() {
		return strAddress;
	}

	public void setStrAddress(String strAddress) {
		this.strAddress = strAddress;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}
}
