/*
 * Main screen after login. It hosts a navigation drawer whose items swap fragments into
 * content_frame. Three items first open a dialog that asks for court, floor and room. Those lists
 * come from two POST requests to one endpoint, with type "first" and then "second", and the choice
 * is written into static PrefManager fields before the fragment is shown. The screen also posts a
 * gallery image as the profile picture, checks unread notifications at start and marks each one
 * delivered, and starts a background service for non-Owner logins. Static PrefManager flags
 * (backButtonActivityCall, noCourtRoom, newNotification) are shared with other screens and steer
 * the back button and fragment choice.
 */
package garnovex.lawyerapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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
import garnovex.lawyerapp.helper.AppHelper;
import garnovex.lawyerapp.helper.CustomNavigationView;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.helper.VolleyMultipartRequest;
import garnovex.lawyerapp.helper.notificatioService;
import garnovex.lawyerapp.model.CircleTransform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private String ACTIVITY=" MAIN ACTIVITY ";
    /**
     * Set to 0 on every drawer selection; checkNewNotification uses its own local of the same name
     * rather than this field.
     */
    int count=0;
    /**
     * The fragment most recently put into content_frame. It is reassigned by the drawer, the back
     * button and the notification dialog.
     */
    Fragment fragment=null;
    /**
     * The transaction most recently built for content_frame. None of the transactions in this
     * class are added to the back stack, so back presses are handled by onBackPressed rather than
     * by fragment history.
     */
    FragmentTransaction ft=null;
    Intent mServiceIntent;
    Context ctx;
    private notificatioService notificationService;
    private PrefManager pref;
    PrefManager prefManager;
    private ArrayAdapter<String> courtListAdapter;
    boolean selectCourtType=false;
    /**
     * Public and static so any class can read it; nothing in this class writes it.
     */
    public static String strCourtType="dg";
    String strFloorNo,strRoomNo;
    /**
     * Kept parallel to adapterCourtType: spinner position i maps to the court id at index i.
     * Prompt rows hold "", so position 0, and position 1 when addField is 1, carry no id.
     */
    ArrayList courtHeaderID;
    String strCourtHeaderID;
    /**
     * Holds 1 after the Home item is chosen and 2 after most other screens; the court dialog sets
     * it to 2 only when OK is accepted.
     */
    int currentTab=1;
    int CloseCount=1;

    ImageView imgProfile;
    private CustomNavigationView navigationView;
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    Toolbar toolbar ;
    TextView txtEdit;
    String[] FILE;
    String ImageDecode;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private static int IMG_RESULT = 1;
    AppCompatSpinner spinnerSelectCourt,spinnerSelectFloor,spinnerSelectRoom;

    /**
     * The court, floor and room adapters are recreated each time the court dialog opens, so
     * entries from an earlier dialog never carry over.
     */
    ArrayAdapter adapterCourtType,adapterCourtFloor,adapterCourtRoom,adapterNoData;
    KProgressHUD progressDialog;

    View hView;
    /**
     * Double-back-to-exit flag. It is set by a first back press on the tagged home fragment and
     * cleared again 2000 ms later.
     */
    private Boolean exit = false;
    /**
     * Passed as the root to inflate, so the dialog layout is built without a parent and the
     * AlertDialog attaches it.
     */
    final ViewGroup nullParent = null;
    /**
     * The "data" array from the last successful floor request. Floor spinner position i reads
     * element i-1, because position 0 is the "Select Floor No" prompt.
     */
    JSONArray floor;

    /**
     * Static reference to the running instance, set in onCreate so other classes can reach this
     * activity.
     */
    public static Activity mactivity;


    /**
     * Order matters here: the layout and preferences come first, then the toolbar and progress
     * HUD, then the first fragment, then the drawer toggle, which needs the toolbar. The header
     * views and profile image follow, and finally the notification service check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Two PrefManager instances are created over the same context; this class reads through
        // pref.
        prefManager=new PrefManager(this);
        pref = new PrefManager(this);

        mactivity=this;

        courtListAdapter=new ArrayAdapter<String>(this,
                R.layout.custom_spinner_item);
        // This local toolbar shadows the field. The field is assigned from the same view id a few
        // lines later, so the toggle and the rest of the class work on one view.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Home");
        setSupportActionBar(toolbar);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);


        // Built once and reused. getCourtList shows it and dismisses it on both the success and
        // the error path.
        progressDialog = KProgressHUD.create(Home.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);


        // getStringExtra returns null when no "call" extra was sent. The equals check below is
        // written constant-first, so null simply takes the home branch.
        String call="";
        try {
            call = getIntent().getStringExtra("call");
        }catch (Exception e) {

        }

        // Opening from a notification goes straight to the notification list and skips
        // checkNewNotification, so no "new notification" dialog is raised on top of it.
        if ("notification".equals(call)) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, new Fragment_Notification());
            ft.commit();
        } else {
            //Firstly home fragment will be displayed
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Added without a tag. onBackPressed looks up the tag "HOME", so the first back press
            // from this fragment takes the branch that installs a tagged HomeFragment instead of
            // arming exit.
            ft.replace(R.id.content_frame, new HomeFragment());
            ft.commit();

            // Runs asynchronously; if unread notifications exist, a dialog appears over the home
            // fragment once the response arrives.
            checkNewNotification();
        }

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Draws the hamburger indicator to match the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (CustomNavigationView) findViewById(R.id.nav_view);
        navigationView.createHeader(R.layout.nav_header_main);
        navigationView.setNavigationItemSelectedListener(this);

        View v = navigationView.getChildAt(0);
        navigationView.sizeMenu(v);

        // A null tint list shows menu icons in their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);

        ///get the title of navigation view from navigation header
        TextView txtLawyerName = (TextView) navigationView.findViewById(R.id.userName);
        // The header views live inside navigationView. The name shown below gets its first
        // character upper-cased, so "abc" becomes "Abc"; charAt(0) needs the stored name to be
        // non-empty.
        TextView txtLawyerMobile = (TextView) navigationView.findViewById(R.id.userMobile);
        TextView txtFirmName=(TextView) navigationView.findViewById(R.id.txtFirmName);
        txtEdit= (TextView) navigationView.findViewById(R.id.txtEdit);
        imgProfile= (ImageView) navigationView.findViewById(R.id.img_profile);

        //store the persistent data of user in navigation view like name, mobile no. and firm
        txtLawyerName.setText(Character.toUpperCase(pref.getLawyerName().charAt(0)) + pref.getLawyerName().substring(1));
        Log.e("user name ",pref.getLawyerName());

        txtLawyerMobile.setText(pref.getMobile());

        txtFirmName.setText(pref.getFirmName());
        // ORing in UNDERLINE_TEXT_FLAG keeps the view's existing paint flags and only adds the
        // underline.
        txtFirmName.setPaintFlags(txtFirmName.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);

        // Loads the stored image path through Glide. profile2 is shown while loading and on
        // failure, the result is cropped by CircleTransform, and all variants are disk-cached.
        Glide.with(getApplicationContext())
                .load(pref.getImgPath())
                .placeholder(R.drawable.profile2)
                .error(R.drawable.profile2)
                .bitmapTransform(new CircleTransform(Home.this))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imgProfile);

        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadProfileImage();
            }
        });

        //if not owner then run notification service
        if (!pref.getLoginType().equalsIgnoreCase("Owner")) {
            // The login type is compared case-insensitively, so any spelling of "Owner" skips the
            // service. The service instance is built only to get its class for the Intent and for
            // the running check, so a second start is avoided while one is already running.
            notificationService = new notificatioService(getApplicationContext());
            mServiceIntent = new Intent(getApplicationContext(), notificationService.getClass());

            if (!isMyServiceRunning(notificationService.getClass())) {
                startService(mServiceIntent);
            }
        }
    }





    /**
     * Removes any status-bar notification posted with id 1 before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1);

        super.onDestroy();
    }

    /**
     * Scans every running service reported by ActivityManager and compares fully qualified class
     * names. It returns true on the first match and false if the list holds none.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", false + "");
        return false;
    }

    /**
     * Non-cancellable dialog whose only button finishes this activity, so the user cannot dismiss
     * it and stay on the screen.
     */
    private void ShowAlert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("You are Deactivated, Please contact your Administrator for further process");
        builder.setPositiveButton("Close Application",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        builder.create().show();
    }
    /**
     * PrefManager.backButtonActivityCall picks the mode. With 0 the normal home and exit handling
     * runs. Any other value, set elsewhere, sends the user to Boss Activities and resets the
     * flags. The toolbar title is reset to "Home" on every normal-mode press, whatever the
     * content.
     */
    @Override
    public void onBackPressed() {

        if (PrefManager.backButtonActivityCall==0){
            toolbar.setTitle("Home");
            toolbar.setVisibility(View.VISIBLE);

            toggle.syncState();
            // A second press while exit is still true passes to the default handling, which
            // finishes the activity.
            if (exit) {
                super.onBackPressed();
            } else {
                try {
                    FragmentManager manager = getSupportFragmentManager();
                    Fragment frag = manager.findFragmentByTag("HOME");

                    // A tagged HOME fragment that is visible arms exit. One that exists but is
                    // hidden leaves exit false and only shows nothing.
                    if (frag != null) {

                        if (frag.isVisible()) {
                            exit = true;
                            Toast.makeText(this, "Press Back again to Exit", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // The tag is absent when a drawer screen or the untagged startup fragment
                        // is showing. A fresh HomeFragment is put in under "HOME", so the next
                        // press can arm exit. Reflection errors from newInstance land in the empty
                        // catch and leave the screen unchanged.
                        Class fragmentClass = HomeFragment.class;
                        Fragment fragment = (Fragment) fragmentClass.newInstance();

                        getFragmentManager().popBackStack();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.content_frame, fragment, "HOME")
                                .commit();
                    }
                } catch (Exception e) {

                }

                // Posted on every normal-mode press that is not an exit. Example: a press at 0 s
                // arms exit and a press at 1.5 s exits; if the second press comes at 2.5 s, exit
                // is already false, so the toast shows again.
                int delay = 2000; // 1000 milliseconds == 1 second
                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exit = false;
                    }
                }, delay);
            }


        }else{
            // Both flags are cleared first, so the next back press takes the normal path whichever
            // branch below runs.
            PrefManager.backButtonActivityCall=0;
            PrefManager.noCourtRoom=0;
            // Same login-type gate as the Boss Activities drawer item: "lawyer", in any case, only
            // gets a toast and the content stays as it is.
            if ("lawyer".equalsIgnoreCase(pref.getLoginType())) {
                Toast.makeText(getBaseContext(), "Sorry ... You are not authorised", Toast.LENGTH_SHORT).show();

            }else{
                currentTab=2;
                fragment = new BossActivities();

                toolbar.setTitle("Boss Activities");
                toolbar.setVisibility(View.GONE);
                ft= getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
            }
        }
    }

    /**
     * The toggle consumes taps on the hamburger icon; other items fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Syncs the indicator again after any restored drawer state has been applied.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        toggle.syncState();
    }

    /**
     * Forwards the new configuration so the toggle can update its drawable, then redraws its
     * state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toggle.onConfigurationChanged(newConfig);
        toggle.syncState();
    }
    /**
     * Returning true marks the tapped item as selected in the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        displaySelectedScreen(id);
        return true;
    }

    /**
     * setSupportActionBar is called again with the field toolbar before each switch. Most cases
     * commit their fragment at once. Live Cases, Today Case and No Date defer to
     * funToChooseCourtType, and their fragment only appears after OK in the court dialog. The
     * drawer is closed afterwards in every case, including unmatched ids.
     */
    private void displaySelectedScreen(int id) {
        setSupportActionBar(toolbar);
        count=0;
        switch (id) {

            // Non-lawyer logins get BossActivities with the toolbar hidden; getSupportActionBar is
            // not shown again here.
            case R.id.nav_boss:
                PrefManager.backButtonActivityCall=0;
                PrefManager.noCourtRoom=0;
                if ("lawyer".equalsIgnoreCase(pref.getLoginType())) {
                    Toast.makeText(getBaseContext(), "Sorry ... You are not authorised", Toast.LENGTH_SHORT).show();

                } else {
                    currentTab = 2;
                    fragment = new BossActivities();

                    toolbar.setTitle("Boss Activities");
                    toolbar.setVisibility(View.GONE);
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, fragment);
                    ft.commit();

                }

                break;

            // The only item that sets currentTab to 1 and explicitly shows the action bar again
            // after Boss Activities hid the toolbar.
            case R.id.nav_home:
                toolbar.setVisibility(View.VISIBLE);
                currentTab=1;
                PrefManager.backButtonActivityCall=0;
                PrefManager.noCourtRoom=0;
                getSupportActionBar().show();
                fragment = new HomeFragment();
                toolbar.setTitle("Home");
                ft= getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();

                break;

            // addField 0 means the court list has no "No Court Room" row. currentTab is left
            // unchanged here and set to 2 only when OK commits.
            case R.id.nav_LiveCases:
                toolbar.setVisibility(View.VISIBLE);
                PrefManager.noCourtRoom=0;
                PrefManager.backButtonActivityCall=0;

                fragment = new LiveCases();
                fragment.setHasOptionsMenu(false);
                funToChooseCourtType(fragment,"Live Case",0);
                break;

            // The remaining items follow one pattern: reset flags, show the toolbar, set its title
            // and replace content_frame with a new fragment that has options menus turned off.
            case R.id.nav_NewCases:
                PrefManager.backButtonActivityCall=0;
                currentTab=2;

                toolbar.setVisibility(View.VISIBLE);
                PrefManager.noCourtRoom=0;

                fragment = new CaseRegister();
                fragment.setHasOptionsMenu(false);
                toolbar.setTitle("New Case");
                ft= getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
                break;


            case R.id.nav_ListOfCourtRooms:
                PrefManager.backButtonActivityCall=0;
                currentTab=2;
                toolbar.setVisibility(View.VISIBLE);
                PrefManager.noCourtRoom=0;

                fragment = new List_of_court_rooms();
                fragment.setHasOptionsMenu(false);
                toolbar.setTitle("List of Court Rooms");
                ft= getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
                break;

            case R.id.nav_TodayCase:
                PrefManager.backButtonActivityCall=0;
                toolbar.setVisibility(View.VISIBLE);

                PrefManager.noCourtRoom=0;

                fragment = new TodayCases();
                fragment.setHasOptionsMenu(false);
                funToChooseCourtType(fragment,"Today Case",0);

                break;

            // Passes addField 1, which adds a "No Court Room" row to the court list. noCourtRoom
            // is not reset in this case; the dialog sets it to 1 only if that row is picked.
            case R.id.nav_NoDates:
                PrefManager.backButtonActivityCall=0;
                toolbar.setVisibility(View.VISIBLE);

                fragment = new NoDates();
                fragment.setHasOptionsMenu(false);
                funToChooseCourtType(fragment,"No Date (Pending)",1);

                break;

            case R.id.nav_Search:
                PrefManager.backButtonActivityCall=0;

                currentTab=2;
                toolbar.setVisibility(View.VISIBLE);
                PrefManager.noCourtRoom=0;


                fragment = new Search_Case();
                fragment.setHasOptionsMenu(false);
                toolbar.setTitle("Case Search");
                ft= getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();

                break;

            // Starts Login and finishes this activity; no stored preferences are cleared on this
            // path.
            case R.id.nav_Logout:
                PrefManager.backButtonActivityCall=0;
                toolbar.setVisibility(View.VISIBLE);
                currentTab=2;
                Intent intent = new Intent(getApplicationContext(), Login.class);
                startActivity(intent);
                finish();
                break;


            // Sets newNotification to 0. The "Read" button in showResponse opens the same fragment
            // with it set to 1.
            case R.id.nav_Notification:
                PrefManager.backButtonActivityCall=0;
                currentTab=2;
                toolbar.setVisibility(View.VISIBLE);
                PrefManager.noCourtRoom=0;
                PrefManager.newNotification=0;
                fragment = new Fragment_Notification();
                fragment.setHasOptionsMenu(false);
                toolbar.setTitle("Notification");
                ft= getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();


                break;

            case R.id.nav_Firm:
                PrefManager.backButtonActivityCall=0;
                toolbar.setVisibility(View.VISIBLE);
                currentTab=2;

                PrefManager.noCourtRoom=0;

                fragment = new Firm_Details();
                fragment.setHasOptionsMenu(false);
                toolbar.setTitle("Firm Details");

                ft= getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
                break;

            // Unlike most items, this one leaves noCourtRoom and the options-menu setting
            // untouched.
            case R.id.nav_transfer:
                PrefManager.backButtonActivityCall=0;
                toolbar.setVisibility(View.VISIBLE);
                currentTab=2;

                fragment = new CaseTransferBetweenCourt();
                toolbar.setTitle("Case Transfer");

                ft= getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
                break;


        }

        //Closing drawer on item click
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Closes the drawer after every selection, including Logout, where the activity is already
        // finishing.
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Disables the eleven listed drawer items, which include every item handled except
     * nav_transfer. It enables them again after 3000 ms on a Handler bound to the calling thread's
     * looper.
     */
    public void funEnableDisable() {

        final Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.nav_home).setEnabled(false);
        nav_Menu.findItem(R.id.nav_TodayCase).setEnabled(false);
        nav_Menu.findItem(R.id.nav_LiveCases).setEnabled(false);
        nav_Menu.findItem(R.id.nav_NoDates).setEnabled(false);
        nav_Menu.findItem(R.id.nav_NewCases).setEnabled(false);
        nav_Menu.findItem(R.id.nav_ListOfCourtRooms).setEnabled(false);
        nav_Menu.findItem(R.id.nav_boss).setEnabled(false);
        nav_Menu.findItem(R.id.nav_Search).setEnabled(false);
        nav_Menu.findItem(R.id.nav_Firm).setEnabled(false);
        nav_Menu.findItem(R.id.nav_Notification).setEnabled(false);
        nav_Menu.findItem(R.id.nav_Logout).setEnabled(false);


        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // re-enable the menu items after the delay
                nav_Menu.findItem(R.id.nav_home).setEnabled(true);
                nav_Menu.findItem(R.id.nav_TodayCase).setEnabled(true);
                nav_Menu.findItem(R.id.nav_LiveCases).setEnabled(true);
                nav_Menu.findItem(R.id.nav_NoDates).setEnabled(true);
                nav_Menu.findItem(R.id.nav_NewCases).setEnabled(true);
                nav_Menu.findItem(R.id.nav_ListOfCourtRooms).setEnabled(true);
                nav_Menu.findItem(R.id.nav_boss).setEnabled(true);
                nav_Menu.findItem(R.id.nav_Search).setEnabled(true);
                nav_Menu.findItem(R.id.nav_Firm).setEnabled(true);
                nav_Menu.findItem(R.id.nav_Notification).setEnabled(true);
                nav_Menu.findItem(R.id.nav_Logout).setEnabled(true);

            }
        }, 3000);

    }

    /**
     * Shows a non-cancellable court picker and commits the given fragment only after OK with a
     * court chosen. The spinners cascade: the court response fills the court list, picking a court
     * requests floors, picking a floor fills rooms from the stored floor data. Each pick writes
     * PrefManager.courtName, courtId, courtFloor and courtRoom. Close dismisses without undoing
     * any of those writes.
     */
    public void funToChooseCourtType(final Fragment fragment, final String strHeading, final int addField){
        AlertDialog.Builder dialog = new AlertDialog.Builder(Home.this);
        View dialogView = getLayoutInflater().inflate(R.layout.choosecourttype, nullParent);
        dialog.setView(dialogView);
        dialog.setCancelable(false);

        // Created before the buttons' listeners so those listeners can dismiss this exact dialog
        // instance.
        final AlertDialog alertDialog = dialog.create();

        spinnerSelectCourt = (AppCompatSpinner) dialogView.findViewById(R.id.spinnerCourtType);
        spinnerSelectFloor = (AppCompatSpinner) dialogView.findViewById(R.id.spinnerCourtFloor);
        spinnerSelectRoom = (AppCompatSpinner) dialogView.findViewById(R.id.spinnerCourtRoom);
        final TextView txtError = (TextView) dialogView.findViewById(R.id.txtError);
        final AppCompatButton btnOk = (AppCompatButton) dialogView.findViewById(R.id.btnOk);
        final AppCompatButton btnClose = (AppCompatButton) dialogView.findViewById(R.id.btnClose);

        // Single-row adapter swapped onto the floor spinner when the floor request returns
        // error_code 104.
        adapterNoData = new ArrayAdapter(getApplicationContext(), R.layout.custom_spinner_item);
        adapterNoData.add("No Data Found");

        adapterCourtType = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text);
        adapterCourtFloor = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text);
        adapterCourtRoom = new ArrayAdapter(getApplicationContext(), R.layout.spinner_text);
        adapterCourtType.setDropDownViewResource(R.layout.spinner_dropdown);
        adapterCourtFloor.setDropDownViewResource(R.layout.spinner_dropdown);
        adapterCourtRoom.setDropDownViewResource(R.layout.spinner_dropdown);
        // The request is asynchronous and its response is delivered on the main thread after this
        // method returns, so the spinner listeners set below are in place before the court list
        // arrives.
        getCourtList(addField,txtError,btnOk);

        // Spinners report their initial position 0 when an adapter is attached, so every new list
        // clears selectCourtType, and OK is refused until a real court is picked.
        spinnerSelectCourt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the "Select Court" prompt.
                if (i == 0) {
                    selectCourtType = false;
                    PrefManager.courtId = "";

                } else if (addField==1 && i==1){
                    // With addField 1, position 1 is "No Court Room". The choice is accepted, all
                    // court fields are blanked, noCourtRoom becomes 1 and no floor request is
                    // made.
                    selectCourtType = true;
                    PrefManager.courtRoom = "";
                    PrefManager.courtFloor = "";
                    PrefManager.courtName = "";
                    strCourtHeaderID = "";
                    PrefManager.courtId = "";

                    PrefManager.noCourtRoom = 1;
                    Log.e("Court Id ", " ");
                    Log.e("court name", "");
                    Log.e("court id", "");


                } else{
                    // Any other position is a server court. Example with addField 0: position 3 is
                    // the third court from the server, and courtHeaderID.get(3) holds its id
                    // because ids were appended in the same order. Floor and room are cleared
                    // before the new floor list is requested.
                    selectCourtType = true;
                    PrefManager.courtRoom = "";
                    PrefManager.courtFloor = "";

                    PrefManager.courtName = adapterCourtType.getItem(i).toString();
                    strCourtHeaderID = courtHeaderID.get(i).toString();
                    PrefManager.courtId = courtHeaderID.get(i).toString();

                    Log.e("Court FFFF ", " " + courtHeaderID.get(i).toString());
                    Log.e("court name", adapterCourtType.getItem(i).toString());
                    Log.e("court id", courtHeaderID.get(i).toString());
                    getCourtFloorList(strCourtHeaderID);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        spinnerSelectFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The room list is emptied on every floor change, so rooms from the previous floor
                // never remain selectable.
                adapterCourtRoom.clear();
                // The floor prompt clears floor and room; the room spinner ends up with an empty
                // adapter.
                if (i == 0) {
                    spinnerSelectRoom.setSelection(0);
                    PrefManager.courtRoom = "";
                    PrefManager.courtFloor = "";
                } else {
                    // Position i holds the i-th floor. Example: i = 2 reads floor element 1 and
                    // lists its room_detail.court_room_no entries after a "Select Room No" prompt.
                    // A missing key is logged and leaves only the prompt.
                    strFloorNo = adapterCourtFloor.getItem(i).toString();
                    PrefManager.courtFloor = adapterCourtFloor.getItem(i).toString();

                    adapterCourtRoom.add("Select Room No");

                    try {

                        JSONArray jsonArray = floor.getJSONObject(i - 1).getJSONObject("room_detail").getJSONArray("court_room_no");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            String roomNo = jsonArray.getJSONObject(j).getString("court_room_no");
                            adapterCourtRoom.add(roomNo);


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Setting the adapter again makes the room spinner redraw, and its listener then
                // reports the prompt at position 0.
                spinnerSelectRoom.setAdapter(adapterCourtRoom);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        spinnerSelectRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The prompt clears only strRoomNo; PrefManager.courtRoom keeps its value until
                // the floor or the court changes.
                if (i == 0) {
                    strRoomNo = "";
                } else {
                    strRoomNo = adapterCourtRoom.getItem(i).toString();
                    PrefManager.courtRoom = adapterCourtRoom.getItem(i).toString();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a court is required: floor and room may still be at their prompts. The
                // fragment committed is the one passed in by the drawer case, and strHeading
                // becomes the toolbar title.
                if (selectCourtType) {
                    currentTab = 2;
                    Home.this.ft = Home.this.getSupportFragmentManager().beginTransaction();
                    Home.this.ft.replace(R.id.content_frame, fragment);
                    Home.this.ft.commit();


                    Home.this.toolbar.setTitle(strHeading);

                    alertDialog.dismiss();
                } else {
                    txtError.setText("Please Select Court");
                    txtError.setVisibility(View.VISIBLE);

                    Toast.makeText(getApplicationContext(), "Please Select Court", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Dismisses without committing. Any PrefManager court fields written by earlier spinner
        // picks stay as they are.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // The animation style must be set on the window attributes before show() for it to apply.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.show();




    }

    /**
     * POSTs type "first" and reads the first object of the returned JSON array. error_code 100
     * builds the court list; 101 to 104 show their string resources; any other code shows the
     * server's "message". Every failure, including a network error, shows text in txtError and
     * hides OK, so the user can only close the dialog. The progress HUD is dismissed before
     * parsing on both paths.
     */
    private void getCourtList(final int addField, final TextView txtError, final AppCompatButton btnOk){
        progressDialog.show();



        StringRequest sr = new StringRequest(Request.Method.POST, Define_Url.getCourtType, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e("Court list response", response);

                try {
                    JSONArray arr = new JSONArray(response);

                    JSONObject obj = arr.getJSONObject(0);

                    int errorCode = obj.getInt("error_code");
                    Log.e("error code", " " + errorCode);

                    if (errorCode == 100) {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        // Rebuilt on every response. Example: addField 1 with courts A and B gives
                        // names ["Select Court", "No Court Room", A, B] and ids ["", "", idA,
                        // idB].
                        courtHeaderID = new ArrayList<>();
                        courtHeaderID.add("");
                        adapterCourtType.add("Select Court");
                        if (addField == 1) {
                            // Position 1: the "no court room" choice the court listener takes.
                            courtHeaderID.add("");
                            adapterCourtType.add("No Court Room");
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            adapterCourtType.add(jsonObject.getString("court_premises_name"));
                            courtHeaderID.add(jsonObject.getString("court_header_id"));
                            Log.e(jsonObject.toString(), "");

                        }
                        // Attaching the adapter selects position 0, which runs the court
                        // listener's prompt branch.
                        spinnerSelectCourt.setAdapter(adapterCourtType);
                    }else if (errorCode == 101){
                        txtError.setText(getResources().getString(R.string.error_code_101));
                        txtError.setVisibility(View.VISIBLE);
                        btnOk.setVisibility(View.GONE);

                    }else if (errorCode == 102){
                        txtError.setText(getResources().getString(R.string.error_code_102));
                        txtError.setVisibility(View.VISIBLE);
                        btnOk.setVisibility(View.GONE);
                    }else if (errorCode == 103){
                        txtError.setText(getResources().getString(R.string.error_code_103));
                        txtError.setVisibility(View.VISIBLE);
                        btnOk.setVisibility(View.GONE);
                    }else if (errorCode == 104){
                        txtError.setText(getResources().getString(R.string.error_code_104));
                        txtError.setVisibility(View.VISIBLE);
                        btnOk.setVisibility(View.GONE);
                    }else {
                        txtError.setText(obj.getString("message"));
                        txtError.setVisibility(View.VISIBLE);
                        btnOk.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; the HUD is already gone and the spinner
                    // keeps no adapter.
                    Log.e("Json Exception", " " + e.toString());
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                txtError.setText(getResources().getString(R.string.serverResponseTimeOut));
                txtError.setVisibility(View.VISIBLE);
                btnOk.setVisibility(View.GONE);
                Log.e("RESPONSE  - ", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Sent as form fields. firm_id and lawyer_id come from stored preferences, and
                // type "first" asks for the court list.
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("type", "first");
                Log.e("Params ", params.toString());

                Log.e("Url ", Define_Url.getCourtType);
                return params;
            }
        };

        // Retry policy: 5000 ms first timeout and one retry; with multiplier 1 Volley doubles the
        // timeout to 10000 ms for that retry.
        MyApplication.getInstance().addToRequestQueue(sr, "Stringaddress");
        sr.setShouldCache(false);
        sr.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                1f));

    }

    //get floor based on court type
    private void getCourtFloorList(final String headerID) {

        // Same endpoint as the court list, with type "second" and the chosen court_header_id.
        // Unlike getCourtList, it shows no progress HUD. Its errors go to toasts, and a network
        // error is only logged.
        StringRequest sr = new StringRequest(Request.Method.POST, Define_Url.getCourtType, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Court Floor list response", response);
                try {
                    JSONArray arr = new JSONArray(response);

                    JSONObject obj = arr.getJSONObject(0);

                    int errorCode = obj.getInt("error_code");
                    Log.e("error code", " " + errorCode);

                    // On success both floor and room lists are emptied before refilling. floor
                    // keeps the raw array, so the floor listener can later read room numbers from
                    // it.
                    if (errorCode == 100) {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        adapterCourtFloor.clear();
                        adapterCourtRoom.clear();

                        floor = jsonArray;

                        adapterCourtFloor.add("Select Floor No");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Log.e("floor", jsonObject.getString("floor"));
                            adapterCourtFloor.add(jsonObject.getString("floor"));

                        }
                        spinnerSelectFloor.setAdapter(adapterCourtFloor);
                    } else if (errorCode == 101) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 102) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 103) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 104) {
                        // error_code 104 shows "No Data Found" in the floor spinner; its only row
                        // is position 0, so no floor can be chosen.
                        spinnerSelectFloor.setAdapter(adapterNoData);

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.e("Json Exception", " " + e.toString());
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("court_header_id", headerID);
                params.put("type", "second");
                Log.e("Params ", params.toString());
                Log.e("Url ", Define_Url.getCourtType);
                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(sr, "Stringaddress");
        sr.setShouldCache(false);
        sr.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                1f));

    }


    //call gallery to choose an image
    public void uploadProfileImage(){
        // Opens the gallery picker; the chosen image comes back in onActivityResult under
        // IMG_RESULT.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, IMG_RESULT);

    }




    //Store image filepath
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the gallery request when the user picked something; a cancelled pick
        // returns RESULT_CANCELED and nothing happens.
        if (requestCode == IMG_RESULT && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // The DATA column yields a file-system path for the picked image; Glide and the upload
            // both use that path rather than the content Uri.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);

            Uri uri=data.getData();
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

            } catch (IOException e) {
                e.printStackTrace();
            }


            // Closed only after the path has been read from it.
            cursor.close();

            // The picked image is shown in the header at once, before the server confirms the
            // upload; an upload failure leaves this preview in place.
            Glide.with(getApplicationContext())
                    .load(picturePath)
                    .placeholder(R.drawable.profile2)
                    .error(R.drawable.profile2)
                    .bitmapTransform(new CircleTransform(Home.this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imgProfile);

            // The stored image path in PrefManager is not changed here, so onCreate loads
            // pref.getImgPath() again on the next launch.
            uploadImageOnServer(picturePath);
        }
    }

    /**
     * Sends a multipart POST with firm_id and lawyer_id as text fields and the file as part
     * "profile_pic", named by its path. The response is parsed like the other requests: first
     * object's error_code 100 gives a success toast, any other code shows the server's "message".
     */
    public void uploadImageOnServer(final String strURL){

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                Define_Url.uploadProfileImage,
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // new String(byte[]) decodes the body with the platform default charset.
                        String resultResponse = new String(response.data);


                        try {
                            JSONArray arr = new JSONArray(resultResponse);

                            Log.e("upload response ",resultResponse);

                            JSONObject obj = arr.getJSONObject(0);

                            int errorCode = obj.getInt("error_code");

                            if (errorCode == 100) {
                                Toast.makeText(getApplicationContext(), "Image Upload Successful...", Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            Log.e("Exception is"," "+e.toString());
                        }


                        Log.e("RESPONSE",resultResponse);
                    }
                },

                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure is only printed; the user gets no toast on this path.
                        error.printStackTrace();
                    }
                }) {

            /*
             * Text parameters sent along with the image
             * */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id",pref.getLawyerID());
                Log.e("Params value ","is Url Image "+strURL+" Value "+params.toString()+" URL is "+Define_Url.uploadProfileImage);
                return params;
            }

            /*
             * The image file passed under its path
             * */
            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                // The file's bytes come from AppHelper.getFileDataFromString and are read when
                // Volley builds the request body, not when this method is called.
                params.put("profile_pic", new VolleyMultipartRequest.DataPart(strURL, AppHelper.getFileDataFromString(strURL)));
                Log.e("Params Image ",params.toString());
                return params;
            }
        };

        volleyMultipartRequest.setShouldCache(false);
        MyApplication.getInstance().cancelPendingRequests(volleyMultipartRequest);
        //adding the request to volley
        MyApplication.getInstance().addToRequestQueue(volleyMultipartRequest,"multipartreq");
        // Same retry policy as the other requests: 5000 ms, one retry, multiplier 1.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                1f));

    }




    /**
     * Asks the notifications endpoint for all notifications (mode "enquiry", blank dates,
     * condition "all"). Every entry with read_status 0 is counted and reported as delivered
     * through updateNotificationStatus; if any were found, a dialog offers to open the list.
     */
    public void checkNewNotification(){
        StringRequest sr = new StringRequest(Request.Method.POST, Define_Url.getNotifications, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("fetch notifications response", response);

                try {
                    JSONArray arr = new JSONArray(response);


                    JSONObject obj = arr.getJSONObject(0);

                    int errorCode = obj.getInt("error_code");
                    Log.e("error code", " " + errorCode);

                    if (errorCode==100){
                        JSONArray jsonArray=obj.getJSONArray("data");

                        // Starts at 1, so the unread total is count - 1. Example: read_status
                        // values 0, 1, 0 leave count at 3, and the dialog reads "2 new
                        // notification arrived."
                        int count=1;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // A non-numeric read_status throws NumberFormatException, which the
                            // second catch takes. The scan ends there with no dialog, and updates
                            // already sent for earlier entries still go out.
                            int readStatus=Integer.parseInt(jsonObject.getString("read_status"));

                            // One separate update request is sent per unread notification, so n
                            // unread entries produce n extra POSTs.
                            if (readStatus==0){
                                count=count+1;
                                //update notification delivered status
                                updateNotificationStatus(jsonObject.getString("notification_id"));
                            }



                        }

                        if (count>1){
                            showResponse((count - 1) + " new notification arrived.","Notice");
                        }




                    }







                } catch (JSONException e) {
                    Log.e("Json Exception", " " + e.toString());
                }catch (Exception e){

                    Log.e("Json Exception", " " + e.toString());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // The date fields are sent as empty strings, together with condition "all".
                Map<String, String> params = new HashMap<String, String>();

                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mode", "enquiry");
                params.put("from_date", "");
                params.put("to_date", "");
                params.put("condition", "all");
                Log.e("Params is ", params.toString());
                Log.e("Url ", Define_Url.getNotifications);
                return params;
            }
        };



        MyApplication.getInstance().addToRequestQueue(sr, "Stringaddress");
        sr.setShouldCache(false);
        MyApplication.getInstance().cancelPendingRequests(sr);
        sr.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                1f));

    }

    /**
     * Non-cancellable dialog. "Read" opens the notification list as the drawer item does, but sets
     * newNotification to 1 where the drawer sets 0. "Not Now" only dismisses.
     */
    public void showResponse(String response,String title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
        builder.setTitle(title)
                .setCancelable(false).setMessage(response);

        builder.setPositiveButton("Read", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                PrefManager.newNotification=1;

                toolbar.setVisibility(View.VISIBLE);
                currentTab=2;

                PrefManager.noCourtRoom=0;


                fragment = new Fragment_Notification();
                fragment.setHasOptionsMenu(false);
                toolbar.setTitle("Notification");

                ft= getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();

                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();



    }
    //delivered status notification
    private void updateNotificationStatus(final String strNotificationId) {
        // Marks one notification delivered: mode "update", type "delivered", with its
        // notification_id, on the same endpoint checkNewNotification uses. The response is only
        // parsed and logged, and nothing on screen changes.
        StringRequest sr = new StringRequest(Request.Method.POST, Define_Url.getNotifications, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("fetch notifications response", response);

                try {
                    JSONArray arr = new JSONArray(response);


                    JSONObject obj = arr.getJSONObject(0);

                    int errorCode = obj.getInt("error_code");
                    Log.e("error code", " " + errorCode);

                } catch (JSONException e) {
                    Log.e("Json Exception", " " + e.toString());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                Log.d("RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mode", "update");
                params.put("from_date", "");
                params.put("to_date", "");
                params.put("notification_id", strNotificationId);
                params.put("type", "delivered");

                Log.e("Params is ", params.toString());
                Log.e("Url ", Define_Url.getNotifications);
                return params;
            }
        };



        MyApplication.getInstance().addToRequestQueue(sr, "Stringaddress");
        sr.setShouldCache(false);
        MyApplication.getInstance().cancelPendingRequests(sr);
        sr.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                1f));

    }


    /**
     * Each call schedules the next one 5000 ms later, so the chain continues for as long as the
     * Handler's looper runs.
     */
    public void check(){
        // re-schedules itself every 5 seconds
        new Handler().postDelayed(new Runnable() {
            // new Handler() binds to the looper of the thread that called check(), so it needs a
            // thread with a looper, such as the main thread.
            public void run() {
                check();
            }
        }, 5000);
    }




}
