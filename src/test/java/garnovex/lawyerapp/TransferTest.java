/*
 * Robolectric tests of moving cases: the Case Transfer screen opened from the drawer, and Boss
 * Activities with its between-courts form, its grid of court rooms and its two lawyer-transfer
 * tabs. Helpers pick spinner values and wait for the data each pick loads from the server. place
 * and lawyerOf then read the stored case to show where it ended up. Tests walk the validation
 * toasts in turn, use the remark dialog that a transfer to another court needs, and compare Volley
 * thread counts before and after. Some tests first rename a case's id under the server lock so
 * short ids are covered.
 */
package garnovex.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TransferTest extends AppTestSupport {

    /** Picks a court again and waits for its floors to replace those shown before. */
    private static void pickCourtAgain(View root, int courtId, String court, int floorId) {
        Spinner floors = root.findViewById(floorId);
        // A picked court replaces the floor spinner's adapter with a new one when its floors
        // arrive. Comparing against the old adapter by reference detects that reload even when the
        // same court is picked again and the floor names are unchanged.
        SpinnerAdapter before = floors.getAdapter();
        pick(root, courtId, court);
        waitFor("the floors of " + court, () -> floors.getAdapter() != before);
    }

    /** Picks the floor and room to transfer from and waits for the room's cases; returns their list. */
    private static RecyclerView roomCases(View root, String floor, String room) {
        pick(root, R.id.spinnerCourtFloor, floor);
        pick(root, R.id.spinnerCourtRoom, room);
        RecyclerView list = root.findViewById(R.id.caserecycler_view);
        // The case list stays hidden until the room's cases have arrived, so visibility marks the
        // end of the load.
        waitFor("the room's cases", () -> list.getVisibility() == View.VISIBLE);
        return list;
    }

    /** Picks the floor and room to transfer to. */
    private static void pickDestination(View root, String floor, String room) {
        pick(root, R.id.spinnerToCourtFloor, floor);
        pick(root, R.id.spinnerToCourtRoom, room);
    }

    /** Picks the lawyer to transfer from and waits for the tab's list of their cases. */
    private static void casesOf(View page, RecyclerView list, String lawyer) {
        pick(page, R.id.fromLawyer, lawyer);
        waitFor(lawyer + "'s cases", () -> list.getVisibility() == View.VISIBLE);
    }

    /** The case numbers a case list shows, one per row, joined by commas. */
    private static String caseNumbers(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (View row : rowViews(list)) {
            // A comma goes before every number but the first: rows "A" and "B" give "A,B".
            out.append(out.length() == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.tvCaseNo)).getText());
        }
        return out.toString();
    }

    /** Ticks the checkbox of the row that shows the case number. */
    private static void check(RecyclerView list, String caseNo) {
        for (View row : rowViews(list)) {
            if (caseNo.equals(((TextView) row.findViewById(R.id.tvCaseNo)).getText().toString())) {
                // performClick toggles the checkbox, so calling this twice for the same case would
                // untick it.
                row.findViewById(R.id.chkSelected).performClick();
                return;
            }
        }
        // Failing here names the missing case rather than letting a later count check fail
        // unclearly.
        throw new AssertionError("no row " + caseNo);
    }

    private String place(String id) throws Exception {
        JSONObject c = stored("cases", "case_id", id);
        // Joins court, floor and room, e.g. "CH0001/1/102" for case 1001 after it moves to room
        // 102.
        return c.getString("court_header_id") + "/" + c.getString("court_floor") + "/" + c.getString("court_room");
    }

    /** The lawyer of the case as the server holds it now. */
    private String lawyerOf(String id) throws Exception {
        return stored("cases", "case_id", id).getString("case_lawyer_id");
    }

    /** Types the remark into the open remark dialog and presses its transfer button. */
    private static Dialog remark(String text) {
        // The remark dialog must be the latest dialog shown; the assertion fails if it was already
        // dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etRemark)).setText(text);
        // changeCourtRoom is the dialog's transfer button; a rejected remark leaves the dialog
        // open, so remark can be called again.
        dialog.findViewById(R.id.changeCourtRoom).performClick();
        return dialog;
    }

    /** Opens Case Transfer from the drawer after Boss Activities, which hides the toolbar; returns the screen's view. */
    private View openCaseTransfer() {
        openBoss();
        openDrawerItem(home, R.id.nav_transfer);
        // Boss Activities hides the toolbar; opening Case Transfer afterwards must show it again
        // with its own title.
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar).getVisibility());
        assertEquals("Case Transfer", home.getSupportActionBar().getTitle().toString());
        return shown(home).getView();
    }

    /** Signs in as the Owner, opens Boss Activities and picks an item of its menu; returns the screen's view. */
    private View openBossAt(int menuItem) {
        openBoss();
        bossMenu(menuItem);
        return boss.getView();
    }

    /** The page of a lawyer transfer tab (found by its list), once selected and its lawyers loaded. */
    private View lawyerTab(int position, int listId) {
        TabLayout tabs = boss.getView().findViewById(R.id.tab_layout);
        // Selecting a tab only schedules the page change; idling the main looper lets the pager
        // build the page.
        tabs.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pager = boss.getView().findViewById(R.id.pager);
        // A one-slot array lets the lambda hand back the page it found, since a lambda cannot
        // assign a local variable.
        View[] page = new View[1];
        waitFor("the tab's lawyers", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // The pager keeps neighbouring pages as children, so the right page is found by
                // its list id. It counts as ready once the toLawyer spinner has an adapter, i.e.
                // once the lawyers have loaded.
                if (child.findViewById(listId) != null
                        && ((Spinner) child.findViewById(R.id.toLawyer)).getAdapter() != null) {
                    page[0] = child;
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    @Test
    public void caseTransferMovesTheCheckedCasesToAnotherRoomOfTheCourt() throws Exception {
        View root = openCaseTransfer();
        // Baseline for the thread bound checked at the end of the test.
        long before = volleyThreads();
        pick(root, R.id.spinnerCourtType, "City Civil Court");
        RecyclerView list = roomCases(root, "1", "101");
        assertEquals("CIV/101/2024", caseNumbers(list));
        // textOf joins the row's texts with newlines: party, court, lawyer.
        assertTrue(textOf(row(list, 0)).contains("Ramesh Kulkarni\nCity Civil Court\nRahul Deshmukh"));
        View fab = root.findViewById(R.id.fabTransfer);
        pick(root, R.id.spinnerToCourtType, "City Civil Court");
        pick(root, R.id.spinnerToCourtFloor, "1");
        // The transfer button stays hidden until a destination room is picked.
        assertEquals(View.GONE, fab.getVisibility());
        pick(root, R.id.spinnerToCourtRoom, "102");
        assertEquals(View.VISIBLE, fab.getVisibility());

        check(list, "CIV/101/2024");
        tapForToast(root, R.id.fabTransfer, "Transferred Successfully");
        assertEquals("CH0001/1/102", place("1001"));
        // After a successful transfer both the button and the case list are hidden again.
        assertEquals(View.GONE, fab.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The emptied room lists nothing, and nothing is left checked for the next transfer.
        pickCourtAgain(root, R.id.spinnerCourtType, "City Civil Court", R.id.spinnerCourtFloor);
        pick(root, R.id.spinnerCourtFloor, "1");
        pick(root, R.id.spinnerCourtRoom, "101");
        // Room 101 lost its only case, so loading it shows the "No data found." dialog instead of
        // the list.
        waitFor("the warning", () -> dialogText().contains("No data found."));
        pickCourtAgain(root, R.id.spinnerToCourtType, "City Civil Court", R.id.spinnerToCourtFloor);
        pickDestination(root, "1", "102");
        // No case is ticked after the reload, so the same destination gives "No case selected" and
        // the case stays in room 102.
        tapForToast(root, R.id.fabTransfer, "No case selected");
        assertEquals("CH0001/1/102", place("1001"));
        // Every request went through the app's one queue.
        assertTrue(volleyThreads() - before <= 4);
    }

    @Test
    public void caseTransferChecksTheChoicesAndNeedsARemarkForAnotherCourt() throws Exception {
        View root = openCaseTransfer();
        // Both courts first: each side lists the floors and rooms of its own court.
        pick(root, R.id.spinnerCourtType, "City Civil Court");
        pick(root, R.id.spinnerToCourtType, "District Sessions Court");
        RecyclerView list = roomCases(root, "1", "101");
        // Room 11 belongs to the other court, so this transfer needs a remark.
        pickDestination(root, "1", "11");
        tapForToast(root, R.id.fabTransfer, "No case selected");
        check(list, "CIV/101/2024");
        root.findViewById(R.id.fabTransfer).performClick();
        // "Moved" is rejected as a remark with a toast; Cancel then closes the dialog without
        // moving the case.
        Dialog dialog = remark("Moved");
        assertEquals("Please enter remark", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        pickCourtAgain(root, R.id.spinnerToCourtType, "City Civil Court", R.id.spinnerToCourtFloor);
        pickDestination(root, "1", "101");
        // Same court, floor and room on both sides is refused. Clearing the source room, then
        // floor, then court one by one shows each choice's own message.
        tapForToast(root, R.id.fabTransfer, "Please change room number");
        pick(root, R.id.spinnerCourtRoom, "Select Room No");
        tapForToast(root, R.id.fabTransfer, "Select room no. ");
        pick(root, R.id.spinnerCourtFloor, "Select Floor No");
        tapForToast(root, R.id.fabTransfer, "Select Floor No");
        pick(root, R.id.spinnerCourtType, "Select Court");
        tapForToast(root, R.id.fabTransfer, "Select Court Name");
        // Choosing the source again keeps the destination chosen before.
        pickCourtAgain(root, R.id.spinnerCourtType, "City Civil Court", R.id.spinnerCourtFloor);
        roomCases(root, "1", "101");
        check(list, "CIV/101/2024");
        // The destination 1/101 chosen earlier is still set, so the transfer is refused again and
        // the case stays put.
        tapForToast(root, R.id.fabTransfer, "Please change room number");
        assertEquals("CH0001/1/101", place("1001"));

        // Switching back to the other court makes the remark needed again; the accepted remark is
        // stored as the case's latest transfer entry.
        pickCourtAgain(root, R.id.spinnerToCourtType, "District Sessions Court", R.id.spinnerToCourtFloor);
        pickDestination(root, "1", "11");
        root.findViewById(R.id.fabTransfer).performClick();
        dialog = remark("Moved to the sessions court");
        waitForToast("Transferred Successfully");
        assertFalse(dialog.isShowing());
        assertEquals("CH0002/1/11", place("1001"));
        JSONArray transfers = stored("cases", "case_id", "1001").getJSONArray("transfers");
        assertEquals("Moved to the sessions court", transfers.getJSONObject(transfers.length() - 1).getString("remark"));
    }

    @Test
    public void leavingCaseTransferWhileARoomsCasesLoad() {
        View root = openCaseTransfer();
        pick(root, R.id.spinnerCourtType, "District Sessions Court");
        pick(root, R.id.spinnerCourtFloor, "1");
        // Holding the lock delays the server's answer for room 12 until the drawer has switched
        // away. The reply then reaches a screen no longer shown, and the test passes if nothing
        // throws while replies drain.
        synchronized (server.data()) {
            pick(root, R.id.spinnerCourtRoom, "12");
            openDrawerItem(home, R.id.nav_NewCases);
        }
        waitForReplies();
    }

    @Test
    public void bossMovesCasesBetweenCourtsAfterTheRemark() throws Exception {
        View root = openBossAt(R.id.betweenCourts);
        long before = volleyThreads();
        // The between-courts menu item shows the same court form inside Boss Activities.
        assertEquals(View.VISIBLE, root.findViewById(R.id.courtTransferLayout).getVisibility());
        // Both courts first: each side lists the floors and rooms of its own court.
        pick(root, R.id.spinnerCourtType, "City Civil Court");
        pick(root, R.id.spinnerToCourtType, "District Sessions Court");
        RecyclerView list = roomCases(root, "2", "201");
        assertEquals("CIV/105/2024", caseNumbers(list));
        pickDestination(root, "3", "31");
        tapForToast(root, R.id.fabTransfer, "No case selected");

        check(list, "CIV/105/2024");
        root.findViewById(R.id.fabTransfer).performClick();
        // "to Mumbai" is rejected and the dialog stays open, so the second remark is typed into
        // the same dialog.
        remark("to Mumbai");
        assertEquals("Please enter remark", ShadowToast.getTextOfLatestToast());
        Dialog dialog = remark("Client moved to Mumbai");
        waitForToast("Transferred Successfully");
        assertFalse(dialog.isShowing());
        assertEquals("CH0002/3/31", place("1005"));
        assertTrue(volleyThreads() - before <= 4);
    }

    @Test
    public void bossCourtRoomsGridShowsTheRoomsAndARoomOpensItsCases() {
        View root = openBossAt(R.id.betweenCourtRooms);
        RecyclerView grid = root.findViewById(R.id.mrecycler_view);
        // The grid holds 8 rows for the two courts; each court's header row precedes its rooms.
        waitFor("the rooms grid", () -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == 8);
        StringBuilder shown = new StringBuilder();
        for (View row : rowViews(grid)) {
            // Row texts are joined with spaces and no separator between rows, which is the layout
            // the prefix checks below expect.
            shown.append(textOf(row).replace('\n', ' '));
        }
        assertTrue(shown.toString(), shown.toString().startsWith("City Civil Court Hide 101 Floor :  1 Cases :  1 Anil Joshi "));
        assertTrue(shown.toString(), shown.toString().contains("District Sessions Court Hide 11 Floor :  1 Cases :  1 Prakash Iyer "));

        // Room 12 has no active case, so the tap shows a toast and opens nothing.
        rowOf(grid, "12").performClick();
        assertEquals("No active case in this court room ", ShadowToast.getTextOfLatestToast());
        rowOf(grid, "101").performClick();
        // Room 101 opens the court room screen, passing room, floor and court id as extras.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Show_Case_Details_From_Court_Rooms.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("room"));
        assertEquals("1", opened.getStringExtra("floor"));
        assertEquals("CH0001", opened.getStringExtra("court_id"));
    }

    @Test
    public void bossCourtRoomsGridShowsALastRoomOfAnotherCourtUnderThatCourt() throws Exception {
        // Adding a court with one room gives 10 rows: a header and room row for the new court
        // follow the others, and its room is listed under its own header.
        attachFamilyCourtWithOneRoom();
        RecyclerView grid = openBossAt(R.id.betweenCourtRooms).findViewById(R.id.mrecycler_view);
        String text = waitForRows(grid, 10);
        // waitForRows returns rows separated by newlines and a row's texts by "|", as the expected
        // ending shows.
        assertTrue(text, text.endsWith("\nFamily Court|Hide\nF1|Floor : |1|Cases : |0|Geeta Bhat"));
    }

    @Test
    public void bossTotalCaseTabMovesAllCasesOfALawyer() throws Exception {
        synchronized (server.data()) {
            // Case 1003 becomes "3" under the lock, so the tab must also move a case with a short
            // id.
            stored("cases", "case_id", "1003").put("case_id", "3");
        }
        openBossAt(R.id.betweenLawyers);
        View page = lawyerTab(0, R.id.all_case_recycler_view);
        RecyclerView list = page.findViewById(R.id.all_case_recycler_view);
        long before = volleyThreads();
        casesOf(page, list, "Rahul Deshmukh");
        // The source lawyer's two cases are 1001 and 1004; the whole list moves with one press of
        // the button.
        assertEquals("CIV/101/2024,CIV/301/2024", caseNumbers(list));
        pick(page, R.id.toLawyer, "Priya Shinde");
        // The toast's wording is matched exactly as the app shows it.
        tapForToast(page, R.id.fab, "Transfered Successfull");
        assertEquals("LW1004", lawyerOf("1001"));
        assertEquals("LW1004", lawyerOf("1004"));

        casesOf(page, list, "Priya Shinde");
        assertEquals("CIV/101/2024,CIV/301/2024", caseNumbers(list));

        // A lawyer's one case of a short id moves too.
        casesOf(page, list, "Neha Kapoor");
        pick(page, R.id.toLawyer, "Priya Shinde");
        tapForToast(page, R.id.fab, "Transfered Successfull");
        assertEquals("LW1004", lawyerOf("3"));
        assertTrue(volleyThreads() - before <= 4);
    }

    @Test
    public void bossIndividualCaseTabMovesTheCheckedCases() throws Exception {
        // The checked case has a short id.
        synchronized (server.data()) {
            // Case 1004, shown as CIV/301/2024, becomes "4"; only that ticked case moves, and 1001
            // keeps LW1003.
            stored("cases", "case_id", "1004").put("case_id", "4");
        }
        openBossAt(R.id.betweenLawyers);
        View page = lawyerTab(1, R.id.case_recycler_view);
        RecyclerView list = page.findViewById(R.id.case_recycler_view);
        long before = volleyThreads();
        casesOf(page, list, "Rahul Deshmukh");
        check(list, "CIV/301/2024");
        pick(page, R.id.toLawyer, "Neha Kapoor");
        tapForToast(page, R.id.fab, "Transfered Successfully");
        assertEquals("LW1002", lawyerOf("4"));
        assertEquals("LW1003", lawyerOf("1001"));

        casesOf(page, list, "Neha Kapoor");
        // The receiving lawyer's list now holds their own case followed by the moved one.
        assertEquals("CRI/201/2024,CIV/301/2024", caseNumbers(list));
        assertTrue(volleyThreads() - before <= 4);
    }

    @Test
    public void lawyerTransferTabsCheckTheLawyersAndTheCases() throws Exception {
        openBossAt(R.id.betweenLawyers);
        View total = lawyerTab(0, R.id.all_case_recycler_view);
        // With no source lawyer picked the button only asks for one.
        tapForToast(total, R.id.fab, "Please select lawyer...");
        casesOf(total, total.findViewById(R.id.all_case_recycler_view), "Rahul Deshmukh");
        pick(total, R.id.toLawyer, "Rahul Deshmukh");
        // Picking the same lawyer on both sides is refused.
        tapForToast(total, R.id.fab, "Please change lawyers");
        // A lawyer with no case after one with cases: nothing is left to send.
        pick(total, R.id.fromLawyer, "Priya Shinde");
        waitForToast("No cases for this lawyer");
        pick(total, R.id.toLawyer, "Neha Kapoor");
        tapForToast(total, R.id.fab, "Sorry.. no case for transfer");

        View single = lawyerTab(1, R.id.case_recycler_view);
        pick(single, R.id.fromLawyer, "Priya Shinde");
        pick(single, R.id.toLawyer, "Neha Kapoor");
        // The source lawyer has no cases, so nothing can be ticked.
        tapForToast(single, R.id.fab, "Please select the case");
        RecyclerView list = single.findViewById(R.id.case_recycler_view);
        casesOf(single, list, "Rahul Deshmukh");
        check(list, "CIV/101/2024");
        // Changing the source lawyer drops the tick made before, so the button asks for a case
        // again and neither case moves.
        pick(single, R.id.fromLawyer, "Priya Shinde");
        waitForToast("No cases for this lawyer");
        tapForToast(single, R.id.fab, "Please select the case");
        assertEquals("LW1003", lawyerOf("1001"));
        assertEquals("LW1003", lawyerOf("1004"));
    }
}
