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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import garnovex.lawyerapp.fragment.BossActivities;

public class TransferTest extends AppTestSupport {

    private Home home;
    private BossActivities boss;

    /** Waits for the spinner under root to offer the label, then picks it as a tap does. */
    private static void pick(View root, int spinnerId, String label) {
        Spinner spinner = root.findViewById(spinnerId);
        int[] at = {-1};
        waitFor(label + " in the spinner", () -> {
            SpinnerAdapter adapter = spinner.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (label.equals(adapter.getItem(i).toString())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Lets the spinner lay out its new items first, as the screen does before a user can tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The two-argument form: Robolectric's setSelection(int) calls the listener itself and then
        // again through the layout, which a tap does not.
        spinner.setSelection(at[0], false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks a court again and waits for its floors to replace those shown before. */
    private static void pickCourt(View root, int courtId, String court, int floorId) {
        Spinner floors = root.findViewById(floorId);
        SpinnerAdapter before = floors.getAdapter();
        pick(root, courtId, court);
        waitFor("the floors of " + court, () -> floors.getAdapter() != before);
    }

    /** Lays a list out and returns its shown rows. */
    private static View[] rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 10000);
        View[] rows = new View[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getChildAt(i);
        }
        return rows;
    }

    /** The case numbers a case list shows, one per row, joined by commas. */
    private static String caseNumbers(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (View row : rows(list)) {
            out.append(out.length() == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.tvCaseNo)).getText());
        }
        return out.toString();
    }

    /** Ticks the checkbox of the row that shows the case number. */
    private static void check(RecyclerView list, String caseNo) {
        for (View row : rows(list)) {
            if (caseNo.equals(((TextView) row.findViewById(R.id.tvCaseNo)).getText().toString())) {
                row.findViewById(R.id.chkSelected).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + caseNo);
    }

    private static void tap(View root, int id, String toast) {
        ShadowToast.reset();
        root.findViewById(id).performClick();
        waitForToast(toast);
    }

    /** The case as the server holds it now. */
    private JSONObject kase(String id) throws Exception {
        synchronized (server.data()) {
            JSONArray cases = server.data().getJSONArray("cases");
            for (int i = 0; i < cases.length(); i++) {
                if (cases.getJSONObject(i).getString("case_id").equals(id)) {
                    return new JSONObject(cases.getJSONObject(i).toString());
                }
            }
        }
        throw new AssertionError("no case " + id);
    }

    private String place(String id) throws Exception {
        JSONObject c = kase(id);
        return c.getString("court_header_id") + "/" + c.getString("court_floor") + "/" + c.getString("court_room");
    }

    /** Types the remark into the open remark dialog and presses its transfer button. */
    private static Dialog remark(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etRemark)).setText(text);
        dialog.findViewById(R.id.changeCourtRoom).performClick();
        return dialog;
    }

    private View openCaseTransfer() {
        home = signIn("9000000001", "owner1");
        openDrawerItem(home, R.id.nav_transfer);
        return shown(home).getView();
    }

    /** Signs in as the Owner, opens Boss Activities from the drawer and picks an item of its menu. */
    private View openBoss(int menuItem) {
        home = signIn("9000000001", "owner1");
        openDrawerItem(home, R.id.nav_boss);
        boss = (BossActivities) shown(home);
        boss.onOptionsItemSelected(new RoboMenuItem(menuItem));
        shadowOf(Looper.getMainLooper()).idle();
        return boss.getView();
    }

