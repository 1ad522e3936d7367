/*
 * Exercises the Home screen under Robolectric: each test signs in through the login screen against
 * the test server, reading or seeding its data while synchronized on server.data(). It then drives
 * the drawer, court-picker dialog, back button, photo upload and notice service, and checks the
 * screens, toolbar titles, toasts and stored records that result. The nested Gallery provider
 * serves one picture file to the image-picker result. The static helpers run the main looper so
 * queued replies arrive, unwrap Glide's drawables for pixel checks, and count Timer threads so the
 * service's timer lifecycle can be checked.
 */
package garnovex.lawyerapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import garnovex.lawyerapp.fragment.BossActivities;
import garnovex.lawyerapp.fragment.CaseRegister;
import garnovex.lawyerapp.fragment.CaseTransferBetweenCourt;
import garnovex.lawyerapp.fragment.Firm_Details;
import garnovex.lawyerapp.fragment.Fragment_Notification;
import garnovex.lawyerapp.fragment.HomeFragment;
import garnovex.lawyerapp.fragment.List_of_court_rooms;
import garnovex.lawyerapp.fragment.LiveCases;
import garnovex.lawyerapp.fragment.NoDates;
import garnovex.lawyerapp.fragment.Search_Case;
import garnovex.lawyerapp.fragment.TodayCases;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.helper.notificatioService;

/**
 * Extends AppTestSupport, which supplies server, stored, signIn, waitFor, shown and the other
 * helpers used here without a local definition.
 */
public class HomeTest extends AppTestSupport {

