/*
 * Drives the Live Case screens as the Owner under Robolectric. Each test signs in and keeps the
 * City Civil Court case list in liveList. It then follows one case row into its details, its
 * attached files and the PDF viewer, the camera-to-PDF upload, or the hearing update form. Screen
 * text is checked against fixed expected strings and, after each change, against the server's
 * record of the case, read back through stored. Expected dates are computed from LocalDate.now()
 * rather than written as literals, so the checks hold on whatever day the suite runs.
 */
package garnovex.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import garnovex.lawyerapp.tab.TotalCases;

public class CaseScreensTest extends AppTestSupport {

    /**
     * Case list of the Total Cases tab, set only by openLiveCases. openDetails and the hearing
     * test read rows from it, so openLiveCases has to run first in every test.
     */
    private RecyclerView liveList;

    /** Signs in as the Owner and opens Live Case for City Civil Court. */
    private void openLiveCases() {
        // Kept in the inherited home field because openDetails and the hearing test start their
        // next screens from it.
        home = signIn("9000000001", "owner1");
        openDrawerItem(home, R.id.nav_LiveCases);
        pickCourt(1);
        liveList = caseList(tab(home, TotalCases.class));
    }

    /** Details of a Live Case row, once the case's transactions have arrived. */
    private ShowCaseDetails openDetails(String caseNo) {
        // Tapping the row's Details button should start ShowCaseDetails, and next is asked for
        // that class from home.
        rowOf(liveList, caseNo).findViewById(R.id.btnDetails).performClick();
        ShowCaseDetails details = next(home, ShowCaseDetails.class);
        // A non-null adapter on the transaction list is taken as the sign that the reply arrived;
        // reading row 0 before then would find no row to check.
        waitFor("the transactions", () -> ((RecyclerView) details.findViewById(R.id.recycler_view)).getAdapter() != null);
        return details;
    }

