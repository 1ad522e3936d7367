/*
 * Bundles eleven string values for one entry, all supplied at construction and read back through
 * getters; with no setters, an instance's values are fixed once built.
 */
package garnovex.lawyerapp.model;

public class Item {
	private String strMonth;
	private String strTotalCase;
	private String strPersonalCase;
	private String strBossAvailableTime;
	private String strBossTime;
	private String strHoliday;
	/**
	 * txtDay and judgeName are final; the other fields are not, but nothing in the class reassigns
	 * them after the constructor.
	 */
	private final String txtDay;

	private final String judgeName;
	private String bossId;
	private String date;
	private String	bossHoliday;

	/**
	 * Arguments are positional and all strings, so callers must keep this exact order: month,
	 * total, personal, boss available time, boss time, holiday, day text, judge, boss id, date,
	 * boss holiday; a swap still compiles.
	 */
	public Item(String strMonth, String strTotalCase, String strPersonalCase,
				String strBossAvailableTime, String strBossTime, String strHoliday,
			 String txtDay, String judgeName, String bossId, String date, String bossHoliday) {
		super();
		this.strMonth = strMonth;
		this.strTotalCase = strTotalCase;
		this.strPersonalCase = strPersonalCase;
		this.strBossAvailableTime = strBossAvailableTime;
		this.strBossTime = strBossTime;
		this.strHoliday = strHoliday;
		this.txtDay = txtDay;
		this.judgeName = judgeName;
		this.bossId = bossId;
		this.date = date;
		this.bossHoliday = bossHoliday;

	}

	public String getTxtDay() {
		return txtDay;
	}

	public String getStrMonth() {
		return strMonth;
	}

	public String getStrTotalCase() {
		return strTotalCase;
	}

	public String getStrPersonalCase() {
		return strPersonalCase;
	}

	public String getStrBossAvailableTime() {
		return strBossAvailableTime;
	}

	public String getStrBossTime() {
		return strBossTime;
	}

	public String getStrHoliday() {
		return strHoliday;
	}

	public String getJudgeName() {
		return judgeName;
	}

	public String getBossId() {
		return bossId;
	}

	public String getDate() {
		return date;
	}

	public String getBossHoliday() {
		return bossHoliday;
	}
}
