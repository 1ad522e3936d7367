/*
 * Tests the notice list a junior sees, and also the separate month screen. Notices are put
 * straight into the server's "notifications" array before sign-in. The junior already has one
 * seeded notice, "Hearing today", so the expected counts are one above the number added. The tests
 * cover the unread-notice dialog at sign-in, marking a notice read through Show More, calling the
 * party's number, the date-filter checks, the limit of twenty rows, and the MainActivity month
 * grid.
 */
package garnovex.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import garnovex.lawyerapp.fragment.Fragment_Notification;

public class NotificationTest extends AppTestSupport {

    /** A notice to junior1 (LW1003) from the Owner, stored as send_notification stores one. */
    private void noticeToJunior(String id, String title, LocalDate date, String read) throws Exception {
        synchronized (server.data()) {
            // The same value is written as both read_status and delivered_status, so "0" makes the
            // notice new and unread.
            server.data().getJSONArray("notifications").put(new JSONObject()
                    .put("notification_id", id).put("lawyer_id", "LW1003")
                    .put("created_by_id", "LW1001").put("created_by_name", "Arjun Mehta")
                    .put("title", title).put("message", title + ": bring the file.")
                    .put("case_id", "1002").put("partyname", "Sunita Patil")
                    .put("case_handling_person", "Sunita Patil").put("case_handling_no", "9812345603")
                    .put("date", date.toString()).put("read_status", read).put("delivered_status", read));
        }
    }

    private static RecyclerView list(Home home) {
        // The list belongs to whichever fragment Home is showing at the time of the call.
        return shown(home).getView().findViewById(R.id.recycler_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void readOpensTheNoticesAndShowMoreMarksOneReadThenTheMobileIsCalled() throws Exception {
        noticeToJunior("50", "File the reply", LocalDate.now(), "0");
        Home home = signIn("9000000003", "junior1");
        // Only notice 50 is unread, so the sign-in dialog reports one new notice, and its positive
        // button opens the notice list.
        waitFor("the Notice dialog", () -> dialogText().contains("1 new notification arrived."));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(home) instanceof Fragment_Notification);
        waitFor("two notices", () -> list(home).getAdapter().getItemCount() == 2);
        // Opened again, the screen replaces the first one, which then takes no more broadcasts.
        openDrawerItem(home, R.id.nav_Notification);
        waitFor("two notices again", () -> list(home).getAdapter().getItemCount() == 2);
        // Only the current notice screen is still registered for broadcasts.
        assertEquals(1, noticeReceivers());

        long before = volleyThreads();
        // Show More on the seeded, already-read notice is dismissed first. Row 0 is then the new
        // notice, with its read marker visible.
        row(list(home), 1).findViewById(R.id.txtShowMore).performClick();
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        View fresh = row(list(home), 0);
        assertEquals("Subject : File the reply", text(fresh, R.id.txtSubject));
        assertEquals("Date : " + LocalDate.now(), text(fresh, R.id.txtDate));
        assertEquals("Sent By : Arjun Mehta", text(fresh, R.id.txtBossName));
        assertEquals("Party Name : Sunita Patil", text(fresh, R.id.txtPartyName));
        assertEquals("Message : File the reply: bring the file.", text(fresh, R.id.txtDescription));
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.txtReadStatus).getVisibility());
        assertEquals(View.GONE, row(list(home), 1).findViewById(R.id.txtReadStatus).getVisibility());
        assertEquals("Subject : Hearing today", text(row(list(home), 1), R.id.txtSubject));

