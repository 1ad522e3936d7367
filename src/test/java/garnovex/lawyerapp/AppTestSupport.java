package garnovex.lawyerapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import garnovex.lawyerapp.fragment.BossActivities;
import garnovex.lawyerapp.helper.CustomNavigationView;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.My_Receiver;
import standin.StandInServer;

/**
 * Runs the app's screens under Robolectric against the in-process stand-in API: a fresh server
 * from stubs/server/seed.json for every test, reached through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.INTERNET, Manifest.permission.CALL_PHONE};

    protected StandInServer server;

    /** Home as the test opened it (openBoss() sets it), and Boss Activities once openBoss() has opened it. */
    protected Home home;
    protected BossActivities boss;

    @Before
    public void startServer() {
        // One external storage root for all tests, with DCIM/Camera under it as on a device:
        // the FileProvider keeps the roots it resolved once in a static cache.
        File storage = new File("target/external-storage").getAbsoluteFile();
        deleteTree(storage);
        new File(storage, "DCIM/Camera").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Volley's network threads alive now: a request queue that is started and never stopped keeps its four. */
    protected static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The app's notice receivers registered now: a screen that is gone keeps its own unless it let it go. */
    protected static long noticeReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof My_Receiver).count();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of the latest dialog shown, or "" when none shows. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        return textOf(dialog.getWindow().getDecorView());
    }

    /** All the texts under a view, joined by new lines. */
    protected static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens Login as the launcher does, with the permissions granted. */
    protected static Login openLogin() {
        grantPermissions();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** Signs in through Login's form and returns Home as it opens. */
    protected Home signIn(String mobile, String password) {
        Login login = openLogin();
        submitLogin(login, mobile, password, true);
        return homeOpens(login);
    }

    /** Fills Login's form, ticks (or leaves) the terms and presses Login. */
    protected static void submitLogin(Login login, String mobile, String password, boolean acceptTerms) {
        ((TextView) login.findViewById(R.id.loginId)).setText(mobile);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBoxTermsAndCondition)).setChecked(acceptTerms);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Waits for Login to start Home and returns Home as it opens. */
    protected static Home homeOpens(Login login) {
        // The started list is the app's own and keeps intents taken for a result: wait for Home's on top.
        waitFor("Home to start", () -> {
            Intent started = shadowOf(login).peekNextStartedActivity();
            return started != null && new ComponentName(login, Home.class).equals(started.getComponent());
        });
        Home home = next(login, Home.class);
        // Home's own first replies (the unread notices' dialog among them) come before the test's steps.
        waitForReplies();
        return home;
    }

    /** Picks an item of Home's drawer, as a tap on it does. */
    protected static void openDrawerItem(Home home, int itemId) {
        MenuItem item = ((CustomNavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(itemId);
        home.onNavigationItemSelected(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In Home's court picker: waits for the courts, picks the one at the position, presses OK. */
    protected static void pickCourt(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppCompatSpinner courts = dialog.findViewById(R.id.spinnerCourtType);
        waitFor("the court list", () -> courts.getAdapter() != null && courts.getAdapter().getCount() > position);
        pick(courts, position);
        tap(dialog.findViewById(R.id.btnOk));
    }

    /** The fragment that Home shows in its content frame. */
    protected static Fragment shown(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    // ------------------------------------------------------------------ taps, dialogs, spinners

    /** Taps the view; what the tap posts to the main looper runs. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view under root and waits for the toast it brings (an earlier toast of that text does not count). */
    protected static void tapForToast(View root, int id, String toast) {
        ShadowToast.reset();
        tap(root.findViewById(id));
        // Any toast since the tap: a reply to an earlier request may bring its own toast after it.
        waitFor("toast \"" + toast + "\"", () -> ShadowToast.showedToast(toast));
    }

    /** Opens the date picker with a tap on the view, sets the day and presses OK. */
    protected static void pickDate(View opener, LocalDate day) {
        tap(opener);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Presses a button of the latest support AlertDialog. */
    protected static void pressDialogButton(int which) {
        tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

    /** The message of the android.app.AlertDialog showing now, or "" when none shows. */
    protected static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Presses a button of the latest android.app.AlertDialog. */
    protected static void pressAlertButton(int which) {
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
    }

    /** In the Select Option dialog showing now: ticks the option and presses Submit. */
    protected static void submitOption(int optionId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(optionId)).setChecked(true);
        tap(dialog.findViewById(R.id.btnSubmit));
    }

    /** Waits until the spinner under root offers the label, then picks it as a tap does. */
    protected static void pick(View root, int spinnerId, String label) {
        Spinner spinner = root.findViewById(spinnerId);
        waitFor(label + " in the spinner", () -> position(spinner, label) >= 0);
        pick(spinner, position(spinner, label));
    }

    /**
     * Picks the item at the position as a tap does, once the spinner is laid out as a screen is
     * before a user can tap: the spinner reports the choice once, when laid out again.
     */
    protected static void pick(Spinner spinner, int position) {
        waitFor("the spinner laid out", () -> !spinner.isLayoutRequested());
        spinner.setSelection(position);
        waitFor("the choice of item " + position, () -> !spinner.isLayoutRequested());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(Spinner spinner, String label) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    // ------------------------------------------------------------------ lists

    /** Lays the list out on a tall screen and returns its rows, in order. */
    protected static List<View> rowViews(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row at the adapter position, the list laid out on a tall screen; waits for it if the list has not got it yet. */
    protected static View row(RecyclerView list, int position) {
        BooleanSupplier laidOut = () -> {
            rowViews(list);
            return list.findViewHolderForAdapterPosition(position) != null;
        };
        if (!laidOut.getAsBoolean()) {
            waitFor("row " + position, laidOut);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row whose first text is the given one (a case row's case number, a room tile's room number...). */
    protected static View rowOf(RecyclerView list, String firstText) {
        for (View row : rowViews(list)) {
            if (textOf(row).startsWith(firstText + "\n")) {
                return row;
            }
        }
        throw new AssertionError("no row " + firstText);
    }

    /** The texts of each row of the list, a row's texts joined by "|". */
    protected static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (View row : rowViews(list)) {
            texts.add(textOf(row).trim().replace('\n', '|'));
        }
        return texts;
    }

    /** Waits until the list shows that many rows; returns their texts, a row a line, a row's texts joined by "|". */
    protected static String waitForRows(RecyclerView list, int count) {
        waitFor(count + " rows", () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getItemCount() == count);
        return String.join("\n", rowTexts(list));
    }

    /** A pull on the list, as the swipe gesture reports it. */
    protected static void pull(View swipeLayout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeLayout)).onRefresh();
    }

    /** The date as the case screens show it. */
    protected static String day(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.getDefault()));
    }

    // ------------------------------------------------------------------ screens

    /** The tab fragment of that exact class that Home's pager shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T tab(Home home, Class<T> type) {
        waitFor(type.getSimpleName(), () -> fragments(home.getSupportFragmentManager())
                .anyMatch(f -> f.getClass() == type && f.getView() != null));
        return (T) fragments(home.getSupportFragmentManager())
                .filter(f -> f.getClass() == type && f.getView() != null).findFirst().get();
    }

    /** Waits until the case tab (or list fragment) shows its list, and returns the list. */
    protected static RecyclerView caseList(Fragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        waitFor("the case list of " + tab.getClass().getSimpleName(), () -> list.getAdapter() != null);
        return list;
    }

    /** Signs in as the Owner and opens Boss Activities from the drawer. */
    protected void openBoss() {
        home = signIn("9000000001", "owner1");
        openDrawerItem(home, R.id.nav_boss);
        boss = (BossActivities) shown(home);
    }

    /** Picks an item of the Boss Activities menu, as a tap on it does. */
    protected void bossMenu(int itemId) {
        boss.onOptionsItemSelected(new RoboMenuItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of Boss Activities with that id. */
    protected View bossView(int id) {
        return boss.getView().findViewById(id);
    }

    /** Opens List of Court Rooms from Home's drawer; returns its grid once filled. */
    protected static RecyclerView openCourtRooms(Home home) {
        openDrawerItem(home, R.id.nav_ListOfCourtRooms);
        RecyclerView grid = shown(home).getView().findViewById(R.id.recycler_view);
        waitFor("the court rooms", () -> grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    /** Taps the room's tile in the court-room grid and returns the room's cases screen, its date dialog open. */
    protected static Show_Case_Details_From_Court_Rooms openRoom(Home home, RecyclerView grid, String room) {
        rowOf(grid, room).performClick();
        return next(home, Show_Case_Details_From_Court_Rooms.class);
    }

    /** Opens a room's cases from the court-room grid and submits the date dialog for today. */
    protected static Show_Case_Details_From_Court_Rooms openRoomToday(Home home, String room) {
        Show_Case_Details_From_Court_Rooms screen = openRoom(home, openCourtRooms(home), room);
        submitOption(R.id.checkBoxTodays);
        return screen;
    }

    /** Shows the pager's page and returns its fragment once its cases have loaded (or its error image shows). */
    protected static Fragment page(Show_Case_Details_From_Court_Rooms screen, int position, Class<? extends Fragment> type) {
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

    // ------------------------------------------------------------------ the stand-in's data

    /** The record of the stand-in's list ("lawyers", "cases", "courts"...) whose key has that value, or null. */
    protected JSONObject stored(String list, String key, String value) {
        synchronized (server.data()) {
            try {
                JSONArray all = server.data().getJSONArray(list);
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getString(key).equals(value)) {
                        return all.getJSONObject(i);
                    }
                }
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    /** A field of the notice as the stand-in holds it now. */
    protected String noticeField(String id, String key) {
        return stored("notifications", "notification_id", id).optString(key);
    }

    /** Lays the list out one short row high, pulls its page and scrolls it down before the reload's reply. */
    protected static void pullAndScroll(View swipeLayout, RecyclerView list) throws Exception {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        pull(swipeLayout);
        list.scrollBy(0, 2000);
    }


    /** Attaches Family Court with only its first room: the room rows then end with one room of a new court. */
    protected void attachFamilyCourtWithOneRoom() throws JSONException {
        synchronized (server.data()) {
            JSONObject family = stored("courts", "court_header_id", "CH0003");
            family.put("attached_status", "1");
            family.getJSONArray("floors").getJSONObject(0).getJSONArray("rooms").remove(1);
        }
    }


    /** Picks a drawer item and switches the screen at once, before any reply reaches the main looper. */
    protected static void switchTo(Home home, int itemId) {
        home.onNavigationItemSelected(((CustomNavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
        home.getSupportFragmentManager().executePendingTransactions();
    }

    /** The manager's fragments, each followed by those it holds in its own child manager (a screen's pager pages). */
    protected static Stream<Fragment> fragments(FragmentManager manager) {
        return manager.getFragments().stream().flatMap(f -> Stream.concat(Stream.of(f),
                f.isAdded() ? fragments(f.getChildFragmentManager()) : Stream.empty()));
    }

    /** Runs the main looper until the app's shared request queue has delivered every reply it was given. */
    protected static void waitForReplies() {
        waitFor("the replies", () -> {
            try {
                Field queue = MyApplication.class.getDeclaredField("mRequestQueue");
                queue.setAccessible(true);
                Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
                current.setAccessible(true);
                return ((Collection<?>) current.get(queue.get(MyApplication.getInstance()))).isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }
}
