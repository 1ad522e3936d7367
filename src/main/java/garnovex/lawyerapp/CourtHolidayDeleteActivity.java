/*
 * Lets the user cancel holidays, either their own or those of a chosen court, by first asking the
 * server for a list of holidays and then sending back the dates picked from it. getCourtList fills
 * the court spinner and a parallel list of court header IDs, and the spinner listener stores the
 * picked ID in strDeleteCourtHeaderID. The search button calls delete with mode "start";
 * prepareHolidayList turns that reply into HolidayList rows and showCancelHolidaysListView shows
 * them in a RecyclerView. The confirm button joins the dates of the selected rows and calls delete
 * with mode "confirm". When that succeeds, the shared selection fields are reset and the list is
 * hidden. Requests go through the application's Volley queue, and their reply listeners update the
 * same fields the click listeners read.
 */
package garnovex.lawyerapp;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import garnovex.lawyerapp.adapter.DeleteHolidayListAdapter;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.HolidayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose cancel-holiday state lives in fields shared by the click listeners and the Volley
 * reply handlers, so each request reads whatever those fields hold when its body is built.
 */
public class CourtHolidayDeleteActivity extends AppCompatActivity {
    RadioGroup radioGroup;

    LinearLayout groupType, addHolidaysLayout;
    RadioGroup holidayType;
    RadioButton yearHoliday, weekHoliday;
    ArrayAdapter adapterCourtSelect;
    ArrayList<HolidayList> holidaysLists = new ArrayList<>(); // this hold the list of all holiday list
    String strDataString = "", strDayString = "";

    LinearLayout courtHolidaysLayout, selectCourtLayout;
    FloatingActionButton confirmCourtHolidays;
    /**
     * Court header IDs in the same order as the spinner entries, with an empty string at index 0
     * for the "Select Court" prompt, so a spinner position indexes straight into this list.
     */
    ArrayList courtHeaderIDs;
    String tvDate = "", strCourtName = "", strCourtHeaderID = "";
    KProgressHUD progressDialog;
    PrefManager pref;
    AlertDialog alertDialog = null;
    StringBuffer dateBuffer = new StringBuffer();
    private RecyclerView.Adapter adapterHolidays, adapterViewHolidyas;
    private RecyclerView.Adapter adapterDeleteHolidays;
    /**
     * Rows of the current cancel list; a successful search replaces it with a new list, and it is
     * cleared on an own/court switch, a court change, a confirm success or an unreadable reply.
     */
    ArrayList<HolidayList> holidaysCancelList = new ArrayList<>();
    LinearLayout deleteHolidaysLayout, selectDeleteCourtLayout, selectOptionsLayout;
    Spinner courtSpinner, deleteCourtHolidaySpinner;
    RadioButton rbOwn, rbCourt, rbDeleteCourt, rbDeleteOwn;

    FloatingActionButton confirmDeleteCourtHolidays;
    RelativeLayout showDeleteHolidaysLayout;

    Toolbar toolbar;

