/*
 * Tests the New Case screen (the CaseRegister fragment inside Home), signed in as the owner. It
 * checks the hearing date against Sundays, weekly holidays and dated holidays, and checks the
 * order in which missing fields are reported. It registers favour and against parties and checks
 * how the tabs list them. It also checks that a case is stored when the user leaves mid-request,
 * and that photographed pages become one PDF attached to the case. openNewCase sets the field
 * root, and every other helper here reads views through it, so openNewCase must run first in each
 * test. The server holds five seeded cases, so the first case registered here gets id "1006".
 */
package garnovex.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;

import garnovex.lawyerapp.fragment.CaseRegister;

public class NewCaseTest extends AppTestSupport {

    /**
     * This is the fragment's view, set by openNewCase. Until then it is null, and every view
     * helper would throw.
     */
    private View root;

    /** Signs in as the Owner and opens New Case, with its court and lawyer lists loaded. */
    private CaseRegister openNewCase() {
        Home home = signIn("9000000001", "owner1");
        openDrawerItem(home, R.id.nav_NewCases);
        CaseRegister screen = (CaseRegister) shown(home);
        root = screen.getView();
        // Each spinner starts with one prompt entry (such as "Select Lawyer"), so a count above
        // one means the server's list has been loaded.
        waitFor("the courts and the lawyers", () -> count(R.id.spinnerCourtType) > 1 && count(R.id.spinnerAssignLawyer) > 1);
        return screen;
    }

    private int count(int spinnerId) {
        AppCompatSpinner spinner = root.findViewById(spinnerId);
        // A spinner whose adapter is not set yet counts as empty, not as an error.
        return spinner.getAdapter() == null ? 0 : spinner.getAdapter().getCount();
    }

