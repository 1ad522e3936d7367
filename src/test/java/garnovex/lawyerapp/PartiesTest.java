/*
 * Robolectric tests that drive a case's party list, the form that adds or edits a party, and the
 * message screen against the test server. openParties signs in, opens room 101's Today tab,
 * presses the case row's info button and waits for the asynchronously loaded list; the other tests
 * start from it or from the same row. Each form test types values, reads the validation toast
 * after each Submit, presses Ok on the result dialog once the server answers, and then checks
 * copies of the server's JSON. The server's data is shared with its request thread, so every read
 * of it holds that object's lock.
 */
package garnovex.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import garnovex.lawyerapp.tab.Today_Case_Details;

public class PartiesTest extends AppTestSupport {

    /** The case row of a court room's Today tab: room 101 has CIV/101/2024 of Rahul Deshmukh today. */
    private static View caseRow(Show_Case_Details_From_Court_Rooms screen) {
        // Page 0 of the court room screen's pager is the Today tab; the case sits in row 0 of its
        // list.
        RecyclerView list = page(screen, 0, Today_Case_Details.class).getView().findViewById(R.id.recycler_view);
        return row(list, 0);
    }

    private PartyDetailsActivity openParties() {
        // The signed-in account is the one the message test later finds as created_by_id LW1001 on
        // the stored notice.
        Show_Case_Details_From_Court_Rooms screen = openRoomToday(signIn("9000000001", "owner1"), "101");
        caseRow(screen).findViewById(R.id.btnInfo).performClick();
        PartyDetailsActivity parties = next(screen, PartyDetailsActivity.class);
        RecyclerView list = parties.findViewById(R.id.partyDeatilsRecyclerView);
        // Parties come from the server after the screen opens, so reading the list before this
        // wait would see an empty adapter.
        waitFor("the parties", () -> list.getAdapter().getItemCount() > 0);
        return parties;
    }

    private static List<String> parties(PartyDetailsActivity screen) {
        // Each entry is one row's texts joined by "|", which is the shape of the expected strings
        // below.
        return rowTexts(screen.findViewById(R.id.partyDeatilsRecyclerView));
    }

    private JSONArray serverParties() throws Exception {
        // The lock keeps the server from changing the data mid-read; rebuilding the array from its
        // text gives the test a copy that later requests cannot change.
        synchronized (server.data()) {
            return new JSONArray(server.data().getJSONArray("cases").getJSONObject(0).getJSONArray("parties").toString());
        }
    }

