/*
 * Tests the holiday features reached from the Boss menu: the own and court holiday ranges in the
 * Boss view, weekly and dated holidays in CourtHolidayActivity, and cancelling dated holidays in
 * CourtHolidayDeleteActivity. Each test drives a screen through taps, date pickers and dialogs and
 * waits for each reply by toast, row count or adapter. It then checks the server's JSON store,
 * with datedHolidays filtering its dated_holidays array and stored reading one record. The seed is
 * only changed inside synchronized (server.data()) blocks. addHolidays keeps the controller from
 * openAddHolidays so a later step can fetch the same activity again.
 */
package garnovex.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDate;

public class HolidayTest extends AppTestSupport {

    /** The stored dated holidays of that type and owner, as "date remark" lines. */
    private String datedHolidays(String type, String ownerKey, String ownerId) throws Exception {
        // Lines follow the array's order, each ending in a newline, so no match gives "" and two
        // holidays compare in the order they were stored. ownerKey names the id field: lawyer_id
        // for own holidays and court_header_id for court holidays.
        StringBuilder out = new StringBuilder();
        synchronized (server.data()) {
            JSONArray all = server.data().getJSONArray("dated_holidays");
            for (int i = 0; i < all.length(); i++) {
                JSONObject h = all.getJSONObject(i);
                if (h.getString("type").equals(type) && h.getString(ownerKey).equals(ownerId)) {
                    out.append(h.getString("date")).append(' ').append(h.getString("remark")).append('\n');
                }
            }
        }
        return out.toString();
    }

    /** Waits for the court spinner's three choices (a prompt and the two attached courts), then picks the court. */
    private static void pickAttachedCourt(View root, int spinnerId, String court) {
        Spinner courts = root.findViewById(spinnerId);
        // A count of three is taken as the list from the server having arrived; picking before
        // then could not find the court.
        waitFor("the courts", () -> courts.getAdapter() != null && courts.getAdapter().getCount() == 3);
        pick(root, spinnerId, court);
    }

    // ------------------------------------------------------------------ Boss menu: Holiday

    private void pickRange(LocalDate from, LocalDate to) {
        // Both dates come from bossView, so the Boss view must already be open.
        pickDate(bossView(R.id.fromDate), from);
        pickDate(bossView(R.id.toDate), to);
    }

