/*
 * Lets the user pick a source court, floor and room, load that room's live cases into a tickable
 * list, pick a destination court, floor and room, and post the ticked cases for transfer. Control
 * runs through a chain of spinner listeners: the court list request fills both court spinners, a
 * court choice requests that court's floors (tagged "from" or "to"), a floor choice fills its room
 * spinner from the cached floor JSON, and a source room choice requests the case list. Selections
 * live in shared string fields (empty string meaning "not chosen") that each request's getParams
 * reads when Volley sends it. Each response handler parses a JSON array whose first object carries
 * error_code, treating 100 as success and showing a message or a Retry dialog otherwise. The
 * transfer button appears after a destination room is chosen; it validates the choices, asks for a
 * remark when the courts differ, and a successful transfer resets both sides.
 */
package garnovex.lawyerapp.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ixrerix.widget.MultiSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnovex.lawyerapp.Home;
import garnovex.lawyerapp.R;
import garnovex.lawyerapp.adapter.Transfer_court_adapter;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.CaseDetailView;
import garnovex.lawyerapp.model.HolidayList;
import garnovex.lawyerapp.model.Transfer_court_model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment placed in an activity whose layout holds R.id.drawer_layout; onCreateView looks that
 * drawer up on the activity and wires a toggle to it, so attaching it to an activity without that
 * view fails at creation.
 */
public class CaseTransferBetweenCourt extends Fragment {

    /**
     * Holds the remark dialog built in the transfer button handler, so its Cancel button and the
     * success branch of confirmCaseTransfer can both dismiss it.
     */
    AlertDialog alertDialog;
    View rootView;
    CountDownTimer counter;
    PrefManager pref;
    /**
     * The first three spinners describe the source room and the "To" three the destination; in
     * every adapter filled here, index 0 is a prompt item, so listeners treat position 0 as
     * "nothing chosen".
     */
    Spinner spinnerCourt, spinnerFloor, spinnerRoom, spinnerToCourt, spinnerToFloor, spinnerToRoom;
    ArrayAdapter adapterCourt, adapterToCourt, adapterFloor, adapterToFloor, adapterRoom, adapterToRoom;
    RecyclerView caseRecyclerView, CourtRecycler_view;
    SwipeRefreshLayout caseSwipeRefreshLayout;
    ArrayList<CaseDetailView> caseDataList = new ArrayList<>();
    /**
     * The transfer button casts mCaseAdapter to Transfer_court_adapter to read which cases are
     * ticked, so it must always hold that type; it is replaced when a new source room is picked
     * and again when that room's cases arrive.
     */
    private RecyclerView.Adapter mCaseAdapter, adapterHolidays;
    private ArrayAdapter adapter;
    FloatingActionButton fabTransferCourt, confirmCourtHolidays;
    ActionBarDrawerToggle toggle;
    /**
     * Of these, the str* selection fields use "" to mean "not chosen" and are read at send time by
     * the request builders; caseID holds the ticked case ids, each followed by a comma.
     */
    String mobile1, mobile2 = " ", regNo, caseID = "", strCaseId = "", strCourtHeaderID = "", strFloorNo = "", strRoomNo = "", strRemark = ""
            , strRemarkStatus = "", strToCourtHeaderID = "", strToFloorNo = "", strToRoomNo = "", courtCase = "", mName, fName, lName, casePerDay, workingHr;
    LinearLayout floorNoLayout, roomNoLayout, manageCourtRoomLayout, toFloorNoLayout,
            toRoomNoLayout, courtHolidaysLayout;
    RelativeLayout courtCaseTransferLayout;
    /**
     * Raw "data" arrays from the latest "from" and "to" floor responses; a floor spinner position
     * p maps to element p - 1 because position 0 is the prompt.
     */
    JSONArray floor, toFloor;
    /**
     * courtHeaderID and toCourtHeaderID run parallel to the two court adapters, with "" at index 0
     * for the prompt, so a spinner position indexes them directly.
     */
    ArrayList courtIDs, courtHeaderID, toCourtHeaderID;
    /**
     * strCourt is sent as the "type" parameter of the floor request; getCourtList sends "first" as
     * a literal, while the court listeners set this field to "second" before asking for floors.
     */
    String strCourtName, strFloor, strRoom, strCourt;
    ArrayAdapter adapterNoData, adapterCourtSelect, adapterToNoData;
    Toolbar toolbar;
    int TPVIsible = 0;
    MultiSpinner multiCourtSpinner;
    KProgressHUD progressDialog;
    ArrayList<HolidayList> holidaysLists = new ArrayList<>();
    RadioButton weekHoliday, yearHoliday;
    final ViewGroup nullParent = null;
    String strCourtType = "", strHolidayRemark = "", strCourtHolidays = "";
    AppCompatButton btnAddHoliday;

