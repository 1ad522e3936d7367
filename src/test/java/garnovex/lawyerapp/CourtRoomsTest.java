/*
 * Checks the Court Rooms grid, a room's four case tabs, Case Search and Firm Details, all signed
 * in as the Owner against the local test server. Tests that change the server's seed do so inside
 * synchronized (server.data()) blocks. addCase adds a room's case by copying the second stored
 * case under new keys. Lists are compared as rowTexts strings, whose fields are joined by '|', and
 * caseNumbers keeps the first field of each row. Several tests also require that the count
 * returned by volleyThreads grows by at most four across their steps.
 */
package garnovex.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


public class CourtRoomsTest extends AppTestSupport {

    /** The first case number shown in each row of a case list. */
    private static List<String> caseNumbers(RecyclerView list) {
        // split takes a regular expression, so the pipe is escaped. "CIV/101/2024|Ramesh
        // Kulkarni|..." gives "CIV/101/2024", and a row without a pipe is kept whole.
        List<String> out = new ArrayList<>();
        for (String row : rowTexts(list)) {
            out.add(row.split("\\|")[0]);
        }
        return out;
    }

    /** Adds a case to the server: a copy of case 1002 with its own id, number, room, lawyer and hearing date. */
    private void addCase(String id, String room, String floor, String lawyerId, String hearingDate) throws Exception {
        synchronized (server.data()) {
            // Going through toString makes a separate copy, so the puts below leave the stored
            // case at index 1 unchanged.
            JSONObject c = new JSONObject(server.data().getJSONArray("cases").getJSONObject(1).toString());
            c.put("case_id", id).put("firm_case_number", "CIV/" + id + "/2024").put("court_room", room)
                    .put("court_floor", floor).put("case_lawyer_id", lawyerId).put("hearing_date", hearingDate);
            server.data().getJSONArray("cases").put(c);
        }
    }

    private static List<String> caseNumbers(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        // An empty list is returned while the tab's list has no adapter, so waits can compare
        // before the first load ends; the page's view must already exist.
        return list.getAdapter() == null ? new ArrayList<>() : caseNumbers(list);
    }