    /** The gallery the image picker returns from: one picture, with its file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered; query and openFile both read it, so
         * it must be non-null before any picker result is delivered.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any uri, projection or selection gets the same one-row cursor, so resolving the
            // picked content URI through the DATA column always yields this file's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The file is opened read-only whatever mode the caller asks for.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG, matching the file written by the photo test.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert yields null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String title(Home home) {
        // String.valueOf turns a null title into "null" rather than throwing, so a missing title
        // fails the equality check instead of crashing.
        return String.valueOf(((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
    }

    private static List<String> items(AppCompatSpinner spinner) {
        List<String> items = new ArrayList<>();
        SpinnerAdapter adapter = spinner.getAdapter();
        // A spinner with no adapter yet yields an empty list rather than failing; entries are
        // compared by their string form, so the placeholder row counts as an item.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /** Runs the main looper for a while, so the replies to a screen's requests reach it. */
    private static void settle() {
        // The wait is a fixed 700 ms whether or not any reply came, idling every 20 ms so that
        // tasks posted from worker threads in between are run on the main looper.
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked so callers need not declare it.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Like waitFor but with a 25-second budget; the condition is checked before each idle, so a
     * condition already true returns without running the looper, and fail ends the loop by
     * throwing.
     */
    private static void waitLong(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 25000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The picture Glide put into the view (inside its cross-fade and squaring wrappers), or null. */
    private static GlideBitmapDrawable loaded(ImageView view) {
        Drawable shown = view.getDrawable();
        // Glide's cross-fade wraps the image in a TransitionDrawable whose layer 1 is the new
        // picture.
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        // getCurrent unwraps the squaring wrapper to reach the bitmap drawable; a placeholder or
        // any non-Glide drawable gives null, which callers treat as not yet loaded.
        return shown instanceof GlideDrawable ? (GlideBitmapDrawable) shown.getCurrent() : null;
    }

    /** Waits until the view shows a red picture made round: square, clear corners. */
    private static void assertShowsRoundRed(ImageView photo) {
        waitFor("the picture", () -> loaded(photo) != null);
        Bitmap round = loaded(photo).getBitmap();
        // The source bitmap is 80 by 40, so equal sides show that it was cropped square.
        assertEquals(round.getWidth(), round.getHeight());
        // A fully transparent corner pixel shows the round mask was applied.
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        int centre = round.getPixel(round.getWidth() / 2, round.getHeight() / 2);
        // Loose bounds on red and green allow for JPEG loss, while full alpha at the centre shows
        // the mask left the middle opaque.
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60 && Color.alpha(centre) == 255);
    }

    /** The live threads of java.util.Timer: one per timer not cancelled. */
    private static long timerThreads() {
        // java.util.TimerThread is package-private, so threads are matched by class name; the
        // count is compared against a baseline taken earlier in the test.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().equals("java.util.TimerThread")).count();
    }

    @Test
    public void drawerHeaderShowsTheUserWithAnUpperCaseInitialAndThePlaceholderWithoutAPicture() throws Exception {
        // Seeded under the same lock the server thread uses; the lower-case name lets the test
        // check the header's capitalisation, which raises only the first letter ("arjun mehta"
        // becomes "Arjun mehta").
        synchronized (server.data()) {
            stored("lawyers", "lawyer_id", "LW1001").put("name", "arjun mehta");
        }
        // Login keeps the mobile for the header when "save password" is ticked.
        Login login = openLogin();
        ((CheckBox) login.findViewById(R.id.checkBoxSavePassword)).setChecked(true);
        submitLogin(login, "9000000001", "owner1", true);
        Home home = homeOpens(login);
        assertEquals("Arjun mehta", ((TextView) home.findViewById(R.id.userName)).getText().toString());
        assertEquals("9000000001", ((TextView) home.findViewById(R.id.userMobile)).getText().toString());
        TextView firm = home.findViewById(R.id.txtFirmName);
        assertEquals("Garnovex Law Associates", firm.getText().toString());
        // The firm name is drawn underlined, checked through the paint flag bit.
        assertTrue((firm.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        ImageView photo = home.findViewById(R.id.img_profile);
        // Gives any profile-picture request time to answer; with no stored picture the header
        // keeps the profile2 resource.
        settle();
        assertEquals(R.drawable.profile2, shadowOf(photo.getDrawable()).getCreatedFromResId());
        // The notice service is for the others, not for the Owner.
        assertNull(shadowOf(home).getNextStartedService());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editPhotoUploadsThePickedImageWhichTheHeaderThenShowsRound() throws Exception {
        // A non-square, solid red JPEG in the cache directory, so the later square and colour
        // checks mean something.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Bitmap red = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.picture = picture;
        // Registered under the authority used by the picker result URI below, so the app's query
        // and openFile calls reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "garnovex.test.gallery");

        Home home = signIn("9000000001", "owner1");
        home.findViewById(R.id.txtEdit).performClick();
        // The edit link starts the picker for a result; the test checks its action and target,
        // then answers with RESULT_OK and a Gallery content URI.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://garnovex.test.gallery/images/1")));
        waitForToast("Image Upload Successful...");
        assertShowsRoundRed((ImageView) home.findViewById(R.id.img_profile));

        // After the upload the lawyer's record holds a profile_pic URL; fetching it must give back
        // exactly the written bytes, so the file was sent unchanged.
        String url = stored("lawyers", "lawyer_id", "LW1001").getString("profile_pic");
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
        }

        // A fresh sign-in shows the picture loaded from the stored URL, not from the picked file.
        assertShowsRoundRed((ImageView) signIn("9000000001", "owner1").findViewById(R.id.img_profile));
    }

    @Test
    public void unreadNoticesAreAnnouncedOnOpeningHomeAndMarkedDelivered() {
        Home home = signIn("9000000001", "owner1");
        waitFor("the Notice dialog", () -> dialogText().contains("1 new notification arrived."));
        assertTrue(dialogText().startsWith("Notice\n"));
        // Showing the dialog marks the notice delivered but leaves it unread.
        waitFor("the notice marked delivered", () -> noticeField("1", "delivered_status").equals("1"));
        assertEquals("0", noticeField("1", "read_status"));
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses and keeps the Home fragment; the positive button,
        // pressed later, opens the notice list.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(notice.isShowing());
        assertTrue(shown(home) instanceof HomeFragment);

        // Counted just before the second sign-in, so the difference covers only the threads that
        // sign-in started.
        long before = volleyThreads();
        Home again = signIn("9000000001", "owner1");
        // The identity check makes sure a new dialog appeared, not the first one's text still
        // being found.
        waitFor("the Notice dialog again", () -> ShadowDialog.getLatestDialog() != notice
                && dialogText().contains("1 new notification arrived."));
        // Sign-in, the notice enquiry and the delivered mark went through the app's one request queue.
        assertTrue(volleyThreads() - before <= 4);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(again) instanceof Fragment_Notification);
        assertEquals("Notification", title(again));
    }

    @Test
    public void drawerItemsOpenTheirScreensUnderTheirTitlesAndLogoutReturnsToLogin() {
        Home home = signIn("9000000001", "owner1");
        // Each row holds the drawer item id, the fragment class it must show, and the toolbar
        // title it must set.
        Object[][] screens = {
                {R.id.nav_NewCases, CaseRegister.class, "New Case"},
                {R.id.nav_ListOfCourtRooms, List_of_court_rooms.class, "List of Court Rooms"},
                {R.id.nav_Search, Search_Case.class, "Case Search"},
                {R.id.nav_Firm, Firm_Details.class, "Firm Details"},
                {R.id.nav_transfer, CaseTransferBetweenCourt.class, "Case Transfer"},
                {R.id.nav_boss, BossActivities.class, "Boss Activities"},
                {R.id.nav_Notification, Fragment_Notification.class, "Notification"},
                {R.id.nav_LiveCases, LiveCases.class, "Live Case"},
                {R.id.nav_TodayCase, TodayCases.class, "Today Case"},
                {R.id.nav_NoDates, NoDates.class, "No Date (Pending)"},
                {R.id.nav_home, HomeFragment.class, "Home"},
        };
        for (Object[] screen : screens) {
            openDrawerItem(home, (Integer) screen[0]);
            // These three screens first ask for a court through the picker dialog, which must be
            // answered before the screen appears.
            if (screen[1] == LiveCases.class || screen[1] == TodayCases.class || screen[1] == NoDates.class) {
                pickCourt(2);
            }
            assertEquals(screen[1], shown(home).getClass());
            assertEquals(screen[2], title(home));
            // Lets each screen's requests finish before the next switch, so replies do not land on
            // a later screen.
            settle();
        }
        // Logout must open Login and finish Home.
        openDrawerItem(home, R.id.nav_Logout);
        next(home, Login.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void screensLeftBeforeTheirRepliesLetThemPass() {
        Home home = signIn("9000000001", "owner1");
        // With the server down, each screen's requests end in errors after Search has replaced it;
        // the test checks that these late replies neither crash nor move away from Search.
        server.stop();
        for (int screen : new int[]{R.id.nav_home, R.id.nav_ListOfCourtRooms, R.id.nav_Firm, R.id.nav_Notification}) {
            switchTo(home, screen);
            switchTo(home, R.id.nav_Search);
            waitForReplies();
        }
        View search = shown(home).getView();
        ((CheckBox) search.findViewById(R.id.checkBoxPartyName)).setChecked(true);
        ((TextView) search.findViewById(R.id.etPartyName)).setText("Skyline Builders");
        // A party-name search is started and then left by switching to Search again, so its reply
        // also arrives after the screen changed.
        search.findViewById(R.id.btnSearch).performClick();
        switchTo(home, R.id.nav_Search);
        waitForReplies();
        assertTrue(shown(home) instanceof Search_Case);
    }

    @Test
    public void bossActivitiesAreRefusedToAJuniorOfTypeLawyer() {
        // This junior account is refused: a toast is shown, and the Home fragment and title stay.
        Home home = signIn("9000000003", "junior1");
        openDrawerItem(home, R.id.nav_boss);
        assertEquals("Sorry ... You are not authorised", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home) instanceof HomeFragment);
        assertEquals("Home", title(home));
    }

    @Test
    public void courtPickerNeedsACourtAndFillsTheFloorsAndRoomsOfTheChosenCourt() {
        Home home = signIn("9000000001", "owner1");
        openDrawerItem(home, R.id.nav_LiveCases);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppCompatSpinner courts = dialog.findViewById(R.id.spinnerCourtType);
        AppCompatSpinner floors = dialog.findViewById(R.id.spinnerCourtFloor);
        AppCompatSpinner rooms = dialog.findViewById(R.id.spinnerCourtRoom);
        // The courts arrive asynchronously, so the spinner has no adapter until the reply is in.
        waitFor("the courts", () -> courts.getAdapter() != null);
        assertEquals(Arrays.asList("Select Court", "City Civil Court", "District Sessions Court"), items(courts));

        // With the placeholder "Select Court" still chosen, OK shows the message both as a toast
        // and inline, and keeps the dialog open.
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Please Select Court", ShadowToast.getTextOfLatestToast());
        TextView error = dialog.findViewById(R.id.txtError);
        assertEquals("Please Select Court", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(dialog.isShowing());

        // Choosing court 1 and then court 2 shows that the floor list is replaced, not appended:
        // court 2 offers floors 1 and 3.
        pick(courts, 1);
        waitFor("the floors of the first court", () -> items(floors).equals(Arrays.asList("Select Floor No", "1", "2")));
        pick(courts, 2);
        waitFor("the floors of the second court", () -> items(floors).equals(Arrays.asList("Select Floor No", "1", "3")));
        assertTrue(floors.isShown());
        // Index 2 is floor "3", whose only room is "31".
        pick(floors, 2);
        waitFor("the rooms of the chosen floor", () -> items(rooms).equals(Arrays.asList("Select Room No", "31")));
        assertTrue(rooms.isShown());
        pick(rooms, 1);
        // The chosen room is written straight into the static PrefManager.courtRoom field.
        waitFor("the chosen room", () -> "31".equals(PrefManager.courtRoom));

        // With court, floor and room chosen, OK closes the dialog, opens Live Case and leaves the
        // court id, name, floor and room in PrefManager.
        tap(dialog.findViewById(R.id.btnOk));
        assertFalse(dialog.isShowing());
        assertTrue(shown(home) instanceof LiveCases);
        assertEquals("Live Case", title(home));
        assertEquals("CH0002", PrefManager.courtId);
        assertEquals("District Sessions Court", PrefManager.courtName);
        assertEquals("3", PrefManager.courtFloor);
        assertEquals("31", PrefManager.courtRoom);
    }

    @Test
    public void backFromAScreenReturnsHomeAndTwiceWithinTwoSecondsLeaves() {
        Home home = signIn("9000000001", "owner1");
        openDrawerItem(home, R.id.nav_Firm);
        settle();
        // Back from any other screen returns to Home without a toast.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof HomeFragment);
        assertEquals("Home", title(home));

        // At Home the first back only warns.
        home.onBackPressed();
        assertEquals("Press Back again to Exit", ShadowToast.getTextOfLatestToast());
        // Advancing 2100 ms, past the two-second window, makes the next back warn again (the toast
        // count rises by one) instead of leaving; the immediate fourth back finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        int toasts = ShadowToast.shownToastCount();
        home.onBackPressed();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aNewNoticeToANonOwnerBringsASystemNotificationThatOpensTheList() throws Exception {
        Home home = signIn("9000000003", "junior1");
        // A non-owner's sign-in starts notificatioService, unlike the owner's in the header test.
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(notificatioService.class.getName(), started.getComponent().getClassName());
        settle();
        long before = volleyThreads();
        synchronized (server.data()) {
            // An undelivered, unread notice dated today is added for this junior while holding the
            // data lock.
            server.data().getJSONArray("notifications").put(new JSONObject()
                    .put("notification_id", "60").put("lawyer_id", "LW1003")
                    .put("created_by_id", "LW1001").put("created_by_name", "Arjun Mehta")
                    .put("title", "Adjournment").put("message", "Ask for an adjournment today.")
                    .put("case_id", "1001").put("partyname", "Ramesh Kulkarni")
                    .put("case_handling_person", "Suresh Kulkarni").put("case_handling_no", "9812345601")
                    .put("date", LocalDate.now().toString()).put("read_status", "0").put("delivered_status", "0"));
        }
        // Baseline count of Timer threads before this service instance starts its timer.
        long timers = timerThreads();
        ServiceController<notificatioService> controller = Robolectric.buildService(notificatioService.class, started);
        // create and startCommand run on the test thread; the service then polls through its
        // timer.
        notificatioService service = controller.create().startCommand(0, 1).get();
        try {
            NotificationManager manager = home.getSystemService(NotificationManager.class);
            // waitLong is used because the notice only appears after a timer poll reaches the
            // server.
            waitLong("the system notification", () -> shadowOf(manager).getNotification(1) != null);
            Notification notification = shadowOf(manager).getNotification(1);
            assertEquals("1 new notification.", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
            waitFor("the notice marked delivered", () -> noticeField("60", "delivered_status").equals("1"));
            assertEquals("0", noticeField("60", "read_status"));
            // The poll and the delivered mark went through the app's one request queue.
            assertTrue(volleyThreads() - before <= 4);

            // The notification's tap intent opens Home, and building Home from that intent must
            // show the notice list.
            notification.contentIntent.send();
            Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Home opened = Robolectric.buildActivity(Home.class, tap).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown(opened) instanceof Fragment_Notification);

            // Started again, the service polls with one timer; destroyed, with none.
            controller.startCommand(0, 2);
            waitFor("one timer", () -> timerThreads() - timers == 1);
            controller.destroy();
            waitFor("no timer", () -> timerThreads() == timers);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the timer polling during
            // later tests.
            service.stoptimertask();
        }
    }
}
