package garnovex.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;


public class CourtRoomsTest extends AppTestSupport {

    /** Lays the list out on a tall screen and returns its rows, in order. */
    static List<View> rowViews(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** The texts of each row of the list, a row's texts joined by "|". */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View row : rowViews(list)) {
            out.add(textOf(row).trim().replace('\n', '|'));
        }
        return out;
    }

    /** The first case number shown in each row of a case list. */
    static List<String> caseNumbers(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (String row : rows(list)) {
            out.add(row.split("\\|")[0]);
        }
        return out;
    }

    /** Adds a case to the server: a copy of case 1002 with its own id, number, room, lawyer and hearing date. */
    void addCase(String id, String room, String floor, String lawyerId, String hearingDate) throws Exception {
        synchronized (server.data()) {
            JSONObject c = new JSONObject(server.data().getJSONArray("cases").getJSONObject(1).toString());
            c.put("case_id", id).put("firm_case_number", "CIV/" + id + "/2024").put("court_room", room)
                    .put("court_floor", floor).put("case_lawyer_id", lawyerId).put("hearing_date", hearingDate);
            server.data().getJSONArray("cases").put(c);
        }
    }

    /** Opens List of Court Rooms from Home's drawer; returns its grid once filled. */
    static RecyclerView openCourtRooms(Home home) {
        openDrawerItem(home, R.id.nav_ListOfCourtRooms);
        RecyclerView grid = shown(home).getView().findViewById(R.id.recycler_view);
        waitFor("the court rooms", () -> grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    /** The room tile whose room number is the given one. */
    static View tile(RecyclerView grid, String room) {
        for (View row : rowViews(grid)) {
            TextView number = row.findViewById(R.id.txtRoom);
            if (number != null && room.equals(number.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no tile for room " + room);
    }

    /** Opens a room's cases from the court-room grid and submits the date dialog for today. */
    static Show_Case_Details_From_Court_Rooms openRoomToday(Home home, String room) {
        RecyclerView grid = openCourtRooms(home);
        tile(grid, room).performClick();
        Show_Case_Details_From_Court_Rooms screen = next(home, Show_Case_Details_From_Court_Rooms.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBoxTodays)).setChecked(true);
        dialog.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Shows the pager's page and returns its fragment once its cases have loaded (or its error image shows). */
    static Fragment page(Show_Case_Details_From_Court_Rooms screen, int position, Class<? extends Fragment> type) {
        ViewPager pager = screen.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment[] found = new Fragment[1];
        waitFor(type.getSimpleName() + " to load", () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null
                        && (((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter() != null
                        || f.getView().findViewById(R.id.errorImage).getVisibility() == View.VISIBLE)) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static List<String> caseNumbers(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        return list.getAdapter() == null ? new ArrayList<>() : caseNumbers(list);
    }

    @Test
    public void courtRoomsAreGroupedByPremisesAndARoomOpensItsCases() throws Exception {
        synchronized (server.data()) {
            // The firm's last premises has a single room.
            JSONObject family = server.data().getJSONArray("courts").getJSONObject(2).put("attached_status", "1");
            family.getJSONArray("floors").getJSONObject(0).getJSONArray("rooms").remove(1);
        }
        Home home = signIn("9000000001", "owner1");
        RecyclerView grid = openCourtRooms(home);
        assertEquals("List of Court Rooms", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(Arrays.asList("City Civil Court|Hide", "101|1|1|Anil Joshi", "102|1|1|Meera Rao", "201|2|1|Vikram Nair",
                "District Sessions Court|Hide", "11|1|1|Prakash Iyer", "12|1|0|Lata Menon", "31|3|1|Rohan Sethi",
                "Family Court|Hide", "F1|1|0|Geeta Bhat"), rows(grid));

        rowViews(grid).get(0).findViewById(R.id.text_section).performClick();
        assertEquals(Arrays.asList("City Civil Court|Show", "District Sessions Court|Hide", "11|1|1|Prakash Iyer",
                "12|1|0|Lata Menon", "31|3|1|Rohan Sethi", "Family Court|Hide", "F1|1|0|Geeta Bhat"), rows(grid));
        rowViews(grid).get(0).findViewById(R.id.text_section).performClick();
        assertEquals(10, rows(grid).size());

        tile(grid, "12").performClick();
        assertEquals("No active case in this court room ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        tile(grid, "31").performClick();
        Intent started = shadowOf(home).peekNextStartedActivity();
        assertEquals("31", started.getStringExtra("room"));
        assertEquals("3", started.getStringExtra("floor"));
        assertEquals("CH0002", started.getStringExtra("court_id"));
        next(home, Show_Case_Details_From_Court_Rooms.class);
        assertTrue(dialogText().startsWith("Select Option"));
    }

    @Test
    public void aRoomsCasesByTodayOrAChosenDateInFourTabs() throws Exception {
        String inThreeDays = LocalDate.now().plusDays(3).toString();
        addCase("1006", "101", "1", "LW1001", "");
        addCase("1007", "101", "1", "LW1001", inThreeDays);
        Home home = signIn("9000000001", "owner1");
        RecyclerView grid = openCourtRooms(home);
        tile(grid, "101").performClick();
        Show_Case_Details_From_Court_Rooms screen = next(home, Show_Case_Details_From_Court_Rooms.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select Option", ShadowToast.getTextOfLatestToast());
        ((CheckBox) dialog.findViewById(R.id.checkBoxDate)).setChecked(true);
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select Date ", ShadowToast.getTextOfLatestToast());
        ((CheckBox) dialog.findViewById(R.id.checkBoxTodays)).setChecked(true);
        dialog.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());

        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Today Cases", tabs.getTabAt(0).getText().toString());
        assertEquals(Arrays.asList("CIV/101/2024"), caseNumbers(page(screen, 0, garnovex.lawyerapp.tab.Today_Case_Details.class)));
        assertEquals(Arrays.asList("CIV/1006/2024"), caseNumbers(page(screen, 1, garnovex.lawyerapp.tab.NoDates_Case_Details.class)));
        Fragment personal = page(screen, 2, garnovex.lawyerapp.tab.Personal_case_of_court_rooms.class);
        assertEquals(new ArrayList<String>(), caseNumbers(personal));
        assertEquals(View.VISIBLE, personal.getView().findViewById(R.id.errorImage).getVisibility());
        assertEquals(Arrays.asList("CIV/1006/2024"), caseNumbers(page(screen, 3, garnovex.lawyerapp.tab.Personal_No_Dates.class)));

        // A chosen date: the first tab is that date, and lists that day's cases of the room.
        tile(grid, "101").performClick();
        screen = next(home, Show_Case_Details_From_Court_Rooms.class);
        dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBoxDate)).setChecked(true);
        dialog.findViewById(R.id.txtDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(3);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs = screen.findViewById(R.id.tab_layout);
        String label = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
                .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(inThreeDays));
        assertEquals(label, tabs.getTabAt(0).getText().toString());
        assertEquals(Arrays.asList("CIV/1007/2024"), caseNumbers(page(screen, 0, garnovex.lawyerapp.tab.Today_Case_Details.class)));
        assertEquals(Arrays.asList("CIV/1007/2024"), caseNumbers(page(screen, 2, garnovex.lawyerapp.tab.Personal_case_of_court_rooms.class)));
    }

    @Test
    public void caseSearchByPartyMobileAndDatesListsTheMatchingCases() {
        Home home = signIn("9000000001", "owner1");
        openDrawerItem(home, R.id.nav_Search);
        View search = shown(home).getView();
        CheckBox byDate = search.findViewById(R.id.checkBoxDate);
        CheckBox byMobile = search.findViewById(R.id.checkBoxMobile);
        CheckBox byName = search.findViewById(R.id.checkBoxPartyName);
        AutoCompleteTextView name = search.findViewById(R.id.etPartyName);
        TextView mobile = search.findViewById(R.id.etMobile);
        RecyclerView list = search.findViewById(R.id.recycler_view);

        byName.setChecked(true);
        waitFor("the party names", () -> name.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < name.getAdapter().getCount(); i++) {
            names.add(name.getAdapter().getItem(i).toString());
        }
        assertTrue(names.toString(), names.contains("Ramesh Kulkarni") && names.contains("Skyline Builders"));

        name.setText("Skyline Builders");
        search.findViewById(R.id.btnSearch).performClick();
        waitFor("the search result", () -> list.getAdapter() != null);
        List<String> found = rows(list);
        assertEquals(1, found.size());
        assertTrue(found.get(0), found.get(0).startsWith("CIV/105/2024|Skyline Builders|"));
        assertTrue(found.get(0), found.get(0).endsWith("|Update|Details|Message"));

        byName.setChecked(false);
        byMobile.setChecked(true);
        mobile.setText("9812345601");
        search.findViewById(R.id.btnSearch).performClick();
        waitFor("the search by mobile", () -> caseNumbers(list).equals(Arrays.asList("CIV/101/2024")));

        byMobile.setChecked(false);
        byName.setChecked(true);
        name.setText("Nobody Known");
        search.findViewById(R.id.btnSearch).performClick();
        waitFor("the no-case notice", () -> dialogText().contains(home.getString(R.string.error_code_104)));
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Picks a date in the DatePickerDialog that the view opens. */
    static void pickDate(View opener, LocalDate day) {
        opener.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void caseSearchByDateRangeAndItsChecks() {
        Home home = signIn("9000000001", "owner1");
        openDrawerItem(home, R.id.nav_Search);
        View search = shown(home).getView();
        View button = search.findViewById(R.id.btnSearch);
        button.performClick();
        assertEquals("Please select parameter to search", ShadowToast.getTextOfLatestToast());
        ((CheckBox) search.findViewById(R.id.checkBoxDate)).setChecked(true);
        button.performClick();
        assertEquals("Please select the dates", ShadowToast.getTextOfLatestToast());
        ((CheckBox) search.findViewById(R.id.checkBoxDate)).setChecked(false);
        ((CheckBox) search.findViewById(R.id.checkBoxPartyName)).setChecked(true);
        ((TextView) search.findViewById(R.id.etPartyName)).setText("Ra");
        button.performClick();
        assertEquals("Please enter the party name", ShadowToast.getTextOfLatestToast());
        ((CheckBox) search.findViewById(R.id.checkBoxPartyName)).setChecked(false);
        ((CheckBox) search.findViewById(R.id.checkBoxMobile)).setChecked(true);
        ((TextView) search.findViewById(R.id.etMobile)).setText("981234");
        button.performClick();
        assertEquals("Please enter Mobile No.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) search.findViewById(R.id.checkBoxMobile)).setChecked(false);

        ((CheckBox) search.findViewById(R.id.checkBoxDate)).setChecked(true);
        pickDate(search.findViewById(R.id.txtFromDate), LocalDate.now().minusDays(1));
        pickDate(search.findViewById(R.id.txtToDate), LocalDate.now().plusDays(5));
        button.performClick();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        waitFor("the search result", () -> list.getAdapter() != null);
        List<String> found = caseNumbers(list);
        found.sort(null);
        assertEquals(Arrays.asList("CIV/101/2024", "CIV/105/2024", "CRI/201/2024"), found);
    }

    @Test
    public void firmDetailsListsTheLawyersAndAMobileTapCalls() {
        Home home = signIn("9000000001", "owner1");
        openDrawerItem(home, R.id.nav_Firm);
        RecyclerView list = shown(home).getView().findViewById(R.id.recycler_view);
        waitFor("the lawyers", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList(
                "Arjun Mehta|( Owner )|9000000001|Total Case :- 2|Today Case :- 1",
                "Neha Kapoor|( Senior )|9000000002|Total Case :- 1|Today Case :- 0",
                "Rahul Deshmukh|( Lawyer )|9000000003|Total Case :- 2|Today Case :- 1",
                "Priya Shinde|( Lawyer )|9000000004|Total Case :- 0|Today Case :- 0"), rows(list));
        rowViews(list).get(2).findViewById(R.id.txtMobile).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000003", call.getDataString());
    }
}