    @Test
    public void courtRoomsAreGroupedByPremisesAndARoomOpensItsCases() throws Exception {
        synchronized (server.data()) {
            // The firm's last premises has a single room.
            JSONObject family = server.data().getJSONArray("courts").getJSONObject(2).put("attached_status", "1");
            // remove(1) drops the second room of the third court's first floor. With
            // attached_status "1" set on that court, it appears in the grid with F1 alone.
            family.getJSONArray("floors").getJSONObject(0).getJSONArray("rooms").remove(1);
        }
        Home home = signIn("9000000001", "owner1");
        long before = volleyThreads();
        // openCourtRooms runs twice so the thread check also covers opening the screen a second
        // time.
        openCourtRooms(home);
        RecyclerView grid = openCourtRooms(home);
        assertTrue(volleyThreads() - before <= 4);
        assertEquals("List of Court Rooms", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        // Each court is a header row ending in Hide, followed by one row per room: room, floor,
        // case count and a name.
        assertEquals(Arrays.asList("City Civil Court|Hide", "101|Floor : |1|Cases : |1|Anil Joshi", "102|Floor : |1|Cases : |1|Meera Rao", "201|Floor : |2|Cases : |1|Vikram Nair",
                "District Sessions Court|Hide", "11|Floor : |1|Cases : |1|Prakash Iyer", "12|Floor : |1|Cases : |0|Lata Menon", "31|Floor : |3|Cases : |1|Rohan Sethi",
                "Family Court|Hide", "F1|Floor : |1|Cases : |0|Geeta Bhat"), rowTexts(grid));

        // Tapping a header collapses its rooms and turns its label to Show; a second tap brings
        // back all ten rows.
        row(grid, 0).findViewById(R.id.text_section).performClick();
        assertEquals(Arrays.asList("City Civil Court|Show", "District Sessions Court|Hide", "11|Floor : |1|Cases : |1|Prakash Iyer",
                "12|Floor : |1|Cases : |0|Lata Menon", "31|Floor : |3|Cases : |1|Rohan Sethi", "Family Court|Hide", "F1|Floor : |1|Cases : |0|Geeta Bhat"), rowTexts(grid));
        row(grid, 0).findViewById(R.id.text_section).performClick();
        assertEquals(10, rowTexts(grid).size());

        // A room with zero cases only toasts and starts nothing.
        rowOf(grid, "12").performClick();
        assertEquals("No active case in this court room ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        rowOf(grid, "31").performClick();
        // Room 31 starts the room screen with its room, floor and court header id as String
        // extras. peekNextStartedActivity leaves the intent queued for next, and the screen opens
        // on a Select Option dialog.
        Intent started = shadowOf(home).peekNextStartedActivity();
        assertEquals("31", started.getStringExtra("room"));
        assertEquals("3", started.getStringExtra("floor"));
        assertEquals("CH0002", started.getStringExtra("court_id"));
        next(home, Show_Case_Details_From_Court_Rooms.class);
        assertTrue(dialogText().startsWith("Select Option"));
    }

    @Test
    public void aRoomsCasesByTodayOrAChosenDateInFourTabs() throws Exception {
        LocalDate inThreeDays = LocalDate.now().plusDays(3);
        // Two more room 101 cases for lawyer LW1001: one with an empty hearing date and one three
        // days ahead.
        addCase("1006", "101", "1", "LW1001", "");
        addCase("1007", "101", "1", "LW1001", inThreeDays.toString());
        Home home = signIn("9000000001", "owner1");
        RecyclerView grid = openCourtRooms(home);
        Show_Case_Details_From_Court_Rooms screen = openRoom(home, grid, "101");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submit with no box ticked is refused, then the date option with no date; only Today's
        // closes the dialog.
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select Option", ShadowToast.getTextOfLatestToast());
        submitOption(R.id.checkBoxDate);
        assertEquals("Please Select Date ", ShadowToast.getTextOfLatestToast());
        submitOption(R.id.checkBoxTodays);
        assertTrue(!dialog.isShowing());

        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // The tabs are Today_Case_Details, NoDates_Case_Details, Personal_case_of_court_rooms and
        // Personal_No_Dates. The third has no rows here and shows its error image instead.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Today Cases", tabs.getTabAt(0).getText().toString());
        assertEquals(Arrays.asList("CIV/101/2024"), caseNumbers(page(screen, 0, garnovex.lawyerapp.tab.Today_Case_Details.class)));
        assertEquals(Arrays.asList("CIV/1006/2024"), caseNumbers(page(screen, 1, garnovex.lawyerapp.tab.NoDates_Case_Details.class)));
        Fragment personal = page(screen, 2, garnovex.lawyerapp.tab.Personal_case_of_court_rooms.class);
        assertEquals(new ArrayList<String>(), caseNumbers(personal));
        assertEquals(View.VISIBLE, personal.getView().findViewById(R.id.errorImage).getVisibility());
        assertEquals(Arrays.asList("CIV/1006/2024"), caseNumbers(page(screen, 3, garnovex.lawyerapp.tab.Personal_No_Dates.class)));

        // A chosen date: the first tab is that date, and lists that day's cases of the room.
        screen = openRoom(home, grid, "101");
        dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBoxDate)).setChecked(true);
        pickDate(dialog.findViewById(R.id.txtDate), inThreeDays);
        tap(dialog.findViewById(R.id.btnSubmit));
        tabs = screen.findViewById(R.id.tab_layout);
        // With a date chosen, the first tab is titled with that date in day()'s format, and tabs 0
        // and 2 list only case 1007, the one due that day.
        assertEquals(day(inThreeDays), tabs.getTabAt(0).getText().toString());
        assertEquals(Arrays.asList("CIV/1007/2024"), caseNumbers(page(screen, 0, garnovex.lawyerapp.tab.Today_Case_Details.class)));
        assertEquals(Arrays.asList("CIV/1007/2024"), caseNumbers(page(screen, 2, garnovex.lawyerapp.tab.Personal_case_of_court_rooms.class)));
    }

