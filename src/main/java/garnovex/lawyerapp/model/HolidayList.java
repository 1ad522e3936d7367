/*
 * Holds one calendar entry's text values and a selection flag with plain accessors, and is
 * Serializable so instances can be written to a stream.
 */
package garnovex.lawyerapp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape and any field
 * change alters it.
 */
public class HolidayList implements Serializable {
    /**
     * String fields start as empty strings, so getters return "" rather than null until a setter
     * stores null.
     */
    private String date = "";
    private String remark = "";
    private String txtdate = "";
    private String dateAvailabe = "";
    private String totalCase = "";
    private String callFrom = "";
    /**
     * Boxed, but only written through setSelected's primitive argument, so isSelected unboxes a
     * value that starts false and is never null.
     */
    private Boolean isChecked = false;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTxtdate() {
        return txtdate;
    }

    public void setTxtdate(String txtdate) {
        this.txtdate = txtdate;
    }

    public String getDateAvailabe() {
        return dateAvailabe;
    }

    public void setDateAvailabe(String dateAvailabe) {
        this.dateAvailabe = dateAvailabe;
    }

    public boolean isSelected() {
        return isChecked;
    }

    public void setSelected(boolean selected) {
        isChecked = selected;
    }

    public String getTotalCase() {
        return totalCase;
    }

    public void setTotalCase(String totalCase) {
        this.totalCase = totalCase;
    }

    public String getCallFrom() {
        return callFrom;
    }

    public void setCallFrom(String callFrom) {
        this.callFrom = callFrom;
    }
}