    /**
     * Reads any view with that id as a TextView; an id absent from the activity gives null and a
     * NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void caseDetailsShowTheRowTheActTransactionsAndFileCount() {
        openLiveCases();
        ShowCaseDetails details = openDetails("CIV/101/2024");
        assertEquals("Case No. : CIV/101/2024", text(details, R.id.txtCaseNo));
        assertEquals("Party Name : Ramesh Kulkarni", text(details, R.id.txtPartyName));
        assertEquals("Court : City Civil Court", text(details, R.id.txtCourtName));
        assertEquals("Act Involved : Specific Relief Act 1963", text(details, R.id.txtActInvolved));
        assertEquals("Case Status : Active", text(details, R.id.txtCaseStatus));
        // The row's text is its six labelled fields joined by newlines, with a trailing one. The
        // date is fourteen days before the run day, in LocalDate's ISO form yyyy-mm-dd.
        assertEquals("Date : " + LocalDate.now().minusDays(14) + "\nLawyer : Rahul Deshmukh\n"
                        + "Activities : Plaint filed and summons issued\nDocuments Required : Vakalatnama and title deed\n"
                        + "Boss Time : 30 Min\nStatus : Summons issued\n",
                textOf(row(details.findViewById(R.id.recycler_view), 0)));
        // The file button's label is the number of attached files, so one file reads "1".
        assertEquals("1", text(details, R.id.btnShowFile));
    }

    @Test
    public void attachedFilesOpenInTheViewerOrNoneIsSaid() throws Exception {
        openLiveCases();
        ShowCaseDetails none = openDetails("CIV/102/2024");
        // Case 1002 has no attachment: its button reads 0, a tap only toasts, and
        // peekNextStartedActivity returning null shows no screen was started.
        assertEquals("0", text(none, R.id.btnShowFile));
        none.findViewById(R.id.btnShowFile).performClick();
        assertEquals("Document Not Attach", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(none).peekNextStartedActivity());

        ShowCaseDetails details = openDetails("CIV/101/2024");
        // A second details screen is opened from the same list, so the test waits for its own
        // count to arrive before tapping.
        waitFor("the file count", () -> text(details, R.id.btnShowFile).equals("1"));
        details.findViewById(R.id.btnShowFile).performClick();
        Show_PDF files = next(details, Show_PDF.class);
        View file = row(files.findViewById(R.id.recycler_view), 0);
        assertEquals("Plaint_CIV_101.pdf", ((TextView) file.findViewById(R.id.txtPdfName)).getText().toString());
        file.findViewById(R.id.txtPdfUrl).performClick();
        Open_PDF viewer = next(files, Open_PDF.class);
        // The viewer wraps the stored picture_file_url in the Google Docs embedded viewer address,
        // appended as it is, without URL encoding.
        String url = stored("cases", "case_id", "1001").getJSONArray("files").getJSONObject(0).getString("picture_file_url");
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + url,
                shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void pagesTakenWithTheCameraAreUploadedAsOnePdf() throws Exception {
        openLiveCases();
        ShowCaseDetails details = openDetails("CIV/102/2024");
        details.findViewById(R.id.btnAddPDF).performClick();
        Activity_Upload_Only_Pdf upload = next(details, Activity_Upload_Only_Pdf.class);
        // The upload screen receives the case id as a String extra; the upload later lands on that
        // stored case.
        assertEquals("1002", upload.getIntent().getStringExtra("case_id"));

        upload.findViewById(R.id.btnTakePhoto).performClick();
        // The camera is started for a result with an EXTRA_OUTPUT Uri. The test writes the photo
        // to that Uri itself and then delivers RESULT_OK.
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Written through the descriptor: closing the resolver's own stream needs java.io opened to Robolectric.
        ParcelFileDescriptor photo = upload.getContentResolver().openFileDescriptor(
                (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "w");
        try (OutputStream out = new FileOutputStream(photo.getFileDescriptor())) {
            // Encodes a blank 60 by 80 RGB image as JPEG, so the screen finds a real image file at
            // the output Uri.
            ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        // One page is listed after the result, its name starting with JPEG_.
        assertTrue(text(upload, R.id.txtPages).startsWith("Pages : 1\n1. JPEG_"));

        upload.findViewById(R.id.btnUploadPdf).performClick();
        // A successful upload toasts and finishes the screen; the case then holds exactly one
        // file.
        waitForToast("PDF uploaded successfully");
        assertTrue(upload.isFinishing());
        JSONArray files = stored("cases", "case_id", "1002").getJSONArray("files");
        assertEquals(1, files.length());
        // Only the first four bytes of the stored file are read. A PDF starts with the ASCII bytes
        // %PDF, which shows the camera page was sent as a PDF and not as the JPEG.
        byte[] head = new byte[4];
        try (InputStream in = new URL(files.getJSONObject(0).getString("picture_file_url")).openStream()) {
            assertEquals(4, in.read(head));
        }
        assertEquals("%PDF", new String(head, "US-ASCII"));

        // Pulling the details screen's swipe layout reloads it, and the count moves from 0 to 1.
        pull(details.findViewById(R.id.swipeLayout));
        waitFor("the new file count", () -> text(details, R.id.btnShowFile).equals("1"));
    }

    @Test
    public void aHearingIsRecordedAndTheListShowsTheNextDate() throws Exception {
        openLiveCases();
        rowOf(liveList, "CIV/102/2024").findViewById(R.id.btnUpdate).performClick();
        UpdateCaseDetails update = next(home, UpdateCaseDetails.class);
        // The update form fills in after its request returns, so the wait is on the case number
        // label.
        waitFor("the case", () -> text(update, R.id.txtCaseNo).equals("Case No. : CIV/102/2024"));
        // The lawyer field starts with the signed-in Owner's name, which the stored transaction
        // later carries as todays_lawyer_name.
        assertEquals("Arjun Mehta", text(update, R.id.actvLawyerName));
        ((TextView) update.findViewById(R.id.etActivities)).setText("Arguments heard on the stay application");
        ((TextView) update.findViewById(R.id.etDocRequired)).setText("Reply affidavit");
        ((TextView) update.findViewById(R.id.etBossMin)).setText("20");
        ((TextView) update.findViewById(R.id.etStatus)).setText("Arguments");
        LocalDate next = LocalDate.now().plusDays(10);
        pickDate(update.findViewById(R.id.txtNextDate), next);
        // The label uses day()'s format, which need not match the LocalDate ISO toString used in
        // the stored record.
        assertEquals("Next Date : " + day(next), text(update, R.id.txtNextDate));
        update.findViewById(R.id.btnSubmit).performClick();
        // Success is reported in a dialog rather than a toast, and its positive button finishes
        // the form.
        waitFor("the result", () -> dialogText().contains("Case updated successfully..."));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(update.isFinishing());

        JSONObject c = stored("cases", "case_id", "1002");
        assertEquals(next.toString(), c.getString("hearing_date"));
        JSONArray hearings = c.getJSONArray("transactions");
        JSONObject hearing = hearings.getJSONObject(hearings.length() - 1);
        // The seven transaction fields are joined into one string so a single assertion shows them
        // all. The date field is three days before today, not the update day, while next_date is
        // the chosen date.
        assertEquals(LocalDate.now().minusDays(3) + " Arguments heard on the stay application Reply affidavit 20 Arjun Mehta Arguments " + next,
                hearing.getString("date") + " " + hearing.getString("todays_activities") + " "
                        + hearing.getString("next_date_doc_required") + " " + hearing.getString("boss_min_required") + " "
                        + hearing.getString("todays_lawyer_name") + " " + hearing.getString("tran_status") + " " + hearing.getString("next_date"));

        // The old adapter is kept so the wait ends only when the pull has set a new one, not while
        // the stale list is still shown.
        RecyclerView.Adapter<?> before = liveList.getAdapter();
        pull(tab(home, TotalCases.class).getView().findViewById(R.id.swipeLayout));
        waitFor("the refreshed list", () -> liveList.getAdapter() != before);
        // The list row shows the new hearing date in day()'s format.
        assertEquals(day(next), ((TextView) rowOf(liveList, "CIV/102/2024").findViewById(R.id.txtNextHearingDate)).getText().toString());
    }
}