    @Test
    public void aRoomsTabsLoadOnAPullAfterAnEmptyFirstLoad() throws Exception {
        Home home = signIn("9000000001", "owner1");
        Show_Case_Details_From_Court_Rooms screen = openRoom(home, openCourtRooms(home), "101");
        synchronized (server.data()) {
            // Case 1001 leaves room 101 before the option is submitted, so the first loads see a
            // room without cases.
            stored("cases", "case_id", "1001").put("court_room", "102");
        }
        submitOption(R.id.checkBoxTodays);
        // The second tab shown, the first three load while the room has no case.
        Fragment[] tabs = {page(screen, 1, garnovex.lawyerapp.tab.Today_Case_Details.class),
                page(screen, 1, garnovex.lawyerapp.tab.NoDates_Case_Details.class),
                page(screen, 1, garnovex.lawyerapp.tab.Personal_case_of_court_rooms.class)};
        synchronized (server.data()) {
            // Case 1001 is put back and two cases are added only after those loads, so only a pull
            // can show them.
            stored("cases", "case_id", "1001").put("court_room", "101");
        }
        addCase("1006", "101", "1", "LW1001", "");
        addCase("1007", "101", "1", "LW1001", LocalDate.now().toString());
        // Expected rows per tab, in tab order: today's list has case 1007, dated today, before
        // 101; the no-date list has 1006; the personal list has only 1007.
        List<List<String>> shown = Arrays.asList(Arrays.asList("CIV/1007/2024", "CIV/101/2024"),
                Arrays.asList("CIV/1006/2024"), Arrays.asList("CIV/1007/2024"));
        for (int i = 0; i < tabs.length; i++) {
            Fragment tab = tabs[i];
            List<String> rows = shown.get(i);
            // Each tab shows its error image after the empty load and hides it once the pull
            // brings rows.
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.errorImage).getVisibility());
            pull(tab.getView().findViewById(R.id.swipeLayout));
            waitFor("the reload", () -> caseNumbers(tab).equals(rows));
            assertEquals(View.GONE, tab.getView().findViewById(R.id.errorImage).getVisibility());
        }
        // Pulled again, the list can be scrolled while the reload runs.
        RecyclerView today = tabs[0].getView().findViewById(R.id.recycler_view);
        // The wait needs a new adapter object, and the rows after the scrolled reload must match
        // the first pull's rows.
        Object before = today.getAdapter();
        pullAndScroll(tabs[0].getView().findViewById(R.id.swipeLayout), today);
        waitFor("the reload", () -> today.getAdapter() != before);
        assertEquals(shown.get(0), caseNumbers(today));

        // The fourth tab, not among those loaded empty, also lists case 1006 after a pull.
        Fragment personalNoDates = page(screen, 3, garnovex.lawyerapp.tab.Personal_No_Dates.class);
        pull(personalNoDates.getView().findViewById(R.id.swipeLayout));
        waitFor("the reload", () -> caseNumbers(personalNoDates).equals(shown.get(1)));
        assertEquals(View.GONE, personalNoDates.getView().findViewById(R.id.errorImage).getVisibility());
    }

    /** Signs in as the Owner and opens Case Search from the drawer; returns its view. */
    private View openSearch() {
        // Kept in the inherited home field because the search test reads its error strings from
        // it.
        home = signIn("9000000001", "owner1");
        openDrawerItem(home, R.id.nav_Search);
        return shown(home).getView();
    }

    @Test
    public void caseSearchByPartyMobileAndDatesListsTheMatchingCases() {
        View search = openSearch();
        long before = volleyThreads();
        CheckBox byDate = search.findViewById(R.id.checkBoxDate);
        CheckBox byMobile = search.findViewById(R.id.checkBoxMobile);
        CheckBox byName = search.findViewById(R.id.checkBoxPartyName);
        AutoCompleteTextView name = search.findViewById(R.id.etPartyName);
        TextView mobile = search.findViewById(R.id.etMobile);
        RecyclerView list = search.findViewById(R.id.recycler_view);

        byName.setChecked(true);
        // Ticking Party Name loads the names into the field's adapter. Every adapter item is
        // collected, not just the ones matching typed text.
        waitFor("the party names", () -> name.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < name.getAdapter().getCount(); i++) {
            names.add(name.getAdapter().getItem(i).toString());
        }
        assertTrue(names.toString(), names.contains("Ramesh Kulkarni") && names.contains("Skyline Builders"));

        name.setText("Skyline Builders");
        search.findViewById(R.id.btnSearch).performClick();
        waitFor("the search result", () -> list.getAdapter() != null);
        List<String> found = rowTexts(list);
        // A name search yields one row that starts with the case number and party and ends with
        // the Update, Details and Message button labels.
        assertEquals(1, found.size());
        assertTrue(found.get(0), found.get(0).startsWith("CIV/105/2024|Skyline Builders|"));
        assertTrue(found.get(0), found.get(0).endsWith("|Update|Details|Message"));

        // Only one box stays ticked for each search; by mobile, 9812345601 matches case 101.
        byName.setChecked(false);
        byMobile.setChecked(true);
        mobile.setText("9812345601");
        search.findViewById(R.id.btnSearch).performClick();
        waitFor("the search by mobile", () -> caseNumbers(list).equals(Arrays.asList("CIV/101/2024")));

        byMobile.setChecked(false);
        byName.setChecked(true);
        name.setText("Sunita Patil ");
        search.findViewById(R.id.btnSearch).performClick();
        // The search still finds the case when the typed name ends in a space.
        waitFor("the search by a name with a trailing space", () -> caseNumbers(list).equals(Arrays.asList("CIV/102/2024")));
        name.setText("Nobody Known");
        search.findViewById(R.id.btnSearch).performClick();
        // A name with no case shows error_code_104's text in a dialog and hides the result list.
        waitFor("the no-case notice", () -> dialogText().contains(home.getString(R.string.error_code_104)));
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(volleyThreads() - before <= 4);
    }

    @Test
    public void caseSearchByDateRangeAndItsChecks() throws Exception {
        View search = openSearch();
        View button = search.findViewById(R.id.btnSearch);
        // The checks run in this order: no box ticked, the dates box without dates, a two-letter
        // name, then a six-digit mobile. The last two are refused as if empty.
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
        // The range runs from yesterday to five days ahead. The result is sorted before comparing,
        // since its order is not asserted.
        pickDate(search.findViewById(R.id.txtFromDate), LocalDate.now().minusDays(1));
        pickDate(search.findViewById(R.id.txtToDate), LocalDate.now().plusDays(5));
        button.performClick();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        waitFor("the search result", () -> list.getAdapter() != null);
        List<String> found = caseNumbers(list);
        found.sort(null);
        assertEquals(Arrays.asList("CIV/101/2024", "CIV/105/2024", "CRI/201/2024"), found);
        // A pull that fails clears the old rows from the screen too.
        server.stop();
        pull(search.findViewById(R.id.swipeLayout));
        waitFor("the time-out notice", () -> dialogText().contains(home.getString(R.string.serverResponseTimeOut)));
        waitFor("the cleared list", () -> list.getChildCount() == 0);
    }

    @Test
    public void firmDetailsListsTheLawyersAndAMobileTapCalls() throws Exception {
        Home home = signIn("9000000001", "owner1");
        long before = volleyThreads();
        openDrawerItem(home, R.id.nav_Firm);
        RecyclerView list = shown(home).getView().findViewById(R.id.recycler_view);
        waitFor("the lawyers", () -> list.getAdapter() != null);
        // The first adapter is kept so the wait ends only when the pull has replaced it.
        RecyclerView.Adapter<?> first = list.getAdapter();
        pull(shown(home).getView().findViewById(R.id.swipeLayout));
        waitFor("the lawyers again", () -> list.getAdapter() != first);
        assertTrue(volleyThreads() - before <= 4);
        // Each lawyer row holds the name, the role in brackets, the mobile, total cases and
        // today's cases.
        assertEquals(Arrays.asList(
                "Arjun Mehta|( Owner )|9000000001|Total Case :- 2|Today Case :- 1",
                "Neha Kapoor|( Senior )|9000000002|Total Case :- 1|Today Case :- 0",
                "Rahul Deshmukh|( Lawyer )|9000000003|Total Case :- 2|Today Case :- 1",
                "Priya Shinde|( Lawyer )|9000000004|Total Case :- 0|Today Case :- 0"), rowTexts(list));
        // Tapping the third row's mobile starts ACTION_CALL with a tel: URI built from that
        // number.
        row(list, 2).findViewById(R.id.txtMobile).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000003", call.getDataString());
    }
}