        fresh.findViewById(R.id.txtShowMore).performClick();
        AlertDialog description = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Description", shadowOf(description).getTitle().toString());
        assertEquals("File the reply: bring the file.", shadowOf(description).getMessage().toString());
        // Opening the description marks the notice read on the server, which the test polls for
        // because the request runs in the background.
        waitFor("the notice marked read", () -> noticeField("50", "read_status").equals("1"));
        assertTrue(volleyThreads() - before <= 4);
        description.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the list to show it read",
                () -> row(list(home), 0).findViewById(R.id.txtReadStatus).getVisibility() == View.GONE);
        // Every dialog must be closed by now, and the failure message shows the text of any dialog
        // still open.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(textOf(shown.getWindow().getDecorView()), shown.isShowing());
        }

        row(list(home), 0).findViewById(R.id.txtPartyMobile).performClick();
        // Tapping the mobile starts a direct ACTION_CALL to the notice's case_handling_no.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9812345603", call.getDataString());
    }

    @Test
    public void datesFilterTheNoticesAfterTheirChecks() throws Exception {
        noticeToJunior("51", "Old notice", LocalDate.now().minusDays(5), "1");
        Home home = signIn("9000000003", "junior1");
        long before = volleyThreads();
        openDrawerItem(home, R.id.nav_Notification);
        assertEquals("Notification", home.getSupportActionBar().getTitle().toString());
        waitFor("both notices", () -> list(home).getAdapter().getItemCount() == 2);
        View page = shown(home).getView();
        View search = page.findViewById(R.id.btnSearch);

        // Search checks that a from date is set, then that a to date is set, then that the to date
        // is not before the from date.
        search.performClick();
        assertEquals("Please select from date", ShadowToast.getTextOfLatestToast());
        pickDate(page.findViewById(R.id.txtFromDate), LocalDate.now());
        search.performClick();
        assertEquals("Please select to date", ShadowToast.getTextOfLatestToast());
        pickDate(page.findViewById(R.id.txtToDate), LocalDate.now().minusDays(1));
        search.performClick();
        assertEquals("Please select valid date", ShadowToast.getTextOfLatestToast());
        // A pull that fails the same check clears the rows from the screen too.
        pull(page.findViewById(R.id.swipeLayout));
        waitFor("the cleared list", () -> list(home).getChildCount() == 0);

        // The range from two days ago to yesterday leaves out the five-day-old notice, so one row
        // remains.
        pickDate(page.findViewById(R.id.txtFromDate), LocalDate.now().minusDays(2));
        search.performClick();
        waitFor("the notices of those days", () -> list(home).getAdapter().getItemCount() == 1);
        assertEquals("Subject : Hearing today", text(row(list(home), 0), R.id.txtSubject));
        assertTrue(volleyThreads() - before <= 4);
    }

    @Test
    public void moreThanTwentyNoticesShowTheFirstTwenty() throws Exception {
        // Twenty added notices plus the seeded one make twenty-one, but only twenty rows are
        // shown.
        for (int i = 0; i < 20; i++) {
            noticeToJunior(String.valueOf(70 + i), "Notice " + i, LocalDate.now(), "1");
        }
        Home home = signIn("9000000003", "junior1");
        openDrawerItem(home, R.id.nav_Notification);
        waitFor("twenty notices", () -> list(home).getAdapter().getItemCount() == 20);
    }

    @Test
    public void monthScreenShowsTwelveMonthsOfDaysAndItsButtonClosesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // There are twelve section headers plus 365 day cells, so February always has 28 days,
        // whatever the year.
        assertEquals(12 + 365, list.getAdapter().getItemCount());
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int position = 0;
        // Each month's header sits at the current position, followed by its day cells. For
        // example, January's header is at position 0 with days at 1 to 31, and February's header
        // is at 32.
        for (int day : days) {
            assertEquals(R.layout.layout_section, list.getAdapter().getItemViewType(position));
            for (int i = 1; i <= day; i++) {
                assertEquals(R.layout.item_grid_day, list.getAdapter().getItemViewType(position + i));
            }
            position += day + 1;
        }
        assertTrue(textOf(list).startsWith("January\n"));
        assertFalse(main.isFinishing());
        // The fab finishes the activity, as the last assertion checks.
        main.findViewById(R.id.fabHome).performClick();
        assertTrue(main.isFinishing());
    }
}
