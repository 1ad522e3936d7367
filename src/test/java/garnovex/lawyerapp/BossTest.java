package garnovex.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import garnovex.lawyerapp.fragment.BossActivities;

public class BossTest extends AppTestSupport {

    private Home home;
    private BossActivities boss;


    /** Signs in as the Owner and opens Boss Activities from the drawer. */
    private void openBoss() {
        home = signIn("9000000001", "owner1");
        openDrawerItem(home, R.id.nav_boss);
        boss = (BossActivities) shown(home);
    }

    /** Picks an item of the Boss menu, as a tap on it does. */
    private void menu(int id) {
        boss.onOptionsItemSelected(new RoboMenuItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return boss.getView().findViewById(id);
    }

    /** Lays the list out and returns its row at the position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(position);
    }

    /** Waits for the list to show the given number of rows and returns all their texts. */
    static String rows(RecyclerView list, int count) {
        waitFor(count + " rows", () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getItemCount() == count);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(textOf(row(list, i))).append("----\n");
        }
        return text.toString();
    }

    static void click(RecyclerView list, int position, int buttonId) {
        row(list, position).findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a dialog button; the dialog handles the press through the main looper. */
    static void press(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a new android.app.AlertDialog with the message, then presses its Ok. */
    static void okOnResult(String message) {
        waitFor("the dialog \"" + message + "\"", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private JSONObject lawyer(String mobile) throws Exception {
        synchronized (server.data()) {
            JSONArray all = server.data().getJSONArray("lawyers");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("mobile").equals(mobile)) {
                    return all.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private JSONObject court(String id) throws Exception {
        synchronized (server.data()) {
            JSONArray all = server.data().getJSONArray("courts");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("court_header_id").equals(id)) {
                    return all.getJSONObject(i);
                }
            }
        }
        return null;
    }

    @Test
    public void homeListsTheOtherLawyersAndTheirButtonsWork() {
        openBoss();
        RecyclerView list = (RecyclerView) view(R.id.recycler_view2);
        String text = rows(list, 3);
        assertFalse(text.contains("Arjun Mehta"));
        assertTrue(text, text.contains("Neha Kapoor\n( Senior )\n9000000002\nTotal Case :- 1\nToday Case :- 0"));
        assertTrue(text, text.contains("Rahul Deshmukh\n( Lawyer )\n9000000003\nTotal Case :- 2\nToday Case :- 1"));

        click(list, 2, R.id.btnResendOTP);
        waitForToast("OTP sent to the registered mobile number");
        click(list, 0, R.id.btnResendOTP);
        waitForToast("Password already set");

        click(list, 1, R.id.btnSendNotice);
        Intent notice = shadowOf(home).getNextStartedActivity();
        assertEquals(SendMessage.class.getName(), notice.getComponent().getClassName());
        assertEquals("LW1003", notice.getStringExtra("lawyer_id"));
        assertEquals("Rahul Deshmukh", notice.getStringExtra("lawyer_name"));

        click(list, 1, R.id.btnShowCaseDetials);
        Boss_Activity_Lawyer_Case_Details details = next(home, Boss_Activity_Lawyer_Case_Details.class);
        assertEquals("Lawyer Name :- Rahul Deshmukh", ((TextView) details.findViewById(R.id.textView2)).getText().toString());
        Dialog filter = ShadowDialog.getLatestDialog();
        ((CheckBox) filter.findViewById(R.id.checkBoxTodays)).setChecked(true);
        filter.findViewById(R.id.btnSubmit).performClick();
        TextView count = details.findViewById(R.id.textView3);
        waitFor("today's cases", () -> count.getText().toString().equals("Cases :- 1"));
        assertTrue(rows(details.findViewById(R.id.recycler_view), 1).contains("CIV/101/2024"));
    }

    @Test
    public void lawyerCaseDetailsShowAllOrADateWithNoCases() {
        openBoss();
        RecyclerView list = (RecyclerView) view(R.id.recycler_view2);
        rows(list, 3);
        click(list, 1, R.id.btnShowCaseDetials);
        Boss_Activity_Lawyer_Case_Details details = next(home, Boss_Activity_Lawyer_Case_Details.class);
        Dialog filter = ShadowDialog.getLatestDialog();
        ((CheckBox) filter.findViewById(R.id.checkBoxAll)).setChecked(true);
        filter.findViewById(R.id.btnSubmit).performClick();
        TextView count = details.findViewById(R.id.textView3);
        waitFor("all cases", () -> count.getText().toString().equals("Cases :- 2"));
        String all = rows(details.findViewById(R.id.recycler_view), 2);
        assertTrue(all, all.contains("CIV/101/2024") && all.contains("CIV/301/2024"));

        click(list, 1, R.id.btnShowCaseDetials);
        details = next(home, Boss_Activity_Lawyer_Case_Details.class);
        filter = ShadowDialog.getLatestDialog();
        ((CheckBox) filter.findViewById(R.id.checkBoxDate)).setChecked(true);
        filter.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select Date ", ShadowToast.getTextOfLatestToast());
        filter.findViewById(R.id.txtDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate later = LocalDate.now().plusDays(3);
        picker.updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(later.toString(), ((TextView) filter.findViewById(R.id.txtDate)).getText().toString());
        filter.findViewById(R.id.btnSubmit).performClick();
        waitForToast("No data found");
    }

    /** Opens Add Junior and waits until the reporting-to choices have arrived. */
    private void openAddJunior() {
        menu(R.id.addJunior);
        View reporting = view(R.id.spinnerMulti);
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor("the reporting-to choices", () -> {
            reporting.performClick();
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Ticks the reporting-to choices at the positions and presses OK. */
    private void pickReporting(int... positions) {
        view(R.id.spinnerMulti).performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int p : positions) {
            choices.getListView().performItemClick(choices.getListView().getChildAt(p), p, p);
        }
        press(choices.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private CharSequence submitAndGetError(int field) {
        view(R.id.submit).performClick();
        return ((EditText) view(field)).getError();
    }

    @Test
    public void addJuniorChecksTheFormRegistersAndTheJuniorSignsInFirst() throws Exception {
        openBoss();
        openAddJunior();
        assertEquals("Add Junior", ((android.support.v7.widget.Toolbar) view(R.id.headingTitlebar)).getTitle().toString());

        type(R.id.lawyerRegNo, "MH/1");
        assertEquals("Invalid registration number", submitAndGetError(R.id.lawyerRegNo).toString());
        type(R.id.lawyerRegNo, "MH/5555/2024");
        assertEquals("Please enter name", submitAndGetError(R.id.fName).toString());
        type(R.id.fName, "Sameer Vinod");
        assertEquals("Please enter name", submitAndGetError(R.id.lName).toString());
        type(R.id.lName, "Pawar");
        type(R.id.mobile1, "98765abcde");
        assertEquals("Invalid mobile number", submitAndGetError(R.id.mobile1).toString());
        type(R.id.mobile1, "9876543210");
        assertEquals("Enter correct details", submitAndGetError(R.id.casePerDay).toString());
        type(R.id.casePerDay, "5");
        view(R.id.submit).performClick();
        assertEquals("Please select reporting id", ShadowToast.getTextOfLatestToast());
        pickReporting(0, 1);
        assertEquals("Arjun Mehta\nNeha Kapoor", ((TextView) view(R.id.spinnerMulti)).getText().toString().trim());
        view(R.id.submit).performClick();
        assertEquals("Please select lawyer holiday", ShadowToast.getTextOfLatestToast());
        for (int day : new int[]{R.id.mondayCheckBox, R.id.wednesdayCheckBox, R.id.fridayCheckBox, R.id.sundayCheckBox}) {
            ((CheckBox) view(day)).setChecked(true);
        }
        view(R.id.submit).performClick();
        assertTrue(ShadowToast.showedToast("You can have maximum 3 holidays in a week"));
        ((CheckBox) view(R.id.fridayCheckBox)).setChecked(false);
        ((CheckBox) view(R.id.sundayCheckBox)).setChecked(false);
        type(R.id.mobile2, "12345");
        assertEquals("Invalid mobile number", submitAndGetError(R.id.mobile2).toString());
        type(R.id.mobile2, "");
        type(R.id.mobile1, "9000000002");
        view(R.id.submit).performClick();
        waitFor("the refusal", () -> dialogText().contains("Mobile number already registered. Please change mobile no."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        type(R.id.mobile1, "9876543210");
        assertNull(lawyer("9876543210"));

        view(R.id.submit).performClick();
        waitFor("the confirmation", () -> dialogText().contains("Lawyer added successfully"));
        JSONObject added = lawyer("9876543210");
        assertEquals("Sameer Vinod Pawar", added.getString("name"));
        assertEquals("MH/5555/2024", added.getString("reg_no"));
        assertEquals("[\"LW1001\",\"LW1002\"]", added.getJSONArray("reporting_to").toString());
        assertEquals("monday,wednesday", added.getString("holidays"));
        assertEquals("5", added.getString("daily_case_limit"));

        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(rows((RecyclerView) view(R.id.recycler_view2), 4).contains("Sameer Vinod Pawar"));

        Login login = openLogin();
        ((TextView) login.findViewById(R.id.loginId)).setText("9876543210");
        ((TextView) login.findViewById(R.id.password)).setText("43210");
        ((CheckBox) login.findViewById(R.id.checkBoxTermsAndCondition)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        View card = login.findViewById(R.id.changePasswordLayout);
        waitFor("the create-password card", () -> card.getVisibility() == View.VISIBLE);
        ((TextView) login.findViewById(R.id.newPassword)).setText("sameer1");
        ((TextView) login.findViewById(R.id.confirmPassword)).setText("sameer1");
        login.findViewById(R.id.btnPasswordCreate).performClick();
        waitFor("Home to start", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("sameer1", lawyer("9876543210").getString("password"));
    }

    @Test
    public void removeJuniorRefusesOneWithCasesAndRemovesOneWithout() throws Exception {
        openBoss();
        menu(R.id.removeJunior);
        RecyclerView list = (RecyclerView) view(R.id.recycler_view);
        String text = rows(list, 3);
        assertTrue(text, text.contains(" : Priya Shinde\nMobile\n : 9000000004\nTotal Case\n : 0"));

        click(list, 0, R.id.btnRemove);
        assertEquals("Please Transfer Lawyer's Cases First", ShadowToast.getTextOfLatestToast());
        assertFalse(dialogText().contains("Do you really want to remove"));

        click(list, 2, R.id.btnRemove);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("Do you really want to remove"));
        press(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        okOnResult("Lawyer Removed...");
        waitFor("the list without Priya", () -> list.getAdapter().getItemCount() == 2);
        assertFalse(rows(list, 2).contains("Priya Shinde"));
        assertNull(lawyer("9000000004"));
    }

    @Test
    public void attachBuildingListsTheBuildingsAndAttachesOne() throws Exception {
        openBoss();
        menu(R.id.attachBuilding);
        RecyclerView list = (RecyclerView) view(R.id.building_recycler_view);
        String text = rows(list, 3);
        assertTrue(text, text.contains("Family Court\nNashik, Maharashtra\nCollege Road, Nashik 422005\nJudge : Justice Usha Kulkarni\nNot attached\nAttach"));
        assertTrue(text, text.contains("City Civil Court\nPune, Maharashtra\nShivajinagar, Pune 411005\nJudge : Justice Sanjay Patil\nAttached\nDetach"));

        click(list, 2, R.id.btnAttach);
        okOnResult("Building Attached...");
        waitFor("the list to show Family Court attached", () -> textOf(row(list, 2)).contains("\nAttached\nDetach"));
        assertEquals("1", court("CH0003").getString("attached_status"));

        click(list, 0, R.id.btnAttach);
        okOnResult("Building Detached...");
        waitFor("the list to show City Civil Court detached", () -> textOf(row(list, 0)).contains("Not attached\nAttach"));
        assertEquals("0", court("CH0001").getString("attached_status"));
    }

    @Test
    public void manageCourtRoomChangesAJudgeName() throws Exception {
        openBoss();
        menu(R.id.manageCourt);
        RecyclerView grid = (RecyclerView) view(R.id.CourtRecycler_view);
        // Two courts (the attached ones), each a header and its rooms.
        String text = rows(grid, 8);
        assertTrue(text, text.contains("City Civil Court") && text.contains("District Sessions Court"));
        assertTrue(text, text.contains("Meera Rao"));

        row(grid, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(), dialogText().contains("Change Judge Name") && dialogText().contains("Current Judge Name :- Meera Rao"));
        find(edit.getWindow().getDecorView(), EditText.class).setText("Raj");
        press(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Please enter judge name", ShadowToast.getTextOfLatestToast());
        row(grid, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit = (AlertDialog) ShadowDialog.getLatestDialog();
        find(edit.getWindow().getDecorView(), EditText.class).setText("Kavita Deshpande");
        press(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        okOnResult("Update successful...");
        waitFor("the grid to show the new name", () -> textOf(row(grid, 2)).contains("Kavita Deshpande"));
        synchronized (server.data()) {
            assertEquals("Kavita Deshpande", court("CH0001").getJSONArray("floors").getJSONObject(0)
                    .getJSONArray("rooms").getJSONObject(1).getString("judge_name"));
        }
    }

    /** The first view of the type under root. */
    static <T extends View> T find(View root, Class<T> type) {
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