    public CaseTransferBetweenCourt() {
    }

    int count = 0;

    /**
     * Builds the whole screen: finds the views, starts the court list request and registers every
     * listener. The floor and room adapters are not created here but in getCourtFloorList, so the
     * floor listeners rely on that response having arrived before they fire.
     */
    @SuppressLint("WrongViewCast")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_courtroom_case_transfer, container, false);

        // The drawer toggle is created against the host activity's drawer and synced so the
        // hamburger icon reflects the current drawer state; onConfigurationChanged keeps it in
        // step after rotation.
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // One progress HUD is reused by callCaseList and confirmCaseTransfer; each shows it before
        // sending and dismisses it in both the success and error callbacks.
        progressDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);

        strCourtType = Home.strCourtType;

        courtCaseTransferLayout = rootView.findViewById(R.id.courtTransferLayout);
        caseRecyclerView = rootView.findViewById(R.id.caserecycler_view);
        spinnerCourt = rootView.findViewById(R.id.spinnerCourtType);
        spinnerFloor = rootView.findViewById(R.id.spinnerCourtFloor);
        spinnerRoom = rootView.findViewById(R.id.spinnerCourtRoom);
        floorNoLayout = rootView.findViewById(R.id.floorno);
        roomNoLayout = rootView.findViewById(R.id.roomno);
        spinnerToCourt = rootView.findViewById(R.id.spinnerToCourtType);
        spinnerToFloor = rootView.findViewById(R.id.spinnerToCourtFloor);
        spinnerToRoom = rootView.findViewById(R.id.spinnerToCourtRoom);
        toFloorNoLayout = rootView.findViewById(R.id.toFloorno);
        toRoomNoLayout = rootView.findViewById(R.id.toRoomno);
        fabTransferCourt = rootView.findViewById(R.id.fabTransfer);
        // The transfer button starts hidden and is made visible only by the destination room
        // listener once a real room is chosen.
        fabTransferCourt.setVisibility(View.GONE);

        // pref must exist before any request is sent, because every getParams here reads the firm
        // and lawyer ids from it.
        pref = new PrefManager(getActivity());
        getCourtList();

        // Source court choice: position 0 clears the source selection and hides the floor and room
        // rows; any other position hides the stale case list and requests that court's floors
        // tagged "from".
        spinnerCourt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Setting the floor and room spinners back to 0 only matters once their adapters
                // exist; the header id and name are cleared so the transfer checks reject this
                // side.
                if (position == 0) {
                    spinnerFloor.setSelection(0);
                    spinnerRoom.setSelection(0);
                    floorNoLayout.setVisibility(View.GONE);
                    roomNoLayout.setVisibility(View.GONE);
                    strCourtHeaderID = "";
                    strCourtName = "";
                } else {
                    // strCourt must be set before getCourtFloorList, because that request's
                    // getParams reads the field when Volley sends it, not when the request is
                    // built.
                    strCourt = "second";
                    caseRecyclerView.removeAllViewsInLayout();
                    caseRecyclerView.setVisibility(View.GONE);
                    floorNoLayout.setVisibility(View.VISIBLE);
                    roomNoLayout.setVisibility(View.GONE);
                    // Position maps straight into courtHeaderID thanks to the matching ""
                    // placeholder; e.g. the second court returned by the server sits at position 2
                    // in both the adapter and courtHeaderID.
                    strCourtName = adapterCourt.getItem(position).toString();
                    strCourtHeaderID = courtHeaderID.get(position).toString();
                    Log.e("header_id", strCourtHeaderID);
                    getCourtFloorList(strCourtHeaderID, "from");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Source floor choice: rebuilds adapterRoom from the cached floor JSON. adapterRoom is
        // created in getCourtFloorList's "from" branch before spinnerFloor gets its adapter, so it
        // exists by the time this runs.
        spinnerFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                adapterRoom.clear();
                // Prompt chosen: both floor and room are cleared so the transfer checks treat the
                // source as incomplete; the room adapter is left empty and reattached below.
                if (position == 0) {
                    strFloorNo = "";
                    strRoomNo = "";
                    spinnerRoom.setSelection(0);
                } else {
                    // Room is cleared before the new floor is stored, so a room chosen on the
                    // previous floor never survives a floor change.
                    strFloorNo = strRoomNo = "";
                    caseRecyclerView.removeAllViewsInLayout();
                    caseRecyclerView.setVisibility(View.GONE);
                    roomNoLayout.setVisibility(View.VISIBLE);
                    strFloorNo = adapterFloor.getItem(position).toString();
                    // The prompt goes in first so room positions line up with the transfer checks
                    // that treat position 0 as "no room".
                    adapterRoom.add("Select Room No");
                    try {
                        // Reads data[position - 1].room_detail.court_room_no, an array of objects
                        // each with a court_room_no string; e.g. choosing the second floor
                        // (position 2) reads floor element 1.
                        JSONArray room = floor.getJSONObject(position - 1)
                                .getJSONObject("room_detail").getJSONArray("court_room_no");
                        for (int k = 0; k < room.length(); k++) {
                            JSONObject jsonObject = room.getJSONObject(k);
                            String strRoom = jsonObject.getString("court_room_no");
                            adapterRoom.add(strRoom);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The adapter is reattached in both branches, so the room spinner always shows the
                // list built above.
                spinnerRoom.setAdapter(adapterRoom);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Source room choice: a real room discards the old case adapter and asks the server for
        // that room's live cases.
        spinnerRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 0) {
                    strRoomNo = "";
                } else {
                    caseRecyclerView.removeAllViewsInLayout();
                    caseRecyclerView.setVisibility(View.GONE);
                    strRoomNo = adapterRoom.getItem(position).toString();
                    // An empty adapter stands in while the case list loads, so ticks from the
                    // previously shown room are not read by the transfer button.
                    mCaseAdapter = new Transfer_court_adapter(new ArrayList<Transfer_court_model>(), "Single");
                    // Mode "room" is the only mode showCourtRoomCasesList turns into list items.
                    callCaseList(strCourtHeaderID, strFloorNo, strRoomNo, "room");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Destination court choice, mirroring the source listener but tagging the floor request
        // "to"; the transfer button is hidden whenever the destination becomes incomplete.
        spinnerToCourt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (position == 0) {
                    spinnerToFloor.setSelection(0);
                    spinnerToRoom.setSelection(0);
                    toFloorNoLayout.setVisibility(View.GONE);
                    toRoomNoLayout.setVisibility(View.GONE);
                    // All three destination fields are cleared together so the header-length and
                    // empty checks in the transfer handler fail for this side.
                    strToCourtHeaderID = strToFloorNo = strToRoomNo = "";
                    fabTransferCourt.setVisibility(View.GONE);
                } else {
                    strCourt = "second";
                    toFloorNoLayout.setVisibility(View.VISIBLE);
                    toRoomNoLayout.setVisibility(View.GONE);
                    // Same position mapping as the source side, using toCourtHeaderID.
                    strToCourtHeaderID = toCourtHeaderID.get(position).toString();
                    Log.e("header_id", toCourtHeaderID.toString());
                    getCourtFloorList(strToCourtHeaderID, "to");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Destination floor choice: rebuilds adapterToRoom from toFloor, created with
        // adapterToFloor in the "to" branch of getCourtFloorList.
        spinnerToFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                adapterToRoom.clear();
                // Prompt chosen: the destination room is cleared and the transfer button hidden,
                // since a room without a floor cannot be submitted.
                if (position == 0) {
                    spinnerToRoom.setSelection(0);
                    strToFloorNo = strToRoomNo = "";
                    fabTransferCourt.setVisibility(View.GONE);
                } else {
                    // A new floor clears the destination room so the button stays hidden until a
                    // room on this floor is picked.
                    strToFloorNo = adapterToFloor.getItem(position).toString();
                    strToRoomNo = "";
                    adapterToRoom.add("Select Room No");
                    try {
                        // Same path as the source side: toFloor[position -
                        // 1].room_detail.court_room_no, each element's court_room_no string.
                        JSONArray room = toFloor.getJSONObject(position - 1)
                                .getJSONObject("room_detail").getJSONArray("court_room_no");
                        for (int k = 0; k < room.length(); k++) {
                            JSONObject jsonObject = room.getJSONObject(k);
                            String strRoom = jsonObject.getString("court_room_no");
                            adapterToRoom.add(strRoom);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Unlike the source side, the destination room row is shown even when the floor
                // prompt is chosen; it then lists nothing.
                toRoomNoLayout.setVisibility(View.VISIBLE);
                spinnerToRoom.setAdapter(adapterToRoom);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Destination room choice is the single place that reveals the transfer button, and the
        // prompt hides it again.
        spinnerToRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 0) {
                    strToRoomNo = "";
                    fabTransferCourt.setVisibility(View.GONE);
                } else {
                    fabTransferCourt.setVisibility(View.VISIBLE);
                    strToRoomNo = adapterToRoom.getItem(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        courtCaseTransferLayout.setVisibility(View.VISIBLE);

        // Transfer handler: gathers the ticked case ids, then checks in order that cases are
        // ticked, both courts, floors and rooms are set, and finally either submits directly (same
        // court) or asks for a remark first (different courts).
        fabTransferCourt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If mCaseAdapter is still null because no source room was ever picked, the cast
                // throws, the exception is logged, and caseID is left unchanged.
                try {
                    List<Transfer_court_model> caseList = ((Transfer_court_adapter) mCaseAdapter).getCaseList();
                    String temp = "";
                    // Builds a comma-terminated id list; e.g. ticked cases with ids 12 and 7 give
                    // "12,7,", which confirmCaseTransfer trims to "12,7".
                    for (int i = 0; i < caseList.size(); i++) {
                        Transfer_court_model singleCase = caseList.get(i);
                        if (singleCase.isSelected()) {
                            temp = temp + singleCase.getCaseId().toString() + ",";
                        }
                    }
                    caseID = temp;
                    Log.e("case id ", caseID.toString());
                } catch (Exception e) {
                    Log.e("exception", e.toString());
                }
                // An empty list has length 0, so nothing ticked gives "No case selected"; any
                // single id plus its comma is at least 2 long.
                if (caseID.length() < 2) {
                    Toast.makeText(getActivity(), "No case selected", Toast.LENGTH_SHORT).show();
                } else {
                    // Header ids must be longer than four characters; the "" prompt value and any
                    // shorter id fail here with "Select Court Name".
                    if (strCourtHeaderID.length() > 4 && strToCourtHeaderID.length() > 4) {
                        if (!strFloorNo.equals("") && !strToFloorNo.equals("")) {
                            if (!strRoomNo.equals("") && !strToRoomNo.equals("")) {
                                // Within one court only the room numbers are compared, so a
                                // transfer between two rooms with the same number is refused even
                                // when the floors differ.
                                if (strCourtHeaderID.equalsIgnoreCase(strToCourtHeaderID)) {
                                    if (strRoomNo.equalsIgnoreCase(strToRoomNo)) {
                                        Toast.makeText(getActivity(), "Please change room number", Toast.LENGTH_SHORT).show();
                                    } else {
                                        confirmCaseTransfer();
                                    }
                                } else {

                                    // Transfer to another court needs a remark
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                                    // Inflated with no parent because the dialog builder attaches
                                    // the view itself.
                                    View dialogView = inflater.inflate(R.layout.court_transfer_remark, null);
                                    final EditText etRemark = (EditText) dialogView.findViewById(R.id.etRemark);

                                    Button yes = (Button) dialogView.findViewById(R.id.changeCourtRoom);
                                    Button no = (Button) dialogView.findViewById(R.id.cancel);

                                    // The remark must exceed 10 characters before submission; e.g.
                                    // "moved" (5) only shows the toast and keeps the dialog open.
                                    yes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            strRemark = etRemark.getText().toString();
                                            if (strRemark.length() > 10) {
                                                confirmCaseTransfer();
                                            } else {
                                                Toast.makeText(getActivity(), "Please enter remark", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    no.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // alertDialog is assigned below before the dialog is
                                            // shown, so it is set by the time this button can be
                                            // tapped.
                                            alertDialog.dismiss();
                                        }
                                    });
                                    builder.setView(dialogView);

                                    // When the remark field gains focus the dialog window is told
                                    // to keep the soft keyboard visible.
                                    etRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                        public void onFocusChange(View v, boolean hasFocus) {
                                            if (hasFocus) {
                                                alertDialog.getWindow().
                                                        setSoftInputMode(WindowManager.
                                                                LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                            }
                                        }
                                    });
                                    alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Select room no. ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Select Floor No", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "Select Court Name", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        TPVIsible = 1;
        // Registers for options-menu callbacks; onCreateOptionsMenu adds nothing.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Reports every menu item as handled by returning true, so the host activity does not act on
     * them.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * Forwarded to the drawer toggle so its icon and state match the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toggle.onConfigurationChanged(newConfig);
        toggle.syncState();
    }

    /**
     * Requests the floors of one court and fills either the source or destination floor spinner
     * depending on callFrom ("from" or "to"); any other callFrom value updates nothing on success.
     */
    private void getCourtFloorList(final String strCourtHeaderID, final String callFrom) {
        StringRequest updateReq = new StringRequest(Request.Method.POST, Define_Url.getCourtType,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the fragment is detached, when getActivity()
                        // would be null; such replies are dropped.
                        if (!isAdded()) return;
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObj = jsonArray.getJSONObject(0);
                            int error_code = jsonObj.getInt("error_code");
                            Log.e("Court Floor list error code", " " + error_code);
                            if (error_code == 100) {
                                if (callFrom.equalsIgnoreCase("from")) {
                                    // Fresh floor and room adapters are built on each reply, so
                                    // floors and rooms of a previously chosen court are discarded;
                                    // the room adapter must exist here because the floor listener
                                    // clears it as soon as it runs.
                                    adapterFloor = new ArrayAdapter(getActivity(), R.layout.spinner_text);
                                    adapterFloor.setDropDownViewResource(R.layout.spinner_dropdown);
                                    adapterRoom = new ArrayAdapter(getActivity(), R.layout.spinner_text);
                                    adapterRoom.setDropDownViewResource(R.layout.spinner_dropdown);
                                    JSONArray floorArray = jsonObj.getJSONArray("data");
                                    adapterFloor.remove(0);
                                    adapterRoom.clear();
                                    // Cached for the floor listener, which reads room lists from
                                    // it by position - 1.
                                    floor = floorArray;
                                    // Prompt first, so floor spinner position p corresponds to
                                    // floorArray element p - 1.
                                    adapterFloor.add("Select Floor No");
                                    for (int i = 0; i < floorArray.length(); i++) {
                                        JSONObject obj = floorArray.getJSONObject(i);
                                        Log.e("floor", obj.getString("floor"));
                                        adapterFloor.add(obj.getString("floor"));
                                    }
                                    spinnerFloor.setAdapter(adapterFloor);
                                    floorNoLayout.setVisibility(View.VISIBLE);
                                } else if (callFrom.equalsIgnoreCase("to")) {
                                    adapterToFloor = new ArrayAdapter(getActivity(), R.layout.spinner_text);
                                    adapterToFloor.setDropDownViewResource(R.layout.spinner_dropdown);
                                    adapterToRoom = new ArrayAdapter(getActivity(), R.layout.spinner_text);
                                    adapterToRoom.setDropDownViewResource(R.layout.spinner_dropdown);
                                    JSONArray floorArray = jsonObj.getJSONArray("data");
                                    adapterToFloor.remove(0);
                                    adapterToRoom.clear();
                                    toFloor = floorArray;
                                    adapterToFloor.add("Select Floor No");
                                    for (int i = 0; i < floorArray.length(); i++) {
                                        JSONObject obj = floorArray.getJSONObject(i);
                                        Log.e("floor", obj.getString("floor"));
                                        adapterToFloor.add(obj.getString("floor"));
                                    }
                                    spinnerToFloor.setAdapter(adapterToFloor);
                                    toFloorNoLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (error_code == 101) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 102) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 103) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 104) {
                                // Code 104 points the source floor spinner at adapterNoData and
                                // hides the source room row, whichever side made the request.
                                spinnerFloor.setAdapter(adapterNoData);
                                floorNoLayout.setVisibility(View.VISIBLE);
                                roomNoLayout.setVisibility(View.GONE);
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("Json Exception", " " + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged; the floor row stays as it was.
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {
            // strCourtHeaderID here is the method parameter, not the field; "type" is read from
            // the strCourt field at send time.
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
        // Each request is queued under the same tag, not cached, and given a 5000 ms timeout with
        // Volley's default retry count and backoff multiplier.
        MyApplication.getInstance().addToRequestQueue(updateReq, "Stringaddress");
        updateReq.setShouldCache(false);
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        updateReq.setRetryPolicy(policy);
    }

    /**
     * Loads the live cases for one court, floor and room; successes go to showCourtRoomCasesList,
     * and every failure opens a dialog whose Retry resends with the same arguments.
     */
    private void callCaseList(final String strCourtHeaderID, final String strFloorNo, final String strRoomNo, final String mode) {
        progressDialog.show();
        StringRequest updateReq = new StringRequest(Request.Method.POST, Define_Url.caseDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The HUD is dismissed before the isAdded check so it does not stay up
                        // when the reply arrives after detaching.
                        progressDialog.dismiss();
                        if (!isAdded()) return;
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObj = jsonArray.getJSONObject(0);

                            int error_code = jsonObj.getInt("error_code");

                            Log.e("case list error code", " " + error_code);

                            if (error_code == 100) {
                                JSONArray jsonArr = jsonObj.getJSONArray("data");
                                Log.e("jsonArr ", jsonArr.toString());

                                showCourtRoomCasesList(jsonArr, mode);
                            } else if (error_code == 101) {
                                // Codes 101 to 104 show their string resource in the Retry dialog;
                                // any other code shows the server's own message.
                                showResponseCallCaseList(getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), "Warning", strCourtHeaderID, strFloorNo, strRoomNo, mode);
                            }
                            else if (error_code == 102) {
                                showResponseCallCaseList(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), "Warning", strCourtHeaderID, strFloorNo, strRoomNo, mode);
                            } else if (error_code == 103) {
                                showResponseCallCaseList(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), "Warning", strCourtHeaderID, strFloorNo, strRoomNo, mode);
                            } else if (error_code == 104) {
                                showResponseCallCaseList(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), "Warning", strCourtHeaderID, strFloorNo, strRoomNo, mode);
                            } else {
                                showResponseCallCaseList(jsonObj.getString("message"), "Warning", strCourtHeaderID, strFloorNo, strRoomNo, mode);
                            }
                        } catch (JSONException e) {
                            // A malformed reply also ends in the Retry dialog, titled "Notice"
                            // instead of "Warning".
                            showResponseCallCaseList(getContext().getResources().getString(R.string.exceptionMessage),"Notice", strCourtHeaderID, strFloorNo, strRoomNo, mode);
                            Log.e("Json Exception", " " + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                showResponseCallCaseList(getResources().getString(R.string.serverResponseTimeOut),"Warning", strCourtHeaderID, strFloorNo, strRoomNo, mode);
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Always asks for "live" cases with an empty date, filtered by the given room,
                // floor and court header id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("lawyer_id", pref.getLawyerID());
                params.put("firm_id", pref.getFirmID());
                params.put("type", "live");
                params.put("court_room", strRoomNo);
                params.put("court_floor", strFloorNo);
                params.put("court_header_id", strCourtHeaderID);
                params.put("date", "");
                Log.e("Url ", Define_Url.caseDetails);
                Log.e("params", params.toString());
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(updateReq, "Stringaddress");
        updateReq.setShouldCache(false);
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        updateReq.setRetryPolicy(policy);
    }

    /**
     * Shows message and title with Retry and Close; the location arguments are passed back into
     * callCaseList unchanged so Retry asks for the same room.
     */
    public void showResponseCallCaseList(String message,String title, String strCourtHeaderID, String strFloorNo, String strRoomNo, String mode){

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(title).setCancelable(true).setMessage(message);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callCaseList(strCourtHeaderID, strFloorNo, strRoomNo, mode);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Loads the courts for this firm and lawyer and fills both court spinners from the same list,
     * keeping header ids in parallel lists.
     */
    private void getCourtList() {
        StringRequest updateReq = new StringRequest(Request.Method.POST, Define_Url.getCourtType,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObj = jsonArray.getJSONObject(0);
                            int error_code = jsonObj.getInt("error_code");
                            Log.e("Court list response error code", " " + error_code);
                            if (error_code == 100) {
                                JSONArray jsonArr = jsonObj.getJSONArray("data");
                                // All lists and adapters are rebuilt from scratch, so a second
                                // reply replaces the first rather than appending to it.
                                courtHeaderID = new ArrayList();
                                toCourtHeaderID = new ArrayList();
                                courtIDs = new ArrayList();
                                adapterCourt = new ArrayAdapter(getActivity(), R.layout.spinner_text);
                                adapterCourt.setDropDownViewResource(R.layout.spinner_dropdown);
                                // Each adapter gets its prompt at the same moment as its id list
                                // gets "", keeping spinner positions and list indexes aligned.
                                adapterCourt.add("Select Court");
                                courtHeaderID.add("");
                                adapterToCourt = new ArrayAdapter(getActivity(), R.layout.spinner_text);
                                adapterToCourt.setDropDownViewResource(R.layout.spinner_dropdown);
                                adapterToCourt.add("Select Court");
                                toCourtHeaderID.add("");
                                adapterCourtSelect = new ArrayAdapter(getActivity(), R.layout.spinner_text);
                                adapterCourtSelect.setDropDownViewResource(R.layout.spinner_dropdown);
                                // For each court the name goes to the adapters and the header id
                                // to the matching id list at the same index.
                                for (int i = 0; i < jsonArr.length(); i++) {
                                    JSONObject courtObj = jsonArr.getJSONObject(i);
                                    adapterCourt.add(courtObj.getString("court_premises_name"));
                                    courtHeaderID.add(courtObj.getString("court_header_id"));

                                    adapterCourtSelect.add(courtObj.getString("court_premises_name"));
                                    courtIDs.add(courtObj.getString("court_premises_name"));

                                    adapterToCourt.add(courtObj.getString("court_premises_name"));
                                    toCourtHeaderID.add(courtObj.getString("court_header_id"));
                                    Log.e(courtObj.toString(), "");
                                }
                                // Attaching the adapters lets the court listeners fire; until then
                                // no floors can be requested.
                                spinnerCourt.setAdapter(adapterCourt);
                                spinnerToCourt.setAdapter(adapterToCourt);

                            } else if (error_code == 101) {
                                Toast.makeText(getActivity(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 102) {
                                Toast.makeText(getActivity(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 103) {
                                Toast.makeText(getActivity(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 104) {
                                Toast.makeText(getActivity(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            Log.e("Json Exception", " " + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged, leaving both court spinners empty.
                Log.e("RESPONSE  - ", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                // "first" asks for courts, while the floor request reuses the same URL with
                // "second".
                params.put("type", "first");
                Log.e("Params ", params.toString());
                Log.e("Url ", Define_Url.getCourtType);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(updateReq, "Stringaddress");
        updateReq.setShouldCache(false);
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        updateReq.setRetryPolicy(policy);
    }

    private void confirm() {

        StringRequest updateReq = new StringRequest(Request.Method.POST, "",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;
                        Log.e("court transfer response ", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObj = jsonArray.getJSONObject(0);

                            int error_code = jsonObj.getInt("error_code");

                            Log.e("error code", " " + error_code);

                            if (error_code == 100) {
                                Toast.makeText(getActivity(), "Transfered Successfully", Toast.LENGTH_SHORT).show();
                            } else if (error_code == 101) {
                                Toast.makeText(getContext(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 102) {
                                Toast.makeText(getContext(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 103) {
                                Toast.makeText(getContext(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 104) {
                                Toast.makeText(getContext(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "No data Found", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            Log.e("Json Exception", " " + e.toString());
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
                params.put("firm_id", pref.getFirmID());
                params.put("", "");
                params.put("", "");
                params.put("", "");
                params.put("mode", "single_case");
                Log.e("Params is ", params.toString());
                Log.e("Url ", "");
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(updateReq, "Stringaddress");
        updateReq.setShouldCache(false);
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        updateReq.setRetryPolicy(policy);
    }

    /**
     * Turns the case-list data into list rows and shows them. In mode "room" a row is kept only
     * when its court_room equals the strRoomNo field as it is when the reply arrives, compared
     * case-insensitively.
     */
    public void showCourtRoomCasesList(JSONArray response, String mode) {
        ArrayList<Transfer_court_model> caseModels = new ArrayList<>();
        caseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        JSONArray jsonArray = response;
        caseModels.clear();

        for (int ii = 0; ii < jsonArray.length(); ii++) {
            try {
                JSONObject json = jsonArray.getJSONObject(ii);
                if (mode.equalsIgnoreCase("room")) {

                    // If the user changed rooms while the request was in flight, this filter uses
                    // the newer room number.
                    if (strRoomNo.equalsIgnoreCase(json.getString("court_room"))) {
                        // Every row starts unticked, so the user must tick cases before the
                        // transfer button finds any.
                        caseModels.add(new Transfer_court_model(
                                json.getString("partyname"),
                                json.getString("case_id"),
                                json.getString("firm_case_number"),
                                json.getString("court_premises_name"),
                                json.getString("case_lawyer_name"),
                                false
                        ));
                        Log.e("Case list item ", "added");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With no matching cases the list stays hidden, as the room listener left it, and only a
        // toast is shown.
        if (caseModels.size() == 0) {
            Toast.makeText(getActivity(), "No data found...", Toast.LENGTH_SHORT).show();
        } else {
            // The new adapter becomes mCaseAdapter, which the transfer button reads ticks from.
            mCaseAdapter = new Transfer_court_adapter(caseModels, "Single");
            caseRecyclerView.setAdapter(mCaseAdapter);
            caseRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the transfer of the ticked cases from the source to the destination room. Success
     * clears both sides and closes the remark dialog if one was used; failures open a dialog whose
     * Retry calls this method again.
     */
    private void confirmCaseTransfer() {
        progressDialog.show();
        StringRequest updateReq = new StringRequest(Request.Method.POST, Define_Url.caseTransferCourt,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e(" response ", response);
                        progressDialog.dismiss();
                        if (!isAdded()) return;
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObj = jsonArray.getJSONObject(0);

                            int error_code = jsonObj.getInt("error_code");

                            // Success: the list and button are hidden, both court spinners go back
                            // to the prompt, and all six selection fields are cleared.
                            if (error_code == 100) {
                                caseRecyclerView.setVisibility(View.GONE);
                                fabTransferCourt.setVisibility(View.GONE);
                                spinnerToCourt.setSelection(0);
                                spinnerCourt.setSelection(0);
                                strCourtHeaderID = strFloorNo = strRoomNo = strToCourtHeaderID = strToFloorNo = strToRoomNo = "";
                                Toast.makeText(getActivity(), "Transferred Successfully", Toast.LENGTH_SHORT).show();
                                // A remark longer than 10 characters means the cross-court dialog
                                // was used and is still open, so it is closed here.
                                if (strRemark.length() > 10) {
                                    alertDialog.dismiss();
                                }
                                // Cleared so the next transfer within one court is not sent with
                                // this remark.
                                strRemark = "";
                            } else if (error_code == 101) {
                                showResponseConfirmCaseTransfer(getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), "Warning");
                            } else if (error_code == 102) {
                                showResponseConfirmCaseTransfer(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), "Warning");
                            } else if (error_code == 103) {
                                showResponseConfirmCaseTransfer(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), "Warning");
                            } else if (error_code == 104) {
                                showResponseConfirmCaseTransfer(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), "Warning");

                            } else if (error_code == 106) {
                                showResponseConfirmCaseTransfer(getActivity().getApplicationContext().getResources().getString(R.string.error_code_106), "Warning");

                            } else {
                                showResponseConfirmCaseTransfer(jsonObj.getString("message"), "Warning");

                            }

                        } catch (JSONException e) {
                            showResponseConfirmCaseTransfer(getContext().getResources().getString(R.string.exceptionMessage),"Notice");
                            Log.e("Json Exception", " " + e.toString());
                        } catch (Exception e) {
                            Log.e("Exception is", " " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                // Network failures and timeouts show the timeout message with Retry.
                showResponseConfirmCaseTransfer(getContext().getResources().getString(R.string.serverResponseTimeOut),"Warning");

                Log.d("ERROR RESPONSE  - ", error.toString());
            }
        }) {
            // Read when Volley sends the request, so a Retry posts the fields as they are at that
            // moment; they are unchanged after a failure, so the same transfer is resent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mode", "update");
                params.put("update_type", "court");

                // drop the trailing comma of the selected case ids
                String filter = caseID.substring(0, caseID.length() - 1);
                Log.e("caseid", filter);
                // caseID is at least 2 characters whenever this request is sent, so dropping its
                // last character is safe; e.g. "12,7," gives "12,7".
                params.put("case_id", filter.trim());

                params.put("court_room_from", strCourtHeaderID);
                params.put("court_floor_no_from", strFloorNo);
                params.put("court_room_no_from", strRoomNo);
                params.put("court_room_to", strToCourtHeaderID);
                params.put("court_floor_no_to", strToFloorNo);
                params.put("court_room_no_to", strToRoomNo);
                // temp is "1" when the trimmed remark is longer than 10 characters and "0"
                // otherwise; the remark is sent either way, "" for transfers within one court.
                if (strRemark.trim().length() > 10) {
                    params.put("remark", strRemark);
                    params.put("temp", "1");
                } else {
                    params.put("remark", strRemark);
                    params.put("temp", "0");
                }
                Log.e("Params is ", params.toString());
                Log.e("Url ", Define_Url.caseTransferCourt);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(updateReq, "Stringaddress");
        updateReq.setShouldCache(false);
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        updateReq.setRetryPolicy(policy);
    }

    /**
     * Shows message and title with Retry and Close; Retry calls confirmCaseTransfer again, which
     * rereads the current selection fields.
     */
    public void showResponseConfirmCaseTransfer(String message, String title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(title).setCancelable(true).setMessage(message);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmCaseTransfer();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