    /** The page of a lawyer transfer tab (found by its list), once selected and its lawyers loaded. */
    private View tab(int position, int listId) {
        TabLayout tabs = boss.getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pager = boss.getView().findViewById(R.id.pager);
        View[] page = new View[1];
        waitFor("the tab's lawyers", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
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
        pick(root, R.id.spinnerCourtType, "City Civil Court");
        pick(root, R.id.spinnerCourtFloor, "1");
        pick(root, R.id.spinnerCourtRoom, "101");
        RecyclerView list = root.findViewById(R.id.caserecycler_view);
        waitFor("the room's cases", () -> list.getVisibility() == View.VISIBLE);
        assertEquals("CIV/101/2024", caseNumbers(list));
        assertTrue(textOf(rows(list)[0]).contains("Ramesh Kulkarni\nCity Civil Court\nRahul Deshmukh"));
        View fab = root.findViewById(R.id.fabTransfer);
        pick(root, R.id.spinnerToCourtType, "City Civil Court");
        pick(root, R.id.spinnerToCourtFloor, "1");
        assertEquals(View.GONE, fab.getVisibility());
        pick(root, R.id.spinnerToCourtRoom, "102");
        assertEquals(View.VISIBLE, fab.getVisibility());

        check(list, "CIV/101/2024");
        tap(root, R.id.fabTransfer, "Transferred Successfully");
        assertEquals("CH0001/1/102", place("1001"));
        assertEquals(View.GONE, fab.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The emptied room lists nothing, and nothing is left checked for the next transfer.
        pickCourt(root, R.id.spinnerCourtType, "City Civil Court", R.id.spinnerCourtFloor);
        pick(root, R.id.spinnerCourtFloor, "1");
        pick(root, R.id.spinnerCourtRoom, "101");
        waitFor("the warning", () -> dialogText().contains("No data found."));
        pickCourt(root, R.id.spinnerToCourtType, "City Civil Court", R.id.spinnerToCourtFloor);
        pick(root, R.id.spinnerToCourtFloor, "1");
        pick(root, R.id.spinnerToCourtRoom, "102");
        tap(root, R.id.fabTransfer, "No case selected");
        assertEquals("CH0001/1/102", place("1001"));
    }

    @Test
    public void caseTransferChecksTheChoicesAndNeedsARemarkForAnotherCourt() throws Exception {
        View root = openCaseTransfer();
        // Both courts first: each side lists the floors and rooms of its own court.
        pick(root, R.id.spinnerCourtType, "City Civil Court");
        pick(root, R.id.spinnerToCourtType, "District Sessions Court");
        pick(root, R.id.spinnerCourtFloor, "1");
        pick(root, R.id.spinnerCourtRoom, "101");
        RecyclerView list = root.findViewById(R.id.caserecycler_view);
        waitFor("the room's cases", () -> list.getVisibility() == View.VISIBLE);
        pick(root, R.id.spinnerToCourtFloor, "1");
        pick(root, R.id.spinnerToCourtRoom, "11");
        tap(root, R.id.fabTransfer, "No case selected");
        check(list, "CIV/101/2024");
        root.findViewById(R.id.fabTransfer).performClick();
        Dialog dialog = remark("Moved");
        assertEquals("Please enter remark", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        pickCourt(root, R.id.spinnerToCourtType, "City Civil Court", R.id.spinnerToCourtFloor);
        pick(root, R.id.spinnerToCourtFloor, "1");
        pick(root, R.id.spinnerToCourtRoom, "101");
        tap(root, R.id.fabTransfer, "Please change room number");
        pick(root, R.id.spinnerCourtRoom, "Select Room No");
        tap(root, R.id.fabTransfer, "Select room no. ");
        pick(root, R.id.spinnerCourtFloor, "Select Floor No");
        tap(root, R.id.fabTransfer, "Select Floor No");
        pick(root, R.id.spinnerCourtType, "Select Court");
        tap(root, R.id.fabTransfer, "Select Court Name");
        // Choosing the source again keeps the destination chosen before.
        pickCourt(root, R.id.spinnerCourtType, "City Civil Court", R.id.spinnerCourtFloor);
        pick(root, R.id.spinnerCourtFloor, "1");
        pick(root, R.id.spinnerCourtRoom, "101");
        waitFor("the room's cases", () -> list.getVisibility() == View.VISIBLE);
        check(list, "CIV/101/2024");
        tap(root, R.id.fabTransfer, "Please change room number");
        assertEquals("CH0001/1/101", place("1001"));

        pickCourt(root, R.id.spinnerToCourtType, "District Sessions Court", R.id.spinnerToCourtFloor);
        pick(root, R.id.spinnerToCourtFloor, "1");
        pick(root, R.id.spinnerToCourtRoom, "11");
        root.findViewById(R.id.fabTransfer).performClick();
        dialog = remark("Moved to the sessions court");
        waitForToast("Transferred Successfully");
        assertFalse(dialog.isShowing());
        assertEquals("CH0002/1/11", place("1001"));
        JSONArray transfers = kase("1001").getJSONArray("transfers");
        assertEquals("Moved to the sessions court", transfers.getJSONObject(transfers.length() - 1).getString("remark"));
    }

    @Test
    public void bossMovesCasesBetweenCourtsAfterTheRemark() throws Exception {
        View root = openBoss(R.id.betweenCourts);
        assertEquals(View.VISIBLE, root.findViewById(R.id.courtTransferLayout).getVisibility());
        // Both courts first: each side lists the floors and rooms of its own court.
        pick(root, R.id.spinnerCourtType, "City Civil Court");
        pick(root, R.id.spinnerToCourtType, "District Sessions Court");
        pick(root, R.id.spinnerCourtFloor, "2");
        pick(root, R.id.spinnerCourtRoom, "201");
        RecyclerView list = root.findViewById(R.id.caserecycler_view);
        waitFor("the room's cases", () -> list.getVisibility() == View.VISIBLE);
        assertEquals("CIV/105/2024", caseNumbers(list));
        pick(root, R.id.spinnerToCourtFloor, "3");
        pick(root, R.id.spinnerToCourtRoom, "31");
        tap(root, R.id.fabTransfer, "No case selected");

        check(list, "CIV/105/2024");
        root.findViewById(R.id.fabTransfer).performClick();
        remark("to Mumbai");
        assertEquals("Please enter remark", ShadowToast.getTextOfLatestToast());
        Dialog dialog = remark("Client moved to Mumbai");
        waitForToast("Transferred Successfully");
        assertFalse(dialog.isShowing());
        assertEquals("CH0002/3/31", place("1005"));
    }

    @Test
    public void bossCourtRoomsGridShowsTheRoomsAndARoomOpensItsCases() {
        View root = openBoss(R.id.betweenCourtRooms);
        RecyclerView grid = root.findViewById(R.id.mrecycler_view);
        waitFor("the rooms grid", () -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == 8);
        View room101 = null;
        View room12 = null;
        StringBuilder shown = new StringBuilder();
        for (View row : rows(grid)) {
            shown.append(textOf(row).replace('\n', ' '));
            TextView room = row.findViewById(R.id.txtRoom);
            if (room != null && room.getText().toString().equals("101")) {
                room101 = row;
            } else if (room != null && room.getText().toString().equals("12")) {
                room12 = row;
            }
        }
        assertTrue(shown.toString(), shown.toString().startsWith("City Civil Court Hide 101 1 1 Anil Joshi "));
        assertTrue(shown.toString(), shown.toString().contains("District Sessions Court Hide 11 1 1 Prakash Iyer "));

        room12.performClick();
        assertEquals("No active case in this court room ", ShadowToast.getTextOfLatestToast());
        room101.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Show_Case_Details_From_Court_Rooms.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("room"));
        assertEquals("1", opened.getStringExtra("floor"));
        assertEquals("CH0001", opened.getStringExtra("court_id"));
    }

    @Test
    public void bossTotalCaseTabMovesAllCasesOfALawyer() throws Exception {
        openBoss(R.id.betweenLawyers);
        View page = tab(0, R.id.all_case_recycler_view);
        RecyclerView list = page.findViewById(R.id.all_case_recycler_view);
        pick(page, R.id.fromLawyer, "Rahul Deshmukh");
        waitFor("Rahul's cases", () -> list.getVisibility() == View.VISIBLE);
        assertEquals("CIV/101/2024,CIV/301/2024", caseNumbers(list));
        pick(page, R.id.toLawyer, "Priya Shinde");
        tap(page, R.id.fab, "Transfered Successfull");
        assertEquals("LW1004", kase("1001").getString("case_lawyer_id"));
        assertEquals("LW1004", kase("1004").getString("case_lawyer_id"));

        pick(page, R.id.fromLawyer, "Priya Shinde");
        waitFor("Priya's cases", () -> list.getVisibility() == View.VISIBLE);
        assertEquals("CIV/101/2024,CIV/301/2024", caseNumbers(list));
    }

    @Test
    public void bossIndividualCaseTabMovesTheCheckedCases() throws Exception {
        openBoss(R.id.betweenLawyers);
        View page = tab(1, R.id.case_recycler_view);
        RecyclerView list = page.findViewById(R.id.case_recycler_view);
        pick(page, R.id.fromLawyer, "Rahul Deshmukh");
        waitFor("Rahul's cases", () -> list.getVisibility() == View.VISIBLE);
        check(list, "CIV/301/2024");
        pick(page, R.id.toLawyer, "Neha Kapoor");
        tap(page, R.id.fab, "Transfered Successfully");
        assertEquals("LW1002", kase("1004").getString("case_lawyer_id"));
        assertEquals("LW1003", kase("1001").getString("case_lawyer_id"));

        pick(page, R.id.fromLawyer, "Neha Kapoor");
        waitFor("Neha's cases", () -> list.getVisibility() == View.VISIBLE);
        assertEquals("CRI/201/2024,CIV/301/2024", caseNumbers(list));
    }

    @Test
    public void lawyerTransferTabsCheckTheLawyersAndTheCases() throws Exception {
        openBoss(R.id.betweenLawyers);
        View total = tab(0, R.id.all_case_recycler_view);
        tap(total, R.id.fab, "Please select lawyer...");
        pick(total, R.id.fromLawyer, "Rahul Deshmukh");
        pick(total, R.id.toLawyer, "Rahul Deshmukh");
        tap(total, R.id.fab, "Please change lawyers");
        // A lawyer with no case after one with cases: nothing is left to send.
        pick(total, R.id.fromLawyer, "Priya Shinde");
        waitForToast("No cases for this lawyer");
        pick(total, R.id.toLawyer, "Neha Kapoor");
        tap(total, R.id.fab, "Sorry.. no case for transfer");

        View single = tab(1, R.id.case_recycler_view);
        pick(single, R.id.fromLawyer, "Priya Shinde");
        pick(single, R.id.toLawyer, "Neha Kapoor");
        tap(single, R.id.fab, "Please select the case");
        RecyclerView list = single.findViewById(R.id.case_recycler_view);
        pick(single, R.id.fromLawyer, "Rahul Deshmukh");
        waitFor("Rahul's cases", () -> list.getVisibility() == View.VISIBLE);
        check(list, "CIV/101/2024");
        pick(single, R.id.fromLawyer, "Priya Shinde");
        waitForToast("No cases for this lawyer");
        tap(single, R.id.fab, "Please select the case");
        assertEquals("LW1003", kase("1001").getString("case_lawyer_id"));
        assertEquals("LW1003", kase("1004").getString("case_lawyer_id"));
    }
}