    /** Confirms the listed holiday and waits for the cleared form. */
    private void confirmHoliday() {
        // The confirm button asks first. After the success toast the form resets, with its
        // from-date label back to "Select date" and the button hidden, and the next range depends
        // on that reset.
        tap(bossView(R.id.confirmHoliday));
        assertTrue(dialogText().contains("Do you really want to confirm your holidays"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitForToast("successful...");
        assertEquals("Select date", ((TextView) bossView(R.id.txtFromDate)).getText().toString());
        assertEquals(View.GONE, bossView(R.id.confirmHoliday).getVisibility());
    }

    @Test
    public void ownHolidayListsTheCasesInTheRangeAndConfirmStoresIt() throws Exception {
        openBoss();
        bossMenu(R.id.holiday);
        assertEquals(View.VISIBLE, bossView(R.id.holidayLayout).getVisibility());
        LocalDate today = LocalDate.now();
        RecyclerView cases = (RecyclerView) bossView(R.id.allCaseView);
        // A range with no case, listed after one with a case, is confirmed without that case.
        pickRange(today, today);
        // Today's range lists one case, and the next day then gives "No data found." yet leaves
        // Confirm showing. Confirming stores only that next day, so case 1005's hearing today is
        // untouched.
        tap(bossView(R.id.go));
        waitForRows(cases, 1);
        pickRange(today.plusDays(1), today.plusDays(1));
        tap(bossView(R.id.go));
        waitForToast("No data found.");
        assertEquals(View.VISIBLE, bossView(R.id.confirmHoliday).getVisibility());
        confirmHoliday();
        assertEquals(today.toString(), stored("cases", "case_id", "1005").getString("hearing_date"));

        pickRange(today, today);
        tap(bossView(R.id.go));
        String listed = waitForRows(cases, 1);
        assertTrue(listed, listed.contains("CIV/105/2024") && listed.contains("Asha Bhosale"));
        // The earlier success toast is cleared so confirmHoliday waits for a new one. This confirm
        // stores today after tomorrow and empties case 1005's hearing_date.
        ShadowToast.reset();
        confirmHoliday();
        assertEquals(today.plusDays(1) + " Leave\n" + today + " Leave\n", datedHolidays("own", "lawyer_id", "LW1001"));
        assertEquals("", stored("cases", "case_id", "1005").getString("hearing_date"));
    }

    @Test
    public void holidayChecksTheDatesAndTheCourtThenListsACourtsCases() {
        openBoss();
        bossMenu(R.id.holiday);
        // Go with no dates is refused first, then a from-date after the to-date.
        tap(bossView(R.id.go));
        assertEquals("Please select the dates", ShadowToast.getTextOfLatestToast());
        LocalDate today = LocalDate.now();
        pickRange(today.plusDays(1), today);
        tap(bossView(R.id.go));
        assertEquals("Please Change From and To Date", ShadowToast.getTextOfLatestToast());

        // Court Holiday shows its own layout and needs a court as well as dates; City Civil
        // Court's range lists cases 101 and 105.
        tap(bossView(R.id.courtHoliday));
        assertEquals(View.VISIBLE, bossView(R.id.courtHolidayLayout).getVisibility());
        pickRange(today, today);
        tap(bossView(R.id.go));
        assertEquals("Please select the court", ShadowToast.getTextOfLatestToast());
        pickAttachedCourt(boss.getView(), R.id.court_type, "City Civil Court");
        tap(bossView(R.id.go));
        String listed = waitForRows((RecyclerView) bossView(R.id.allCaseView), 2);
        assertTrue(listed, listed.contains("CIV/101/2024") && listed.contains("CIV/105/2024"));
    }

    // ------------------------------------------------------------------ Add holidays (CourtHolidayActivity)

    private ActivityController<CourtHolidayActivity> addHolidays;

    private CourtHolidayActivity openAddHolidays() {
        openBoss();
        bossMenu(R.id.addHolidays);
        // The menu item starts CourtHolidayActivity on home. The test builds it from that same
        // intent, and setup takes it through create, start and resume.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CourtHolidayActivity.class.getName(), intent.getComponent().getClassName());
        addHolidays = Robolectric.buildActivity(CourtHolidayActivity.class, intent).setup();
        return addHolidays.get();
    }

    /** Opens the Select Days dialog (after the stored days have arrived) and returns it. */
    private static AlertDialog selectDays(CourtHolidayActivity screen, String storedDay) {
        // Each try taps Add and reads the newest dialog. It is ready when it lists seven days and,
        // if storedDay is given, that day is ticked at its index from sunday 0 to saturday 6
        // (wednesday is 3). A dialog that is not ready is dismissed, so retries leave only one
        // open.
        waitFor("the stored days", () -> {
            tap(screen.findViewById(R.id.addHoliday));
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            boolean ready = d.getListView().getCount() == 7 && (storedDay == null
                    || d.getListView().isItemChecked(java.util.Arrays.asList("sunday", "monday", "tuesday",
                    "wednesday", "thursday", "friday", "saturday").indexOf(storedDay)));
            if (!ready) {
                d.dismiss();
            }
            return ready;
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Ticks the day at the position in the Select Days dialog, presses OK and waits for the reply's toast. */
    private static void tickAndSave(AlertDialog days, int position, String toast) {
        // The list is measured and laid out by hand so that getChildAt(position) returns a view
        // for performItemClick; position also serves as the item id.
        days.getListView().measure(0, 0);
        days.getListView().layout(0, 0, 1000, 2000);
        days.getListView().performItemClick(days.getListView().getChildAt(position), position, position);
        tap(days.getButton(DialogInterface.BUTTON_POSITIVE));
        // The toast text tells success from refusal, so callers pass the one they expect.
        waitForToast(toast);
    }

    private static String ticked(AlertDialog days) {
        StringBuilder out = new StringBuilder();
        // Names of the ticked days in list order, each followed by a comma; sunday and wednesday
        // give "sunday,wednesday,".
        for (int i = 0; i < 7; i++) {
            if (days.getListView().isItemChecked(i)) {
                out.append(days.getListView().getItemAtPosition(i)).append(',');
            }
        }
        return out.toString();
    }

    @Test
    public void weeklyHolidaysOfTheLawyerAndOfACourtAreStoredAndComeBackTicked() throws Exception {
        CourtHolidayActivity screen = openAddHolidays();
        long before = volleyThreads();
        // The lawyer starts with sunday stored, and position 3 adds wednesday. The stored comma
        // list is compared as a set, since its order is not fixed.
        AlertDialog days = selectDays(screen, "sunday");
        assertEquals("sunday,", ticked(days));
        tickAndSave(days, 3, "holiday updated success");
        assertEquals(java.util.Set.of("sunday", "wednesday"),
                java.util.Set.of(stored("lawyers", "lawyer_id", "LW1001").getString("holidays").split(",")));

        // The activity is fetched again from the controller, and its dialog now comes back with
        // both days ticked.
        screen = addHolidays.get();
        assertEquals("sunday,wednesday,", ticked(selectDays(screen, "wednesday")));
        ShadowDialog.getLatestDialog().dismiss();

        tap(screen.findViewById(R.id.rbCourt));
        // A refused update of one court leaves none of its days for the next court's update.
        pickAttachedCourt(screen.getWindow().getDecorView(), R.id.spinnerMultiCourt, "City Civil Court");
        days = selectDays(screen, "sunday");
        // Changing firm_id to FIRM02 makes the server refuse City Civil Court's update with
        // error_code_102's text; the id is set back afterwards.
        synchronized (server.data()) {
            server.data().getJSONObject("firm").put("firm_id", "FIRM02");
        }
        tickAndSave(days, 1, screen.getString(R.string.error_code_102));
        synchronized (server.data()) {
            server.data().getJSONObject("firm").put("firm_id", "FIRM01");
        }
        // District Sessions Court starts with sunday and saturday, and position 5 adds friday.
        // Monday from the refused update is not carried over, while CH0001 keeps only sunday.
        pickAttachedCourt(screen.getWindow().getDecorView(), R.id.spinnerMultiCourt, "District Sessions Court");
        days = selectDays(screen, "saturday");
        assertEquals("sunday,saturday,", ticked(days));
        tickAndSave(days, 5, "holiday updated success");
        assertEquals(java.util.Set.of("friday", "saturday", "sunday"),
                java.util.Set.of(stored("courts", "court_header_id", "CH0002").getString("holidays").split(",")));
        assertEquals("sunday", stored("courts", "court_header_id", "CH0001").getString("holidays"));
        assertTrue(volleyThreads() - before <= 4);

        // A court with no weekly days takes none of the days of the court chosen before it.
        CourtHolidayActivity again = addHolidays.get();
        tap(again.findViewById(R.id.rbCourt));
        pickAttachedCourt(again.getWindow().getDecorView(), R.id.spinnerMultiCourt, "City Civil Court");
        selectDays(again, "sunday").dismiss();
        // CH0002's weekly days are emptied on the server after City Civil Court's days have loaded
        // with sunday.
        synchronized (server.data()) {
            stored("courts", "court_header_id", "CH0002").put("holidays", "");
        }
        pickAttachedCourt(again.getWindow().getDecorView(), R.id.spinnerMultiCourt, "District Sessions Court");
        // The progress dialog closing is the sign that CH0002's empty days have loaded, so
        // selectDays then takes null, as no day should be ticked.
        waitFor("the court's days", () -> !again.progressDialog.isShowing());
        tickAndSave(selectDays(again, null), 1, "holiday updated success");
        // Ticking position 1 stores only monday, without City Civil Court's sunday.
        assertEquals("monday", stored("courts", "court_header_id", "CH0002").getString("holidays"));
    }

    /** In the dated-holiday dialog: picks the date (when given), types the remark, presses Add. */
    private static void addDate(CourtHolidayActivity screen, LocalDate date, String remark) {
        tap(screen.findViewById(R.id.addHoliday));
        Dialog form = ShadowDialog.getLatestDialog();
        // A null date leaves the picker alone so the missing-date check can be tested.
        if (date != null) {
            pickDate(form.findViewById(R.id.leaveLayout), date);
        }
        ((EditText) form.findViewById(R.id.etRemark)).setText(remark);
        tap(form.findViewById(R.id.add));
    }

    @Test
    public void datedCourtHolidaysShowTheirCasesFirstThenTheTickedOnesAreStored() throws Exception {
        CourtHolidayActivity screen = openAddHolidays();
        tap(screen.findViewById(R.id.rbCourt));
        pickAttachedCourt(screen.getWindow().getDecorView(), R.id.spinnerMultiCourt, "City Civil Court");
        // Yearly switches Add to the dated-holiday form, and the list's court label shows the
        // chosen court.
        tap(screen.findViewById(R.id.yearly));
        LocalDate today = LocalDate.now();
        LocalDate later = today.plusDays(2);
        addDate(screen, today, "Bar council strike");
        addDate(screen, later, "Court repairs");
        RecyclerView list = screen.findViewById(R.id.allHolidaysView);
        String listed = waitForRows(list, 2);
        assertTrue(listed, listed.contains("Bar council strike") && listed.contains("Court repairs"));
        assertEquals("City Civil Court", ((TextView) screen.findViewById(R.id.tvCourtName)).getText().toString());

        // The first submit only fetches each date's cases and shows a checkbox per row. Today's
        // date, which has cases, starts unticked and the later one ticked, and Add is hidden.
        tap(screen.findViewById(R.id.submitHoliday));
        waitFor("the dates' cases", () -> row(list, 0).findViewById(R.id.chkSelected).getVisibility() == View.VISIBLE);
        CheckBox first = row(list, 0).findViewById(R.id.chkSelected);
        CheckBox second = row(list, 1).findViewById(R.id.chkSelected);
        assertFalse(first.isChecked());
        assertTrue(second.isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.addHoliday).getVisibility());
        // Ticking a date with cases toasts how many fall on it, with the row's date text. It is
        // unticked again so only the later date is stored.
        first.setChecked(true);
        assertEquals("There are 2 cases  on " + ((TextView) row(list, 0).findViewById(R.id.tvDate)).getText() + " ",
                ShadowToast.getTextOfLatestToast());
        first.setChecked(false);

        // The second submit stores the ticked dates under the court's header id, leaving today's
        // date out.
        tap(screen.findViewById(R.id.submitHoliday));
        waitForToast("holiday updated success");
        String stored = datedHolidays("court", "court_header_id", "CH0001");
        assertTrue(stored, stored.contains(later + " Court repairs\n"));
        assertFalse(stored, stored.contains(today.toString()));
    }

    @Test
    public void datedHolidaysOfACourtWithAShortIdAreStoredForThatCourt() throws Exception {
        // The third court is re-keyed to the short id FC3 and marked attached, so the spinner
        // lists Family Court.
        synchronized (server.data()) {
            stored("courts", "court_header_id", "CH0003").put("court_header_id", "FC3").put("attached_status", "1");
        }
        CourtHolidayActivity screen = openAddHolidays();
        tap(screen.findViewById(R.id.rbCourt));
        pick(screen.getWindow().getDecorView(), R.id.spinnerMultiCourt, "Family Court");
        tap(screen.findViewById(R.id.yearly));
        LocalDate day = LocalDate.now().plusDays(3);
        addDate(screen, day, "Court repairs");
        RecyclerView list = screen.findViewById(R.id.allHolidaysView);
        waitForRows(list, 1);
        // Submit is pressed twice, first for the date's cases and then to store. The holiday must
        // go under FC3 and not as an own holiday of LW1001.
        tap(screen.findViewById(R.id.submitHoliday));
        waitFor("the date's cases", () -> row(list, 0).findViewById(R.id.chkSelected).getVisibility() == View.VISIBLE);
        tap(screen.findViewById(R.id.submitHoliday));
        waitForToast("holiday updated success");
        assertEquals(day + " Court repairs\n", datedHolidays("court", "court_header_id", "FC3"));
        assertEquals("", datedHolidays("own", "lawyer_id", "LW1001"));
    }

    @Test
    public void datedOwnHolidaysAreCheckedAndCanBeModifiedOrDeletedBeforeTheyAreStored() throws Exception {
        CourtHolidayActivity screen = openAddHolidays();
        tap(screen.findViewById(R.id.yearly));
        // Add checks for a date first, then for an empty remark, before showing "Added".
        addDate(screen, null, "Leave");
        assertEquals("Please select the date", ShadowToast.getTextOfLatestToast());
        Dialog form = ShadowDialog.getLatestDialog();
        LocalDate first = LocalDate.now().plusDays(3);
        pickDate(form.findViewById(R.id.leaveLayout), first);
        ((EditText) form.findViewById(R.id.etRemark)).setText("");
        tap(form.findViewById(R.id.add));
        assertEquals("Please enter the remark", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etRemark)).setText("Family function");
        tap(form.findViewById(R.id.add));
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        // showedToast checks every toast shown, so the duplicate warning is found even if another
        // toast came later.
        addDate(screen, first, "Again");
        assertTrue(ShadowToast.showedToast("Same date entered twice"));
        LocalDate second = first.plusDays(1);
        addDate(screen, second, "Seminar");
        addDate(screen, second.plusDays(5), "Tour");
        RecyclerView list = screen.findViewById(R.id.allHolidaysView);
        waitForRows(list, 3);

        // Delete the first date, then modify the one that moved up to another day and remark.
        tap(row(list, 0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.deleteHoliday));
        // The delete toast ends with a space, and the list drops to two rows with the second date
        // moved up to row 0.
        assertEquals("Deleted ", ShadowToast.getTextOfLatestToast());
        waitForRows(list, 2);
        LocalDate moved = second.plusDays(1);
        tap(row(list, 0));
        Dialog edit = ShadowDialog.getLatestDialog();
        tap(edit.findViewById(R.id.modifyHoliday));
        // Modify opens a date field in the same dialog; the row becomes the day after the second
        // date, with the remark Wedding.
        pickDate(edit.findViewById(R.id.leaveDateLayout), moved);
        ((EditText) edit.findViewById(R.id.etRemark)).setText("Wedding");
        tap(edit.findViewById(R.id.add));
        assertEquals("Modified", ShadowToast.getTextOfLatestToast());
        // The next row's dialog starts with no date: a remark alone is not saved.
        tap(row(list, 1));
        Dialog tour = ShadowDialog.getLatestDialog();
        tap(tour.findViewById(R.id.modifyHoliday));
        ((EditText) tour.findViewById(R.id.etRemark)).setText("Trip");
        tap(tour.findViewById(R.id.add));
        assertEquals("Please select the date", ShadowToast.getTextOfLatestToast());
        // The refused dialog is dismissed and the Tour row deleted instead, leaving only Wedding.
        tour.dismiss();
        tap(row(list, 1));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.deleteHoliday));
        String listed = waitForRows(list, 1);
        assertTrue(listed, listed.contains("Wedding") && !listed.contains("Seminar"));

        // As with court holidays, the first submit shows the checkboxes and the second stores the
        // row.
        tap(screen.findViewById(R.id.submitHoliday));
        waitFor("the enquiry", () -> row(list, 0).findViewById(R.id.chkSelected).getVisibility() == View.VISIBLE);
        tap(screen.findViewById(R.id.submitHoliday));
        waitForToast("holiday updated success");
        assertEquals(moved + " Wedding\n", datedHolidays("own", "lawyer_id", "LW1001"));
    }

    // ------------------------------------------------------------------ Cancel holidays (CourtHolidayDeleteActivity)

    @Test
    public void cancelHolidaysListsTheStoredDatesAndRemovesTheTickedOnes() throws Exception {
        LocalDate leave = LocalDate.now().plusDays(4);
        synchronized (server.data()) {
            // Adds an own dated holiday four days ahead for LW1001, with an empty court id, for
            // the cancel screen to list.
            server.data().getJSONArray("dated_holidays").put(new JSONObject().put("type", "own").put("lawyer_id", "LW1001")
                    .put("court_header_id", "").put("date", leave.toString()).put("remark", "Conference"));
        }
        openBoss();
        bossMenu(R.id.deleteHolidays);
        CourtHolidayDeleteActivity screen = next(home, CourtHolidayDeleteActivity.class);
        long before = volleyThreads();
        // The own list loads with every row unticked, and confirming with none ticked only toasts.
        tap(screen.findViewById(R.id.deleteHoliday));
        RecyclerView list = screen.findViewById(R.id.allHolidaysDeleteView);
        String listed = waitForRows(list, 1);
        assertTrue(listed, listed.contains("Conference"));
        CheckBox box = row(list, 0).findViewById(R.id.chkSelected);
        assertFalse(box.isChecked());
        tap(screen.findViewById(R.id.deleteHolidayConfirm));
        assertEquals("No Date Selected", ShadowToast.getTextOfLatestToast());
        box.setChecked(true);
        tap(screen.findViewById(R.id.deleteHolidayConfirm));
        // Confirming the ticked row removes it from the store and hides the list layout.
        waitForToast("holiday update successful");
        assertEquals("", datedHolidays("own", "lawyer_id", "LW1001"));
        assertEquals(View.GONE, screen.findViewById(R.id.showHolidayDeleteList).getVisibility());
        assertTrue(volleyThreads() - before <= 4);

        Spinner courts = screen.findViewById(R.id.spinnerDeleteMultiCourt);
        waitFor("the first court list", () -> courts.getAdapter() != null);
        // The adapter object is kept so the wait can tell that the court list was reloaded.
        Object firstLoad = courts.getAdapter();
        tap(screen.findViewById(R.id.rbCourtDelete));
        tap(screen.findViewById(R.id.deleteHoliday));
        // Searching before a court is chosen toasts Select Court.
        assertEquals("Select Court", ShadowToast.getTextOfLatestToast());
        // Picking Court loads the courts again.
        waitFor("the courts again", () -> courts.getAdapter() != firstLoad);
        pickAttachedCourt(screen.getWindow().getDecorView(), R.id.spinnerDeleteMultiCourt, "City Civil Court");
        tap(screen.findViewById(R.id.deleteHoliday));
        // City Civil Court lists one stored holiday, Court foundation day, whose removal leaves
        // CH0001 with none.
        assertTrue(waitForRows(list, 1).contains("Court foundation day"));
        ((CheckBox) row(list, 0).findViewById(R.id.chkSelected)).setChecked(true);
        tap(screen.findViewById(R.id.deleteHolidayConfirm));
        waitForToast("holiday update successful");
        assertEquals("", datedHolidays("court", "court_header_id", "CH0001"));

        // Opened again, its first search gets a page that is not JSON: a message, and the screen stays.
        bossMenu(R.id.deleteHolidays);
        CourtHolidayDeleteActivity again = next(home, CourtHolidayDeleteActivity.class);
        Spinner courtsAgain = again.findViewById(R.id.spinnerDeleteMultiCourt);
        waitFor("the court list", () -> courtsAgain.getAdapter() != null);
        // Port 0 lets the system choose a free loopback port. Every path answers status 200 with
        // an HTML body, and the server's port becomes the http.proxyPort system property before
        // the search.
        HttpServer notJson = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        notJson.createContext("/", exchange -> {
            byte[] page = "<html>Service Unavailable</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        notJson.start();
        System.setProperty("http.proxyPort", String.valueOf(notJson.getAddress().getPort()));
        try {
            // The search must end in the error toast with the screen still open. The server stops
            // in finally even if an assertion fails.
            tapForToast(again.getWindow().getDecorView(), R.id.deleteHoliday, "Error occurred please try again");
            assertFalse(again.isFinishing());
        } finally {
            notJson.stop(0);
        }
    }
}
