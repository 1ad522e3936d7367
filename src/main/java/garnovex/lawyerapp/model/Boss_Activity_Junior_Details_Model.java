/*
 * Carries one record's values as seven private strings, each filled through its setter and read
 * back through its getter, with no checks or conversions between them; every field stays null
 * until its setter runs.
 */
package garnovex.lawyerapp.model;

public class Boss_Activity_Junior_Details_Model {
    private String lName;
    private String lMobile;
    private String lID;
    /**
     * Counts are kept as text, exactly as passed to the setter, so a caller that needs a number
     * has to parse it and handle text that is not one.
     */
    private String totalNoOfCase;
    private String todayCase;
    private String strLawyerType;
    private String lProfileUrl;


    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getlMobile() {
        return lMobile;
    }

    public void setlMobile(String lMobile) {
        this.lMobile = lMobile;
    }

    public String getlID() {
        return lID;
    }

    public void setlID(String lID) {
        this.lID = lID;
    }

    public String getTotalNoOfCase() {
        return totalNoOfCase;
    }

    public void setTotalNoOfCase(String totalNoOfCase) {
        this.totalNoOfCase = totalNoOfCase;
    }

    public String getTodayCase() {
        return todayCase;
    }

    public void setTodayCase(String todayCase) {
        this.todayCase = todayCase;
    }

    public String getStrLawyerType() {
        return strLawyerType;
    }

    public void setStrLawyerType(String strLawyerType) {
        this.strLawyerType = strLawyerType;
    }

    public String getlProfileUrl() {
        return lProfileUrl;
    }

    public void setlProfileUrl(String lProfileUrl) {
        this.lProfileUrl = lProfileUrl;
    }
}
