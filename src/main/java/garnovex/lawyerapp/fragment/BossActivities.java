/*
 * Runs a boss control panel inside one inflated layout: the options menu shows one of several
 * panel layouts and hides the rest, and each panel fills itself from POST requests placed on the
 * shared Volley queue, whose replies are JSON arrays whose first object carries an error_code
 * where 100 means success. The flows keep their progress in fields rather than passing it along: a
 * holiday range is fetched with mode start and then posted again with mode confirm, carrying the
 * case ids the first reply produced. Court-room transfers cascade court, floor and room spinners
 * on a from side and a to side before confirmCaseTransfer posts both sides, and the junior form is
 * validated field by field before registerLawyer posts it. getCourtList must answer before the
 * court spinners have adapters, and getCourtFloorList must answer before a floor pick can list
 * rooms. Most reply handlers return early once the fragment is no longer added, so late replies do
 * not touch views.
 */
package garnovex.lawyerapp.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ixrerix.widget.MultiSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import garnovex.lawyerapp.CourtHolidayActivity;
import garnovex.lawyerapp.CourtHolidayDeleteActivity;
import garnovex.lawyerapp.Home;
import garnovex.lawyerapp.R;
import garnovex.lawyerapp.adapter.Boss_Activity_Junior_Details_Adapter;
import garnovex.lawyerapp.adapter.CaseDetailsAllAdapter;
import garnovex.lawyerapp.adapter.CourtCaseTransferExpandableLayoutHelper;
import garnovex.lawyerapp.adapter.CourtSectionedExpandableLayoutHelper;
import garnovex.lawyerapp.adapter.Court_Building_Adapter;
import garnovex.lawyerapp.adapter.HolidayListAdapter;
import garnovex.lawyerapp.adapter.ItemClickListener;
import garnovex.lawyerapp.adapter.Lawyer_Remove_Adapter;
import garnovex.lawyerapp.adapter.PagerAdapter;
import garnovex.lawyerapp.adapter.Section;
import garnovex.lawyerapp.adapter.Transfer_court_adapter;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.My_Receiver;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.Boss_Activity_Junior_Details_Model;
import garnovex.lawyerapp.model.CaseDetailView;
import garnovex.lawyerapp.model.Court;
import garnovex.lawyerapp.model.Court_Building_Model;
import garnovex.lawyerapp.model.HolidayList;
import garnovex.lawyerapp.model.Item;
import garnovex.lawyerapp.model.Remove_Lawyer_Data_Model;
import garnovex.lawyerapp.model.Transfer_court_model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ItemClickListener handed to both sectioned layout helpers through this; its
 * View.OnClickListener side is onClick, which switches on the weekday check box ids.
 */
public class BossActivities extends Fragment implements View.OnClickListener,ItemClickListener {

    /**
     * Root of fragment_boss. Every later findViewById, including the repeated lookups in
     * showBuildings, showListView, funToShowTabView and showHolidaysListView, goes through it, so
     * those methods only work while this view exists.
     */
    View rootView;
    /**
     * Kept as a field so the show_response dialogs inflate with an explicit null parent; the
     * inflated view is then handed to the dialog builder, which supplies its window.
     */
    final ViewGroup nullParent = null;
    /**
     * Panel containers for the menu screens; each screen case in onOptionsItemSelected makes one
     * of the panels visible and sets the others to GONE.
     */
    LinearLayout  addLawyerLayout,removeLawyerLayout,courtHolidaysLayout,manageCourtRoomLayout;
    /**
     * More panel containers plus the tap targets of the two range date pickers, the court picker
     * row for court holidays, and the floor and room rows of both transfer sides, which the court
     * and floor spinners reveal one step at a time.
     */
    LinearLayout homeLayout,holidayLayout,AttachBuildingLayout,caseTransferLayout,courtRoomTransferLayout,fromDate,toDate,courtHolidayLayout
            ,selectCourtLayout,floorNoLayout,roomNoLayout,toFloorNoLayout,toRoomNoLayout;
    /**
     * weekHoliday and yearHoliday decide which dialog addHoliday builds; rbOwn and rbCourt decide
     * whether the go button posts the range as type own or type court.
     */
    RadioButton weekHoliday,yearHoliday,rbCourt,rbOwn;
    /**
     * showcaseLayout holds the case list of a holiday range and is hidden whenever the range, the
     * holiday type or the court changes, so stale cases are not shown against new inputs.
     */
    RelativeLayout showcaseLayout,courtCaseTransferLayout;
    /**
     * Each pull-to-refresh container reloads one list: the home juniors, the court buildings, and
     * the remove-junior list.
     */
    SwipeRefreshLayout homeSwipeRefreshLayout,buildingSwipeRefreshLayout,swipeLayoutJunior;
    /**
     * One progress overlay shared by most requests; it is shown before a request is queued and
     * dismissed first thing in both the reply listener and the error listener.
     */
    KProgressHUD progressDialog;
    /**
     * Holds the most recent dialog built by the transfer-remark path or by addHoliday. Buttons
     * inside those dialogs dismiss it through this field, and a successful confirmCaseTransfer
     * dismisses it when a remark longer than ten characters was sent.
     */
    AlertDialog alertDialog;
    Toolbar toolbar;
    ActionBarDrawerToggle toggle;
    /**
     * Weekday boxes of the add-junior form; getJuniorHolidays reads their checked state when the
     * form is submitted, and the reset code unchecks all of them.
     */
    CheckBox mon,tue,wed,thu,fri,sat,sun;
    /**
     * Source of firm_id and lawyer_id for almost every request body built below.
     */
    PrefManager pref;
    AppCompatButton btnAddHoliday;
    /**
     * fabTransferCourt becomes visible only when a to room is picked; confirm opens the holiday
     * confirmation dialog once a range's cases are listed.
     */
    FloatingActionButton fabTransferCourt,confirm,confirmCourtHolidays;
    RecyclerView buildingRecyclerView;
    /**
     * Filled together by getCourtList. courtHeaderID and toCourtHeaderID start with an empty entry
     * that lines up with the Select Court prompt, so a spinner position is also a list index: with
     * courts A and B, position 2 yields the court_header_id of B. courtIDs has no prompt entry and
     * stores premises names in the order of adapterCourtSelect.
     */
    ArrayList courtIDs,courtHeaderID,toCourtHeaderID;
    /**
     * Boss names for the reporting-to multi spinner, built by getBossList in the same order as
     * reporting so that a selected position indexes both.
     */
    private ArrayAdapter adapter;
    /**
     * adapterCourt backs both spinnerCourt and courtTypeHoliday; adapterToCourt backs
     * spinnerToCourt; adapterCourtSelect backs the multi-court spinner and has no prompt row.
     */
    ArrayAdapter adapterCourt,adapterToCourt,adapterToNoData,adapterCourtSelect;
    /**
     * The floor and room adapters are created anew on each getCourtFloorList reply; the room
     * adapters are then cleared and refilled by the floor spinner listeners each time a floor is
     * chosen.
     */
    ArrayAdapter adapterFloor,adapterRoom,adapterNoData,adapterToFloor,adapterToRoom;
    Spinner spinnerCourt,spinnerFloor,spinnerRoom,spinnerToCourt,spinnerToFloor,spinnerToRoom;
    /**
     * Court picker for court-type holiday ranges; its positions index courtHeaderID because it
     * shares adapterCourt with the from court spinner.
     */
    AppCompatSpinner courtTypeHoliday;
    /**
     * Floors of the latest getCourtFloorList reply: floor for the "from" side, toFloor for the
     * "to" side. Each element carries floor and room_detail.court_room_no.
     */
    JSONArray floor,toFloor;
    LinearLayout layoutSelectDate;
    /**
     * Boss ids from the boss list reply, index-aligned with adapter so a selected position maps
     * straight to an id.
     */
    ArrayList<String> reporting;
    /**
     * Fields of the add-junior form; the middle name that gets sent is the second word typed into
     * et_fName, split off in the submit handler.
     */
    EditText et_regNo,et_fName,et_mName,et_lName,et_mobile1,et_mobile2,et_casePerDay,et_workingHr;
    /**
     * go starts the case fetch for a holiday range and submit starts the add-junior checks.
     */
    Button go,search,submit;
    CountDownTimer counter;
    /**
     * Labels of the range date pickers; they are set back to Select date whenever the range is
     * reset.
     */
    TextView txtFromDate,txtToDate;
    /**
     * caseRecyclerView lists the cases of the picked from room for transfer, caseView lists the
     * cases of a holiday range, mRecyclerView holds court room sections, and homeRecyclerView
     * holds the home junior list.
     */
    RecyclerView CourtRecycler_view,recyclerView,caseRecyclerView,caseView,mRecyclerView,homeRecyclerView;
    /**
     * Working state of the holiday and junior flows. strFrom and strTo are empty until a date is
     * picked and then hold year-month-day with unpadded month and day; caseID and strCaseId are
     * comma-terminated id lists whose last comma is stripped when sent; holiday is a
     * comma-terminated list of lowercase weekday names.
     */
    String reportingHead="",holiday="",mobile2=" ",caseID="",strCaseId="",first="",middle="",strFrom="",strTo="",courtCase="";
    /**
     * Values read from the junior form at submit time, plus strCourt, which getCourtFloorList
     * reads as its type parameter when the request body is built.
     */
    String fName,mName,lName,regNo,casePerDay,mobile1,workingHr,strCourt,strFloor,strRoom;
    /**
     * Current picks of the transfer screen, from side first and then to side; an empty string
     * means nothing is picked at that level. strRemark is the cross-court transfer remark and
     * holidayType is own or court for the range in progress.
     */
    String  strCourtHeaderID="",strFloorNo="",strRoomNo="",strToCourtHeaderID="",strToFloorNo="",strToRoomNo="",strRemark="",strRemarkStatus="",holidayType;
    /**
     * strCourtName is written by spinnerCourt and also by generateLayout and generateLayout2,
     * which use it to remember the previous row's court name; strCourtType is copied from Home
     * when the view is built.
     */
    String strCourtName,strCourtType="",toCourtName;
    int TPVIsible=0;
    /**
     * Backing lists for the remove-junior, holiday-case, building and home-junior views, each
     * replaced by a freshly parsed list on every load; holidaysLists instead grows as holidays are
     * added.
     */
    ArrayList<Remove_Lawyer_Data_Model> mDataList = new ArrayList<>();
    ArrayList<CaseDetailView> caseDataList = new ArrayList<>();
    ArrayList<Court_Building_Model> courtBuildingList = new ArrayList<>();
    ArrayList<Boss_Activity_Junior_Details_Model> mDataList2 = new ArrayList<>();
    ArrayList<HolidayList> holidaysLists = new ArrayList<>();
    /**
     * reportingTo is looked up and bound only when getBossList succeeds, so the form reset after
     * registration needs that reply to have arrived; multiCourtSpinner is bound in onCreateView
     * and again by getCourtList.
     */
    MultiSpinner reportingTo,multiCourtSpinner;
    /**
     * mCaseAdapter is read by the transfer button to collect the checked cases; adapterHolidays
     * wraps holidaysLists directly rather than a copy of it.
     */
    private RecyclerView.Adapter mCaseAdapter,adapterHolidays;
    /**
     * sectionedExpandableLayoutHelper is created once per view build and collects the court room
     * sections that generateLayout adds to mRecyclerView.
     */
    CourtCaseTransferExpandableLayoutHelper sectionedExpandableLayoutHelper,sectionedCourtExpandableLayoutHelper;
    TabLayout tabLayout;
    /**
     * Input of the court-holiday dialogs and the court_header_id chosen for a court-type holiday
     * range; courtHolidayID is set back to empty whenever that choice is reset.
     */
    String strCourtHolidays="",strHolidayRemark="",courtHolidayID;
    /**
     * Receiver registered in onCreateView and unregistered in onDestroyView, so its life matches
     * the view's.
     */
    My_Receiver mr;

    /**
     * count is raised and lowered by the weekday box listeners. addLawyerChek is 1 while a junior
     * submission is in progress and is set back to 0 by a failed check or by a registration reply
     * or error; submit does nothing while it is 1.
     */
    int count=0,addLawyerChek=0;
    int bsdjh=1;