    /**
     * Setting the text directly bypasses key events; the form reads the field only when Submit is
     * pressed.
     */
    private static void type(Activity_Edit_Add_Party_Details form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Presses the form's Submit and returns the toast showing then. */
    private static String toastOnSubmit(View submit) {
        // getTextOfLatestToast returns the last toast ever shown, so a Submit that shows none
        // would return the previous message; each step therefore expects a message different from
        // the one before.
        submit.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Presses the Ok of the result dialog that the form shows once the server answered. */
    private static void pressOkOnResult(String message) {
        // The dialog appears only after the server's reply, so the wait polls its text before
        // pressing Ok.
        waitFor("the result dialog", () -> dialogText().contains(message));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
    }

    @Test
    public void aCaseRowsInfoButtonListsItsParties() {
        PartyDetailsActivity screen = openParties();
        // Party 1 has no lawyer, so its row reads "Lawyer :" followed by two spaces.
        assertEquals(Arrays.asList(
                "Party 1 (favour)|Ramesh Kulkarni|Contact Person : Suresh Kulkarni|Mobile : 9812345601|Address : Kothrud, Pune"
                        + "|Act Involved : Specific Relief Act 1963|Lawyer :  |Description : Suit for possession of a shop|Status : Active",
                "Party 2 (against)|Mohan Jadhav|Contact Person : Mohan Jadhav|Mobile : 9823456702|Address : Aundh, Pune"
                        + "|Act Involved : Specific Relief Act 1963|Lawyer : Kiran Pawar 9822000011|Description : Defendant in possession|Status : Active"),
                parties(screen));
    }

    @Test
    public void anAddedPartyIsStoredAndTheListReloads() throws Exception {
        PartyDetailsActivity screen = openParties();
        screen.findViewById(R.id.addParty).performClick();
        Activity_Edit_Add_Party_Details form = next(screen, Activity_Edit_Add_Party_Details.class);
        assertEquals("Case no. : CIV/101/2024", ((TextView) form.findViewById(R.id.txtCaseNo)).getText().toString());
        ((RadioButton) form.findViewById(R.id.radioButtonAgainst)).setChecked(true);
        View submit = form.findViewById(R.id.submit);

        // Fields are checked in a fixed order: act, party name, contact person, mobile, lawyer
        // name, lawyer contact. Each step fixes the field the last toast named and leaves the next
        // one too short (e.g. a 5-digit mobile), so the next message appears.
        type(form, R.id.et_act_involved, "SR");
        assertEquals("Please enter Act.", toastOnSubmit(submit));
        type(form, R.id.et_act_involved, "Specific Relief Act 1963");
        assertEquals("Please enter party name.", toastOnSubmit(submit));
        type(form, R.id.et_party_name, "Nilesh Jadhav");
        type(form, R.id.et_contact_person_name, "NJ");
        assertEquals("Please enter contact person name", toastOnSubmit(submit));
        type(form, R.id.et_contact_person_name, "Nilesh Jadhav");
        type(form, R.id.et_contact_person_mobile, "98230");
        assertEquals("Please enter contact person No. ", toastOnSubmit(submit));
        type(form, R.id.et_contact_person_mobile, "9823456799");
        type(form, R.id.et_lawyer_name, "KP");
        assertEquals("Please enter lawyer name", toastOnSubmit(submit));
        type(form, R.id.et_lawyer_name, "Kiran Pawar");
        type(form, R.id.et_lawyer_contact, "98220");
        assertEquals("Please enter lawyer contact", toastOnSubmit(submit));
        // None of the rejected submits reached the server: the case still has its two parties.
        assertEquals(2, serverParties().length());

        type(form, R.id.et_lawyer_contact, "9822000011");
        submit.performClick();
        pressOkOnResult("Party data submitted successfully... ");
        assertTrue(form.isFinishing());
        // The new party is appended after the two existing ones, at index 2.
        JSONObject added = serverParties().getJSONObject(2);
        assertEquals("Nilesh Jadhav", added.getString("partyname"));
        assertEquals("against", added.getString("type"));
        assertEquals("9822000011", added.getString("lawyer_mobile"));
        // The list reloads only after the form closes, so the test waits for a third row rather
        // than reading it at once.
        waitFor("the list to reload", () -> parties(screen).size() == 3);
        // The row text is passed as the assertion message so a failure shows what the row held.
        assertTrue(parties(screen).get(2), parties(screen).get(2).startsWith("Party 3 (against)|Nilesh Jadhav|"));
    }

    @Test
    public void aPartyRowOpensTheFormInUpdateModeAndTheChangeShows() throws Exception {
        PartyDetailsActivity screen = openParties();
        // Row 1 is the second party; tapping it opens the same form filled with that party's
        // values.
        row(screen.findViewById(R.id.partyDeatilsRecyclerView), 1).performClick();
        Activity_Edit_Add_Party_Details form = next(screen, Activity_Edit_Add_Party_Details.class);
        assertEquals("Mohan Jadhav", ((TextView) form.findViewById(R.id.et_party_name)).getText().toString());
        assertEquals("Kiran Pawar", ((TextView) form.findViewById(R.id.et_lawyer_name)).getText().toString());
        assertEquals("Aundh, Pune", ((TextView) form.findViewById(R.id.et_address)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.radioButtonAgainst)).isChecked());
        // In update mode the favour/against choice is locked, so an edit cannot change the party's
        // type.
        assertFalse(form.findViewById(R.id.radioButtonFavour).isEnabled());

        type(form, R.id.et_address, "Baner, Pune");
        form.findViewById(R.id.submit).performClick();
        pressOkOnResult("Party data submitted successfully... ");
        // An update replaces the party in place: the count stays 2 and fields left untouched, such
        // as lawyer_name, keep their values.
        assertEquals(2, serverParties().length());
        assertEquals("Baner, Pune", serverParties().getJSONObject(1).getString("party_address"));
        assertEquals("Kiran Pawar", serverParties().getJSONObject(1).getString("lawyer_name"));
        waitFor("the list to show the change", () -> parties(screen).get(1).contains("|Address : Baner, Pune|"));
    }

    private JSONObject lastNotice() throws Exception {
        synchronized (server.data()) {
            JSONArray all = server.data().getJSONArray("notifications");
            // The last notification is the newest; it is copied under the lock, as in
            // serverParties.
            return new JSONObject(all.getJSONObject(all.length() - 1).toString());
        }
    }

    private static void send(SendMessage screen, String subject, String message) {
        ((TextView) screen.findViewById(R.id.etSubject)).setText(subject);
        ((TextView) screen.findViewById(R.id.etMessage)).setText(message);
        screen.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void aMessageFromACaseRowOrAJuniorsRowReachesThatLawyer() throws Exception {
        Home home = signIn("9000000001", "owner1");
        Show_Case_Details_From_Court_Rooms room = openRoomToday(home, "101");
        caseRow(room).findViewById(R.id.btnMessage).performClick();
        SendMessage screen = next(room, SendMessage.class);
        // Thread count taken once the message screen is open; after two sends the increase must
        // stay within 4.
        long before = volleyThreads();
        assertEquals("Lawyer Name : Rahul Deshmukh", ((TextView) screen.findViewById(R.id.txtLawyerName)).getText().toString());
        assertEquals("Case NO. : CIV/101/2024", ((TextView) screen.findViewById(R.id.txtCaseNo)).getText().toString());
        assertEquals("Name : Ramesh Kulkarni", ((TextView) screen.findViewById(R.id.txtPartyName)).getText().toString());
        // A two-letter subject is rejected first; the next send has a valid subject but a message
        // too short, so the other toast shows.
        send(screen, "Hi", "Carry the title deed");
        assertEquals("Please Enter Subject !", ShadowToast.getTextOfLatestToast());
        send(screen, "Title deed", "Carry it");
        assertEquals("Please Enter Message !", ShadowToast.getTextOfLatestToast());
        send(screen, "Title deed", "Carry the original title deed tomorrow.");
        pressOkOnResult("Message sent successfully... ");
        assertTrue(screen.isFinishing());
        JSONObject notice = lastNotice();
        // The notice goes to the case's lawyer LW1003, records the signed-in LW1001 as sender and
        // carries case 1001.
        assertEquals("LW1003", notice.getString("lawyer_id"));
        assertEquals("LW1001", notice.getString("created_by_id"));
        assertEquals("Title deed", notice.getString("title"));
        assertEquals("1001", notice.getString("case_id"));
        // A second message from the row: both went through the app's one request queue.
        caseRow(room).findViewById(R.id.btnMessage).performClick();
        send(next(room, SendMessage.class), "Title deed", "Bring the tax receipts as well.");
        pressOkOnResult("Message sent successfully... ");
        assertTrue(volleyThreads() - before <= 4);

        // The juniors list from the boss drawer item has its own send-notice button; the screen it
        // opens hides the party section and stores an empty case_id.
        openDrawerItem(home, R.id.nav_boss);
        RecyclerView juniors = shown(home).getView().findViewById(R.id.recycler_view2);
        waitFor("the juniors", () -> juniors.getAdapter() != null && juniors.getAdapter().getItemCount() > 0);
        rowOf(juniors, "Neha Kapoor").findViewById(R.id.btnSendNotice).performClick();
        SendMessage notice2 = next(home, SendMessage.class);
        assertEquals(View.GONE, notice2.findViewById(R.id.layoutPartyDetails).getVisibility());
        send(notice2, "Leave", "Please cover my hearings on Friday.");
        // Only the dialog's appearance is awaited; the notice is already stored by the time it
        // shows.
        waitFor("the result dialog", () -> dialogText().contains("Message sent successfully... "));
        assertEquals("LW1002", lastNotice().getString("lawyer_id"));
        assertEquals("", lastNotice().getString("case_id"));
    }
}
