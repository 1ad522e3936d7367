/*
 * Holds one lawyer's id, name, mobile and total case count as strings, passed unchanged through
 * plain getters and setters.
 */
package garnovex.lawyerapp.model;

/**
 * One lawyer of the remove-junior list, shown by Lawyer_Remove_Adapter.
 */
public class Remove_Lawyer_Data_Model {

    private String lawyerId;
    private String lawyerName;
    private String lawyerMobile;
    /**
     * The total is stored as text, so it must be parsed before any arithmetic.
     */
    private String lawyerTotalCase;

    public String getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(String lawyerId) {
        this.lawyerId = lawyerId;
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

    public String getLawyerTotalCase() {
        return lawyerTotalCase;
    }

    public void setLawyerTotalCase(String lawyerTotalCase) {
        this.lawyerTotalCase = lawyerTotalCase;
    }
}
