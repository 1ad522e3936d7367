package garnovex.lawyerapp.model;

/**
 * One attached PDF of a case, shown by Show_PDF_Adapter.
 */
public class Show_PDF_Model {

    private String pdfName;
    private String pdfUrl;

    public String getPdfName() {
        return pdfName;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }
}