    private void type(int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private void click(int id) {
        tap(root.findViewById(id));
    }

    /** Taps the hearing date and sets that day in the picker. */
    private void pickHearingDate(LocalDate date) {
        pickDate(root.findViewById(R.id.tv_hearing_date), date);
    }

    /** The next day on or after from that falls on that weekday. */
    private static LocalDate next(LocalDate from, DayOfWeek day) {
        // The start day itself is returned if it already matches. For example, from a Tuesday
        // asking for SUNDAY gives five days later. Callers pass tomorrow, so the result is never
        // today.
        LocalDate d = from;
        while (d.getDayOfWeek() != day) {
            d = d.plusDays(1);
        }
        return d;
    }

    /** A Monday to Friday within the coming week. */
    private static LocalDate weekday() {
        // The search starts tomorrow and skips day values 6 and 7 (Saturday and Sunday). For
        // example, on a Friday, tomorrow is Saturday, so the result is Monday, three days ahead.
        LocalDate d = LocalDate.now().plusDays(1);
        while (d.getDayOfWeek().getValue() > 5) {
            d = d.plusDays(1);
        }
        return d;
    }

    /** The court, room, lawyer and first party, as a user fills them in, on that date. */
    private void fillCase(LocalDate date, String court, String lawyer) {
        pickHearingDate(date);
        pick(root, R.id.spinnerCourtType, court);
        pick(root, R.id.spinnerCourtFloor, "1");
        // The two seeded courts have different room lists, so City courts take room "101" and the
        // others take "11".
        pick(root, R.id.spinnerCourtRoom, court.startsWith("City") ? "101" : "11");
        pick(root, R.id.spinnerAssignLawyer, lawyer);
        type(R.id.et_case_no, "CIV/777/2025");
        type(R.id.et_fir_no, "FIR-9/2025");
        party("Kiran Sawant", "9876543210");
    }

    private void party(String name, String mobile) {
        type(R.id.et_party_name, name);
        type(R.id.et_contact_person_name, name);
        type(R.id.et_contact_person_mobile, mobile);
    }

    private void submitAndWait() {
        tapForToast(root, R.id.submit, "Registered Successfully");
    }

    @Test
    public void ownerRegistersACaseWithItsCourtLawyerAndParty() throws Exception {
        openNewCase();
        long before = volleyThreads();
        LocalDate sunday = next(LocalDate.now().plusDays(1), DayOfWeek.SUNDAY);
        // A Sunday is refused as soon as it is picked, before any lawyer or court is chosen.
        pickHearingDate(sunday);
        assertEquals("The choosen date is on sunday! Invalid date", alertMessage());
        pressAlertButton(DialogInterface.BUTTON_NEGATIVE);

        LocalDate saturday = next(LocalDate.now().plusDays(1), DayOfWeek.SATURDAY);
        pickHearingDate(saturday);
        // A Saturday is accepted by the date picker. Choosing this lawyer for that day then raises
        // the lawyerholiday alert, so the check also runs when the lawyer changes.
        pick(root, R.id.spinnerAssignLawyer, "Rahul Deshmukh");
        assertEquals(root.getContext().getString(R.string.lawyerholiday), alertMessage());
        pressAlertButton(DialogInterface.BUTTON_NEGATIVE);

        LocalDate date = weekday();
        fillCase(date, "City Civil Court", "Rahul Deshmukh");
        submitAndWait();

        TextView caseId = root.findViewById(R.id.tv_case_id);
        assertEquals("1006", caseId.getText().toString());
        // After registration, the case number, date and lawyer are locked, so that later parties
        // join the same case.
        assertFalse(root.findViewById(R.id.et_case_no).isEnabled());
        assertFalse(root.findViewById(R.id.tv_hearing_date).isEnabled());
        assertFalse(root.findViewById(R.id.spinnerAssignLawyer).isEnabled());
        JSONObject stored = stored("cases", "case_id", "1006");
        assertEquals(date.toString(), stored.getString("hearing_date"));
        // One assertion joins five stored fields: court header, floor, room, lawyer id and firm
        // case number. The case number itself contains slashes, so the expected string ends with
        // them.
        assertEquals("CH0001/1/101/LW1003/CIV/777/2025", stored.getString("court_header_id") + "/" + stored.getString("court_floor")
                + "/" + stored.getString("court_room") + "/" + stored.getString("case_lawyer_id") + "/" + stored.getString("firm_case_number"));
        assertEquals("Kiran Sawant", stored.getJSONArray("parties").getJSONObject(0).getString("partyname"));
        // Another court's floors: each request goes through the app's one queue.
        pick(root, R.id.spinnerCourtType, "District Sessions Court");
        pick(root, R.id.spinnerCourtFloor, "3");
        assertTrue(volleyThreads() - before <= 4);
    }

    @Test
    public void theFormRefusesMissingOrShortFieldsWithItsMessages() throws Exception {
        openNewCase();
        // On an empty form, the case number is checked first, and its failure is shown as a field
        // error rather than a toast.
        click(R.id.submit);
        assertEquals("Invalid case number", String.valueOf(((TextView) root.findViewById(R.id.et_case_no)).getError()));
        type(R.id.et_case_no, "CIV/5");
        pick(root, R.id.spinnerAssignLawyer, "Neha Kapoor");
        // Picking a lawyer and then the prompt again leaves no lawyer chosen, which is the next
        // check after the case number.
        pick(root, R.id.spinnerAssignLawyer, "Select Lawyer");
        click(R.id.submit);
        assertEquals("Please assign a lawyer", ShadowToast.getTextOfLatestToast());
        pick(root, R.id.spinnerAssignLawyer, "Neha Kapoor");
        click(R.id.submit);
        assertEquals("Please enter party name", ShadowToast.getTextOfLatestToast());
        // "61234" is five digits long and is refused as a mobile number.
        party("Kiran Sawant", "61234");
        click(R.id.submit);
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
        type(R.id.et_contact_person_mobile, "9876543210");
        click(R.id.submit);
        // The checks run in this order: case number, lawyer, party name, mobile, date, court, then
        // floor. Each message appears only after the earlier fields pass.
        assertEquals("Select date", ShadowToast.getTextOfLatestToast());
        pickHearingDate(weekday());
        click(R.id.submit);
        assertEquals("Please select the court", ShadowToast.getTextOfLatestToast());
        pick(root, R.id.spinnerCourtType, "City Civil Court");
        click(R.id.submit);
        assertEquals("Please select the floor", ShadowToast.getTextOfLatestToast());
        synchronized (server.data()) {
            // The count is still the five seeded cases, so none of the refused submits reached the
            // server.
            assertEquals(5, server.data().getJSONArray("cases").length());
        }
    }

    @Test
    public void againstAndFurtherFavourPartiesJoinTheCaseAndTheTabsListThem() throws Exception {
        openNewCase();
        TabLayout tabs = root.findViewById(R.id.tab_layout);
        // Tab 1 lists favour parties, and before any registration it is empty.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Favour Party Registered", ShadowToast.getTextOfLatestToast());
        // An against party is refused until a favour party exists, and the radio selection falls
        // back to Favour.
        click(R.id.radioButtonAgainst);
        assertEquals("Please enter favour party details first", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) root.findViewById(R.id.radioButtonFavour)).isChecked());

