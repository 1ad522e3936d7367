/*
 * Robolectric tests of the boss screens: the home list of the other lawyers, a lawyer's case
 * details with its Select Option filter, adding and removing juniors, attaching court buildings
 * and changing a room's judge. Each test drives the UI through helpers inherited from
 * AppTestSupport, such as openBoss, bossMenu, bossView, tap and waitForRows. It then checks row
 * text, toasts, dialogs, started intents and the records kept in the test server's data. Some
 * reads and edits of server.data() are made inside synchronized blocks on it. The private helpers
 * expect a set order: rahulsCases and openAddJunior need their list or screen already open, and
 * enterJudge acts on whatever dialog is latest.
 */
package garnovex.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import garnovex.lawyerapp.fragment.BossActivities;

public class BossTest extends AppTestSupport {

    /**
     * Finds the row at the adapter position and taps the view with buttonId inside it; in the home
     * list position 1 is Rahul Deshmukh.
     */
    private static void click(RecyclerView list, int position, int buttonId) {
        tap(row(list, position).findViewById(buttonId));
    }

    /** Waits for a new android.app.AlertDialog with the message, then presses its Ok. */
    private static void okOnResult(String message) {
        // Waiting for the exact message first makes sure the positive button pressed belongs to
        // this result dialog and not to an earlier one.
        waitFor("the dialog \"" + message + "\"", () -> message.equals(alertMessage()));
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Opens Boss Activities at the menu item and returns the list it shows there. */
    private RecyclerView bossList(int menuItem, int listId) {
        openBoss();
        bossMenu(menuItem);
        // The cast assumes listId names a RecyclerView on the screen that menuItem opened; each
        // caller passes the matching pair.
        return (RecyclerView) bossView(listId);
    }

    /** Taps Case Details in Rahul Deshmukh's row; returns his cases screen with its Select Option dialog open. */
    private Boss_Activity_Lawyer_Case_Details rahulsCases(RecyclerView list) {
        // Row 1 of the home list is Rahul Deshmukh, as the Send Notice extras in the first test
        // show.
        click(list, 1, R.id.btnShowCaseDetials);
        // The click must have started Boss_Activity_Lawyer_Case_Details from home; next hands back
        // that screen for the checks that follow.
        return next(home, Boss_Activity_Lawyer_Case_Details.class);
    }

    @Test
    public void homeListsTheOtherLawyersAndTheirButtonsWork() {
        openBoss();
        RecyclerView list = (RecyclerView) bossView(R.id.recycler_view2);
        // Three rows, and the signed-in owner Arjun Mehta is not among them.
        String text = waitForRows(list, 3);
        assertFalse(text.contains("Arjun Mehta"));
        // Each row's fields are joined by "|": name, role, mobile, total case count and today's
        // case count.
        assertTrue(text, text.contains("Neha Kapoor|( Senior )|9000000002|Total Case :- 1|Today Case :- 0"));
        assertTrue(text, text.contains("Rahul Deshmukh|( Lawyer )|9000000003|Total Case :- 2|Today Case :- 1"));

        // Row 2's lawyer gets an OTP sent. Row 0's lawyer has already set a password, so the same
        // button only gives a toast.
        click(list, 2, R.id.btnResendOTP);
        waitForToast("OTP sent to the registered mobile number");
        click(list, 0, R.id.btnResendOTP);
        waitForToast("Password already set");

        click(list, 1, R.id.btnSendNotice);
        // Send Notice starts SendMessage with the row's lawyer id and name as extras.
        Intent notice = shadowOf(home).getNextStartedActivity();
        assertEquals(SendMessage.class.getName(), notice.getComponent().getClassName());
        assertEquals("LW1003", notice.getStringExtra("lawyer_id"));
        assertEquals("Rahul Deshmukh", notice.getStringExtra("lawyer_name"));

        Boss_Activity_Lawyer_Case_Details details = rahulsCases(list);
        assertEquals("Lawyer Name :- Rahul Deshmukh", ((TextView) details.findViewById(R.id.textView2)).getText().toString());
        // Today's filter leaves Rahul's one case for today out of two, matching "Today Case :- 1"
        // in his home row.
        submitOption(R.id.checkBoxTodays);
        TextView count = details.findViewById(R.id.textView3);
        waitFor("today's cases", () -> count.getText().toString().equals("Cases :- 1"));
        assertTrue(waitForRows(details.findViewById(R.id.recycler_view), 1).contains("CIV/101/2024"));
    }

    @Test
    public void leavingBossActivitiesBeforeItsListArrives() {
        // Both drawer taps happen while this thread holds server.data()'s lock, so Boss Activities
        // is left before its list can be served. waitForReplies then lets the late reply land, and
        // the test passes if nothing throws.
        home = signIn("9000000001", "owner1");
        synchronized (server.data()) {
            openDrawerItem(home, R.id.nav_boss);
            openDrawerItem(home, R.id.nav_NewCases);
        }
        waitForReplies();
    }

    @Test
    public void lawyerCaseDetailsShowAllOrADateWithNoCases() {
        openBoss();
        RecyclerView list = (RecyclerView) bossView(R.id.recycler_view2);
        waitForRows(list, 3);
        Boss_Activity_Lawyer_Case_Details details = rahulsCases(list);
        // The All option gives both of Rahul's cases.
        submitOption(R.id.checkBoxAll);
        TextView count = details.findViewById(R.id.textView3);
        waitFor("all cases", () -> count.getText().toString().equals("Cases :- 2"));
        String all = waitForRows(details.findViewById(R.id.recycler_view), 2);
        assertTrue(all, all.contains("CIV/101/2024") && all.contains("CIV/301/2024"));

        // Reopening the details screen shows a fresh Select Option dialog, which is kept so its
        // date field and Submit can be used directly.
        rahulsCases(list);
        Dialog filter = ShadowDialog.getLatestDialog();
        // Choosing Date with no date picked only toasts, and the same dialog stays usable for the
        // steps below.
        submitOption(R.id.checkBoxDate);
        assertEquals("Please Select Date ", ShadowToast.getTextOfLatestToast());
        // Three days ahead Rahul has no cases, so that date ends in the "No data found" toast. The
        // field shows the date in LocalDate.toString form, yyyy-MM-dd.
        LocalDate later = LocalDate.now().plusDays(3);
        pickDate(filter.findViewById(R.id.txtDate), later);
        assertEquals(later.toString(), ((TextView) filter.findViewById(R.id.txtDate)).getText().toString());
        filter.findViewById(R.id.btnSubmit).performClick();
        waitForToast("No data found");
    }

    /** Opens Add Junior and waits until the reporting-to choices have arrived. */
    private void openAddJunior() {
        bossMenu(R.id.addJunior);
        View reporting = bossView(R.id.spinnerMulti);
        Dialog before = ShadowDialog.getLatestDialog();
        // The choices come from a request, so the field is clicked again on each poll until a new
        // dialog shows, which means they have arrived.
        waitFor("the reporting-to choices", () -> {
            reporting.performClick();
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
        });
        // The probe dialog is closed so the form starts with nothing ticked.
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Ticks the reporting-to choices at the positions and presses OK. */
    private void pickReporting(int... positions) {
        bossView(R.id.spinnerMulti).performClick();
        // The latest dialog must be the AlertDialog list that the click opened. Positions index
        // the list view's children, and 0 and 1 are Arjun Mehta and Neha Kapoor.
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int p : positions) {
            choices.getListView().performItemClick(choices.getListView().getChildAt(p), p, p);
        }
        tap(choices.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void type(int id, String text) {
        ((EditText) bossView(id)).setText(text);
    }

    /**
     * Presses Submit and returns the error set on the field. Only one field's error is checked per
     * submit, so the test fixes one field at a time to reach the next.
     */
    private CharSequence submitAndGetError(int field) {
        bossView(R.id.submit).performClick();
        return ((EditText) bossView(field)).getError();
    }

    @Test
    public void addJuniorChecksTheFormAndRegisters() throws Exception {
        openBoss();
        openAddJunior();
        assertEquals("Add Junior", ((android.support.v7.widget.Toolbar) bossView(R.id.headingTitlebar)).getTitle().toString());

        // The checks run in this order: registration number, first name, last name, first mobile,
        // cases per day, reporting-to, holidays, then second mobile.
        type(R.id.lawyerRegNo, "MH/1");
        assertEquals("Invalid registration number", submitAndGetError(R.id.lawyerRegNo).toString());
        type(R.id.lawyerRegNo, "MH/5555/2024");
        assertEquals("Please enter name", submitAndGetError(R.id.fName).toString());
        type(R.id.fName, "Sameer Vinod");
        // An empty last name gets the same "Please enter name" message as the first name.
        assertEquals("Please enter name", submitAndGetError(R.id.lName).toString());
        type(R.id.lName, "Pawar");
        type(R.id.mobile1, "98765abcde");
        assertEquals("Invalid mobile number", submitAndGetError(R.id.mobile1).toString());
        type(R.id.mobile1, "9876543210");
        assertEquals("Enter correct details", submitAndGetError(R.id.casePerDay).toString());
        type(R.id.casePerDay, "5");
        bossView(R.id.submit).performClick();
        assertEquals("Please select reporting id", ShadowToast.getTextOfLatestToast());
        pickReporting(0, 1);
        // The picked names show newline-joined in the field; trim drops any padding around them.
        assertEquals("Arjun Mehta\nNeha Kapoor", ((TextView) bossView(R.id.spinnerMulti)).getText().toString().trim());
        bossView(R.id.submit).performClick();
        assertEquals("Please select lawyer holiday", ShadowToast.getTextOfLatestToast());
        // Four holidays exceed the weekly limit of three; unticking Friday and Sunday leaves
        // Monday and Wednesday.
        for (int day : new int[]{R.id.mondayCheckBox, R.id.wednesdayCheckBox, R.id.fridayCheckBox, R.id.sundayCheckBox}) {
            ((CheckBox) bossView(day)).setChecked(true);
        }
        bossView(R.id.submit).performClick();
        assertTrue(ShadowToast.showedToast("You can have maximum 3 holidays in a week"));
        ((CheckBox) bossView(R.id.fridayCheckBox)).setChecked(false);
        ((CheckBox) bossView(R.id.sundayCheckBox)).setChecked(false);
        // The second mobile is optional: five digits is rejected and an empty field passes.
        type(R.id.mobile2, "12345");
        assertEquals("Invalid mobile number", submitAndGetError(R.id.mobile2).toString());
        type(R.id.mobile2, "");
        // 9000000002 is Neha Kapoor's number, so the server refuses it. btnNo closes the refusal,
        // and nothing is stored under the new number.
        type(R.id.mobile1, "9000000002");
        bossView(R.id.submit).performClick();
        waitFor("the refusal", () -> dialogText().contains("Mobile number already registered. Please change mobile no."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        type(R.id.mobile1, "9876543210");
        assertNull(stored("lawyers", "mobile", "9876543210"));

        // The stored record joins first and last name, keeps LW1001 and LW1002 for the two picks,
        // and stores holidays as lower-case comma-joined days.
        bossView(R.id.submit).performClick();
        waitFor("the confirmation", () -> dialogText().contains("Lawyer added successfully"));
        JSONObject added = stored("lawyers", "mobile", "9876543210");
        assertEquals("Sameer Vinod Pawar", added.getString("name"));
        assertEquals("MH/5555/2024", added.getString("reg_no"));
        assertEquals("[\"LW1001\",\"LW1002\"]", added.getJSONArray("reporting_to").toString());
        assertEquals("monday,wednesday", added.getString("holidays"));
        assertEquals("5", added.getString("daily_case_limit"));

        // Closing the confirmation with its negative button leads back to the home list, which now
        // has four rows including the new lawyer.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(waitForRows((RecyclerView) bossView(R.id.recycler_view2), 4).contains("Sameer Vinod Pawar"));
    }

    @Test
    public void removeJuniorRefusesOneWithCasesAndRemovesOneWithout() throws Exception {
        RecyclerView list = bossList(R.id.removeJunior, R.id.recycler_view);
        String text = waitForRows(list, 3);
        // Removal rows show name, mobile and total case count; row 2, Priya Shinde, has 0 cases.
        assertTrue(text, text.contains(" : Priya Shinde|Mobile| : 9000000004|Total Case| : 0"));

        // Row 0's lawyer still has cases, so Remove only toasts and no confirmation opens.
        click(list, 0, R.id.btnRemove);
        assertEquals("Please Transfer Lawyer's Cases First", ShadowToast.getTextOfLatestToast());
        assertFalse(dialogText().contains("Do you really want to remove"));

        click(list, 2, R.id.btnRemove);
        assertTrue(dialogText().contains("Do you really want to remove"));
        // After confirming and the result's Ok, the list drops to two rows and the record is gone
        // from the server.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        okOnResult("Lawyer Removed...");
        waitFor("the list without Priya", () -> list.getAdapter().getItemCount() == 2);
        assertFalse(waitForRows(list, 2).contains("Priya Shinde"));
        assertNull(stored("lawyers", "mobile", "9000000004"));
    }

    @Test
    public void removeJuniorWorksOnceBackHasOpenedBossActivitiesAgain() throws Exception {
        RecyclerView first = bossList(R.id.removeJunior, R.id.recycler_view);
        waitForRows(first, 3);
        // Back shows Boss Activities again; the main looper is idled so the fragment change
        // finishes before shown() reads it.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        boss = (BossActivities) shown(home);
        // The screen left by Back took its receiver with it: one listens, the shown one's.
        assertEquals(1, noticeReceivers());
        bossMenu(R.id.removeJunior);
        RecyclerView list = (RecyclerView) bossView(R.id.recycler_view);
        waitForRows(list, 3);
        click(list, 2, R.id.btnRemove);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        okOnResult("Lawyer Removed...");
        // Only the screen shown now reloads its list.
        waitFor("the list without Priya", () -> list.getAdapter().getItemCount() == 2);
        // Waits for outstanding replies before the test ends.
        waitForReplies();
    }

    @Test
    public void attachBuildingListsTheBuildingsAndAttachesOne() throws Exception {
        RecyclerView list = bossList(R.id.attachBuilding, R.id.building_recycler_view);
        String text = waitForRows(list, 3);
        // Each row ends with its attach state and the button text: Attach when not attached,
        // Detach when attached.
        assertTrue(text, text.contains("Family Court|Nashik, Maharashtra|College Road, Nashik 422005|Judge : Justice Usha Kulkarni|Not attached|Attach"));
        assertTrue(text, text.contains("City Civil Court|Pune, Maharashtra|Shivajinagar, Pune 411005|Judge : Justice Sanjay Patil|Attached|Detach"));

        // Row 2 (Family Court) is attached: the server stores attached_status as "1", and the row
        // switches to Attached with Detach.
        click(list, 2, R.id.btnAttach);
        okOnResult("Building Attached...");
        waitFor("the list to show Family Court attached", () -> textOf(row(list, 2)).contains("\nAttached\nDetach"));
        assertEquals("1", stored("courts", "court_header_id", "CH0003").getString("attached_status"));

        // Row 0 (City Civil Court) is detached, and "0" is stored.
        click(list, 0, R.id.btnAttach);
        okOnResult("Building Detached...");
        waitFor("the list to show City Civil Court detached", () -> textOf(row(list, 0)).contains("Not attached\nAttach"));
        assertEquals("0", stored("courts", "court_header_id", "CH0001").getString("attached_status"));
    }

    @Test
    public void attachBuildingAsksAgainOnAPullAfterAFailedLoad() throws Exception {
        openBoss();
        waitForRows((RecyclerView) bossView(R.id.recycler_view2), 3);
        // The home list and the court spinner are loaded before the server stops, so only the
        // building list request fails.
        waitFor("the courts", () -> ((Spinner) bossView(R.id.spinnerCourtType)).getAdapter() != null);
        server.stop();
        bossMenu(R.id.attachBuilding);
        String error = boss.getString(R.string.exceptionMessage);
        waitFor("the warning", () -> dialogText().contains(error));
        Dialog first = ShadowDialog.getLatestDialog();
        // After the warning is closed, a pull on the swipe layout must ask again. A new dialog
        // with the same message proves it did.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        pull(bossView(R.id.building_swipe_layout));
        waitFor("the warning again", () -> ShadowDialog.getLatestDialog() != first && dialogText().contains(error));
    }

    @Test
    public void manageCourtRoomChangesAJudgeName() throws Exception {
        RecyclerView grid = bossList(R.id.manageCourt, R.id.CourtRecycler_view);
        // Two courts (the attached ones), each a header and its rooms.
        String text = waitForRows(grid, 8);
        assertTrue(text, text.contains("City Civil Court") && text.contains("District Sessions Court"));
        assertTrue(text, text.contains("Meera Rao"));

        // Row 2 is a room whose judge is Meera Rao; tapping it opens Change Judge Name.
        tap(row(grid, 2));
        assertTrue(dialogText(), dialogText().contains("Change Judge Name") && dialogText().contains("Current Judge Name :- Meera Rao"));
        // "Raj" is refused with a toast and no request.
        enterJudge("Raj");
        assertEquals("Please enter judge name", ShadowToast.getTextOfLatestToast());
        // Two edits are sent one after the other. Over both, the Volley thread count may rise by
        // at most four, and the second result must be a new alert.
        long before = volleyThreads();
        tap(row(grid, 2));
        enterJudge("Kavita Rao");
        waitFor("the first result", () -> "Update successful...".equals(alertMessage()));
        android.app.AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        tap(row(grid, 2));
        enterJudge("Kavita Deshpande");
        waitFor("the second result", () -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertTrue(volleyThreads() - before <= 4);
        okOnResult("Update successful...");
        waitFor("the grid to show the new name", () -> textOf(row(grid, 2)).contains("Kavita Deshpande"));
        synchronized (server.data()) {
            // Grid row 2 is room 1 on floor 0 of City Civil Court (CH0001) in the stored data.
            assertEquals("Kavita Deshpande", stored("courts", "court_header_id", "CH0001").getJSONArray("floors").getJSONObject(0)
                    .getJSONArray("rooms").getJSONObject(1).getString("judge_name"));
        }
    }

    @Test
    public void manageCourtRoomShowsEachCourtsRoomsUnderIt() throws Exception {
        // A third attached court with one room gives ten grid rows: three court headers and seven
        // rooms, against eight before.
        attachFamilyCourtWithOneRoom();
        RecyclerView grid = bossList(R.id.manageCourt, R.id.CourtRecycler_view);
        String text = waitForRows(grid, 10);
        // The new court comes last: its header with Hide, then its single room F1 with floor, case
        // count and judge.
        assertTrue(text, text.endsWith("\nFamily Court|Hide\nF1|Floor : |1|Cases : |0|Geeta Bhat"));
        // One room in all: its court still shows.
        synchronized (server.data()) {
            // Detaching the other two courts leaves one room in all; reopening must still show its
            // court header, giving two rows.
            stored("courts", "court_header_id", "CH0001").put("attached_status", "0");
            stored("courts", "court_header_id", "CH0002").put("attached_status", "0");
        }
        bossMenu(R.id.manageCourt);
        assertEquals("Family Court|Hide\nF1|Floor : |1|Cases : |0|Geeta Bhat", waitForRows(grid, 2));
    }

    /** In the Change Judge Name dialog showing now: types the name and presses OK. */
    private static void enterJudge(String name) {
        // The dialog's EditText is found by type, as the first one under its window's decor view.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        find(edit.getWindow().getDecorView(), EditText.class).setText(name);
        tap(edit.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The first view of the type under root. */
    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search: root itself, then each child in order; it returns null when nothing
        // matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
