/*
 * Court record whose five strings are set once in the constructor and only exposed through
 * getters, with no setters.
 */
package garnovex.lawyerapp.model;

public class Court {
	private String strFloorNo;
	private String strRoomNo;
	private String strTotalCases;
	private String strJudge;
	private String strCourtId;

	/**
	 * Argument order is floor, room, total cases, judge, court id; all are strings, so swapped
	 * arguments compile without error.
	 */
	public Court(String strFloorNo, String strRoomNo,String strTotalCases, String strJudge, String strCourtId) {
		super();
		this.strFloorNo = strFloorNo;
		this.strRoomNo = strRoomNo;
		this.strTotalCases = strTotalCases;
		this.strJudge = strJudge;
		this.strCourtId = strCourtId;
	}

	public String getStrFloorNo() {
		return strFloorNo;
	}

	public String getStrRoomNo() {
		return strRoomNo;
	}

	public String getStrTotalCase() {
		return strTotalCases;
	}

	public String getStrJudge() {
		return strJudge;
	}

	public String getstrCourtId() {
		return strCourtId;
	}
}