    AppCompatButton deleteHolidaySearch, btnAddHoliday, add, delete, viewHolidays;
    StringBuffer strDeleteDate = new StringBuffer("");
    /**
     * Court header ID picked in the delete spinner; empty means no court, and callers treat a
     * length over five as a chosen court.
     */
    String strDeleteCourtHeaderID = "";
    /**
     * Comma-joined dates chosen for cancelling, built by the confirm button and sent as the date
     * parameter.
     */
    String strDeleteDataString = "";
    /**
     * When this is 1, the search sends category "view", whose successful reply builds no list; it
     * starts at 0.
     */
    int flagView = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_court_delete_holiday);
        pref = new PrefManager(this);
        toolbar = (Toolbar) findViewById(R.id.CourtHolidayToolbar);

        toolbar.setTitle("Cancel Holidays ");
        PrefManager.backButtonActivityCall = 0;

        // The spinner HUD is built once here and shown only while a delete request is running.
        progressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);
        // Fetches the courts at once so the delete spinner has entries when the user switches to
        // court mode.
        getCourtList();

        deleteHolidaySearch = (AppCompatButton) findViewById(R.id.deleteHoliday);

        addHolidaysLayout = (LinearLayout) findViewById(R.id.addHolidays);

        deleteCourtHolidaySpinner = (Spinner) findViewById(R.id.spinnerDeleteMultiCourt);
        deleteHolidaysLayout = (LinearLayout) findViewById(R.id.deleteHolidays);
        selectDeleteCourtLayout = (LinearLayout) findViewById(R.id.courtHolidaysDeleteLayout);


        confirmDeleteCourtHolidays = (FloatingActionButton) findViewById(R.id.deleteHolidayConfirm);
        showDeleteHolidaysLayout = (RelativeLayout) findViewById(R.id.showHolidayDeleteList);

        rbDeleteOwn = (RadioButton) findViewById(R.id.rbOwnDelete);
        rbDeleteCourt = (RadioButton) findViewById(R.id.rbCourtDelete);
        rbDeleteOwn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to own holidays drops the court choice: the spinner goes back to the
                // prompt entry and the court picker is hidden.
                strCourtHeaderID = "";
                deleteCourtHolidaySpinner.setSelection(0);
                selectDeleteCourtLayout.setVisibility(View.GONE);
                // The list is only non-empty after a search has created adapterDeleteHolidays, so
                // the notify has an adapter to call; clearing it keeps rows fetched in one mode
                // from being confirmed in the other.
                if (holidaysCancelList.size() > 0) {
                    holidaysCancelList.clear();
                    adapterDeleteHolidays.notifyDataSetChanged();
                }
            }
        });
        rbDeleteCourt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the court list on every switch to court mode, which replaces both the
                // spinner adapter and courtHeaderIDs.
                getCourtList();
                selectDeleteCourtLayout.setVisibility(View.VISIBLE);
                if (holidaysCancelList.size() > 0) {
                    holidaysCancelList.clear();
                    adapterDeleteHolidays.notifyDataSetChanged();
                }
            }
        });
        deleteHolidaySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The radio buttons pick the request: own holidays need nothing more, while court
                // holidays need a chosen court, and a toast asks for one otherwise; both send mode
                // "start" to fetch the list.
                if (rbDeleteOwn.isChecked()) {
                    if (flagView == 1) {
                        delete("view", "own", "date", "start");
                    } else {
                        delete("own", "own", "date", "start");
                    }

                } else if (rbDeleteCourt.isChecked()) {
                    // The length test stands in for "a court is chosen", because position 0 stores
                    // an empty ID.
                    if (strDeleteCourtHeaderID.length() > 5) {
                        if (flagView == 1) {
                            delete("view", "court", "date", "start");
                        } else {
                            delete("court", "court", "date", "start");
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Select Court", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        deleteCourtHolidaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Court" prompt, so the ID is cleared and any listed
                // rows are dropped; confirm falls back to "own" when no ID is stored, so an old
                // court's rows would otherwise go out as own holidays.
                if (position == 0) {
                    strDeleteCourtHeaderID = "";
                    if (holidaysCancelList.size() > 0) {
                        holidaysCancelList.clear();
                        adapterDeleteHolidays.notifyDataSetChanged();
                    }
                    showDeleteHolidaysLayout.setVisibility(View.GONE);
                } else {
                    // Picking a new court empties the old list and hides the panel, so the user
                    // must search again before confirming; the try catches a failed courtHeaderIDs
                    // lookup, such as one made while the list is still null.
                    try {
                        if (holidaysCancelList.size() > 0) {
                            holidaysCancelList.clear();
                            adapterDeleteHolidays.notifyDataSetChanged();
                        }
                        showDeleteHolidaysLayout.setVisibility(View.GONE);

                        strDeleteCourtHeaderID = courtHeaderIDs.get(position).toString();

                        Log.e("header_id", strCourtHeaderID);
                    } catch (Exception e) {
                        Log.e("Exception ", " " + e.toString());
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        confirmDeleteCourtHolidays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the date of each selected row with a trailing comma; for example, two
                // selected dates of ten characters each give a 22-character string that ends in a
                // comma.
                StringBuffer bufferList = new StringBuffer("");

                for (int i = 0; i < holidaysCancelList.size(); i++) {
                    HolidayList holidayList = holidaysCancelList.get(i);
                    if (holidayList.isSelected()) {
                        String tvDate = holidayList.getDate();

                        dateBuffer.append("*" + tvDate + "#");
                        bufferList.append(tvDate + ",");

                    }

                }
                // More than five characters means at least one date was picked; the trailing comma
                // is cut off, so the example above becomes 21 characters.
                if (bufferList.length() > 5) {
                    String dateString = bufferList.toString().trim();
                    strDeleteDataString = dateString.substring(0, bufferList.length() - 1);
                    Log.e("date for cancel", " " + strDeleteDataString);
                    // Court or own is chosen by whether a court ID is still stored, not by the
                    // radio buttons; both branches send mode "confirm" with the joined dates.
                    if (strDeleteCourtHeaderID.length() > 5) {
                        delete("court", "court", "date", "confirm");
                        Log.e("calling ", " update court");
                    } else {
                        delete("own", "own", "date", "confirm");
                        Log.e("calling ", " update own");
                    }


                } else {
                    Toast.makeText(getApplicationContext(), "No Date Selected", Toast.LENGTH_SHORT).show();

                }

            }
        });


    }


    /**
     * Posts the firm and lawyer IDs with type "first" to the court-type endpoint; on error_code
     * 100 it rebuilds the spinner adapter and courtHeaderIDs from the data array.
     */
    private void getCourtList() {
        StringRequest strCourt = new StringRequest(Request.Method.POST, Define_Url.getCourtType,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Court list response", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Replies are a JSON array whose first object carries error_code and,
                            // on success, a data array; codes 101 to 104 show fixed string
                            // resources, and any other code shows the server's message.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            int error_code = jsonObject.getInt("error_code");
                            if (error_code == 100) {
                                JSONArray jsonArrayData = jsonObject.getJSONArray("data");

                                // Both lists begin with a placeholder, the prompt text and an
                                // empty ID, so spinner position i and courtHeaderIDs index i refer
                                // to the same court.
                                courtHeaderIDs = new ArrayList<>();
                                // for delete court
                                adapterCourtSelect = new ArrayAdapter(CourtHolidayDeleteActivity.this, R.layout.spinner_text);
                                adapterCourtSelect.setDropDownViewResource(R.layout.spinner_dropdown);
                                adapterCourtSelect.add("Select Court");

                                courtHeaderIDs.add("");
                                for (int i = 0; i < jsonArrayData.length(); i++) {
                                    JSONObject obj = jsonArrayData.getJSONObject(i);
                                    String courtName = obj.getString("court_premises_name");
                                    adapterCourtSelect.add(courtName);
                                    String courtHeaderID = obj.getString("court_header_id");
                                    courtHeaderIDs.add(courtHeaderID);
                                    Log.e(obj.toString(), "");
                                }

                                // Setting a fresh adapter replaces the courts from any earlier
                                // load instead of adding to them.
                                deleteCourtHolidaySpinner.setAdapter(adapterCourtSelect);
                            } else if (error_code == 101) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();

                            } else if (error_code == 102) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();

                            } else if (error_code == 103) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();

                            } else if (error_code == 104) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            }


                        } catch (JSONException e) {
                            // A malformed reply is only logged, and the spinner keeps what it had.
                            Log.e("Json Exception", " " + e.toString());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("RESPONSE  - ", error.toString());

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("firm_id", pref.getFirmID());
                map.put("lawyer_id", pref.getLawyerID());
                map.put("type", "first");

                Log.e("Params ", map.toString());
                Log.e("Url ", Define_Url.getCourtType);
                return map;
            }


        };

        // The request is not cached and has a 5000 ms timeout, one retry and a backoff multiplier
        // of 1.
        MyApplication.getInstance().addToRequestQueue(strCourt, "Stringaddress");
        strCourt.setShouldCache(false);
        strCourt.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));

    }

    /**
     * Sends one cancel-holidays request. type picks own or court, mode is "start" to fetch the
     * list or "confirm" to submit the chosen dates, and category only decides whether a start
     * reply is shown. leaveType is checked in the reply, but the request always sends "date".
     */
    private void delete(final String category, final String type, final String leaveType, final String mode) {
        // The HUD is shown here, and both the success and the error listener dismiss it.
        progressDialog.show();

        StringRequest cancelHoliday = new StringRequest(Request.Method.POST, Define_Url.cancelHolidays,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e("court holiday response ", response);

                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            int error_code = jsonObject.getInt("error_code");
                            Log.e("error code", " " + error_code);
                            if (error_code == 100) {
                                // A start reply for date leave turns its data array into list
                                // rows, unless category is "view".
                                if (mode.equalsIgnoreCase("start") && leaveType.equalsIgnoreCase("date")) {
                                    JSONArray jsonArrayCancelList = jsonObject.getJSONArray("data");
                                    if (category.equalsIgnoreCase("view")) {

                                    } else {
                                        showCancelHolidaysListView(jsonArrayCancelList, "delete");

                                    }
                                    Log.e("category", category);

                                }
                                // After a confirm succeeds, every selection field is emptied, Own
                                // is checked again and the list is hidden, so the next cancel
                                // begins with a fresh search.
                                if (mode.equalsIgnoreCase("confirm")) {
                                    strCourtHeaderID = "";
                                    strDayString = "";
                                    strDataString = "";

                                    strDeleteDataString = "";
                                    strDeleteCourtHeaderID = "";
                                    selectDeleteCourtLayout.setVisibility(View.GONE);
                                    rbDeleteOwn.setChecked(true);

                                    holidaysCancelList.clear();
                                    adapterDeleteHolidays.notifyDataSetChanged();
                                    RelativeLayout showHolidayDeleteList = (RelativeLayout) findViewById(R.id.showHolidayDeleteList);
                                    showHolidayDeleteList.setVisibility(View.GONE);

                                    if (strDeleteDate.length() > 6) {
                                        strDeleteDate.delete(0, strDeleteDate.length() - 1);
                                    }
                                    Toast.makeText(getApplicationContext(), "holiday update successful", Toast.LENGTH_SHORT).show();

                                    Log.e("holiday cancel update response ", response);
                                }

                            } else if (error_code == 101) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();

                            } else if (error_code == 102) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();

                            } else if (error_code == 103) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();

                            } else if (error_code == 104) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            }
                            progressDialog.dismiss();

                        } catch (JSONException e) {
                            // An unreadable reply resets the same selection state as a confirm
                            // success and shows a retry toast.
                            Toast.makeText(getApplicationContext(), "Error occurred please try again", Toast.LENGTH_SHORT).show();
                            Log.e("Json Exception", " " + e.toString());
                            holidaysCancelList.clear();

                            strDeleteDataString = "";
                            strDeleteCourtHeaderID = "";
                            selectDeleteCourtLayout.setVisibility(View.GONE);
                            rbDeleteOwn.setChecked(true);
                            RelativeLayout showHolidayDeleteList = (RelativeLayout) findViewById(R.id.showHolidayDeleteList);
                            showHolidayDeleteList.setVisibility(View.GONE);
                            // No adapter yet when the first search's reply is unreadable.
                            if (adapterDeleteHolidays != null) {
                                adapterDeleteHolidays.notifyDataSetChanged();
                            }

                        }
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only dismisses the HUD and logs the error; no state is
                        // reset, so the user can press the button again with the same choices.
                        progressDialog.dismiss();
                        Log.d("ERROR RESPONSE  - ", error.toString());
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("firm_id", pref.getFirmID());
                map.put("lawyer_id", pref.getLawyerID());
                map.put("type", type.trim());
                map.put("leave_type", "date");
                map.put("mode", mode.trim());

                // Start requests send an empty date, and confirm requests send the joined dates.
                if (mode.equalsIgnoreCase("confirm")) {
                    map.put("date", strDeleteDataString);
                } else {
                    map.put("date", "");
                }
                // For court requests, date is overwritten with strDeleteDataString in either mode
                // and court_header_id is added; on a start call that string holds what the last
                // confirm click left, which is empty after a successful confirm.
                if (type.equalsIgnoreCase("court")) {
                    map.put("date", strDeleteDataString);
                    map.put("court_header_id", strDeleteCourtHeaderID);
                }
                Log.e("Params is ", map.toString());
                Log.e("Url ", Define_Url.cancelHolidays);

                return map;
            }
        };

        // The request is not cached and has a 10000 ms timeout with one retry.
        MyApplication.getInstance().addToRequestQueue(cancelHoliday, "Stringaddress");
        cancelHoliday.setShouldCache(false);
        cancelHoliday.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));


    }

    // Show List view
    public void showCancelHolidaysListView(JSONArray jsonArrayCancelList, String type) {

        // Each call builds a new list and a new adapter for the RecyclerView, and these replace
        // the fields that the radio and spinner listeners later clear.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView allHolidayDeleteView = (RecyclerView) findViewById(R.id.allHolidaysDeleteView);
        allHolidayDeleteView.setLayoutManager(linearLayoutManager);

        // delete passes type "delete", which is stored on every row through setCallFrom; the
        // adapter itself is always given "verify".
        holidaysCancelList = prepareHolidayList(jsonArrayCancelList, type);
        adapterDeleteHolidays = new DeleteHolidayListAdapter(holidaysCancelList, this, getWindow().getDecorView().findViewById(android.R.id.content), "verify");
        Log.e("type show list", type);
        allHolidayDeleteView.setAdapter(adapterDeleteHolidays);
        showDeleteHolidaysLayout = (RelativeLayout) findViewById(R.id.showHolidayDeleteList);
        showDeleteHolidaysLayout.setVisibility(View.VISIBLE);

        // show() runs first and the visibility is then set by type, so the "view" type hides the
        // confirm button.
        confirmDeleteCourtHolidays.show();
        if (type.equalsIgnoreCase("view")) {
            confirmDeleteCourtHolidays.setVisibility(View.GONE);
        } else {
            confirmDeleteCourtHolidays.setVisibility(View.VISIBLE);
        }

        // Hides the confirm button while the list scrolls down and brings it back when it scrolls
        // up, so it does not cover rows being read.
        allHolidayDeleteView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0 && confirmDeleteCourtHolidays.getVisibility() == View.VISIBLE) {
                    confirmDeleteCourtHolidays.hide();
                } else if (dy < 0 && confirmDeleteCourtHolidays.getVisibility() != View.VISIBLE) {
                    confirmDeleteCourtHolidays.show();

                }
            }
        });

    }

    /**
     * Turns each data entry into a HolidayList with the raw leave_date, a display date, the remark
     * and the caller type; an entry missing a key throws a JSONException and is skipped while the
     * others still load.
     */
    private ArrayList<HolidayList> prepareHolidayList(JSONArray allHolidays, String type) {
        ArrayList list = new ArrayList<HolidayList>();
        for (int i = 0; i < allHolidays.length(); i++) {
            try {
                JSONObject jsonObject = allHolidays.getJSONObject(i);
                HolidayList holidayList = new HolidayList();
                holidayList.setDate(jsonObject.getString("leave_date"));
                String date = jsonObject.getString("leave_date");
                // leave_date is expected as year-month-day separated by dashes; the split parts
                // are kept for the fallback display.
                String[] dateString = date.split("-");
                String year = dateString[0], month = dateString[1], day = dateString[2];
                try {

                    // Reformats the date as day, short month name in the default locale and full
                    // year, so a date in month 01 shows its month as "Jan".
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());

                    Date d = dateFormat.parse(date);

                    String formattedDate = sdf.format(d);
                    holidayList.setTxtdate(formattedDate);


                } catch (ParseException pe) {
                    // If parsing fails, the split parts are shown as day/month/year instead.
                    Log.e("Date Parsing ", pe.toString());
                    holidayList.setTxtdate(day + "/" + month + "/" + year);
                }

                holidayList.setRemark(jsonObject.getString("remark"));
                holidayList.setCallFrom(type);
                list.add(holidayList);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;

    }


}