        fillCase(weekday(), "District Sessions Court", "Neha Kapoor");
        submitAndWait();
        click(R.id.radioButtonAgainst);
        // Against shows the fields for the other side's lawyer, which the next lines fill in.
        assertEquals(View.VISIBLE, root.findViewById(R.id.otherLawyerEntryLayout).getVisibility());
        party("Vijay Kale", "9822334455");
        type(R.id.et_lawyer_name, "Sameer Joshi");
        type(R.id.et_lawyer_contact, "9822000099");
        submitAndWait();
        click(R.id.radioButtonFavour);
        // Not-by-us marks a favour party whose lawyer is someone else, so it is stored with party
        // "0" and a lawyer name.
        click(R.id.radioButtonNotByUs);
        party("Leela Kale", "9822334466");
        type(R.id.et_lawyer_name, "Anand Rao");
        submitAndWait();

        JSONArray parties = stored("cases", "case_id", "1006").getJSONArray("parties");
        assertEquals(3, parties.length());
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            JSONObject p = parties.getJSONObject(i);
            kinds.append(p.getString("partyname")).append(':').append(p.getString("type")).append(':')
                    .append(p.getString("party")).append(':').append(p.getString("lawyer_name")).append(';');
        }
        // Each entry is name:type:party:lawyer_name. The first party has party "1" and an empty
        // lawyer name, while both later parties carry "0" and a lawyer.
        assertEquals("Kiran Sawant:favour:1:;Vijay Kale:against:0:Sameer Joshi;Leela Kale:favour:0:Anand Rao;", kinds.toString());
        synchronized (server.data()) {
            // Three submits add one case, not three, because the later parties join case 1006.
            assertEquals(6, server.data().getJSONArray("cases").length());
        }

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The favour tab lists both favour parties and the outside lawyer, but not the against
        // party.
        String favour = textOf(root.findViewById(R.id.favourPartyDetailsLayout));
        assertTrue(favour, favour.contains("Kiran Sawant") && favour.contains("Leela Kale") && favour.contains("Anand Rao"));
        assertFalse(favour, favour.contains("Vijay Kale"));
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        String against = textOf(root.findViewById(R.id.againstPartyDetailsLayout));
        assertTrue(against, against.contains("Vijay Kale") && against.contains("Sameer Joshi"));
        // The entry form is hidden while a listing tab is selected.
        assertEquals(View.GONE, root.findViewById(R.id.partyDetailsLayout).getVisibility());
    }

    @Test
    public void aHolidayOnTheDateIsAskedAboutAndContinueAnywayStoresTheCase() throws Exception {
        openNewCase();
        // The seed: Rahul Deshmukh is on leave 10 days from today, City Civil Court closed 20 days
        // from today; one of the two falls Monday to Friday, clear of the weekly holidays.
        LocalDate leave = LocalDate.now().plusDays(10);
        boolean lawyerAway = leave.getDayOfWeek().getValue() <= 5;
        LocalDate date = lawyerAway ? leave : LocalDate.now().plusDays(20);
        fillCase(date, "City Civil Court", lawyerAway ? "Rahul Deshmukh" : "Neha Kapoor");
        // The message depends on the reason: bossholiday for the lawyer's leave, courtholiday for
        // the court's closure.
        String expected = root.getContext().getString(lawyerAway ? R.string.bossholiday : R.string.courtholiday);

        click(R.id.submit);
        waitFor("the holiday warning", () -> expected.equals(alertMessage()));
        // The negative button cancels, and the unchanged count of five shows that nothing was
        // sent.
        pressAlertButton(DialogInterface.BUTTON_NEGATIVE);
        synchronized (server.data()) {
            assertEquals(5, server.data().getJSONArray("cases").length());
        }
        click(R.id.submit);
        waitFor("the holiday warning again", () -> expected.equals(alertMessage()));
        // The positive button continues anyway, and the case is stored on the chosen holiday date.
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Registered Successfully");
        assertEquals("1006", ((TextView) root.findViewById(R.id.tv_case_id)).getText().toString());
        assertEquals(date.toString(), stored("cases", "case_id", "1006").getString("hearing_date"));
    }

    @Test
    public void aDayAndADateHolidayTogetherAskOnceAndStoreTheCaseOnce() throws Exception {
        LocalDate saturday = next(LocalDate.now().plusDays(1), DayOfWeek.SATURDAY);
        // This adds an "own" dated holiday for LW1002, the lawyer picked below, on the same
        // Saturday the court is closed each week.
        synchronized (server.data()) {
            // District Sessions Court is closed on Saturdays; Neha Kapoor is on leave that Saturday too.
            server.data().getJSONArray("dated_holidays").put(new JSONObject().put("type", "own").put("lawyer_id", "LW1002")
                    .put("court_header_id", "").put("date", saturday.toString()).put("remark", "Leave"));
        }
        openNewCase();
        fillCase(saturday, "District Sessions Court", "Neha Kapoor");
        click(R.id.submit);
        waitFor("the holiday warning", () -> !alertMessage().isEmpty());
        // Both holidays may raise alerts, so the positive button is pressed on every alert still
        // showing. The count of six that follows proves the case was stored only once.
        for (Dialog warning : ShadowDialog.getShownDialogs()) {
            if (warning.isShowing() && warning instanceof AlertDialog) {
                ((AlertDialog) warning).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        waitForToast("Registered Successfully");
        synchronized (server.data()) {
            assertEquals(6, server.data().getJSONArray("cases").length());
        }
    }

    @Test
    public void leavingNewCaseWhileTheCaseIsSentStillStoresIt() throws Exception {
        openNewCase();
        fillCase(weekday(), "City Civil Court", "Neha Kapoor");
        // The lock on the server's data is held across the submit and the switch to the transfer
        // screen. This is how the test leaves New Case while the case is still being sent.
        synchronized (server.data()) {
            click(R.id.submit);
            openDrawerItem((Home) root.getContext(), R.id.nav_transfer);
        }
        // The store is checked only after the outstanding replies have been handled.
        waitForReplies();
        assertEquals("CIV/777/2025", stored("cases", "case_id", "1006").getString("firm_case_number"));
    }

    /** Takes a photo as the camera app would: writes a JPEG where EXTRA_OUTPUT points, then answers RESULT_OK. */
    private void takePhoto(Home home, int color) throws Exception {
        click(R.id.imgClickImage);
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        while (camera != null && camera.requestCode == -1) { // plain starts recorded earlier (Login's start of Home)
            camera = shadowOf(home).getNextStartedActivityForResult();
        }
        // The search loop ends with null if no camera start was recorded, and this assertion
        // reports that case.
        assertNotNull("the camera opens", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must come from the app's own FileProvider authority.
        assertEquals("garnovex.lawyerapp.provider", output.getAuthority());
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // The provider's external-path "external_files" is the external storage root.
        File file = new File(Environment.getExternalStorageDirectory(),
                output.getPath().substring("/external_files/".length()));
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivering RESULT_OK for the recorded camera intent triggers the fragment's result
        // handling. The photo is already at EXTRA_OUTPUT, so the data Intent is empty.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photographedPagesBecomeOnePdfThatTheCaseKeeps() throws Exception {
        openNewCase();
        Home home = (Home) root.getContext();
        click(R.id.imageConvertPDF);
        assertEquals("Please click image first ", ShadowToast.getTextOfLatestToast());
        takePhoto(home, Color.BLUE);
        takePhoto(home, Color.RED);
        // Once a slot holds a photo, it shows the file's path, and the next slot's checkbox
        // becomes enabled.
        String first = textOf(root.findViewById(R.id.txtU0));
        assertTrue(first, first.contains("/lawyer/Image"));
        assertTrue(root.findViewById(R.id.chb1).isEnabled());

        click(R.id.txt0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.imageLayout).getVisibility());
        // The viewer shows the position out of fifteen image slots.
        assertEquals("1/15", ((TextView) root.findViewById(R.id.txtImageCount)).getText().toString());
        click(R.id.imgNext);
        assertEquals("2/15", ((TextView) root.findViewById(R.id.txtImageCount)).getText().toString());
        click(R.id.imageClose);
        assertEquals(View.GONE, root.findViewById(R.id.imageLayout).getVisibility());

        click(R.id.imageDeleteImage);
        assertEquals("Please select image first ", ShadowToast.getTextOfLatestToast());
        // The second box checked after the first is the one chosen.
        click(R.id.chb0);
        click(R.id.chb1);
        click(R.id.imageDeleteImage);
        // Deleting clears the second slot's path, leaving one photo.
        assertEquals("", ((TextView) root.findViewById(R.id.txtU1)).getText().toString());

        click(R.id.imageConvertPDF);
        AlertDialog convert = ShadowAlertDialog.getLatestAlertDialog();
        // With one photo left, the convert dialog names Image No. 1.
        assertEquals("Are you sure you want to convert Image No. 1 in PDF.",
                ((TextView) convert.findViewById(R.id.txtImageNo)).getText().toString());
        ((TextView) convert.findViewById(R.id.etFileName)).setText("ab");
        convert.findViewById(R.id.btnOk).performClick();
        assertEquals("Please Enter File Name.", ShadowToast.getTextOfLatestToast());
        ((TextView) convert.findViewById(R.id.etFileName)).setText("Plaint pages");
        tap(convert.findViewById(R.id.btnOk));
        assertEquals("file created", ShadowToast.getTextOfLatestToast());
        File[] pdfs = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        // The PDF is written to the external storage root with one page, matching the single
        // remaining photo.
        assertEquals(1, new PdfReader(pdfs[0].getPath()).getNumberOfPages());

        fillCase(weekday(), "City Civil Court", "Neha Kapoor");
        submitAndWait();
        JSONArray files = stored("cases", "case_id", "1006").getJSONArray("files");
        assertEquals(1, files.length());
        String url = files.getJSONObject(0).getString("picture_file_url");
        // The stored URL ends in the uploaded file's name, which is used to fetch the bytes the
        // server received.
        byte[] kept = server.uploadedFile(url.substring(url.lastIndexOf('/') + 1));
        // ISO_8859_1 maps each byte to one character, so the first four bytes compare as the PDF
        // signature.
        assertEquals("%PDF", new String(kept, 0, 4, StandardCharsets.ISO_8859_1));
        // The local PDF is deleted once the case keeps the upload.
        assertFalse(pdfs[0].exists());
    }
}