    /**
     * Builds the whole screen in one pass: looks up the views, wires every listener and starts the
     * junior list and court list loads. Those replies arrive after this method returns, so
     * listeners that read court lists or adapters depend on them having landed first.
     */
    @SuppressLint("WrongViewCast")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_boss, container, false);

        // This toolbar becomes the activity's action bar; funToShowTabView later installs a
        // different toolbar, and every screen case of the menu reinstalls this one.
        toolbar = rootView.findViewById(R.id.headingTitlebar);
        toolbar.setTitle("Boss Activity");
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);


        // The drawer lives in the host activity's layout, so the host must contain drawer_layout;
        // the toggle ties that drawer to this fragment's toolbar icon.
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                getActivity(),drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        // syncState makes the toggle icon match whether the drawer is currently open or closed.
        toggle.syncState();

        // Built once per view and reused by every show and dismiss in the request methods below.
        progressDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);
        // Registration failures are only logged, so the screen still builds without the receiver.
        // The receiver listens until this view goes.
        try {
            mr = new My_Receiver(this);
            getActivity().registerReceiver(mr, new IntentFilter("abcd"));
        }catch (Exception e){
            Log.e("Broadcast 1"," "+e);
        }

        // Copied once; later changes to Home.strCourtType are not seen by this view.
        strCourtType=Home.strCourtType;

        et_fName = (EditText) rootView.findViewById(R.id.fName);
        et_mName = (EditText) rootView.findViewById(R.id.mName);
        et_lName = (EditText) rootView.findViewById(R.id.lName);
        et_regNo = (EditText) rootView.findViewById(R.id.lawyerRegNo);
        et_mobile1 = (EditText) rootView.findViewById(R.id.mobile1);
        et_mobile2 = (EditText) rootView.findViewById(R.id.mobile2);
        et_casePerDay = (EditText) rootView.findViewById(R.id.casePerDay);
        submit = (Button) rootView.findViewById(R.id.submit);
        homeLayout = (LinearLayout) rootView.findViewById(R.id.homeLayout);
        holidayLayout = (LinearLayout) rootView.findViewById(R.id.holidayLayout);
        AttachBuildingLayout = (LinearLayout) rootView.findViewById(R.id.AttachBuildingLayout);
        caseTransferLayout = (LinearLayout) rootView.findViewById(R.id.caseTransferLayout);
        courtRoomTransferLayout = (LinearLayout) rootView.findViewById(R.id.courtRoomTransferLayout);
        courtCaseTransferLayout = rootView.findViewById(R.id.courtTransferLayout);
        addLawyerLayout = (LinearLayout) rootView.findViewById(R.id.addLawyerLayout);
        removeLawyerLayout = (LinearLayout) rootView.findViewById(R.id.removeLawyerLayout);
        layoutSelectDate = (LinearLayout) rootView.findViewById(R.id.layoutSelectDate);
        fromDate = (LinearLayout) rootView.findViewById(R.id.fromDate);
        toDate = (LinearLayout) rootView.findViewById(R.id.toDate);
        txtFromDate = (TextView) rootView.findViewById(R.id.txtFromDate);
        txtToDate = (TextView) rootView.findViewById(R.id.txtToDate);

        go = (Button) rootView.findViewById(R.id.go);
        confirm = (FloatingActionButton) rootView.findViewById(R.id.confirmHoliday);
        homeRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view2);
        homeSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout2);
        swipeLayoutJunior = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayoutJunior);
        caseRecyclerView = (RecyclerView) rootView.findViewById(R.id.caserecycler_view);

        mRecyclerView = rootView.findViewById(R.id.mrecycler_view);

        spinnerCourt = (Spinner) rootView.findViewById(R.id.spinnerCourtType);
        spinnerFloor = (Spinner) rootView.findViewById(R.id.spinnerCourtFloor);
        spinnerRoom = (Spinner) rootView.findViewById(R.id.spinnerCourtRoom);
        floorNoLayout = (LinearLayout) rootView.findViewById(R.id.floorno);
        roomNoLayout = (LinearLayout) rootView.findViewById(R.id.roomno);
        spinnerToCourt = (Spinner) rootView.findViewById(R.id.spinnerToCourtType);
        spinnerToFloor = (Spinner) rootView.findViewById(R.id.spinnerToCourtFloor);
        spinnerToRoom = (Spinner) rootView.findViewById(R.id.spinnerToCourtRoom);
        toFloorNoLayout = (LinearLayout) rootView.findViewById(R.id.toFloorno);
        toRoomNoLayout = (LinearLayout) rootView.findViewById(R.id.toRoomno);
        fabTransferCourt = (FloatingActionButton) rootView.findViewById(R.id.fabTransfer);
        // Hidden until a to room is chosen; spinnerToRoom's listener is what shows it.
        fabTransferCourt.setVisibility(View.GONE);
        search = (Button) rootView.findViewById(R.id.btnSearch);
        manageCourtRoomLayout = (LinearLayout) rootView.findViewById(R.id.manageCourtRoomLayout);
        CourtRecycler_view = (RecyclerView) rootView.findViewById(R.id.CourtRecycler_view);

        // Must exist before any request body is built, which happens after juniorsList and
        // getCourtList are queued just below.
        pref = new PrefManager(getActivity());

        multiCourtSpinner = (MultiSpinner) rootView.findViewById(R.id.spinnerMultiCourt);

        weekHoliday = (RadioButton) rootView.findViewById(R.id.weekly);
        yearHoliday = (RadioButton) rootView.findViewById(R.id.yearly);
        btnAddHoliday = (AppCompatButton) rootView.findViewById(R.id.addHoliday);
        confirmCourtHolidays = (FloatingActionButton) rootView.findViewById(R.id.submitHoliday);

        courtHolidaysLayout = (LinearLayout) rootView.findViewById(R.id.courtHolidaysLayout);
        buildingSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.building_swipe_layout);
        buildingRecyclerView = (RecyclerView) rootView.findViewById(R.id.building_recycler_view);
        // Shared by every getCourtRoom load of this view; the two trailing numbers are passed to
        // the helper unchanged.
        sectionedExpandableLayoutHelper = new CourtCaseTransferExpandableLayoutHelper(getActivity(), mRecyclerView, this, 2,2);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        caseView = rootView.findViewById(R.id.allCaseView);
        showcaseLayout = rootView.findViewById(R.id.showcases);
        courtHolidayLayout = rootView.findViewById(R.id.courtHolidayLayout);
        courtTypeHoliday = rootView.findViewById(R.id.court_type);
        // First load of the home panel's junior list, shown as soon as the screen opens.
        juniorsList();

        // The swipe indicator is stopped at once because juniorsList shows its own progress
        // overlay; the list stays hidden until showHomeRecyclerData makes it visible again with
        // fresh rows.
        homeSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(mDataList2!=null){
                    homeRecyclerView.setVisibility(View.GONE);
                    homeSwipeRefreshLayout.setRefreshing(false);
                    juniorsList();
                }else {
                    homeSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Same refresh pattern for the building list: hide it, stop the indicator, and let
        // getBuildingList show it again when rows arrive.
        buildingSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(courtBuildingList!= null){
                    buildingRecyclerView.setVisibility(View.GONE);
                    buildingSwipeRefreshLayout.setRefreshing(false);
                    getBuildingList();
                }else {
                    buildingSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });


        // Same refresh pattern for the remove-junior list, reloaded through lawyersList.
        swipeLayoutJunior.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(mDataList!=null){
                    recyclerView.setVisibility(View.GONE);
                    swipeLayoutJunior.setRefreshing(false);
                    lawyersList();
                }else {
                    swipeLayoutJunior.setRefreshing(false);
                }
            }
        });


        // Asynchronous: the from court, to court and holiday court spinners have no adapter, and
        // courtHeaderID is null, until its reply arrives.
        getCourtList();
        mon = rootView.findViewById(R.id.mondayCheckBox);
        // count goes up on check and down on uncheck; getJuniorHolidays counts the ticked boxes
        // itself rather than reading this field.
        mon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(mon.isChecked()){
                    count++;
                }else {
                    count--;
                }
            }
        });

        tue = rootView.findViewById(R.id.tuesdayCheckBox);
        tue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(tue.isChecked()){
                    count++;
                }else {
                    count--;
                }
            }
        });



        wed = rootView.findViewById(R.id.wednesdayCheckBox);
        wed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(wed.isChecked()){
                    count++;
                }else{
                    count--;
                }
            }
        });

        thu = rootView.findViewById(R.id.thursdayCheckBox);
        thu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(thu.isChecked()){
                    count++;
                }else{
                    count--;
                }
            }
        });

        fri = rootView.findViewById(R.id.fridayCheckBox);
        fri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(fri.isChecked()){
                    count++;
                }else {
                    count--;
                }
            }
        });

        sat = rootView.findViewById(R.id.saturdayCheckBox);
        sat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(sat.isChecked()){
                    count++;
                }else {
                    count--;
                }
            }
        });

        sun = rootView.findViewById(R.id.sundayCheckBox);
        sun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(sun.isChecked()){
                    count++;
                }else {
                    count--;
                }
            }
        });

        rbOwn=(RadioButton)rootView.findViewById(R.id.ownHoliday);
        rbCourt=(RadioButton)rootView.findViewById(R.id.courtHoliday);

        // Switching to own holidays drops the picked range and hides any listed cases, so go needs
        // fresh dates; the court picker row is hidden and set back to its prompt.
        rbOwn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strFrom="";
                strTo="";
                txtFromDate.setText("Select date");
                txtToDate.setText("Select date");
                showcaseLayout.setVisibility(View.GONE);
                courtHolidayLayout.setVisibility(View.GONE);


                courtTypeHoliday.setSelection(0);

            }
        });

        // Switching to court holidays also clears courtHolidayID, so a court has to be picked
        // again before go accepts the range.
        rbCourt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strFrom="";
                strTo="";
                courtHolidayID="";
                txtFromDate.setText("Select date");
                txtToDate.setText("Select date");
                showcaseLayout.setVisibility(View.GONE);
                courtHolidayLayout.setVisibility(View.VISIBLE);
            }
        });

        courtTypeHoliday.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the Select Court prompt and clears the court; other positions read
                // the matching id from courtHeaderID, which lines up because getCourtList fills it
                // with a leading empty entry in step with adapterCourt.
                if(position==0){
                    courtHolidayID="";
                }else{
                    courtHolidayID=courtHeaderID.get(position).toString();
                    Log.e("court id",courtHolidayID);
                    showcaseLayout.setVisibility(View.GONE);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Today's date is read once when the view is built; both range pickers open on it and
        // refuse earlier days through setMinDate.
        final Calendar c = Calendar.getInstance();
        final int mDay = c.get(Calendar.DAY_OF_MONTH);
        final int mMonth = c.get(Calendar.MONTH);
        final int mYear = c.get(Calendar.YEAR);


        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Both branches store the same label and value; when a from date
                                // already existed, the case list for the old range is hidden as
                                // well. The numeric label set here is replaced by the formatted
                                // one below when parsing succeeds.
                                if(strFrom.length() < 4){
                                    txtFromDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                    // Month and day are not zero-padded; SimpleDateFormat still
                                    // reads such text with the yyyy-MM-dd pattern because the
                                    // fields are separated by dashes.
                                    strFrom = year+ "-" + (monthOfYear + 1) + "-" + dayOfMonth ;
                                }else {
                                    txtFromDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                    strFrom = year+ "-" + (monthOfYear + 1) + "-" + dayOfMonth ;
                                    showcaseLayout.setVisibility(View.GONE);
                                }
                                String date = strFrom;
                                // Picker output cannot equal either of these strings, so the
                                // formatted label is attempted for every pick; if parsing fails
                                // the numeric day/month/year label is kept.
                                if(!date.equalsIgnoreCase("null") && !date.equalsIgnoreCase("0000-00-00")){
                                    try
                                    {
                                        // Locale.getDefault makes the month name in the label
                                        // follow the device language.
                                        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        SimpleDateFormat output = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());

                                        Date oneWayTripDate = input.parse(date);
                                        String str = output.format(oneWayTripDate);
                                        txtFromDate.setText(str);
                                    }
                                    catch (ParseException e)
                                    {
                                        Log.e("Date Parsing ",e.toString());
                                        txtFromDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                    }
                                }
                            }
                        }, mYear, mMonth, mDay);

                // c still holds the build time of the view, so the earliest pickable day is the
                // day the screen was opened.
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.show();

            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Mirror of the from picker for the end of the range: it writes
                                // strTo and, when replacing an earlier to date, hides the old case
                                // list.
                                if(strTo.length() < 4){
                                    txtToDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                    strTo = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                }else{
                                    txtToDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                    strTo = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                    showcaseLayout.setVisibility(View.GONE);
                                }
                                String date = strTo;
                                if(!date.equalsIgnoreCase("null") && !date.equalsIgnoreCase("0000-00-00")){
                                    try
                                    {
                                        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        SimpleDateFormat output = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());

                                        Date oneWayTripDate = input.parse(date);
                                        String str = output.format(oneWayTripDate);
                                        txtToDate.setText(str);
                                    }
                                    catch (ParseException e)
                                    {
                                        Log.e("Date Parsing ",e.toString());
                                        txtToDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                    }
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks the range, and for court holidays the court, before fetching the cases in
                // the range with mode start. Equal dates pass because neither before nor after
                // holds for the same day, while a to date earlier than the from date shows a toast
                // and sends nothing.
                if(rbOwn.isChecked()){
                    if(strFrom!="" && strTo!="") {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date toDate = sdf.parse(strTo);
                            Date fromDate = sdf.parse(strFrom);
                            // Stored in the field so showDetails later confirms with the same type
                            // the cases were fetched for.
                            holidayType="own";

                                if (toDate.before(fromDate) || fromDate.after(toDate)) {
                                    Toast.makeText(getContext(), "Please Change From and To Date", Toast.LENGTH_LONG).show();
                                    Log.e("toDate",toDate.toString());
                                    Log.e("fromDate",fromDate.toString());
                                } else {
                                    // caseView is hidden until showList fills it from the new
                                    // reply.
                                    caseView.setVisibility(View.GONE);
                                    fetchCaseFromDates(strFrom,strTo,holidayType,"start");
                                }
                        }catch (Exception e){
                            Log.e("Date Conversion","  Exception"+e.toString());
                        }
                    }
                    else {
                        Toast.makeText(getContext(), "Please select the dates", Toast.LENGTH_LONG).show();
                    }
                }

                else {
                    if(strFrom!="" && strTo!="") {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date toDate = sdf.parse(strTo);
                            Date fromDate = sdf.parse(strFrom);
                            holidayType="court";
                            if (rbCourt.isChecked()) {
                                // Ids of five characters or fewer, including the empty prompt
                                // value, count as no court chosen.
                                if(courtHolidayID.length()>5) {
                                    if (toDate.before(fromDate) || fromDate.after(toDate)) {
                                        Toast.makeText(getContext(), "Please Change From and To Date", Toast.LENGTH_LONG).show();
                                        Log.e("toDate",toDate.toString());
                                        Log.e("fromDate",fromDate.toString());
                                    } else {
                                        caseView.setVisibility(View.GONE);
                                        fetchCaseFromDates(strFrom,strTo,holidayType,"start");
                                    }
                                }else {
                                    Toast.makeText(getContext(), "Please select the court", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getContext(), "Please select the court", Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            Log.e("Date Conversion","  Exception"+e.toString());
                        }
                    }
                    else {
                        Toast.makeText(getContext(), "Please select the dates", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDetails();

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignored while addLawyerChek is 1. Otherwise the form is read, holiday is rebuilt
                // from the boxes, and the fields are checked in order, stopping at the first
                // failure, which sets addLawyerChek back to 0 so the user can correct the field
                // and submit again.
                if(addLawyerChek==0) {
                    addLawyerChek=1;

                    fName = et_fName.getText().toString();
                    lName = et_lName.getText().toString();
                    casePerDay = et_casePerDay.getText().toString();
                    regNo = et_regNo.getText().toString();
                    mobile1 = et_mobile1.getText().toString();
                    mobile2 = et_mobile2.getText().toString();

                    // Runs before the checks because the holiday check below reads the string it
                    // builds; with more than three days ticked holiday stays empty and fails that
                    // check.
                    getJuniorHolidays();
                    // A registration number needs at least five characters.
                    if (regNo == "" || regNo.length() < 5) {
                        addLawyerChek=0;
                        et_regNo.setError("Invalid registration number");
                    } else if (fName.equals("")) {
                        addLawyerChek=0;
                        et_fName.setError("Please enter name");
                    } else if (lName.equals("")) {
                        addLawyerChek=0;
                        et_lName.setError("Please enter name");
                    } else if (mobile1 == "" || (mobile1.length() != 10 || !validatePhoneNumber(mobile1))) {
                        addLawyerChek=0;
                        et_mobile1.setError("Invalid mobile number");
                    }  else if (casePerDay.equals("")) {
                        addLawyerChek=0;
                        et_casePerDay.setError("Enter correct details");
                    }  else if (reportingHead.length() == 0) {
                        addLawyerChek=0;
                        Toast.makeText(getActivity(), "Please select reporting id", Toast.LENGTH_SHORT).show();
                    }  else if (holiday.length() < 2) {
                        addLawyerChek=0;
                        Toast.makeText(getActivity(), "Please select lawyer holiday", Toast.LENGTH_SHORT).show();
                    } else {
                        // mobile2 is optional: empty passes, and any other value must pass
                        // validatePhoneNumber.
                        if (mobile2.length() > 0 && !validatePhoneNumber(mobile2)) {
                            et_mobile2.setError("Invalid mobile number");
                            addLawyerChek=0;
                        } else {
                            // The name field is split on runs of whitespace: the first word
                            // becomes first, the second becomes middle, and further words are not
                            // sent. Three typed words send only the first two; a single word sends
                            // an empty middle name.
                            String[] name = fName.split("\\s+");

                            first = name[0];
                            try {
                                middle = name[1];
                            } catch ( ArrayIndexOutOfBoundsException e) {
                                addLawyerChek=0;
                                Log.e("middle"," name not found");
                                middle="";
                            }
                            registerLawyer();
                        }
                    }


                }

            }
        });

        //Spinner item selection Listener
        spinnerCourt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> arg0, View arg1,int position, long arg3) {
                // Position 0 resets the from side; any other court clears the listed cases and
                // loads that court's floors. strCourt is set to second here because
                // getCourtFloorList sends it as its type parameter.
                if(position==0){
                    spinnerFloor.setSelection(0);
                    spinnerRoom.setSelection(0);
                    floorNoLayout.setVisibility(View.GONE);
                    roomNoLayout.setVisibility(View.GONE);
                    strCourtHeaderID="";
                    strCourtName="";
                }
                else {
                    strCourt="second";
                    caseRecyclerView.removeAllViewsInLayout();
                    caseRecyclerView.setVisibility(View.GONE);
                    floorNoLayout.setVisibility(View.VISIBLE);
                    roomNoLayout.setVisibility(View.GONE);
                    // The position indexes both adapterCourt and courtHeaderID, which getCourtList
                    // keeps aligned through the shared prompt row.
                    strCourtName=adapterCourt.getItem(position).toString();
                    strCourtHeaderID=courtHeaderID.get(position).toString();
                    Log.e("header_id",strCourtHeaderID);
                    getCourtFloorList(strCourtHeaderID,"from");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinnerFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int i, long arg3) {
                // adapterRoom is cleared before anything else, so it must already exist;
                // getCourtFloorList creates it together with the floor adapter.
                adapterRoom.clear();
                if(i==0){
                    strFloorNo="";
                    strRoomNo="";
                    spinnerRoom.setSelection(0);
                }else {
                    strFloorNo = "";
                    strRoomNo = "";
                    caseRecyclerView.removeAllViewsInLayout();
                    caseRecyclerView.setVisibility(View.GONE);
                    roomNoLayout.setVisibility(View.VISIBLE);
                    strFloorNo = adapterFloor.getItem(i).toString();
                    adapterRoom.add("Select Room No");
                    try {
                        // Adapter position i is one past the floor array index because position 0
                        // is the Select Floor No prompt: picking position 3 reads floor element 2
                        // and lists its room_detail.court_room_no entries.
                        JSONArray roomArray = floor.getJSONObject(i-1).getJSONObject("room_detail").getJSONArray("court_room_no");
                        for (int j = 0; j < roomArray.length(); j++) {
                            JSONObject roomObject = roomArray.getJSONObject(j);
                            String insideRoom = roomObject.getString("court_room_no");
                            adapterRoom.add(insideRoom);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The room adapter is reattached in both branches, so the room spinner drops any
                // earlier room choice whenever the floor changes.
                spinnerRoom.setAdapter(adapterRoom);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinnerRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int i, long arg3) {
                if(i==0){
                    strRoomNo="";
                }else{
                    caseRecyclerView.removeAllViewsInLayout();
                    caseRecyclerView.setVisibility(View.GONE);
                    // A new empty adapter replaces mCaseAdapter before the load, so cases checked
                    // in a previous room cannot reach the transfer button; showCourtRoomCasesList
                    // replaces it with the loaded rows.
                    strRoomNo=adapterRoom.getItem(i).toString();
                    mCaseAdapter=new Transfer_court_adapter(new ArrayList<Transfer_court_model>(),"Single");
                    callCaseList(strCourtHeaderID,strFloorNo,strRoomNo,"room");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinnerToCourt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected( AdapterView<?> arg0, View arg1,int position, long arg3) {
                // Position 0 clears the whole to side and hides the transfer button; other
                // positions load that court's floors into the to-side adapters.
                if(position==0){
                    spinnerToFloor.setSelection(0);
                    spinnerToRoom.setSelection(0);
                    toFloorNoLayout.setVisibility(View.GONE);
                    toRoomNoLayout.setVisibility(View.GONE);
                    strToCourtHeaderID="";
                    strToFloorNo="";
                    strToRoomNo="";
                    fabTransferCourt.setVisibility(View.GONE);
                }
                else {
                    strCourt="second";
                    toFloorNoLayout.setVisibility(View.VISIBLE);
                    toRoomNoLayout.setVisibility(View.GONE);
                    strToCourtHeaderID=toCourtHeaderID.get(position).toString();
                    Log.e("header_id",toCourtHeaderID.toString());
                    getCourtFloorList(strToCourtHeaderID,"to");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinnerToFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int i, long arg3) {
                // Same steps as the from floor listener but against toFloor and adapterToRoom; the
                // to room row is shown in both branches.
                adapterToRoom.clear();
                if(i==0){
                    spinnerToRoom.setSelection(0);
                    strToFloorNo="";
                    strToRoomNo="";
                    fabTransferCourt.setVisibility(View.GONE);
                }else{
                    strToFloorNo=adapterToFloor.getItem(i).toString();
                    strToRoomNo="";
                    adapterToRoom.add("Select Room No");
                    try {
                        // As on the from side, position i reads toFloor element i minus one
                        // because of the prompt row.
                        JSONArray roomArray = toFloor.getJSONObject(i-1).getJSONObject("room_detail").getJSONArray("court_room_no");
                        for (int j = 0; j < roomArray.length(); j++) {
                            JSONObject roomObject = roomArray.getJSONObject(j);
                            String insideRoom = roomObject.getString("court_room_no");
                            adapterToRoom.add(insideRoom);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                toRoomNoLayout.setVisibility(View.VISIBLE);
                spinnerToRoom.setAdapter(adapterToRoom);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinnerToRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int i, long arg3) {
                // The transfer button is shown only from here, once a real to room is chosen, and
                // hidden again when the prompt is chosen.
                if(i==0){
                    strToRoomNo="";
                    fabTransferCourt.setVisibility(View.GONE);
                }else
                { fabTransferCourt.setVisibility(View.VISIBLE);
                    strToRoomNo=adapterToRoom.getItem(i).toString();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        fabTransferCourt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try
                {
                    // mCaseAdapter is emptied when a room is picked and filled by
                    // showCourtRoomCasesList. Until a room is picked, this cast or call throws,
                    // and the catch below only logs it.
                    List<Transfer_court_model> caseList = ( (Transfer_court_adapter) mCaseAdapter).getCaseList();

                    // Checked rows become a comma-terminated id list: rows with ids 12 and 15
                    // checked give 12,15, which confirmCaseTransfer sends without the final comma.
                    String selectedIds = "";
                    for(int i=0;i<caseList.size();i++)
                    {
                        Transfer_court_model singleCase = caseList.get(i);
                        if (singleCase.isSelected() == true)
                        {
                            selectedIds = selectedIds + singleCase.getCaseId().toString()+",";
                        }
                    }
                    caseID = selectedIds;
                    Log.e("case id ",caseID.toString());
                }
                catch (Exception e){
                    Log.e("exception",e.toString());
                }

                // Fewer than two characters means not even one id and its comma were collected.
                if(caseID.length()<2){
                    Toast.makeText(getActivity(), "No case selected", Toast.LENGTH_SHORT).show();
                }else{
                    // Checks run in the order court, floor, room, and each level needs both sides;
                    // court ids must be longer than four characters to count as picked.
                    if(!(strCourtHeaderID.length()>4) || !(strToCourtHeaderID.length()>4)){
                        Toast.makeText(getActivity(), "Select Court Name", Toast.LENGTH_SHORT).show();
                    }else {
                        if(!(strFloorNo.length()>0) || !(strToFloorNo.length()>0)){
                            Toast.makeText(getActivity(), "Select Floor No", Toast.LENGTH_SHORT).show();
                        }else {
                            if(!(strRoomNo.length()>0) || !(strToRoomNo.length()>0)){
                                Toast.makeText(getActivity(), "Select room no. ", Toast.LENGTH_SHORT).show();
                            }else {

                                // Within one court the transfer is sent straight away as long as
                                // the room differs; moving cases to another court first asks for a
                                // remark.
                                if(strCourtHeaderID.equalsIgnoreCase(strToCourtHeaderID)){
                                    if(strRoomNo.equalsIgnoreCase(strToRoomNo)){
                                        Toast.makeText(getActivity(), "Please change room number", Toast.LENGTH_SHORT).show();
                                    }else {
                                        confirmCaseTransfer();
                                    }
                                }  else {

                                   android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.court_transfer_remark, null);
                                    final EditText etRemark =  dialogView.findViewById(R.id.etRemark);
                                    Button remarkYes = dialogView.findViewById(R.id.changeCourtRoom);
                                    Button remarkNo = dialogView.findViewById(R.id.cancel);
                                    remarkYes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            strRemark=etRemark.getText().toString();
                                                    // The remark must exceed ten characters;
                                                    // confirmCaseTransfer then sends temp 1 and
                                                    // dismisses this dialog on success.
                                                    if(strRemark.length()>10){
                                                        confirmCaseTransfer();
                                                    }else {
                                                        Toast.makeText(getActivity(), "Please enter remark", Toast.LENGTH_SHORT).show();
                                                    }

                                        }
                                    });
                                    builder.setView(dialogView);
                                    // Forces the soft keyboard open when the remark gets focus;
                                    // alertDialog is assigned below, before the user can focus the
                                    // field.
                                    etRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                        @Override
                                        public void onFocusChange(View view, boolean b) {
                                            if (b == true)
                                            {
                                                alertDialog.getWindow().setSoftInputMode(
                                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                            }
                                        }
                                    });
                                    remarkNo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    // Stored in the field so the dialog's own buttons and
                                    // confirmCaseTransfer can dismiss it later.
                                    alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            }
                        }
                    }
                }
            }
        });

        // On a first build this runs before getCourtList's reply, which binds the spinner again
        // with the filled adapter.
        multiCourtSpinner.setAdapter(adapterCourtSelect, false, onCourtSelectedListener);
        // The adapter holds holidaysLists itself, so holidays appended by prepareHolidaysData
        // appear once showHolidaysListView attaches it.
        adapterHolidays = new HolidayListAdapter(holidaysLists,getActivity(),getActivity().getWindow().getDecorView().findViewById(android.R.id.content),"");

        btnAddHoliday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addHoliday();
            }
        });
        TPVIsible=1;
        // Needed so the fragment takes part in the options menu and onCreateOptionsMenu is called.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each view build registers the receiver
        // once and each teardown unregisters it once.
        getActivity().unregisterReceiver(mr);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the boss screen menu whose item ids onOptionsItemSelected handles.
        inflater.inflate(R.menu.boss_option_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Screen cases show one panel, hide the others, store 0 for home or 1 for the other
        // screens in PrefManager.backButtonActivityCall, and reload the data that panel shows; the
        // holiday add and delete items open separate activities instead. Every item, known or not,
        // is reported as handled by returning true.
        int id = item.getItemId();
        switch (id){
            case R.id.home:

                // The toolbar is reinstalled because funToShowTabView may have put a different
                // toolbar in the action bar.
                PrefManager.backButtonActivityCall=0;
                toolbar.setTitle("Boss Activity");
                ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
                homeLayout.setVisibility(View.VISIBLE);
                holidayLayout.setVisibility(View.GONE);
                AttachBuildingLayout.setVisibility(View.GONE);
                caseTransferLayout.setVisibility(View.GONE);
                courtRoomTransferLayout.setVisibility(View.GONE);
                courtCaseTransferLayout.setVisibility(View.GONE);
                addLawyerLayout.setVisibility(View.GONE);
                removeLawyerLayout.setVisibility(View.GONE);
                courtHolidaysLayout.setVisibility(View.GONE);
                manageCourtRoomLayout.setVisibility(View.GONE);
                // Going home reloads the junior list so changes made on other panels show up.
                juniorsList();


                return true;

            case R.id.holiday:

                PrefManager.backButtonActivityCall=1;
                toolbar.setTitle("Holiday");
                ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
                homeLayout.setVisibility(View.GONE);
                // The holiday panel loads nothing itself; its court picker was filled by
                // getCourtList.
                holidayLayout.setVisibility(View.VISIBLE);
                AttachBuildingLayout.setVisibility(View.GONE);
                caseTransferLayout.setVisibility(View.GONE);
                courtRoomTransferLayout.setVisibility(View.GONE);
                courtCaseTransferLayout.setVisibility(View.GONE);
                addLawyerLayout.setVisibility(View.GONE);
                removeLawyerLayout.setVisibility(View.GONE);
                courtHolidaysLayout.setVisibility(View.GONE);
                manageCourtRoomLayout.setVisibility(View.GONE);
                return true;

            case R.id.attachBuilding:
                PrefManager.backButtonActivityCall=1;
                toolbar.setTitle("Attach Building");
                ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
                homeLayout.setVisibility(View.GONE);
                holidayLayout.setVisibility(View.GONE);
                AttachBuildingLayout.setVisibility(View.VISIBLE);
                caseTransferLayout.setVisibility(View.GONE);
                courtRoomTransferLayout.setVisibility(View.GONE);
                courtCaseTransferLayout.setVisibility(View.GONE);
                addLawyerLayout.setVisibility(View.GONE);
                removeLawyerLayout.setVisibility(View.GONE);
                courtHolidaysLayout.setVisibility(View.GONE);
                manageCourtRoomLayout.setVisibility(View.GONE);
                // The building list is fetched again each time this panel opens.
                getBuildingList();

                return true;

            case R.id.betweenCourts:

                PrefManager.backButtonActivityCall=1;
                toolbar.setTitle("Case Transfer");
                ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
                homeLayout.setVisibility(View.GONE);
                holidayLayout.setVisibility(View.GONE);
                AttachBuildingLayout.setVisibility(View.GONE);
                caseTransferLayout.setVisibility(View.GONE);
                addLawyerLayout.setVisibility(View.GONE);
                removeLawyerLayout.setVisibility(View.GONE);
                courtRoomTransferLayout.setVisibility(View.GONE);
                courtCaseTransferLayout.setVisibility(View.VISIBLE);
                courtHolidaysLayout.setVisibility(View.GONE);
                // Any case list from an earlier room is hidden, although the spinner picks
                // themselves are kept.
                caseRecyclerView.setVisibility(View.GONE);
                manageCourtRoomLayout.setVisibility(View.GONE);
                return true;

            case R.id.betweenCourtRooms:

                PrefManager.backButtonActivityCall=1;
                toolbar.setTitle("Case Transfer");
                ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
                homeLayout.setVisibility(View.GONE);
                holidayLayout.setVisibility(View.GONE);
                AttachBuildingLayout.setVisibility(View.GONE);
                caseTransferLayout.setVisibility(View.GONE);
                addLawyerLayout.setVisibility(View.GONE);
                removeLawyerLayout.setVisibility(View.GONE);
                courtRoomTransferLayout.setVisibility(View.VISIBLE);
                courtCaseTransferLayout.setVisibility(View.GONE);
                courtHolidaysLayout.setVisibility(View.GONE);
                manageCourtRoomLayout.setVisibility(View.GONE);
                // mRecyclerView stays hidden until getCourtRoom's reply makes it visible.
                getCourtRoom();
                mRecyclerView.setVisibility(View.GONE);

                return true;

            case R.id.betweenLawyers:

                PrefManager.backButtonActivityCall=1;
                toolbar.setTitle("Case Transfer");
                ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
                homeLayout.setVisibility(View.GONE);
                holidayLayout.setVisibility(View.GONE);
                AttachBuildingLayout.setVisibility(View.GONE);
                caseTransferLayout.setVisibility(View.VISIBLE);
                courtRoomTransferLayout.setVisibility(View.GONE);
                courtCaseTransferLayout.setVisibility(View.GONE);
                addLawyerLayout.setVisibility(View.GONE);
                removeLawyerLayout.setVisibility(View.GONE);
                courtHolidaysLayout.setVisibility(View.GONE);
                manageCourtRoomLayout.setVisibility(View.GONE);
                // The lawyer list and the two-tab pager are both set up each time this panel
                // opens.
                lawyersList();
                funToShowTabView();
                return true;

            case R.id.addJunior:

                PrefManager.backButtonActivityCall=1;
                toolbar.setTitle("Add Junior");
                ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
                homeLayout.setVisibility(View.GONE);
                holidayLayout.setVisibility(View.GONE);
                AttachBuildingLayout.setVisibility(View.GONE);
                caseTransferLayout.setVisibility(View.GONE);
                courtRoomTransferLayout.setVisibility(View.GONE);
                courtCaseTransferLayout.setVisibility(View.GONE);
                addLawyerLayout.setVisibility(View.VISIBLE);
                removeLawyerLayout.setVisibility(View.GONE);
                courtHolidaysLayout.setVisibility(View.GONE);
                manageCourtRoomLayout.setVisibility(View.GONE);
                // Clears the form and its stored values so a previous junior's entries are not
                // resubmitted, then reloads the boss list that backs the reporting-to spinner.
                et_regNo.setText("");
                et_fName.setText("");
                et_lName.setText("");
                et_mobile1.setText("");
                et_mobile2.setText("");
                et_casePerDay.setText("");
                mon.setChecked(false);
                tue.setChecked(false);
                wed.setChecked(false);
                thu.setChecked(false);
                fri.setChecked(false);
                sat.setChecked(false);
                sun.setChecked(false);
                count=1;
                reportingHead="";
                first="";
                middle="";
                lName="";
                regNo="";
                casePerDay="";
                mobile1="";
                mobile2="";
                holiday="";
                addLawyerChek=0;
                getBossList();

                return true;

            case R.id.removeJunior:

                PrefManager.backButtonActivityCall=1;
                toolbar.setTitle("Remove Junior");
                ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
                homeLayout.setVisibility(View.GONE);
                holidayLayout.setVisibility(View.GONE);
                AttachBuildingLayout.setVisibility(View.GONE);
                caseTransferLayout.setVisibility(View.GONE);
                courtRoomTransferLayout.setVisibility(View.GONE);
                courtCaseTransferLayout.setVisibility(View.GONE);
                addLawyerLayout.setVisibility(View.GONE);
                removeLawyerLayout.setVisibility(View.VISIBLE);
                courtHolidaysLayout.setVisibility(View.GONE);
                manageCourtRoomLayout.setVisibility(View.GONE);
                lawyersList();
                return true;


            case R.id.addHolidays:
                // Court holiday add and delete run in their own activities; this fragment's panels
                // are left as they were.
                startActivity(new Intent(getActivity(),CourtHolidayActivity.class));

                return true;

            case R.id.deleteHolidays:
                startActivity(new Intent(getActivity(),CourtHolidayDeleteActivity.class));
                return true;

            case R.id.manageCourt:

                PrefManager.backButtonActivityCall=1;
                toolbar.setTitle("Manage Court Room");
                ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
                homeLayout.setVisibility(View.GONE);
                holidayLayout.setVisibility(View.GONE);
                AttachBuildingLayout.setVisibility(View.GONE);
                caseTransferLayout.setVisibility(View.GONE);
                courtRoomTransferLayout.setVisibility(View.GONE);
                courtCaseTransferLayout.setVisibility(View.GONE);
                addLawyerLayout.setVisibility(View.GONE);
                removeLawyerLayout.setVisibility(View.GONE);
                courtHolidaysLayout.setVisibility(View.GONE);
                manageCourtRoomLayout.setVisibility(View.VISIBLE);
                // Loads the court room sections shown in CourtRecycler_view.
                getManageCourtRoomDetails();


                return true;

            default:break;
        }

        // Items that fall through the switch are also reported as handled.
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle must see configuration changes to keep its icon in step with the drawer.
        toggle.onConfigurationChanged(newConfig);
        toggle.syncState();
    }

    @Override
    public void onClick(View view) {
        // Each weekday case changes count only while count is at most 3; once it is above 3 the
        // tapped box is unchecked and a toast states the three-day limit.
        switch (view.getId()){
            case R.id.fridayCheckBox:
                if(count<=3){
                    if(fri.isChecked()){
                        count++;
                    }else {
                        count--;
                    }
                }else {
                    fri.setChecked(false);
                    Toast.makeText(getActivity(), "You can have maximum 3 holidays in a week", Toast.LENGTH_SHORT).show();
                }
                Log.e("fri counter ",""+count);
                break;

            case R.id.mondayCheckBox:
                if(count<=3){
                    if(mon.isChecked()){
                        count++;
                    }else {
                        count--;
                    }
                }else {
                    mon.setChecked(false);
                    Toast.makeText(getActivity(), "You can have maximum 3 holidays in a week", Toast.LENGTH_SHORT).show();
                }
                Log.e("mon counter ",""+count);
                break;

            case R.id.saturdayCheckBox:
                if(count<=3){
                    if(sat.isChecked()){
                        count++;
                    }else {
                        count--;
                    }
                }else {
                    sat.setChecked(false);
                    Toast.makeText(getActivity(), "You can have maximum 3 holidays in a week", Toast.LENGTH_SHORT).show();
                }
                Log.e("sat counter ",""+count);
                break;

            case R.id.sundayCheckBox:
                if(count<=3){
                    if(sun.isChecked()){
                        count++;
                    }
                }else {
                    sun.setChecked(false);
                    Toast.makeText(getActivity(), "You can have maximum 3 holidays in a week", Toast.LENGTH_SHORT).show();
                }
                Log.e("sun counter ",""+count);
                break;

            case R.id.thursdayCheckBox:
                if(count<=3){
                    if(thu.isChecked()){
                        count++;
                    }else {
                        count--;
                    }
                }else {
                    thu.setChecked(false);
                    Toast.makeText(getActivity(), "You can have maximum 3 holidays in a week", Toast.LENGTH_SHORT).show();
                }
                Log.e("thu counter ",""+count);
                break;

            case R.id.tuesdayCheckBox:
                if(count<=3){
                    if(tue.isChecked()){
                        count++;
                    }else {
                        count--;
                    }
                }else {
                    tue.setChecked(false);
                    Toast.makeText(getActivity(), "You can have maximum 3 holidays in a week", Toast.LENGTH_SHORT).show();
                }
                Log.e("tue counter",""+count);
                break;

            case R.id.wednesdayCheckBox:
                if(count<=3){
                    if(wed.isChecked()){
                        count++;
                    }else {
                        count--;
                    }
                }else {
                    wed.setChecked(false);
                    Toast.makeText(getActivity(), "You can have maximum 3 holidays in a week", Toast.LENGTH_SHORT).show();
                }
                Log.e("wed counter ",""+count);
                break;

            default:break;
        }
    }

    /**
     * Rebuilds holiday from the boxes in Monday-to-Sunday order, each day lowercase and followed
     * by a comma: Monday and Friday ticked give monday,friday, whose last comma registerLawyer
     * strips. The local count shadows the field; above three ticked days holiday is left empty and
     * a toast is shown.
     */
    public void getJuniorHolidays(){
        holiday="";
        int count=0;

        StringBuilder holidays=new StringBuilder("");

        if(mon.isChecked()){
            holidays.append("monday");
            holidays.append(",");
            count++;
        }

        if(tue.isChecked()){
            holidays.append("tuesday");
            holidays.append(",");
            count++;
        }

        if(wed.isChecked()){
            holidays.append("wednesday");
            holidays.append(",");
            count++;
        }
        if(thu.isChecked()){
            holidays.append("thursday");
            holidays.append(",");
            count++;
        }
        if(fri.isChecked()){
            holidays.append("friday");
            holidays.append(",");
            count++;
        }
        if(sat.isChecked()){
            holidays.append("saturday");
            holidays.append(",");
            count++;
        }
        if(sun.isChecked()){
            holidays.append("sunday");
            holidays.append(",");
            count++;
        }
        Log.e("holidays",holidays.toString());

        if(count>3){
            Toast.makeText(getActivity(), "You can have maximum 3 holidays in a week", Toast.LENGTH_SHORT).show();
            Log.e("if count ", " "+count);
        }else{
            // trim removes surrounding spaces only, so the trailing comma stays.
            holiday=holidays.toString().trim();
            Log.e("else count ", " "+count);
        }

    }

    /**
     * Posts firm_id and lawyer_id to firmDetail; on error code 100 the lawyer_detail array fills
     * the home list, and any other outcome opens a dialog whose Retry calls this method again.
     */
    private void juniorsList(){

        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Define_Url.firmDetail, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // Checked after dismissing the overlay so a reply arriving after the fragment left
                // does not touch views or resources.
                if (!isAdded()) return;
                try {
                    JSONArray Jarray = new JSONArray(response);
                    // The reply is a JSON array, and only its first object is read for the error
                    // code and payload.
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e(" juniors list error code", " "+error_code);
                    if (error_code == 100){

                        JSONArray jsonArray = jsonObject.getJSONArray("lawyer_detail");

                        showHomeRecyclerData(jsonArray);


                    }else if(error_code==101){

                        // Codes 101 to 104 map to fixed string resources; any other code shows the
                        // server's own message text.
                        showResponseOfFirmDetails(getActivity().getApplicationContext().getResources().getString(R.string.error_code_101),"Warning");
                    }else if(error_code==102){

                        showResponseOfFirmDetails(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102),"Warning");
                    }else if(error_code==103){

                        showResponseOfFirmDetails(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103),"Warning");
                    }else if(error_code==104){

                        showResponseOfFirmDetails(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104),"Warning");
                    }else {
                        showResponseOfFirmDetails(jsonObject.getString("message"),"Warning");
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON shape lands here and offers a retry
                    // with the generic message.
                    showResponseOfFirmDetails(getContext().getResources().getString(R.string.exceptionMessage),"Notice");
                    Log.e("Json Exception"," "+e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                showResponseOfFirmDetails(getContext().getResources().getString(R.string.serverResponseTimeOut),"Warning");
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());

                Log.e("Params  ", params.toString());
                Log.e("Url ", Define_Url.firmDetail);

                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        // Five seconds per attempt with Volley's default retry count and backoff; caching is off
        // so each load goes to the server.
        int MY_SOCKET_TIMEOUT_MS = 5000;
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Retry repeats juniorsList; Close only dismisses and leaves the home list as it was.
     */
    public void showResponseOfFirmDetails(String message,String title){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(title).setCancelable(true).setMessage(message);
        alertDialog.setPositiveButton("Retry",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                juniorsList();
                dialogInterface.dismiss();
            }
        });
        alertDialog.setNegativeButton("Close",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * One endpoint for both steps of a holiday range: mode start lists the cases in the range, and
     * mode confirm commits it with the case ids the start reply produced. type own or court
     * decides whether a court_header_id is also sent.
     */
    private void fetchCaseFromDates(final String from, final String to, final String type, final String mode){

        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Define_Url.lawyerHoliday, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    JSONArray Jarray = new JSONArray(response);
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e("fetch case during holidays error code", " "+error_code);
                    if (error_code == 100){
                        try {
                            // A confirm success resets the range, the court pick, the case list
                            // and the confirm button to their initial state.
                            if(mode.equalsIgnoreCase("confirm")){

                                Toast.makeText(getActivity(), "successful...", Toast.LENGTH_SHORT).show();
                                courtHolidayID="";
                                strTo="";
                                strFrom="";
                                txtFromDate.setText("Select date");
                                txtToDate.setText("Select date");
                                courtTypeHoliday.setSelection(0);
                                caseView.removeAllViews();
                                caseView.setVisibility(View.GONE);
                                confirm.setVisibility(View.GONE);

                            }
                            // showList also rebuilds strCaseId, which the next confirm sends.
                            if(mode.equalsIgnoreCase("start")){
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                Log.e("data",jsonArray.toString());
                                showList(jsonArray);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if(error_code==98){
                        // Code 98 shows the server's message as a toast without changing the
                        // screen.
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else if(error_code==101){
                        Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                    }else if(error_code==102){
                        Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                    }else if(error_code==103){
                        Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                    }else if(error_code==104){
                        // On 104 an empty case list and the confirm button are shown, so a range
                        // can be confirmed with no case.
                        showList(new JSONArray());
                        Toast.makeText(getContext(), getActivity().getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            getContext().getResources().getString(R.string.exceptionMessage), Toast.LENGTH_LONG).show();
                    Log.e("Json Exception"," "+e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                Toast.makeText(getActivity().getApplicationContext(),
                        getContext().getResources().getString(R.string.serverResponseTimeOut), Toast.LENGTH_LONG).show();
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // The body is built when Volley sends the request, so courtHolidayID and strCaseId
                // are read at that moment rather than when this method was called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id",pref.getFirmID());
                params.put("lawyer_id",pref.getLawyerID());
                params.put("from_date", from);
                params.put("to_date", to);
                params.put("type",type);
                // Only court-type ranges name a court; own ranges send no court_header_id at all.
                if(type.equalsIgnoreCase("court")){

                    params.put("court_header_id", courtHolidayID.trim());
                }
                params.put("mode", mode);
                if(mode.equalsIgnoreCase("confirm")){
                    // strCaseId holds ids each followed by a comma, and the last comma is dropped,
                    // so 7,9, is sent as 7,9. Two characters or fewer send an empty case_id, which
                    // is the path a 104 reply's empty list leads to.
                    if(strCaseId.length()>2){
                        String caseID = strCaseId.substring(0, strCaseId.length() - 1);
                        params.put("case_id", caseID.trim());
                    }else {
                        params.put("case_id", "");
                    }
                }
                Log.e("Params ", params.toString());
                Log.e("Url ", Define_Url.lawyerHoliday);

                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        int MY_SOCKET_TIMEOUT_MS = 5000;
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    @Override
    public void onAttach(Context context) {
        // Set here as well as in onCreateView so the menu is enabled from the moment the fragment
        // attaches.
        setHasOptionsMenu(true);
        super.onAttach(context);
    }

    /**
     * Replaces the action bar with the tab panel's own toolbar and rebuilds the two tabs on each
     * call. The pager gets a new PagerAdapter each time; tabs drive the pager through the tab
     * listener and the pager drives the tabs through its page change listener.
     */
    public void funToShowTabView(){

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

        tabLayout = rootView.findViewById(R.id.tab_layout);
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText("Total Case"));
        tabLayout.addTab(tabLayout.newTab().setText("Individual Case"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager =  rootView.findViewById(R.id.pager);
        // The tab count passed is 2 because both tabs were added just above.
        PagerAdapter adapter = new PagerAdapter(getFragmentManager(), tabLayout.getTabCount(),getContext(),"Boss Activity");
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Loads every court room of the firm and groups the rows into sections in mRecyclerView
     * through generateLayout; error codes show toasts, and a network error is only logged, with no
     * overlay involved.
     */
    private void getCourtRoom(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Define_Url.courtRoomsDetails, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!isAdded()) return;
                try {
                    // Child views are removed before parsing, even when the reply turns out to
                    // carry an error code.
                    mRecyclerView.removeAllViews();
                    JSONArray Jarray = new JSONArray(response);
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e("court room detail response error code", " "+error_code);
                    if (error_code == 100){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Log.e(" json"," "+jsonArray.length());
                        generateLayout(jsonArray);
                        mRecyclerView.setVisibility(View.VISIBLE);

                    }else if(error_code==101){
                        Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                    }else if(error_code==102){
                        Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                    }else if(error_code==103){
                        Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                    }else if(error_code==104){
                        Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                   Log.e("Json Exception"," "+e.toString());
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
                Log.e("Params ", params.toString());
                Log.e("Url ", Define_Url.courtRoomsDetails);

                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        int MY_SOCKET_TIMEOUT_MS = 5000;
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Loads the floors of one court and fills the from or the to floor spinner depending on
     * callFrom. The type parameter is read from the strCourt field when the body is built, not
     * passed as an argument.
     */
    private void getCourtFloorList(final String strCourtHeaderID, final String callFrom){

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Define_Url.getCourtType, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!isAdded()) return;

                try {
                    JSONArray Jarray = new JSONArray(response);
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e("Court Floor list error code", " "+error_code);
                    if (error_code == 100){

                        // A new floor and room adapter pair is made on every reply, so floors of
                        // an earlier court do not remain; floor keeps the raw array for the floor
                        // listener to read rooms from.
                        if(callFrom.equalsIgnoreCase("from")){
                            adapterFloor = new ArrayAdapter(getActivity(), R.layout.spinner_text);
                            adapterFloor.setDropDownViewResource(R.layout.spinner_dropdown);
                            adapterRoom = new ArrayAdapter(getActivity(), R.layout.spinner_text);
                            adapterRoom.setDropDownViewResource(R.layout.spinner_dropdown);


                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            adapterFloor.remove(0);
                            adapterRoom.clear();
                            floor=jsonArray;
                            // The prompt goes in first, which is why the floor listeners subtract
                            // one from the picked position.
                            adapterFloor.add("Select Floor No");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject obj = jsonArray.getJSONObject(i);

                                Log.e("floor",obj.getString("floor"));
                                adapterFloor.add(obj.getString("floor"));


                            }

                            spinnerFloor.setAdapter(adapterFloor);
                            floorNoLayout.setVisibility(View.VISIBLE);

                        }else if(callFrom.equalsIgnoreCase("to")){
                            // Same steps for the to side, storing the raw array in toFloor.
                            adapterToFloor = new ArrayAdapter(getActivity(), R.layout.spinner_text);
                    adapterToFloor.setDropDownViewResource(R.layout.spinner_dropdown);
                    adapterToRoom = new ArrayAdapter(getActivity(), R.layout.spinner_text);
                    adapterToRoom.setDropDownViewResource(R.layout.spinner_dropdown);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    adapterToFloor.remove(0);
                    adapterToRoom.clear();
                    toFloor=jsonArray;
                    adapterToFloor.add("Select Floor No");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject obj = jsonArray.getJSONObject(i);

                        Log.e("floor",obj.getString("floor"));
                        adapterToFloor.add(obj.getString("floor"));


                    }

                    spinnerToFloor.setAdapter(adapterToFloor);
                    toFloorNoLayout.setVisibility(View.VISIBLE);

                    }

                    }else if(error_code==101){
                        Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                    }else if(error_code==102){
                        Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                    }else if(error_code==103){
                        Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                    }else if(error_code==104){
                        spinnerFloor.setAdapter(adapterNoData);
                        floorNoLayout.setVisibility(View.VISIBLE);
                        roomNoLayout.setVisibility(View.GONE);

                        Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.e("Json Exception"," "+e.toString());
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
                params.put("court_header_id", strCourtHeaderID);
                params.put("type", strCourt);
                Log.e("Params ", params.toString());
                Log.e("Url ", Define_Url.getCourtType);

                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        int MY_SOCKET_TIMEOUT_MS = 5000;
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }



    /**
     * Groups room rows into one section per court_premises_name. Rows must arrive ordered by court
     * name: a section is flushed when the name differs from the previous row, and once more after
     * the last row. Rows of one court that are not adjacent produce separate sections. An empty
     * array adds no section.
     */
    private void generateLayout(JSONArray jsonArray){
        try {
            Log.e("Array Length is ", " "+jsonArray.length());

            // For court names A, A, B arriving in that order, the loop adds section A with two
            // rooms when it meets B, and the final flush after the loop adds B with one room.
            int i = 0;
            ArrayList<Court>courtArrayList = new ArrayList<>();
            for(i=0; i<jsonArray.length(); i++ ){

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String courtName = jsonObject.getString("court_premises_name");
                String floorNo = jsonObject.getString("floor");
                String roomNo = jsonObject.getString("court_room_no");
                String totalCase = jsonObject.getString("total_case");
                String judge = jsonObject.getString("judge_name");
                String headerId = jsonObject.getString("court_header_id");

                if(i==0){
                    courtArrayList.add(new Court(floorNo, roomNo, totalCase, judge, headerId));
                    strCourtName =  courtName;

                }else {

                    if(strCourtName.equals(courtName)) {
                        courtArrayList.add(new Court(floorNo, roomNo, totalCase, judge, headerId));
                        strCourtName =  courtName;

                    }else {

                        // A name change closes the running group before a new list is started for
                        // the new court.
                        sectionedExpandableLayoutHelper.addSection(strCourtName, courtArrayList);
                        strCourtName =  courtName;
                        courtArrayList = new ArrayList<>();
                        courtArrayList.add(new Court(floorNo, roomNo, totalCase, judge, headerId));
                    }
                }
            }
            // The last group is flushed once all rows are read.
            if(jsonArray.length()>0){
                sectionedExpandableLayoutHelper.addSection(strCourtName, courtArrayList);
            }
            // notifyDataSetChanged() after adding all the sections
            sectionedExpandableLayoutHelper.notifyDataSetChanged();
            Log.e("Index is ", " "+i);

        } catch (JSONException e) {
            Log.e("Json Exception "," "+e.toString());
        }
    }

    /**
     * Posts mode enquiry to listCourtBuildings; code 100 clears and refills the building list,
     * codes 101 to 104 and 106 show mapped messages in a retry dialog, and a network error shows
     * the generic exception text.
     */
    public void getBuildingList(){
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Define_Url.listCourtBuildings, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    JSONArray Jarray = new JSONArray(response);
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e(" court buildings error code", " "+error_code);
                    if (error_code == 100){
                        // Cleared before parsing so the field does not hold the previous load
                        // while the new one is built.
                        courtBuildingList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        showBuildings(jsonArray);

                    }else if(error_code==101){

                        showResponseGetBuildingList(getActivity().getApplicationContext().getResources().getString(R.string.error_code_101),"Warning");
                    }else if(error_code==102){

                        showResponseGetBuildingList(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102),"Warning");
                    }else if(error_code==103){

                        showResponseGetBuildingList(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103),"Warning");
                    }else if(error_code==104){

                        showResponseGetBuildingList(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104),"Warning");
                    }else if(error_code==106){

                        showResponseGetBuildingList(getActivity().getApplicationContext().getResources().getString(R.string.error_code_106),"Warning");
                    }else {
                        showResponseGetBuildingList(jsonObject.getString("message"),"Warning");
                    }
                } catch (JSONException e) {
                    showResponseGetBuildingList(getContext().getResources().getString(R.string.exceptionMessage),"Notice");
                    Log.e("Json Exception"," "+e.toString());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                showResponseGetBuildingList(getContext().getResources().getString(R.string.exceptionMessage), "Warning");
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mode", "enquiry");
                Log.e("Params  ", params.toString());
                Log.e("Url ", Define_Url.listCourtBuildings);

                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        int MY_SOCKET_TIMEOUT_MS = 5000;
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Retry repeats getBuildingList; Close only dismisses.
     */
    public void showResponseGetBuildingList(String message, String title){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(title).setCancelable(true).setMessage(message);
        alertDialog.setPositiveButton("Retry",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getBuildingList();
                dialogInterface.dismiss();
            }
        });
        alertDialog.setNegativeButton("Close",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * An empty parse shows a toast and leaves the previous adapter in place; otherwise a new
     * adapter is attached and the list is made visible.
     */
    private void showBuildings(JSONArray jsonArray){
        buildingRecyclerView = (RecyclerView) rootView.findViewById(R.id.building_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        buildingRecyclerView.setLayoutManager(layoutManager);
        courtBuildingList = prepareBuildingsList(jsonArray);
        if(courtBuildingList.size()==0){
            Toast.makeText(getActivity(),"No Data Found ....Please try again later",Toast.LENGTH_SHORT).show();
        }else {
            Court_Building_Adapter mAdapter = new Court_Building_Adapter(courtBuildingList, getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
            buildingRecyclerView.setAdapter(mAdapter);
            buildingRecyclerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The try wraps the whole loop, so a row missing any field ends parsing there and only the
     * rows before it are returned.
     */
    private ArrayList<Court_Building_Model> prepareBuildingsList(JSONArray jsonArray){
        ArrayList<Court_Building_Model> mDataList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Court_Building_Model data = new Court_Building_Model();
                data.setCourtHeaderId(jsonObject.getString("court_header_id"));
                data.setCourtName(jsonObject.getString("court_premises_name"));
                data.setCourtCity(jsonObject.getString("city"));
                data.setCourtState(jsonObject.getString("state"));
                data.setJudgeName(jsonObject.getString("senior_judge_name"));
                data.setPremisesAddress(jsonObject.getString("court_premises_address"));
                data.setStatus(jsonObject.getString("attached_status"));


                mDataList.add(data);
                Log.e("data added"," to list");

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mDataList;
    }

    /**
     * Fills the remove-junior list; the old list is cleared before prepareData returns a new one,
     * and an empty result shows a toast instead of attaching an adapter.
     */
    public void showListView(JSONArray jsonArray) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mDataList.clear();
        mDataList = prepareData(jsonArray);
        if(mDataList.size()==0){
            Toast.makeText(getActivity(),"No Juniors Available",Toast.LENGTH_SHORT).show();
        }else {
            Lawyer_Remove_Adapter mAdapter = new Lawyer_Remove_Adapter(mDataList, getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
            recyclerView.setAdapter(mAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The row whose lawyer_id equals the logged-in lawyer id, compared ignoring case, is left out,
     * so a reply of three lawyers that includes the user yields two entries. As in
     * prepareBuildingsList, a bad row ends the loop and keeps the earlier rows.
     */
    private ArrayList<Remove_Lawyer_Data_Model> prepareData(JSONArray jsonArray){
        ArrayList<Remove_Lawyer_Data_Model> mDataList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Remove_Lawyer_Data_Model data = new Remove_Lawyer_Data_Model();
                    if(pref.getLawyerID()!=null && jsonObject.getString("lawyer_id").equalsIgnoreCase(pref.getLawyerID())){

                        Log.e("same id",jsonObject.getString("lawyer_id").toString());
                    }else {
                        data.setLawyerId(jsonObject.getString("lawyer_id"));
                        data.setLawyerName(jsonObject.getString("name"));
                        data.setLawyerMobile(jsonObject.getString("mobile"));
                        data.setLawyerTotalCase(jsonObject.getString("total_case"));
                        mDataList.add(data);

                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mDataList;
    }

    /**
     * Reads the Data array, with a capital D, and builds adapter and reporting in step, then looks
     * up and binds the reporting-to multi spinner with onSelectedListener.
     */
    private void getBossList(){

        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Define_Url.bossList, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Boss list response", response);
                progressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    JSONArray Jarray = new JSONArray(response);
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e("error code", " "+error_code);
                    if (error_code == 100){
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        // Sized to the reply and filled in the same loop as adapter, so position i
                        // names the boss whose id is at index i.
                        reporting = new ArrayList<>(jsonArray.length());
                        adapter=new ArrayAdapter(getActivity(),
                                android.R.layout.simple_spinner_item);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject obj = jsonArray.getJSONObject(i);

                            adapter.add(obj.getString("boss_name"));
                            reporting.add(obj.getString("boss_id"));



                        }

                        reportingTo = (MultiSpinner) rootView.findViewById(R.id.spinnerMulti);
                        reportingTo.setAdapter(adapter, false, onSelectedListener);

                    }else if(error_code==101){
                        Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                    }else if(error_code==102){
                        Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                    }else if(error_code==103){
                        Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                    }else if (error_code == 104) {
                        Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.exceptionMessage), Toast.LENGTH_SHORT).show();
                    Log.e("Json Exception"," "+e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                Toast.makeText(getContext(),
                        getContext().getResources().getString(R.string.serverResponseTimeOut), Toast.LENGTH_SHORT).show();
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
               params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                Log.e("Params ", params.toString());
                Log.e("Url ", Define_Url.bossList);

                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        int MY_SOCKET_TIMEOUT_MS = 5000;
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Posts the validated junior fields. On success a dialog asks whether to add another junior:
     * Yes clears the form and stays on it, No clears it too and returns to the home list.
     * addLawyerChek returns to 0 on any reply or error that arrives while the fragment is added.
     */
    private void registerLawyer() {

        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Define_Url.lawyerRegistration, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                addLawyerChek=0;
                try {
                    JSONArray Jarray = new JSONArray(response);
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e("error code", " "+error_code);
                    if (error_code == 100){

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                            // Not cancelable, so the form is reset only through one of the two
                            // buttons.
                            alertDialog.setTitle("Confirmation").setCancelable(false).setMessage(getContext().getResources().getString(R.string.lawyer_add_successful));
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    et_regNo.setText("");
                                    et_fName.setText("");
                                    et_lName.setText("");
                                    et_mobile1.setText("");
                                    et_mobile2.setText("");
                                    et_casePerDay.setText("");
                                    reportingTo.setText("select reporting to");
                                    mon.setChecked(false);
                                    tue.setChecked(false);
                                    wed.setChecked(false);
                                    thu.setChecked(false);
                                    fri.setChecked(false);
                                    sat.setChecked(false);
                                    sun.setChecked(false);
                                    count=1;
                                    reportingHead="";
                                    first="";
                                    middle="";
                                    lName="";
                                    regNo="";
                                    casePerDay="";
                                    mobile1="";
                                    mobile2="";
                                    holiday="";
                                    reportingTo.setAdapter(adapter, false, onSelectedListener);
                                    dialogInterface.dismiss();
                                }
                            });

                            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // No returns to the home panel and reloads its list before
                                    // clearing the form.
                                    addLawyerLayout.setVisibility(View.GONE);
                                    homeLayout.setVisibility(View.VISIBLE);
                                    juniorsList();
                                    et_regNo.setText("");
                                    et_fName.setText("");
                                    et_lName.setText("");
                                    et_mobile1.setText("");
                                    et_mobile2.setText("");
                                    et_casePerDay.setText("");
                                    reportingTo.setText("select reporting to");
                                    mon.setChecked(false);
                                    tue.setChecked(false);
                                    wed.setChecked(false);
                                    thu.setChecked(false);
                                    fri.setChecked(false);
                                    sat.setChecked(false);
                                    sun.setChecked(false);
                                    count=1;
                                    reportingHead="";
                                    first="";
                                    middle="";
                                    lName="";
                                    regNo="";
                                    casePerDay="";
                                    mobile1="";
                                    mobile2="";
                                    holiday="";
                                    reportingTo.setAdapter(adapter, false, onSelectedListener);
                                    dialogInterface.dismiss();
                                }
                            });

                            alertDialog.show();

                    }else if(error_code==101){
                        showResponseAddJunior(jsonObject.getString("message"),"Warning");
                    }else if(error_code==102){
                        showResponseAddJunior(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102),"Warning");
                    }else if(error_code==103){
                        showResponseAddJunior(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103),"Warning");
                    }else if(error_code==104){
                        showResponseAddJunior(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104),"Warning");
                    }else if(error_code==105){
                        // Code 105 gets a fixed message telling the user to change the mobile
                        // number.
                        showResponseAddJunior("Mobile number already registered. Please change mobile no.","Warning");
                    }else {
                        showResponseAddJunior(jsonObject.getString("message"),"Warning");
                    }
                } catch (JSONException e) {
                    showResponseAddJunior(getContext().getResources().getString(R.string.exceptionMessage),"Notice");
                    Log.e("Json Exception"," "+e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                addLawyerChek=0;
                showResponseAddJunior(getContext().getResources().getString(R.string.serverResponseTimeOut),"Warning");
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting params to register url
                Map<String, String> params = new HashMap<String, String>();
                // Values come from the fields set in the submit handler, so they are read at send
                // time.
                params.put("firm_id", pref.getFirmID());
                params.put("first_name", first);
                params.put("middle_name", middle);
                params.put("last_name", lName);
                params.put("lawyer_reg_no", regNo);
                params.put("reporting_to_id", reportingHead);
                params.put("no_of_cases_per_day", casePerDay);
                params.put("mobile1", mobile1);
                params.put("mobile2", mobile2);
                // holiday ends with a comma, so the last character is dropped: monday,friday, goes
                // out as monday,friday. The submit handler calls this only after holiday passed
                // its length check.
                params.put("holiday",holiday.substring(0,holiday.length()-1));

                Log.e("ParamsADD ", " "+params.toString());

                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().cancelPendingRequests(strReq);
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        // no retries for registration
        int MY_SOCKET_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(20);
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * matches tests the whole string, so ten digits starting with 8 pass, while eleven digits, a
     * leading 6, or a leading plus sign fail.
     */
    private static boolean validatePhoneNumber(String phoneNo) {
        //ten digits starting with 7, 8 or 9
        if (phoneNo.matches("[789]{1}\\d{9}")) return true;
        else return false;

    }

    /**
     * Same firmDetail request as juniorsList, but the lawyer_detail array goes to the
     * remove-junior list and failures go to lawyerListResponse.
     */
    public void lawyersList(){

        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Define_Url.firmDetail, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    JSONArray Jarray = new JSONArray(response);
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e("Lawyer's list  error code", " "+error_code);
                    if (error_code == 100){

                        JSONArray jsonArray = jsonObject.getJSONArray("lawyer_detail");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            jsonArray.getJSONObject(i);


                        }

                        showListView(jsonArray);

                    }else if(error_code==101){
                        lawyerListResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_101),"Warning");
                    }
                    else if(error_code==102){
                        lawyerListResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102),"Warning");
                    }
                    else if(error_code==103){
                        lawyerListResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103),"Warning");
                    }
                    else if(error_code==104){
                        lawyerListResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104),"Warning");
                    }
                    else {
                        lawyerListResponse(jsonObject.getString("message"),"Warning");
                    }
                } catch (JSONException e) {
                    lawyerListResponse(getContext().getResources().getString(R.string.exceptionMessage),"Notice");
                    Log.e("Json Exception"," "+e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                lawyerListResponse(getContext().getResources().getString(R.string.serverResponseTimeOut),"Warning");
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());

                Log.e("Params  ", params.toString());
                Log.e("Url ", Define_Url.firmDetail);

                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        int MY_SOCKET_TIMEOUT_MS = 5000;
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Retry repeats lawyersList; Close leaves the remove panel for the home panel and reloads the
     * home list.
     */
    public void lawyerListResponse(String message, String title){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(title).setCancelable(true).setMessage(message);
        alertDialog.setPositiveButton("Retry",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                lawyersList();
                dialogInterface.dismiss();
            }
        });
        alertDialog.setNegativeButton("Close",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                removeLawyerLayout.setVisibility(View.GONE);
                homeLayout.setVisibility(View.VISIBLE);
                juniorsList();
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    private void caseTransfer(){

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!isAdded()) return;
                Log.e("volley response", response);
                try {
                    JSONArray Jarray = new JSONArray(response);
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e("error code", " "+error_code);
                    if (error_code == 100){

                    }else if(error_code==101){
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else if(error_code==102){
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else if(error_code==103){
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else if(error_code==104){
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(getContext(), "No data Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.e("Json Exception"," "+e.toString());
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
                params.put("case_id", "");
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mode", "update");
                params.put("lawyer_id_from", "");
                params.put("lawyer_id_to", "");
                params.put("case_id", "");
                Log.e("Params ", params.toString());
                Log.e("Url ", "");

                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        int MY_SOCKET_TIMEOUT_MS = 5000;
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private void caseTransferConfirm(String str){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("Confirm Case Transfer").setCancelable(false).setMessage("you have " + str+" cases.Do you really want to transfer cases");
        final Dialog dialogg = alertDialog.show();
        alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogg.dismiss();
            }
        });
    }

    /**
     * Shows the case list for the range together with the confirm button; an empty array still
     * shows both, which the 104 reply relies on to allow confirming a range with no cases.
     */
    public void showList(JSONArray jsonArray) {

        showcaseLayout.setVisibility(View.VISIBLE);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        caseView.setLayoutManager(layoutManager);
        caseDataList = prepareList(jsonArray);
        Log.e("",caseDataList.size()+"");
        CaseDetailsAllAdapter mAdapter = new CaseDetailsAllAdapter(caseDataList,getActivity(),getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
        caseView.setVisibility(View.VISIBLE);
        caseView.setAdapter(mAdapter);
        confirm.setVisibility(View.VISIBLE);

    }

    /**
     * Resets strCaseId and appends each row's case_id followed by a comma. Rows are parsed one at
     * a time: a row that fails before its case_id is read adds nothing, while one that fails on
     * the date after it adds only its id.
     */
    private ArrayList<CaseDetailView> prepareList(JSONArray jsonArray){

        ArrayList<CaseDetailView> mDataList = new ArrayList<>();
        strCaseId="";

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = null;

            try {

                jsonObject = jsonArray.getJSONObject(i);
                CaseDetailView data = new CaseDetailView();
                data.setCaseNo(jsonObject.getString("firm_case_number"));
                data.setPartyName(jsonObject.getString("partyname"));
                data.setCourtName(jsonObject.getString("building_name"));
                data.setLawyerName(jsonObject.getString("todays_lawyer_name"));
                strCaseId = strCaseId+jsonObject.getString("case_id")+",";
                data.setHearingDate(jsonObject.getString("date"));
                mDataList.add(data);
                Log.e("data added to dataList","");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mDataList;
    }

    /**
     * Confirming sends mode confirm with the current strFrom, strTo and holidayType fields and the
     * ids in strCaseId from the last start reply.
     */
    private void showDetails(){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("Confirm Holidays").setCancelable(true).setMessage("Do you really want to confirm your holidays");
        alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                fetchCaseFromDates(strFrom,strTo,holidayType,"confirm");

            }
        });
        alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Fills the home list; an empty result shows a toast and leaves the previous adapter and
     * visibility as they were.
     */
    public void showHomeRecyclerData(JSONArray jsonArray) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        homeRecyclerView.setLayoutManager(layoutManager);
        mDataList2.clear();
        mDataList2 = prepareData2(jsonArray);
        if(mDataList2.size()>0) {
            Boss_Activity_Junior_Details_Adapter mAdapter = new Boss_Activity_Junior_Details_Adapter(mDataList2, getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content),2);
            homeRecyclerView.setAdapter(mAdapter);
            homeRecyclerView.setVisibility(View.VISIBLE);
        }else {
            Toast.makeText(getActivity(),"No Data Found ....Please try again later",Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Leaves out the logged-in lawyer's own row, compared ignoring case; a row missing any field
     * ends the loop and keeps the rows before it.
     */
    private ArrayList<Boss_Activity_Junior_Details_Model> prepareData2(JSONArray jsonArray){
        ArrayList<Boss_Activity_Junior_Details_Model> mDataList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Boss_Activity_Junior_Details_Model data = new Boss_Activity_Junior_Details_Model();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if(pref.getLawyerID()!=null && jsonObject.getString("lawyer_id").equalsIgnoreCase(pref.getLawyerID())){

                    Log.e("same id",jsonObject.getString("lawyer_id").toString());
                }else {
                    data.setlID(jsonObject.getString("lawyer_id"));
                    data.setlMobile(jsonObject.getString("mobile"));
                    data.setlName(jsonObject.getString("name"));
                    data.setTotalNoOfCase(jsonObject.getString("total_case"));
                    data.setTodayCase(jsonObject.getString("today_case"));
                    data.setStrLawyerType(jsonObject.getString("lawyer_type"));
                    data.setlProfileUrl(jsonObject.getString("profile_pic"));
                    mDataList.add(data);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mDataList;
    }

    /**
     * Loads live cases for one court room; the mode argument is carried into
     * showCourtRoomCasesList and into any retry, so Retry repeats exactly this request.
     */
    private void callCaseList(final String strCourtHeaderID, final String strFloorNo, final String strRoomNo, final String mode){

        progressDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Define_Url.caseDetails, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    JSONArray Jarray = new JSONArray(response);
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e("case list error code", " "+error_code);
                    if (error_code == 100){

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Log.e("jsonArr ", jsonArray.toString());
                        showCourtRoomCasesList(jsonArray,mode);

                    }else if(error_code==101){
                        showResponseCallCaseList(getActivity().getApplicationContext().getResources().getString(R.string.error_code_101),"Warning",strCourtHeaderID,strFloorNo,strRoomNo,mode);
                    }else if(error_code==102){
                        showResponseCallCaseList(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102),"Warning",strCourtHeaderID,strFloorNo,strRoomNo,mode);
                    }else if(error_code==103){
                        showResponseCallCaseList(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103),"Warning",strCourtHeaderID,strFloorNo,strRoomNo,mode);
                    }else if(error_code==104){
                        showResponseCallCaseList(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104),"Warning",strCourtHeaderID,strFloorNo,strRoomNo,mode);
                    }else {
                        showResponseCallCaseList(jsonObject.getString("message"),"Warning",strCourtHeaderID,strFloorNo,strRoomNo,mode);
                    }
                } catch (JSONException e) {
                    showResponseCallCaseList(getContext().getResources().getString(R.string.exceptionMessage),"Notice",strCourtHeaderID,strFloorNo,strRoomNo,mode);
                    Log.e("Json Exception"," "+e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                showResponseCallCaseList(getResources().getString(R.string.serverResponseTimeOut),"Warning",strCourtHeaderID,strFloorNo,strRoomNo,mode);

                Log.d("RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lawyer_id", pref.getLawyerID());
                params.put("firm_id", pref.getFirmID());
                // The date is sent empty; court header, floor and room narrow the list.
                params.put("type","live");
                params.put("court_room",strRoomNo);
                params.put("court_floor",strFloorNo);
                params.put("court_header_id",strCourtHeaderID);
                params.put("date","");
                Log.e("Url ", Define_Url.caseDetails);
                Log.e("params", params.toString());
                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        int MY_SOCKET_TIMEOUT_MS = 5000;
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Keeps the request arguments so Retry can call callCaseList with the same court, floor, room
     * and mode.
     */
    public void showResponseCallCaseList(String message, String title, final String courtHeaderId, final String floorNo, final String roomNo, final String mode){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(title).setCancelable(true).setMessage(message);
        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callCaseList(courtHeaderId,floorNo,roomNo,mode);
                dialogInterface.dismiss();
            }
        });
        alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    private void confirmCourtTransfer(){

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!isAdded()) return;
                Log.e("case transfer response ", response);
                try {
                    JSONArray Jarray = new JSONArray(response);
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e("error code", " "+error_code);
                    if (error_code == 100){
                        mRecyclerView.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Transfered Successfullly", Toast.LENGTH_SHORT).show();

                    }else if(error_code==101){
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else if(error_code==102){
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else if(error_code==103){
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else if(error_code==104){
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(getContext(), "No data Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.e("Json Exception"," "+e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ERROR RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id",pref.getFirmID());
                params.put("","");
                params.put("","");
                params.put("case_id","");
                params.put("mode","single_case");
                Log.e("Params is ", params.toString());
                Log.e("Url ","");
                return params;
            }
        };
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        int MY_SOCKET_TIMEOUT_MS = 5000;
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Loads the firm's courts with type first and builds four views of them: the from and to court
     * spinners with a Select Court prompt and an empty id at position 0, the holiday court spinner
     * sharing adapterCourt, and the multi-court spinner without a prompt. Exceptions raised while
     * building are caught and nothing is bound.
     */
    private void getCourtList(){

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Define_Url.getCourtType, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!isAdded()) return;

                try {
                    JSONArray Jarray = new JSONArray(response);
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e("Court list response error code", " "+error_code);
                    if (error_code == 100){

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        courtHeaderID = new ArrayList<>();
                        toCourtHeaderID = new ArrayList<>();
                        courtIDs = new ArrayList<>();

                        try {
                            adapterCourt = new ArrayAdapter(getActivity(), R.layout.spinner_text);
                            adapterCourt.setDropDownViewResource(R.layout.spinner_dropdown);
                            // Prompt and empty id are added as a pair so position n in the spinner
                            // and index n in courtHeaderID describe the same court.
                            adapterCourt.add("Select Court");
                            courtHeaderID.add("");

                            adapterToCourt = new ArrayAdapter(getActivity(), R.layout.spinner_text);
                            adapterToCourt.setDropDownViewResource(R.layout.spinner_dropdown);
                            adapterToCourt.add("Select Court");
                            toCourtHeaderID.add("");

                            adapterCourtSelect = new ArrayAdapter(getActivity(), R.layout.spinner_text);
                            adapterCourtSelect.setDropDownViewResource(R.layout.spinner_dropdown);


                            // One pass fills all four adapters and all three lists, keeping their
                            // orders identical.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                adapterCourt.add(obj.getString("court_premises_name"));
                                courtHeaderID.add(obj.getString("court_header_id"));
                                adapterCourtSelect.add(obj.getString("court_premises_name"));
                                courtIDs.add(obj.getString("court_premises_name"));

                                adapterToCourt.add(obj.getString("court_premises_name"));
                                toCourtHeaderID.add(obj.getString("court_header_id"));

                                Log.e(obj.toString(), "");

                            }
                            spinnerCourt.setAdapter(adapterCourt);
                            spinnerToCourt.setAdapter(adapterToCourt);
                            courtTypeHoliday.setAdapter(adapterCourt);

                            multiCourtSpinner.setAdapter(adapterCourtSelect, false, onCourtSelectedListener);

                        } catch (Exception e) {
                        }

                    }else if(error_code==101){
                        Toast.makeText(getActivity(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                    }else if(error_code==102){
                        Toast.makeText(getActivity(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                    }else if(error_code==103){
                        Toast.makeText(getActivity(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                    }else if(error_code==104){
                        Toast.makeText(getActivity(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.e("Json Exception"," "+e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id",pref.getFirmID());
                params.put("lawyer_id",pref.getLawyerID());
                params.put("type","first");
                Log.e("Params ", params.toString());
                Log.e("Url ", Define_Url.getCourtType);

                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        int MY_SOCKET_TIMEOUT_MS = 5000;
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    private void confirm() {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!isAdded()) return;
                Log.e("court transfer response ", response);
                try {
                    JSONArray Jarray = new JSONArray(response);
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e("error code", " "+error_code);
                    if (error_code == 100){
                        Toast.makeText(getActivity(), "Transfered Successfully", Toast.LENGTH_SHORT).show();

                    }else if(error_code==101){
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else if(error_code==102){
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else if(error_code==103){
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else if(error_code==104){
                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(getContext(), "No data Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.e("Json Exception"," "+e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ERROR RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id",pref.getFirmID());
                params.put("","");
                params.put("","");
                params.put("","");
                params.put("mode","single_case");
                Log.e("Params is ", params.toString());
                Log.e("Url ","");
                return params;
            }
        };
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        int MY_SOCKET_TIMEOUT_MS = 5000;
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Builds newline-separated boss names for the label and newline-separated boss ids for
     * reportingHead from the selected positions. Picking positions 0 and 2 sets reportingHead to
     * the ids at reporting 0 and 2 joined by a newline; with nothing picked reportingHead ends
     * empty and the label keeps its earlier text.
     */
    private MultiSpinner.MultiSpinnerListener onSelectedListener = new MultiSpinner.MultiSpinnerListener() {
        public void onItemsSelected(boolean[] selected) {
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder sb=new StringBuilder();
            int reporting_id = 0;
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    stringBuilder.append(adapter.getItem(i));
                    stringBuilder.append("\n");
                    reportingTo.setText(stringBuilder);
                    sb.append(reporting.get(i));
                    sb.append("\n");
                    reporting_id = 1;
                }
                // Once any position has been selected reporting_id stays 1, so later unselected
                // positions keep the ids gathered so far.
                if (reporting_id == 1) {
                    reportingHead = sb.toString().trim();
                    Log.e("reporting to", reportingHead);
                } else {
                    reportingHead = "";
                    reporting_id = 0;
                }
            }
        }
    };

    /**
     * Keeps only rows whose court_room equals the picked room, compared ignoring case and read
     * from strRoomNo when the reply arrives; in any mode other than room nothing is kept. With no
     * rows, mCaseAdapter stays the empty adapter set when the room was picked, so the transfer
     * button finds no case.
     */
    public void showCourtRoomCasesList(JSONArray jsonArray,String mode){
        ArrayList<Transfer_court_model>mDataList5=new ArrayList<>();
        caseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataList5.clear();
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = null;

            try {

                jsonObject = jsonArray.getJSONObject(i);
                if(mode.equalsIgnoreCase("room")) {
                    if (strRoomNo.equalsIgnoreCase(jsonObject.getString("court_room"))) {
                        mDataList5.add(new Transfer_court_model(jsonObject.getString("partyname"), jsonObject.getString("case_id"), jsonObject.getString("firm_case_number"), jsonObject.getString("court_premises_name"), jsonObject.getString("case_lawyer_name"), false));
                        Log.e("Case list item ", "added");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(mDataList5.size()==0){
            Toast.makeText(getActivity(),"No data found...",Toast.LENGTH_SHORT).show();
        }else {
            mCaseAdapter = new Transfer_court_adapter(mDataList5, "Single");
            caseRecyclerView.setAdapter(mCaseAdapter);
            caseRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a court update of the selected cases from the from court, floor and room to the to
     * side. Success hides the case list and transfer button, resets both court spinners and every
     * pick, and dismisses the remark dialog when one was used; failures open a dialog whose Retry
     * posts again with the fields as they are then.
     */
    private void confirmCaseTransfer(){

        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Define_Url.caseTransferCourt, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    JSONArray Jarray = new JSONArray(response);
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e("case transfer error code"," "+error_code);
                    if (error_code == 100){
                        caseRecyclerView.setVisibility(View.GONE);
                        fabTransferCourt.setVisibility(View.GONE);

                        spinnerToCourt.setSelection(0);
                        spinnerCourt.setSelection(0);
                        strCourtHeaderID ="";
                        strFloorNo ="";
                        strRoomNo ="";
                        strToCourtHeaderID="";
                        strToFloorNo ="";
                        strToRoomNo ="";
                        Toast.makeText(getActivity(), "Transferred Successfully", Toast.LENGTH_SHORT).show();
                        // strRemark is longer than ten characters only on the cross-court path,
                        // where alertDialog is the remark dialog.
                        if(strRemark.length()>10){
                            alertDialog.dismiss();
                        }
                        strRemark="";

                    }else if(error_code==101){
                        showResponseConfirmCaseTransfer(getActivity().getApplicationContext().getResources().getString(R.string.error_code_101),"Warning");
                    }
                    else if(error_code==102){
                        showResponseConfirmCaseTransfer(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102),"Warning");
                    }else if(error_code==103){
                        showResponseConfirmCaseTransfer(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103),"Warning");
                    }
                    else if(error_code==104){
                        showResponseConfirmCaseTransfer(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104),"Warning");
                    }
                    else if(error_code==106){
                        showResponseConfirmCaseTransfer(getActivity().getApplicationContext().getResources().getString(R.string.error_code_106),"Warning");
                    }
                    else {
                        showResponseConfirmCaseTransfer(jsonObject.getString("message"),"Warning");
                    }
                } catch (JSONException e) {
                    showResponseConfirmCaseTransfer(getContext().getResources().getString(R.string.exceptionMessage),"Notice");
                    Log.e("Json Exception"," "+e.toString());
                }
                catch (Exception e) {
                    Log.e("Exception is"," "+e);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                showResponseConfirmCaseTransfer(getContext().getResources().getString(R.string.serverResponseTimeOut),"Warning");

                Log.d("ERROR RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id",pref.getFirmID());
                params.put("lawyer_id",pref.getLawyerID());
                params.put("mode","update");
                params.put("update_type","court");
                // caseID ends with a comma, which is cut off here; the transfer button reaches
                // this only when caseID has at least two characters.
                String caseid=caseID.substring(0, caseID.length()-1);
                Log.e("caseid",caseid);
                params.put("case_id",caseid.trim());
                params.put("court_room_from",strCourtHeaderID);
                params.put("court_floor_no_from",strFloorNo);
                params.put("court_room_no_from",strRoomNo);
                params.put("court_room_to",strToCourtHeaderID);
                params.put("court_floor_no_to",strToFloorNo);
                params.put("court_room_no_to",strToRoomNo);
                // temp tells the server whether a qualifying remark came with the transfer: 1 for
                // a trimmed remark over ten characters, otherwise 0.
                if(strRemark.trim().length()>10){
                    params.put("remark",strRemark);
                    params.put("temp","1");
                }else {
                    params.put("remark",strRemark);
                    params.put("temp","0");
                }

                Log.e("Params is ", params.toString());
                Log.e("Url ", Define_Url.caseTransferCourt);
                return params;
            }
        };
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        int MY_SOCKET_TIMEOUT_MS = 5000;
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Retry posts confirmCaseTransfer again with the current field values; Close only dismisses.
     */
    public void showResponseConfirmCaseTransfer(String message, String title){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(title).setCancelable(true).setMessage(message);
        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                confirmCaseTransfer();
                dialogInterface.dismiss();
            }
        });
        alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Builds the court_holidays dialog for the chosen kind. Weekly shows the day row and adds
     * whatever strCourtHolidays and strHolidayRemark hold; yearly shows a date row with a picker
     * and adds only when both the date and the typed remark are longer than five characters.
     * Either add appends to holidaysLists, shows the list and closes the dialog.
     */
    public void addHoliday(){

        if(weekHoliday.isChecked()){

            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());

            final Calendar c = Calendar.getInstance();
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            int mMonth = c.get(Calendar.MONTH);
            int mYear = c.get(Calendar.YEAR);

            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.court_holidays, null);
            LinearLayout fromdate = dialogView.findViewById(R.id.selectDay);
            final EditText etRemark =  dialogView.findViewById(R.id.etRemark);
            Button remarkYes = dialogView.findViewById(R.id.add);

            builder.setView(dialogView);
            fromdate.setVisibility(View.VISIBLE);


            remarkYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    prepareHolidaysData(strCourtHolidays,strHolidayRemark);
                    showHolidaysListView();
                    alertDialog.dismiss();

                }
            });
            alertDialog = builder.create();
            alertDialog.show();

        }else if(yearHoliday.isChecked()){
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());

            final Calendar c = Calendar.getInstance();
            final int mDay = c.get(Calendar.DAY_OF_MONTH);
            final int mMonth = c.get(Calendar.MONTH);
            final int mYear = c.get(Calendar.YEAR);

            final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.court_holidays, null);
            LinearLayout fromdate = dialogView.findViewById(R.id.leaveLayout);
            final EditText etRemark =  dialogView.findViewById(R.id.etRemark);

            Button remarkYes = dialogView.findViewById(R.id.add);

            builder.setView(dialogView);
            fromdate.setVisibility(View.VISIBLE);
            fromdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {


                                    final TextView tvDate = (TextView)dialogView.findViewById(R.id.tvDate);
                                    tvDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                    // The stored date uses slashes in year, month, day order with
                                    // no padding, unlike the dashed range dates.
                                    strCourtHolidays = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();

                }
            });

            remarkYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    strHolidayRemark=etRemark.getText().toString();
                    // Both inputs must exceed five characters; otherwise the entry is not added
                    // and the dialog stays open.
                    if(strCourtHolidays.length()>5 && strHolidayRemark.length()>5){
                        prepareHolidaysData(strCourtHolidays,strHolidayRemark);
                        showHolidaysListView();
                        alertDialog.dismiss();
                    }else {
                        if(strCourtHolidays.equalsIgnoreCase("")){
                            Toast.makeText(getActivity(), "Please select the date", Toast.LENGTH_SHORT).show();
                        }else if(strRemark.equalsIgnoreCase("")){
                            Toast.makeText(getActivity(), "Please enter the remark", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
            alertDialog = builder.create();
            alertDialog.show();
        }

    }

    /**
     * Appends one entry to the shared holidaysLists and returns that same list, so callers and
     * adapterHolidays both see the addition.
     */
    private ArrayList<HolidayList> prepareHolidaysData(String strDate, String strRemark){

        try {
            HolidayList holidaysList = new HolidayList();
            holidaysList.setDate(strDate.trim());
            holidaysList.setRemark(strRemark.trim());
            holidaysLists.add(holidaysList);
            Log.e("Data","list"+strRemark+" "+strDate);
        }catch (Exception e){
            e.printStackTrace();
        }
        return holidaysLists;
    }

    /**
     * A new layout manager and the same adapter are attached on each call, which makes the list
     * draw its current contents.
     */
    public void showHolidaysListView(){

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

        RecyclerView myRecyclerView = (RecyclerView)rootView.findViewById(R.id.allHolidaysView);
        myRecyclerView.setLayoutManager(layoutManager);
        myRecyclerView.setVisibility(View.VISIBLE);


        myRecyclerView.setAdapter(adapterHolidays);
    }

    /**
     * Walks courtIDs, so selected must have at least as many entries as there are courts; the
     * chosen court names, one per line, become the spinner label.
     */
    private MultiSpinner.MultiSpinnerListener onCourtSelectedListener = new MultiSpinner.MultiSpinnerListener() {
        public void onItemsSelected(boolean[] selected) {
            StringBuilder holidayIDs = new StringBuilder("");
            StringBuilder holidayNames = new StringBuilder("");

            for (int i = 0; i < courtIDs.size(); i++) {

                if (selected[i]) {
                    holidayNames.append(adapterCourtSelect.getItem(i));
                    holidayNames.append("\n");
                    holidayIDs.append(courtIDs.get(i));
                    holidayIDs.append(",");
                }

                Log.e("holidays ",holidayIDs.toString());
            }
            multiCourtSpinner.setText(holidayNames);
        }
    };

    /**
     * Same endpoint as getCourtRoom but with mode enquiry, feeding generateLayout2 and
     * CourtRecycler_view; failures open showResponse, whose Close also leaves the screen.
     */
    public void getManageCourtRoomDetails(){
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                Define_Url.courtRoomsDetails, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("volley response",response);
                progressDialog.dismiss();
                if (!isAdded()) return;
                try {
                    JSONArray Jarray = new JSONArray(response);
                    JSONObject jsonObject = Jarray.getJSONObject(0);

                    int error_code = jsonObject.getInt("error_code");
                    Log.e("error code", " "+error_code);
                    if (error_code == 100){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        generateLayout2(jsonArray);

                    }else if(error_code==101){
                        showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_101),"Warning");
                    }else if(error_code==102){
                        showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102),"Warning");
                    }
                    else if(error_code==103){
                        showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103),"Warning");
                    }
                    else if(error_code==104){

                        showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104),"Warning");
                    }
                    else {
                        showResponse(jsonObject.getString("message"),"Warning");
                    }
                } catch (JSONException e) {
                    Log.e("Json Exception  nnnnnnn "," "+e.toString());
                    showResponse(getContext().getResources().getString(R.string.exceptionMessage),"Notice");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                showResponse(getContext().getResources().getString(R.string.serverResponseTimeOut),"Warning");
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mode","enquiry");
                Log.e("Params ", params.toString());
                Log.e("Url ", Define_Url.courtRoomsDetails);

                return params;
            }
        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        int MY_SOCKET_TIMEOUT_MS = 5000;
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView and sets the activity's title.
        getActivity().setTitle("Menu 1");

    }

    @Override
    public void itemClicked(Section section) {

    }

    @Override
    public void itemClicked(Item item2) {
        String.valueOf(item2.getTxtDay());
    }

    /**
     * Same grouping rules as generateLayout, but a new helper is made on each call, so sections
     * from an earlier load are not kept; it also overwrites the strCourtName field.
     */
    private void generateLayout2(JSONArray jsonArray){

        try {

            CourtSectionedExpandableLayoutHelper sectionedExpandableLayoutHelper= new CourtSectionedExpandableLayoutHelper(getActivity(), CourtRecycler_view,this,2,4);
            Log.e("Array Length is ", " "+jsonArray.length());

            int i = 0;
            ArrayList<Court>courtArrayList = new ArrayList<>();
            for(i=0; i<jsonArray.length(); i++ ){

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String courtName = jsonObject.getString("court_premises_name");
                String floorNo = jsonObject.getString("floor");
                String roomNo = jsonObject.getString("court_room_no");
                String totalCase = jsonObject.getString("total_case");
                String judge = jsonObject.getString("judge_name");
                String headerId = jsonObject.getString("court_header_id");

                if(i==0){
                    courtArrayList.add(new Court(floorNo, roomNo, totalCase, judge, headerId));
                    strCourtName =  courtName;

                }else {

                    if(strCourtName.equals(courtName)) {
                        courtArrayList.add(new Court(floorNo, roomNo, totalCase, judge, headerId));
                        strCourtName =  courtName;

                    }else {

                        sectionedExpandableLayoutHelper.addSection(strCourtName, courtArrayList);
                        strCourtName =  courtName;
                        courtArrayList = new ArrayList<>();
                        courtArrayList.add(new Court(floorNo, roomNo, totalCase, judge, headerId));
                    }
                }
            }
            if(jsonArray.length()>0){
                sectionedExpandableLayoutHelper.addSection(strCourtName, courtArrayList);
            }
            // notifyDataSetChanged() after adding all the sections
            sectionedExpandableLayoutHelper.notifyDataSetChanged();
            Log.e("Index is ", " "+i);

        } catch (JSONException e) {
            Log.e("Json Exception hhhh"," "+e.toString());
        }
    }

    /**
     * Non-cancelable custom dialog for the manage-court panel: Retry reloads the room details, and
     * Close dismisses and then runs the activity's back handling.
     */
    public void showResponse(String message, String title){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.show_response, nullParent);
        alertDialog.setView(dialogLayout);
        alertDialog.setCancelable(false);
        final AlertDialog  alert=alertDialog.create();

        final TextView text_message = (TextView)dialogLayout.findViewById(R.id.txtmessage);
        final AppCompatButton btnRetry = (AppCompatButton)dialogLayout.findViewById(R.id.btnOk);
        final AppCompatButton btnClose = (AppCompatButton)dialogLayout.findViewById(R.id.btnNo);
        final ImageView notice_image = (ImageView)dialogLayout.findViewById(R.id.imageNotice);
        final TextView text_heading = (TextView)dialogLayout.findViewById(R.id.textHeading);

        text_heading.setText(title);
        text_message.setText(message);

        btnRetry.setText("Retry");
        btnClose.setText("Close");

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getManageCourtRoomDetails();
                alert.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                getActivity().onBackPressed();

            }
        });

        // The animation style is set on the window attributes before show so the first appearance
        // uses it.
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alert.show();
    }

    /**
     * Same custom dialog for the add-junior flow: Retry posts registerLawyer again with the stored
     * field values, and Close only dismisses.
     */
    public void showResponseAddJunior(String message, String title){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.show_response, nullParent);
        alertDialog.setView(dialogLayout);
        alertDialog.setCancelable(false);
        final AlertDialog  alert=alertDialog.create();

        final TextView text_message = (TextView)dialogLayout.findViewById(R.id.txtmessage);
        final AppCompatButton btnRetry = (AppCompatButton)dialogLayout.findViewById(R.id.btnOk);
        final AppCompatButton btnClose = (AppCompatButton)dialogLayout.findViewById(R.id.btnNo);
        final ImageView notice_image = (ImageView)dialogLayout.findViewById(R.id.imageNotice);
        final TextView text_heading = (TextView)dialogLayout.findViewById(R.id.textHeading);

        text_heading.setText(title);
        text_message.setText(message);

        btnRetry.setText("Retry");
        btnClose.setText("Close");

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerLawyer();
                alert.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();

            }
        });

        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alert.show();
    }
}
