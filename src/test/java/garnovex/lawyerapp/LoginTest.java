/*
 * Drives the Login screen through each of its outcomes. It covers the permission request at start
 * and the activity closing when permissions are refused. It covers local refusals for a short ID,
 * a password mismatch or unaccepted terms, and the server's refusal of a wrong password. It also
 * covers a first-time password being created for a junior, and the update dialog shown when the
 * server's app_version is newer. Results are read from toasts, view visibility, PrefManager and
 * the records on the server.
 */
package garnovex.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import garnovex.lawyerapp.helper.PrefManager;

public class LoginTest extends AppTestSupport {

    @Test
    public void startChecksPermissionsThenShowsTheFormOrClosesWhenRefused() {
        Login login = openLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.otpLoginCardView).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.changePasswordLayout).getVisibility());

        // The controller is built without setup so that the permissions can be denied before
        // onCreate checks them.
        ActivityController<Login> refused = Robolectric.buildActivity(Login.class);
        shadowOf(refused.get().getApplication()).denyPermissions(PERMISSIONS);
        refused.setup();
        shadowOf(Looper.getMainLooper()).idle();
        Login denied = refused.get();
        // Robolectric records the permission request but never answers it, so the test answers
        // every requested permission with DENIED, using the recorded request code.
        String[] asked = shadowOf(denied).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        denied.onRequestPermissionsResult(shadowOf(denied).getLastRequestedPermission().requestCode, asked, results);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the start of the toast is fixed, so only the prefix is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        assertTrue(denied.isFinishing());
    }

    @Test
    public void ownerSignsInAndHomeOpens() {
        // These are the seeded owner credentials; a successful sign-in opens Home and fills
        // PrefManager from the server's reply.
        Home home = signIn("9000000001", "owner1");
        PrefManager pref = new PrefManager(home);
        assertEquals("Arjun Mehta", pref.getLawyerName());
        assertEquals("Garnovex Law Associates", pref.getFirmName());
        assertEquals("Owner", pref.getLoginType());
    }

    @Test
    public void shortLoginIdAndWrongPasswordAreRefused() {
        Login login = openLogin();
        // A four-digit ID is refused on the phone with a toast. The next attempt uses a ten-digit
        // ID with a wrong password, so it reaches the server, and the refusal comes back as error
        // text rather than a toast.
        submitLogin(login, "9000", "owner1", true);
        assertEquals("Please Enter Login ID", ShadowToast.getTextOfLatestToast());

        submitLogin(login, "9000000001", "wrong-password", true);
        TextView error = login.findViewById(R.id.txtShowError);
        // The server's reply arrives asynchronously, so the test polls until the error text
        // appears.
        waitFor("the error text", () -> error.getText().toString().startsWith("Invalid login details"));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void juniorWithNoPasswordCreatesOneAndIsSignedIn() throws Exception {
        Login login = openLogin();
        // This junior has no password on the server, so the reply swaps the sign-in card for the
        // create-password card.
        submitLogin(login, "9000000004", "00004", true);
        View card = login.findViewById(R.id.changePasswordLayout);
        waitFor("the create-password card", () -> card.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.findViewById(R.id.otpLoginCardView).getVisibility());

        ((TextView) login.findViewById(R.id.newPassword)).setText("priya123");
        ((TextView) login.findViewById(R.id.confirmPassword)).setText("priya124");
        // Mismatched entries are refused locally, before any request is sent.
        login.findViewById(R.id.btnPasswordCreate).performClick();
        assertEquals("Password mismatch", ShadowToast.getTextOfLatestToast());

        ((TextView) login.findViewById(R.id.confirmPassword)).setText("priya123");
        ((CheckBox) login.findViewById(R.id.checkBoxSavePassword1)).setChecked(true);
        login.findViewById(R.id.btnPasswordCreate).performClick();
        homeOpens(login);
        assertEquals("priya123", stored("lawyers", "mobile", "9000000004").getString("password"));
        assertEquals("Priya Shinde", new PrefManager(login).getLawyerName());
        assertEquals("9000000004 priya123", new PrefManager(login).getMobile() + " " + new PrefManager(login).getPassword());
    }

    @Test
    public void termsMustBeAcceptedOnceThenTheRequestReachesTheServer() throws Exception {
        Login login = openLogin();
        // This thread count is the baseline for the bound on thread growth checked at the end.
        long before = volleyThreads();
        assertEquals(View.VISIBLE, login.findViewById(R.id.layoutTermsAndCondition).getVisibility());
        // The last argument leaves the terms checkbox unticked.
        submitLogin(login, "9000000001", "owner1", false);
        assertEquals("Please accept terms and condition", ShadowToast.getTextOfLatestToast());
        // Done on the keyboard in the password field is refused the same way.
        ShadowToast.reset();
        ((TextView) login.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Please accept terms and condition", ShadowToast.getTextOfLatestToast());
        // The server still holds "0", which shows that neither refused attempt sent an acceptance.
        assertEquals("0", stored("lawyers", "mobile", "9000000001").getString("t_and_c"));

        submitLogin(login, "9000000001", "owner1", true);
        homeOpens(login);
        // Accepting once sets t_and_c to "1" both on the server and in PrefManager.
        assertEquals("1", stored("lawyers", "mobile", "9000000001").getString("t_and_c"));
        assertEquals(1, new PrefManager(login).getTermAndCondition());
        // Sign-in and the terms went through the app's one request queue.
        assertTrue(volleyThreads() - before <= 4);
    }

    @Test
    public void aNewerVersionOnTheServerAsksToUpdateAndIgnoreOpensHome() throws Exception {
        // Like every other change to the server's data in these tests, this edit is made while
        // holding the data object's lock.
        synchronized (server.data()) {
            // A server version of "2" is treated as newer than the app's, so the update dialog
            // appears after sign-in.
            server.data().put("app_version", "2");
        }
        Login login = openLogin();
        submitLogin(login, "9000000001", "owner1", true);
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Information !", shadowOf(dialog).getTitle().toString());
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button ignores the update, and Home opens as if no dialog had appeared.
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        next(login, Home.class);
    }
}
