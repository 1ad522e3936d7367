package garnovex.lawyerapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import garnovex.lawyerapp.helper.CustomNavigationView;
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

    @Before
    public void startServer() {
        // One external storage root for all tests, with DCIM under it as on a device: the
        // FileProvider keeps the roots it resolved once in a static cache.
        File storage = new File("target/external-storage").getAbsoluteFile();
        deleteTree(storage);
        storage.mkdirs();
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
        ((TextView) login.findViewById(R.id.loginId)).setText(mobile);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.checkBoxTermsAndCondition)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor("Home to start", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, Home.class);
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
        courts.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment that Home shows in its content frame. */
    protected static Fragment shown(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
