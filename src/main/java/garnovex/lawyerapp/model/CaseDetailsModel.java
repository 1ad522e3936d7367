/*
 * Holds one case's details as mutable private strings set and read through paired accessors, and
 * makes instances sortable through compareTo. Ordering depends only on latestHearingDate, which
 * compareTo parses on every call; no other field takes part. Because the class implements raw
 * Comparable, a list of these can go straight to a standard sort with no separate comparator.
 */
package garnovex.lawyerapp.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CaseDetailsModel implements Comparable {
	private String strCaseName;
	private String strClientName;
	private String strCourtType;
	private String strJudgeName;
	private String strCourtRoom;
	private String strCaseStatus;
	/**
	 * Kept apart from latestHearingDate; changing this value never changes where a case lands in a
	 * sort.
	 */
	private String strHearingDate;
	private String strTransactionId;
	private String strCaseId;
	private String strAssignLawyerId;
	private String strCaseHandlingPerson;
	private String strCaseHandlingPersonMobile;
	private String strCaseNo;

	private String strAssignLawyer;
	private String strDate;
	private String strFloor;
	private String strCourtId;
	private String bossTime;
	/**
	 * The only field compareTo reads: only text that SimpleDateFormat can read with the yyyy-MM-dd
	 * pattern gives a real sort position, and anything else, null included, sorts as the earliest.
	 */
	private String latestHearingDate;

	public String getStrCaseName() {
		return strCaseName;
	}

	public void setStrCaseName(String strCaseName) {
		this.strCaseName = strCaseName;
	}

	public String getStrClientName() {
		return strClientName;
	}

	public void setStrClientName(String strClientName) {
		this.strClientName = strClientName;
	}

	public String getStrCourtType() {
		return strCourtType;
	}

	public void setStrCourtType(String strCourtType) {
		this.strCourtType = strCourtType;
	}

	public String getStrJudgeName() {
		return strJudgeName;
	}

	public void setStrJudgeName(String strJudgeName) {
		this.strJudgeName = strJudgeName;
	}

	public String getStrCourtRoom() {
		return strCourtRoom;
	}

	public void setStrCourtRoom(String strCourtRoom) {
		this.strCourtRoom = strCourtRoom;
	}

	public String getStrAssignLawyer() {
		return strAssignLawyer;
	}

	public void setStrAssignLawyer(String strAssignLawyer) {
		this.strAssignLawyer = strAssignLawyer;
	}

	public String getStrCaseStatus() {
		return strCaseStatus;
	}

	public void setStrCaseStatus(String strCaseStatus) {
		this.strCaseStatus = strCaseStatus;
	}

	public String getStrHearingDate() {
		return strHearingDate;
	}

	public void setStrHearingDate(String strHearingDate) {
		this.strHearingDate = strHearingDate;
	}

	public String getStrCaseId() {
		return strCaseId;
	}

	public void setStrCaseId(String strCaseId) {
		this.strCaseId = strCaseId;
	}

	public String getStrAssignLawyerId() {
		return strAssignLawyerId;
	}

	public void setStrAssignLawyerId(String strAssignLawyerId) {
		this.strAssignLawyerId = strAssignLawyerId;
	}

	public String getStrCaseHandlingPerson() {
		return strCaseHandlingPerson;
	}

	public void setStrCaseHandlingPerson(String strCaseHandlingPerson) {
		this.strCaseHandlingPerson = strCaseHandlingPerson;
	}

	public String getStrCaseHandlingPersonMobile() {
		return strCaseHandlingPersonMobile;
	}

	public void setStrCaseHandlingPersonMobile(
			String strCaseHandlingPersonMobile) {
		this.strCaseHandlingPersonMobile = strCaseHandlingPersonMobile;
	}

	public String getStrCaseNo() {
		return strCaseNo;
	}

	public void setStrCaseNo(String strCaseNo) {
		this.strCaseNo = strCaseNo;
	}

	public String getStrTransactionId() {
		return strTransactionId;
	}

	public void setStrTransactionId(String strTransactionId) {
		this.strTransactionId = strTransactionId;
	}

	public String getStrDate() {
		return strDate;
	}

	public void setStrDate(String strDate) {
		this.strDate = strDate;
	}

	public String getStrFloor() {
		return strFloor;
	}

	public void setStrFloor(String strFloor) {
		this.strFloor = strFloor;
	}

	public String getStrCourtId() {
		return strCourtId;
	}

	public void setStrCourtId(String strCourtId) {
		this.strCourtId = strCourtId;
	}

	public String getBossTime() {
		return bossTime;
	}

	public void setBossTime(String bossTime) {
		this.bossTime = bossTime;
	}

	public String getLatestHearingDate() {
		return latestHearingDate;
	}

	public void setLatestHearingDate(String latestHearingDate) {
		this.latestHearingDate = latestHearingDate;
	}

	// Orders by latest hearing date, earliest first
	@Override
	public int compareTo(Object o1) {
		// A missing or unreadable date counts as the earliest of all.
		Date date1 = new Date(Long.MIN_VALUE);
		Date date2 = new Date(Long.MIN_VALUE);
		// A fresh formatter per call keeps comparisons from sharing SimpleDateFormat's mutable
		// parse state; parsing uses the default time zone and lenient mode, so out-of-range fields
		// roll over instead of failing.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// The cast sits inside the try, so a null argument or an object of another class is
			// caught here and treated like a missing date rather than thrown.
			date1 = sdf.parse(
					((CaseDetailsModel) o1).getLatestHearingDate());
		} catch (Exception e) {
			// date1 stays the earliest
		}
		try {
			date2 = sdf.parse(this.latestHearingDate);
		} catch (Exception e) {
			// date2 stays the earliest
		}
		// date1 is the other case and date2 is this one, so when the other is earlier this returns
		// 1 and places this case after it. Example: this case parses to a real day and the other's
		// text is unreadable, so date1 is the minimum, comes before, and the result is 1.
		if (date1.before(date2)) {
			return 1;
		} else if (date1.equals(date2)) {
			return 0;
		}
		// Reached when the other case's date is later than this one, so this case sorts first.
		return -1;
	}
}
