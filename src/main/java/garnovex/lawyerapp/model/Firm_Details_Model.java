/*
 * Groups five package-private strings with no constructor logic, accessors or other methods.
 */
package garnovex.lawyerapp.model;

public class Firm_Details_Model {

    String lId;
    String lName;
    String lMobile;
    String totalCase;
    String TodayCase;
}
