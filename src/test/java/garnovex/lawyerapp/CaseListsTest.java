/*
 * Robolectric tests of the case lists: the home calendar with its per-day totals, the Live Cases
 * tabs (total, personal, boss), the Today Case and No Date lists for a chosen court, and the
 * buttons on each case row. Tests sign in, open drawer items, pick a court with pickCourt, and
 * read lists through caseNumbers and header. The results are compared with the records in the test
 * server's data. Server records are edited inside synchronized blocks on server.data() before a
 * load or a pull, so the next reply reflects the edit.
 */
package garnovex.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.stream.Collectors;

import garnovex.lawyerapp.fragment.CaseDetails;
import garnovex.lawyerapp.fragment.HomeFragment;
import garnovex.lawyerapp.fragment.LiveCases;
import garnovex.lawyerapp.fragment.NoDates;
import garnovex.lawyerapp.fragment.TodayCases;
import garnovex.lawyerapp.tab.BossCases;
import garnovex.lawyerapp.tab.PersonalCases;
import garnovex.lawyerapp.tab.TotalCases;

public class CaseListsTest extends AppTestSupport {

    /**
     * The owner's mobile, used as the sign-in id together with password owner1.
     */
    private static final String OWNER = "9000000001";

    /** The case numbers a case list shows, in order, ", "-joined. */
    private static String caseNumbers(RecyclerView list) {
        // Joins txtCaseName from each adapter position, for example "CIV/105/2024, CIV/101/2024"
        // for two rows; an empty list gives "".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(i == 0 ? "" : ", ").append(((TextView) row(list, i).findViewById(R.id.txtCaseName)).getText());
        }
        return out.toString();
    }

    /**
     * Each case-list fragment here shows its count in R.id.textView, for example "Cases : 2".
     */
    private static String header(Fragment tab) {
        return ((TextView) tab.getView().findViewById(R.id.textView)).getText().toString();
    }

    /** Moves a case into City Civil Court, floor 1, room 101. */
    private void moveToCityCivilCourt(String id) throws Exception {
        synchronized (server.data()) {
            // The chained puts overwrite the court, floor and room of the case found by case_id.
            stored("cases", "case_id", id).put("court_header_id", "CH0001").put("court_floor", "1").put("court_room", "101");
        }
    }

    /** The calendar cell of the day, found by its "dd EEE" label. */
    private static View dayCell(RecyclerView calendar, LocalDate day) {
        // Locale.ENGLISH fixes the day names, so 2024-01-30 gives "30 Tue" whatever the device
        // locale.
        return rowOf(calendar, day.format(DateTimeFormatter.ofPattern("dd EEE", Locale.ENGLISH)));
    }

    @Test
    public void homeCalendarShowsDayTotalsAndOpensTheDaysCases() throws Exception {
        // A case whose latest hearing date comes as null sorts first.
        synchronized (server.data()) {
            stored("cases", "case_id", "1005").getJSONArray("transactions").put(new JSONObject().put("date", "null"));
        }
        Home home = signIn(OWNER, "owner1");
        assertTrue(shown(home) instanceof HomeFragment);
        RecyclerView calendar = home.findViewById(R.id.recycler_view);
        // More than 28 cells means the date range has arrived.
        waitFor("the calendar", () -> calendar.getAdapter() != null && calendar.getAdapter().getItemCount() > 28);
        // The calendar starts a week back, so the first row is that day's month header, for
        // example "March 2024" followed by a newline.
        String month = LocalDate.now().minusDays(7).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH));
        assertEquals(month + "\n", textOf(row(calendar, 0)).substring(0, month.length() + 1));

        // Tomorrow has no cases: Total 0, and a tap only toasts.
        View tomorrow = dayCell(calendar, LocalDate.now().plusDays(1));
        assertTrue(textOf(tomorrow).contains("Total : 0\n"));
        tomorrow.performClick();
        assertEquals("Sorry... No Case Available ", ShadowToast.getTextOfLatestToast());

        // Today has two cases, one of them personal; the boss field shows the initials A.M.
        View today = dayCell(calendar, LocalDate.now());
        String cell = textOf(today);
        assertTrue(cell, cell.contains("Total : 2\nPersonal : 1\nBoss : A.M\n") && cell.contains("Working : 45 Min"));
        today.performClick();
        waitFor("the day's cases", () -> home.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof CaseDetails);
        assertEquals("Date : " + day(LocalDate.now()), home.getSupportActionBar().getTitle().toString());
        TotalCases total = tab(home, TotalCases.class);
        RecyclerView list = caseList(total);
        // CIV/105/2024 comes before CIV/101/2024, following the null-date sort noted above.
        assertEquals("CIV/105/2024, CIV/101/2024", caseNumbers(list));
        assertEquals("Cases : 2", header(total));
        assertEquals("Date : " + day(LocalDate.now()),
                ((TextView) total.getView().findViewById(R.id.textDate)).getText().toString());
    }

    /** The first text of each row of the list (a section's month, a day cell's day), "|"-joined. */
    private static String firstTexts(RecyclerView list) {
        // Keeps the text before the first "|" of each row, so a month header gives "January 2024"
        // and a day cell gives "30 Tue".
        return rowTexts(list).stream().map(row -> row.split("\\|")[0]).collect(Collectors.joining("|"));
    }

    @Test
    public void homeCalendarFilesALastDayOfANewMonthAndALoneDayUnderTheirMonths() throws Exception {
        synchronized (server.data()) {
            // The range 30 January to 1 February 2024 crosses a month end. The boss name is given
            // a leading space and lower case.
            server.data().getJSONObject("firm").put("calendar_from", "2024-01-30").put("calendar_to", "2024-02-01");
            stored("lawyers", "lawyer_id", "LW1001").put("name", " arjun mehta");
        }
        Home home = signIn(OWNER, "owner1");
        RecyclerView calendar = home.findViewById(R.id.recycler_view);
        waitFor("the calendar", () -> calendar.getAdapter().getItemCount() > 0);
        // A month header comes before the first day of each month: January 2024, two days,
        // February 2024, one day.
        assertEquals("January 2024|30 Tue|31 Wed|February 2024|01 Thu", firstTexts(calendar));
        // Initials still come out upper-case as A.M from " arjun mehta".
        assertTrue(textOf(row(calendar, 4)).contains("Boss : A.M\n"));

        synchronized (server.data()) {
            // A one-day range and an empty boss name give one header, one cell and an empty boss
            // field.
            server.data().getJSONObject("firm").put("calendar_from", "2024-03-05").put("calendar_to", "2024-03-05");
            stored("lawyers", "lawyer_id", "LW1001").put("name", "");
        }
        openDrawerItem(home, R.id.nav_home);
        // Reopening Home loads the new range; the list is read from the newly shown fragment's
        // view.
        RecyclerView lone = shown(home).getView().findViewById(R.id.recycler_view);
        waitFor("the lone day", () -> lone.getAdapter().getItemCount() > 0);
        assertEquals("March 2024|05 Tue", firstTexts(lone));
        assertTrue(textOf(row(lone, 1)).contains("Boss : \n"));
    }

    @Test
    public void liveCaseTabsListTheChosenCourtsCasesAndRefresh() throws Exception {
        Home home = signIn(OWNER, "owner1");
        openDrawerItem(home, R.id.nav_LiveCases);
        pickCourt(1);
        assertTrue(shown(home) instanceof LiveCases);
        TotalCases first = tab(home, TotalCases.class);
        // The Total tab lists all three City Civil Court cases; Personal and Boss each show two of
        // them.
        assertEquals("CIV/105/2024, CIV/102/2024, CIV/101/2024", caseNumbers(caseList(first)));
        assertEquals("Cases : 3", header(first));

        TabLayout tabs = shown(home).getView().findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        PersonalCases personal = tab(home, PersonalCases.class);
        assertEquals("CIV/105/2024, CIV/102/2024", caseNumbers(caseList(personal)));
        assertEquals("Cases : 2", header(personal));
        tabs.getTabAt(2).select();
        BossCases boss = tab(home, BossCases.class);
        assertEquals("CIV/105/2024, CIV/101/2024", caseNumbers(caseList(boss)));
        assertEquals("Cases : 2", header(boss));

        tabs.getTabAt(0).select();
        TotalCases total = tab(home, TotalCases.class);
        caseList(total);
        // Moving case 1003 (CRI/201/2024) into the court and pulling raises the count to four.
        moveToCityCivilCourt("1003");
        pull(total.getView().findViewById(R.id.swipeLayout));
        waitFor("the refreshed list", () -> header(total).equals("Cases : 4"));
        assertTrue(caseNumbers(caseList(total)).contains("CRI/201/2024"));

        synchronized (server.data()) {
            // With every listed case moved to CH0002 the court is empty, and the pulled list shows
            // its error image.
            for (String id : new String[]{"1001", "1002", "1003", "1005"}) {
                stored("cases", "case_id", id).put("court_header_id", "CH0002");
            }
        }
        View errorImage = total.getView().findViewById(R.id.errorImage);
        pull(total.getView().findViewById(R.id.swipeLayout));
        waitFor("the error image", () -> errorImage.getVisibility() == View.VISIBLE);

        // Left for another screen, Live Cases takes its pages with it.
        openDrawerItem(home, R.id.nav_home);
        assertTrue(home.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof TotalCases || f instanceof PersonalCases || f instanceof BossCases));
    }

    @Test
    public void liveCaseTabsLoadOnAPullAfterAnEmptyFirstLoad() throws Exception {
        // All three of the court's cases start in another court, so each tab's first load is empty
        // and shows the error image.
        String[] cityCases = {"1001", "1002", "1005"};
        synchronized (server.data()) {
            for (String id : cityCases) {
                stored("cases", "case_id", id).put("court_header_id", "CH0002");
            }
        }
        Home home = signIn(OWNER, "owner1");
        openDrawerItem(home, R.id.nav_LiveCases);
        pickCourt(1);
        ((TabLayout) shown(home).getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        Fragment[] tabs = {tab(home, TotalCases.class), tab(home, PersonalCases.class), tab(home, BossCases.class)};
        for (Fragment tab : tabs) {
            waitFor("the error image", () -> tab.getView().findViewById(R.id.errorImage).getVisibility() == View.VISIBLE);
        }
        synchronized (server.data()) {
            for (String id : cityCases) {
                stored("cases", "case_id", id).put("court_header_id", "CH0001");
            }
        }
        // Expected lists per tab, in the order of tabs: total, personal, boss.
        String[] shown = {"CIV/105/2024, CIV/102/2024, CIV/101/2024", "CIV/105/2024, CIV/102/2024", "CIV/105/2024, CIV/101/2024"};
        for (int i = 0; i < tabs.length; i++) {
            // A pull on each tab must reload it, fill it and hide the error image.
            pull(tabs[i].getView().findViewById(R.id.swipeLayout));
            assertEquals(shown[i], caseNumbers(caseList(tabs[i])));
            assertEquals(View.GONE, tabs[i].getView().findViewById(R.id.errorImage).getVisibility());
        }
        // Pulled again, the list can be scrolled while the reload runs.
        RecyclerView personal = caseList(tabs[1]);
        // The reload counts as done once the adapter instance is replaced.
        Object before = personal.getAdapter();
        pullAndScroll(tabs[1].getView().findViewById(R.id.swipeLayout), personal);
        waitFor("the reload", () -> personal.getAdapter() != before);
        assertEquals(shown[1], caseNumbers(personal));
    }

    @Test
    public void todayCaseAndNoDateListTheChosenCourtsCases() throws Exception {
        Home home = signIn(OWNER, "owner1");
        openDrawerItem(home, R.id.nav_TodayCase);
        pickCourt(1);
        TodayCases today = (TodayCases) shown(home);
        assertEquals("CIV/105/2024, CIV/101/2024", caseNumbers(caseList(today)));
        assertEquals("Cases : 2", header(today));

        openDrawerItem(home, R.id.nav_NoDates);
        // No Date opens a court dialog whose spinner fills after a request; it has four entries,
        // No Court Room at 1 and City Civil Court at 2.
        AppCompatSpinner courts = ShadowDialog.getLatestDialog().findViewById(R.id.spinnerCourtType);
        waitFor("the court list", () -> courts.getAdapter() != null);
        assertEquals(4, courts.getAdapter().getCount());
        assertEquals("No Court Room", courts.getAdapter().getItem(1));
        assertEquals("City Civil Court", courts.getAdapter().getItem(2));
        // Position 3 is the court holding CIV/301/2024, whose row hides the latest hearing date.
        pickCourt(3);
        NoDates noDates = (NoDates) shown(home);
        RecyclerView list = caseList(noDates);
        assertEquals("CIV/301/2024", caseNumbers(list));
        assertEquals("Cases : 1", header(noDates));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.latestHearingDate).getVisibility());

        // A hearing recorded for it gives it a date, so it leaves No Date.
        long before = volleyThreads();
        row(list, 0).findViewById(R.id.btnUpdate).performClick();
        UpdateCaseDetails update = next(home, UpdateCaseDetails.class);
        assertTrue(textOf(update.getWindow().getDecorView()).contains("Previous Date : (No data)\n"));
        ((TextView) update.findViewById(R.id.etActivities)).setText("Matter called out");
        LocalDate next = LocalDate.now().plusDays(7);
        pickDate(update.findViewById(R.id.txtNextDate), next);
        update.findViewById(R.id.btnSubmit).performClick();
        waitFor("the result", () -> dialogText().contains("Case updated successfully..."));
        assertEquals(next.toString(), stored("cases", "case_id", "1004").getString("hearing_date"));
        assertTrue(volleyThreads() - before <= 4);
        // Back in No Date for the same court the list is empty, so the error image shows.
        openDrawerItem(home, R.id.nav_NoDates);
        pickCourt(3);
        View errorImage = shown(home).getView().findViewById(R.id.errorImage);
        waitFor("the error image", () -> errorImage.getVisibility() == View.VISIBLE);
    }

    @Test
    public void caseRowButtonsOpenTheirScreensWithTheRowsCase() throws Exception {
        moveToCityCivilCourt("1003");
        Home home = signIn(OWNER, "owner1");
        openDrawerItem(home, R.id.nav_LiveCases);
        pickCourt(1);
        RecyclerView list = caseList(tab(home, TotalCases.class));

        // CRI/201/2024 has a future date, so Update only toasts and starts no activity.
        rowOf(list, "CRI/201/2024").findViewById(R.id.btnUpdate).performClick();
        assertEquals("Can not update future date case..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).peekNextStartedActivity());

        rowOf(list, "CIV/102/2024").findViewById(R.id.btnUpdate).performClick();
        UpdateCaseDetails update = next(home, UpdateCaseDetails.class);
        String form = textOf(update.getWindow().getDecorView());
        assertTrue(form, form.contains("Court : City Civil Court\nFloor : 1\nRoom : 102\n")
                && form.contains("Previous Date : " + day(LocalDate.now().minusDays(3)) + "\n"));
        // The next_date extra carries the previous hearing date, three days back, in a form
        // LocalDate.parse accepts.
        assertEquals(day(LocalDate.now().minusDays(3)), day(LocalDate.parse(update.getIntent().getStringExtra("next_date"))));

        rowOf(list, "CIV/102/2024").findViewById(R.id.btnDetails).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowCaseDetails.class.getName(), details.getComponent().getClassName());
        // The Details extras are joined with spaces: case id, case number, party name, court name.
        assertEquals("1002 CIV/102/2024 Sunita Patil City Civil Court", details.getStringExtra("case_id") + " "
                + details.getStringExtra("case_no") + " " + details.getStringExtra("party_name") + " " + details.getStringExtra("court_name"));

        rowOf(list, "CIV/101/2024").findViewById(R.id.btnMessage).performClick();
        Intent message = shadowOf(home).getNextStartedActivity();
        assertEquals(SendMessage.class.getName(), message.getComponent().getClassName());
        assertEquals("1001 LW1003 Suresh Kulkarni 9812345601", message.getStringExtra("case_id") + " " + message.getStringExtra("lawyer_id") + " "
                + message.getStringExtra("handling_person") + " " + message.getStringExtra("mobile"));

        rowOf(list, "CIV/101/2024").findViewById(R.id.btnInfo).performClick();
        Intent parties = shadowOf(home).getNextStartedActivity();
        assertEquals(PartyDetailsActivity.class.getName(), parties.getComponent().getClassName());
        assertEquals("1001 CIV/101/2024", parties.getStringExtra("case_id") + " " + parties.getStringExtra("case_no"));

        // A junior (password junior1) sees no Message button on the same case.
        Home junior = signIn("9000000003", "junior1");
        openDrawerItem(junior, R.id.nav_LiveCases);
        pickCourt(1);
        RecyclerView juniorList = caseList(tab(junior, TotalCases.class));
        assertEquals(View.GONE, rowOf(juniorList, "CIV/101/2024").findViewById(R.id.btnMessage).getVisibility());
    }
}
