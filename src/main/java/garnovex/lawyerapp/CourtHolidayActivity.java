/*
 * Manages a lawyer's holidays, either the lawyer's own or those of a chosen court, as weekly days
 * off or as single dated holidays with remarks. Every server exchange goes through confirm, which
 * posts a category, leave type and mode to one endpoint and acts on the reply. Weekly days are
 * first fetched ("day"/"enquiry") to pre-tick the day dialog, then sent back ("day"/"update").
 * Dated holidays are collected locally in holidaysLists. The submit button first sends them all as
 * a "date"/"enquiry", which marks each date available or not, and a second press sends only the
 * still-selected dates as an "update". Selections, payload strings and flags are kept in fields
 * shared by all dialogs and network callbacks.
 */
package garnovex.lawyerapp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import garnovex.lawyerapp.adapter.HolidayListAdapter;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.HolidayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields so that dialog callbacks, spinner listeners and Volley
 * responses, which run at different times, can read what earlier steps left behind.
 */
public class CourtHolidayActivity extends AppCompatActivity {
    FloatingActionButton confirmCourtHolidays, confirmDeleteCourtHolidays;
    RadioButton weekHoliday, yearHoliday, rbDeleteOwn, rbDeleteCourt, rbOwn, rbCourt;
    AppCompatButton btnAddHoliday, add, delete, viewHolidays, deleteHolidaySearch;
    /**
     * strDataString holds the dated payload sent as "date" and also marks the stage of the submit
     * flow; strDayString holds the comma-joined weekday names sent as "day_details";
     * strCourtHeaderID is "" whenever no court is chosen.
     */
    String strCourtHolidays = "", strHolidayRemark = "", strDataString = "", strDayString = "", tvDate = "", strCourtName = "", strCourtHeaderID = "";
    RadioGroup radioGroup, holidayType;
    LinearLayout courtHolidaysLayout, selectOptionsLayout, selectCourtLayout, selectDeleteCourtLayout, addHolidaysLayout, deleteHolidaysLayout, groupType;
    RelativeLayout allHolidaysLayout;
    Spinner courtSpinner, deleteCourtHolidaySpinner;
    ArrayAdapter adapterCourtSelect;
    /**
     * Filled in step with the spinner adapter, so a spinner position indexes straight into this
     * list; index 0 holds "" for the "Select Court" placeholder.
     */
    ArrayList courtHeaderIDs;
    private RecyclerView.Adapter adapterHolidays, adapterDeleteHolidays, adapterViewHolidyas;
    /**
     * Dated holidays added in this session, in the order they were picked; the list adapters and
     * the submit handler read and mark these same objects.
     */
    ArrayList<HolidayList> holidaysLists = new ArrayList();
    PrefManager pref;
    Toolbar toolbar;
    /**
     * Lowest date the date picker allows, parsed from the preference's system date; it stays 0 if
     * that date can't be parsed.
     */
    long timeInMilliseconds;
    KProgressHUD progressDialog;
    /**
     * Holds the dialog currently open so its own button handlers can dismiss or cancel it; each
     * new dialog overwrites it.
     */
    AlertDialog alertDialog = null;

    /**
     * Spinner position of the chosen court kept as text, so the locking listener can restore it
     * after the court is fixed.
     */
    String pos = "";

    /**
     * Own weekdays reported by the server on the last own day enquiry, as lowercase names from the
     * holidays array.
     */
    ArrayList mOwnSelectedItems = new ArrayList<>(14);
    ArrayList mCourtSelectedItems = new ArrayList(14);
    StringBuffer dateBuffer = new StringBuffer();
    /**
     * Days ticked in the current weekly dialog; merged with the server's list when Ok is pressed.
     */
    final ArrayList selectedItems = new ArrayList(14);
    /**
     * Scratch buffers where the chosen day names are joined as "name," before the last comma is
     * dropped into strDayString.
     */
    StringBuffer weekDayBuffer = new StringBuffer("");

    StringBuffer courtDayBuffer = new StringBuffer("");

    int flag = 0;
    ArrayList<HolidayList> holidaysCancelList = new ArrayList<>();
    StringBuffer strDeleteDate = new StringBuffer("");
    String strDeleteCourtHeaderID = "", strDeleteDataString = "";
    int flagView = 0;

    /**
     * Check states handed to the weekly dialogs; index i stands for holidays[i], so both arrays
     * must keep seven entries in the same order as holidays.
     */
    boolean selectedCourtTrueFalse[] = {false, false, false, false, false, false, false};
    boolean selectedOwnTrueFalse[] = {false, false, false, false, false, false, false};
    /**
     * Names shown in the day dialogs and matched case-insensitively against the server's
     * day_details; their order sets the meaning of each index in the boolean arrays.
     */
    String[] holidays = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_court_holiday);
        pref = new PrefManager(this);
        toolbar = (Toolbar) findViewById(R.id.CourtHolidayToolbar);
        toolbar.setTitle("Add Holiday");
        PrefManager.backButtonActivityCall = 0;
        // The stored system date must be in yyyy-MM-dd form; on a ParseException only the stack
        // trace is printed and the picker has no lower bound.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            timeInMilliseconds = simpleDateFormat.parse(pref.getSystemDate()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Starts the asynchronous court list load; the spinner adapter is only set once its
        // response arrives.
        getCourtList();
        // The progress HUD must exist before the next line, because confirm shows it at once.
        progressDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait...").setWindowColor(getResources().getColor(R.color.background)).setDimAmount(0.5f);
        // Loads the lawyer's own weekly days at start so the own day dialog opens with them
        // ticked.
        confirm("own","own","day","enquiry");
        groupType = (LinearLayout) findViewById(R.id.groupTypeLayout);
        selectCourtLayout = (LinearLayout) findViewById(R.id.selectCourtLayout);
        courtSpinner = (Spinner) findViewById(R.id.spinnerMultiCourt);
        weekHoliday = (RadioButton) findViewById(R.id.weekly);
        yearHoliday = (RadioButton) findViewById(R.id.yearly);
        btnAddHoliday = (AppCompatButton) findViewById(R.id.addHoliday);
        confirmCourtHolidays = (FloatingActionButton) findViewById(R.id.submitHoliday);
        courtHolidaysLayout = (LinearLayout) findViewById(R.id.courtHolidaysLayout);
        radioGroup = (RadioGroup) findViewById(R.id.groupHolidayType);
        holidayType = (RadioGroup) findViewById(R.id.selectType);
        rbOwn = (RadioButton) findViewById(R.id.rbOwn);
        rbCourt = (RadioButton) findViewById(R.id.rbCourt);
        allHolidaysLayout = (RelativeLayout) findViewById(R.id.showHolidayList);
        // Switching to court shows the court picker; switching to own drops any chosen court and
        // hides it. Both reset the kind of holiday to weekly.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbCourt.isChecked()) {
                    courtHolidaysLayout.setVisibility(View.VISIBLE);
                    weekHoliday.setChecked(true);
                } else if (rbOwn.isChecked()) {
                    strCourtHeaderID = "";
                    courtSpinner.setSelection(0);
                    courtHolidaysLayout.setVisibility(View.GONE);
                    weekHoliday.setChecked(true);
                }
            }
        });
        // Clicking own also clears the court id and resets the spinner to the placeholder, then
        // asks again for own weekdays, since the arrays were cleared by the last confirm call.
        rbOwn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strCourtHeaderID = "";
                courtSpinner.setSelection(0);
                weekHoliday.setChecked(true);
                confirm("own","own","day","enquiry");
            }
        });
        rbCourt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                courtHolidaysLayout.setVisibility(View.VISIBLE);
                weekHoliday.setChecked(true);
            }
        });
        courtSpinner.setAdapter(adapterCourtSelect);

        // Opens the dialog that matches the chosen owner (own or court) and kind (weekly or
        // yearly).
        btnAddHoliday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addHoliday();
            }
        });
        // Choosing a court records its name and header id from the parallel lists and fetches that
        // court's weekly days so its dialog opens pre-ticked.
        courtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select Court" placeholder, so no court is kept; addHoliday
                // then refuses court holidays.
                if (position == 0) {
                    strCourtName = "";
                    strCourtHeaderID = "";
                } else {
                    try {
                        // Remembered so the lock set after the first dated holiday can snap the
                        // spinner back to this court.
                        pos = position + "";
                        strCourtName = adapterCourtSelect.getItem(position).toString();
                        strCourtHeaderID = courtHeaderIDs.get(position).toString();
                        Log.e("header_id", strCourtHeaderID);
                        confirm("court","court","day","enquiry");

                    } catch (Exception e) {
                        Log.e("Exception ", " " + e.toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        confirmCourtHolidays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuffer verifyDate;
                if (strDataString.length() > 5) {
                    Log.e("data", strDataString);
                    strDataString = "";
                    dateBuffer.delete(0, dateBuffer.length());
                    for (int a = 0; a < holidaysLists.size(); a++) {
                        if (holidaysLists.get(a).isSelected()) {
                            String strDate = holidaysLists.get(a).getDate();
                            String strremark = holidaysLists.get(a).getRemark();
                            dateBuffer.append("*" + strDate + "@" + strremark + "#");
                        }
                    }
                    if (dateBuffer.length() > 5) {
                        strDataString = dateBuffer.toString();
                        Log.e("selected", strDataString);
                        // A court id longer than 2 characters (as addHoliday takes a court)
                        // picks the court request. An empty id sends the own request.
                        if (strCourtHeaderID.length() > 2)
                            confirm("court","court","date", "update");
                        else
                            confirm("own","own","date","update");
                        Log.e("calling ", " update");
                    } else
                        Toast.makeText(getApplicationContext(), "No date available", Toast.LENGTH_SHORT).show();
                } else if (strDataString.equalsIgnoreCase("")) {
                    verifyDate = new StringBuffer("");
                    for (int a = 0; a < holidaysLists.size(); a++) {
                        String strDate = holidaysLists.get(a).getDate();
                        String strremark = holidaysLists.get(a).getRemark();
                        dateBuffer.append("*" + strDate + "@" + strremark + "#");
                        verifyDate.append("*" + strDate + "#");
                    }
                    Log.e("Data for verification", " " + verifyDate.toString());
                    Log.e("Data for confirmation", " " + dateBuffer.toString());
                    strCourtHolidays = dateBuffer.toString();
                    Log.e("strCourtHolidays", strCourtHolidays);
                    if (dateBuffer.toString().length() > 5) {
                        strDataString = dateBuffer.toString();
                    }
                    if (strCourtHeaderID.length() > 2)
                        confirm("court","court","date","enquiry");
                    else
                        confirm("own","own","date", "enquiry");
                    Log.e("calling ", " enquiry");
                } else
                    Toast.makeText(getApplicationContext(), "Please create the holiday list ", Toast.LENGTH_SHORT).show();
            }
        });
        // Submit runs in two stages keyed on strDataString. While it is empty, every listed date
        // is sent as an enquiry; the reply marks each date and fills strDataString. Once it holds
        // more than 5 characters, only the dates still selected are sent as an update.
        confirmCourtHolidays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuffer verifyDate;
                // More than 5 characters means an enquiry has already filled strDataString, so
                // this press is the update stage.
                if (strDataString.length() > 5) {
                    Log.e("data", strDataString);
                    // Both are emptied so the update payload holds only the dates kept after the
                    // enquiry, not the full list from the first stage.
                    strDataString = "";
                    dateBuffer.delete(0, dateBuffer.length());
                    for (int a = 0; a < holidaysLists.size(); a++) {
                        // After the enquiry, dates with total_cases above 0 were unselected and
                        // those with none were selected, so only free dates reach the server.
                        if (holidaysLists.get(a).isSelected()) {
                            String strDate = holidaysLists.get(a).getDate();
                            String strremark = holidaysLists.get(a).getRemark();
                            // Each entry is "*" + date + "@" + remark + "#"; a date with remark
                            // "Bar meet" adds "*<date>@Bar meet#", and entries follow one another
                            // with no other separator.
                            dateBuffer.append("*" + strDate + "@" + strremark + "#");
                        }
                    }
                    // Any single entry is longer than 5 characters, so this is false only when no
                    // date stayed selected.
                    if (dateBuffer.length() > 5) {
                        strDataString = dateBuffer.toString();
                        Log.e("selected", strDataString);
                        // A chosen court's header id is expected to be longer than 2 characters;
                        // an id of two characters or fewer counts as no court and the own request
                        // is sent.
                        if (strCourtHeaderID.length() > 2)
                            confirm("court","court","date", "update");
                        else
                            confirm("own","own","date","update");
                        Log.e("calling ", " update");
                    } else
                        Toast.makeText(getApplicationContext(), "No date available", Toast.LENGTH_SHORT).show();
                } else if (strDataString.equalsIgnoreCase("")) {
                    verifyDate = new StringBuffer("");
                    for (int a = 0; a < holidaysLists.size(); a++) {
                        String strDate = holidaysLists.get(a).getDate();
                        String strremark = holidaysLists.get(a).getRemark();
                        dateBuffer.append("*" + strDate + "@" + strremark + "#");
                        // Holds only the dates, without remarks, and is used just for the log line
                        // below.
                        verifyDate.append("*" + strDate + "#");
                    }
                    Log.e("Data for verification", " " + verifyDate.toString());
                    Log.e("Data for confirmation", " " + dateBuffer.toString());
                    strCourtHolidays = dateBuffer.toString();
                    Log.e("strCourtHolidays", strCourtHolidays);
                    // strDataString is set only when at least one entry was built, so an empty
                    // list leaves the flow in its first stage.
                    if (dateBuffer.toString().length() > 5) {
                        strDataString = dateBuffer.toString();
                    }
                    if (strCourtHeaderID.length() > 2)
                        confirm("court","court","date","enquiry");
                    else
                        confirm("own","own","date", "enquiry");
                    Log.e("calling ", " enquiry");
                } else
                    Toast.makeText(getApplicationContext(), "Please create the holiday list ", Toast.LENGTH_SHORT).show();
            }
        });
        courtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    strCourtName = "";
                    strCourtHeaderID = "";
                } else {
                    try {
                        pos = position + "";
                        strCourtName = adapterCourtSelect.getItem(position).toString();
                        strCourtHeaderID = courtHeaderIDs.get(position).toString();
                        Log.e("header_id", strCourtHeaderID);
                        confirm("court","court","day","enquiry");
                    } catch (Exception e) {
                        Log.e("Exception ", " " + e.toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows one of four dialogs. Own or court weekly opens a multi-choice day list and sends the
     * chosen days with confirm. Own or court yearly opens a date and remark form that adds to
     * holidaysLists. Court dialogs need a chosen court first.
     */
    public void addHoliday() {
        if (rbOwn.isChecked()) {
            if (weekHoliday.isChecked()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                // The check states come from selectedOwnTrueFalse, which the own day enquiry
                // fills; Android updates that array as the user taps.
                dialog.setTitle("Select Days").setMultiChoiceItems(holidays, selectedOwnTrueFalse, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean isCheck) {

                        // selectedItems may gain a name already in mOwnSelectedItems; the
                        // duplicate is removed when Ok merges them.
                        if (isCheck) {
                            // If the user checked the item, add it to the selected items
                            selectedItems.add(holidays[i]);
                        } else if (selectedItems.contains(holidays[i])) {
                            for (int a = 0; a < selectedOwnTrueFalse.length; a++) {
                                if (mOwnSelectedItems.contains(holidays[i]))
                                    mOwnSelectedItems.remove(holidays[i]);
                            }
                            selectedItems.remove(holidays[i]);
                            Log.e("removing index selected", i + "");
                        }
                        // Runs on every untick, even when the day was not in selectedItems, so a
                        // day that only came from the server is removed as well.
                        if (!isCheck) {
                            for (int z = 0; z < mOwnSelectedItems.size(); z++) {
                                if (mOwnSelectedItems.contains(holidays[i])) {
                                    mOwnSelectedItems.remove(holidays[i]);
                                    Log.e("mOwnSelected", mOwnSelectedItems.toString());
                                }
                            }
                            selectedItems.remove(holidays[i]);
                            Log.e("removing index selected", i + "");
                        }
                    }
                }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Proceeds if either the server's days or the dialog's picks are
                        // non-empty; in the own branch selectedItems is not cleared before the
                        // dialog opens, so picks from an earlier own dialog are included too.
                        if (mOwnSelectedItems.size() > 0 || selectedItems.size() > 0) {
                            List data = new ArrayList();
                            data.addAll(mOwnSelectedItems);
                            data.addAll(selectedItems);
                            Log.e("size of own pre list", data.size() + "");
                            // The HashSet drops duplicates such as a server day that was ticked
                            // again, but its iteration order is not defined, so the days may come
                            // out in any order.
                            Set<String> allData = new HashSet<String>(data);
                            allData.addAll(data);
                            data.clear();
                            data.addAll(allData);
                            Log.e("selected own days ", data.toString());
                            Log.e("size of data", data.size() + "");
                            // Empty names are skipped. Each remaining name is written as "name,"
                            // into weekDayBuffer, emptied first of an earlier Ok's days.
                            weekDayBuffer.delete(0, weekDayBuffer.length());
                            for (int i1 = 0; i1 < data.size(); i1++) {
                                String selectedday = data.get(i1).toString();
                                if (selectedday.equalsIgnoreCase("")) {
                                    Log.e("no ", "data ");
                                } else if (!selectedday.equalsIgnoreCase("")) {
                                    weekDayBuffer.append(selectedday + ",");
                                    Log.e("value ", selectedday);
                                }
                            }

                            // A single day already passes this check: "sunday," is 7 characters.
                            // With sunday and friday the buffer is "sunday,friday," and the string
                            // sent is "sunday,friday".
                            if (weekDayBuffer.length() > 5) {
                                // Drops the trailing comma left by the append loop.
                                strDayString = weekDayBuffer.toString().substring(0, weekDayBuffer.length() - 1);
                                Log.e("daystring own update", strDayString);
                                // The own weekdays are written to the server; confirm reads
                                // strDayString inside getParams when the request is built.
                                confirm("own","own","day", "update");
                                Toast.makeText(getApplicationContext(), "You selected " + strDayString, Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(getApplicationContext(), "No day selected ", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(getApplicationContext(), "No day selected ", Toast.LENGTH_SHORT).show();
                        // Dismisses through the shared field, which at this point refers to this
                        // dialog.
                        alertDialog.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialog = dialog.create();
                alertDialog.show();
            } else if (yearHoliday.isChecked()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The picker opens on today's device date; the earliest selectable date comes from
                // timeInMilliseconds instead.
                Calendar mcurrentDate = Calendar.getInstance();
                final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                final int mMonth = mcurrentDate.get(Calendar.MONTH);
                final int mYear = mcurrentDate.get(Calendar.YEAR);
                LayoutInflater inflater = LayoutInflater.from(CourtHolidayActivity.this);
                // court_holidays provides the date row (leaveLayout with tvDate), the remark box
                // and the add button.
                final View dialogView = inflater.inflate(R.layout.court_holidays, null);
                final LinearLayout courtLayout = (LinearLayout) dialogView.findViewById(R.id.courtLayout);
                final LinearLayout leaveLayout = (LinearLayout) dialogView.findViewById(R.id.leaveLayout);
                final EditText etRemark = (EditText) dialogView.findViewById(R.id.etRemark);
                final Button add = (Button) dialogView.findViewById(R.id.add);
                builder.setView(dialogView);
                courtLayout.setVisibility(View.VISIBLE);
                leaveLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new picker is built on each tap, so it always starts from today's
                        // date, not from the last pick.
                        DatePickerDialog mDatePicker = new DatePickerDialog(CourtHolidayActivity.this, new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                                TextView tv = (TextView) dialogView.findViewById(R.id.tvDate);
                                // DatePicker months are 0-based, hence the +1. Day and month are
                                // not zero-padded, so month index 0, day 5 gives "<year>-1-5".
                                // This text is what the server receives.
                                strCourtHolidays = selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday;
                                String strDate = selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday;
                                try {
                                    // SimpleDateFormat parses the unpadded month and day. The
                                    // output pattern gives a day, short month name and year for
                                    // display only.
                                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                                    Date date = fmt.parse(strDate);
                                    String strFinalDate = fmtOut.format(date);
                                    tv.setText(strFinalDate);
                                    tvDate = strFinalDate;
                                } catch (ParseException e) {
                                    Log.e("Date Parsing ", e.toString());
                                    tv.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);
                                    tvDate = selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear;
                                }
                            }
                        }, mYear, mMonth, mDay);
                        // Dates before the stored system date can't be picked.
                        mDatePicker.getDatePicker().setMinDate(timeInMilliseconds);
                        mDatePicker.show();
                    }
                });
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        strHolidayRemark = etRemark.getText().toString();
                        // Any picked date is at least 8 characters, so this requires a picked date
                        // and a remark of at least 2 characters. A one-character remark fails here
                        // but matches neither message branch below, so nothing is shown.
                        if (strCourtHolidays.length() > 5 && strHolidayRemark.length() > 1) {
                            // Adds the date unless it is already listed (prepareHolidaysData shows
                            // its own message), then rebuilds the list view in verify mode.
                            prepareHolidaysData(strCourtHolidays, strHolidayRemark, tvDate);
                            showHolidaysListView();
                            // Cleared so the next entry needs a fresh date and remark.
                            strCourtHolidays = "";
                            strHolidayRemark = "";
                            // Hides the owner and kind choices so everything in holidaysLists
                            // belongs to one owner and kind.
                            groupType.setVisibility(View.GONE);
                            courtHolidaysLayout.setVisibility(View.GONE);
                            holidayType.setVisibility(View.GONE);
                            LinearLayout headingLayout = (LinearLayout) findViewById(R.id.headingLayout);
                            headingLayout.setVisibility(View.GONE);
                            // Replaces the spinner listener: from now on, any new pick shows a
                            // toast and restores the position stored in pos, so the court can no
                            // longer be changed.
                            courtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    Toast.makeText(getApplicationContext(), "Selection has been disabled", Toast.LENGTH_SHORT).show();
                                    courtSpinner.setSelection(Integer.parseInt(pos));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Closes the form through the shared field that refers to this dialog.
                            alertDialog.cancel();
                        } else if (strCourtHolidays.equalsIgnoreCase(""))
                            Toast.makeText(getApplicationContext(), "Please select the date", Toast.LENGTH_SHORT).show();
                        else if (strHolidayRemark.equalsIgnoreCase(""))
                            Toast.makeText(getApplicationContext(), "Please enter the remark", Toast.LENGTH_SHORT).show();
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        } else if (rbCourt.isChecked()) {
            // Court dialog picks start empty each time, unlike the own branch.
            selectedItems.clear();
            // Requires a chosen court; the placeholder leaves the id as "".
            if (strCourtHeaderID.length() > 2) {
                if (weekHoliday.isChecked()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    // Pre-ticked from selectedCourtTrueFalse, which the court day enquiry filled
                    // for the court now in the spinner.
                    dialog.setTitle("Select Days").setMultiChoiceItems(holidays, selectedCourtTrueFalse, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i, boolean isCheck) {

                            if (isCheck) {
                                // If the user checked the item, add it to the selected items
                                selectedItems.add(holidays[i]);
                            } else if (selectedItems.contains(holidays[i])) {
                                for (int a = 0; a < selectedCourtTrueFalse.length; a++) {
                                    if (mCourtSelectedItems.contains(holidays[i]))
                                        mCourtSelectedItems.remove(holidays[i]);
                                }
                                selectedItems.remove(holidays[i]);
                                Log.e("removing index selected", i + "");
                            }
                            // Unticking removes the day from the server's court days;
                            // selectedItems loses it in the branch above when it had been ticked
                            // in this dialog.
                            if (!isCheck) {
                                for (int z = 0; z < mCourtSelectedItems.size(); z++) {
                                    if (mCourtSelectedItems.contains(holidays[i])) {
                                        mCourtSelectedItems.remove(holidays[i]);
                                        Log.e("mOwnSelected", mCourtSelectedItems.toString());
                                    }
                                }
                                Log.e("removing index selected", i + "");
                            }
                        }
                    }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Both lists are merged below, so days already set for the court and
                            // days ticked now are sent together.
                            if (mCourtSelectedItems.size() > 0 || selectedItems.size() > 0) {
                                List data = new ArrayList();
                                data.addAll(mCourtSelectedItems);
                                data.addAll(selectedItems);

                                // A HashSet removes duplicates; the order of names in strDayString
                                // is not fixed.
                                final Set<String> allData = new HashSet<String>(data);
                                allData.addAll(data);

                                data.clear();
                                data.addAll(allData);
                                Log.e("selected own days ", data.toString());
                                Log.e("size of data", data.size() + "");
                                courtDayBuffer.delete(0, courtDayBuffer.length());
                                for (int i1 = 0; i1 < data.size(); i1++) {
                                    String selectedday = data.get(i1).toString();
                                    if (selectedday.equalsIgnoreCase("")) {
                                        Log.e("no ", "data ");
                                    } else if (!selectedday.equalsIgnoreCase("")) {
                                        courtDayBuffer.append(selectedday + ",");
                                        Log.e("value ", selectedday);
                                    }
                                }

                                // Any single day passes; for example "monday," becomes "monday"
                                // after the last comma is dropped.
                                if (courtDayBuffer.length() > 5) {
                                    strDayString = courtDayBuffer.toString().substring(0, courtDayBuffer.length() - 1);
                                    Log.e("day string court update", strDayString.toString());
                                    Toast.makeText(getApplicationContext(), "You selected " + strDayString, Toast.LENGTH_SHORT).show();
                                    // Sends the merged days together with strCourtHeaderID as the
                                    // court's weekly holidays.
                                    confirm("court","court", "day","update");
                                } else
                                    Toast.makeText(getApplicationContext(), "No day selected ", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(getApplicationContext(), "No day selected ", Toast.LENGTH_SHORT).show();
                            alertDialog.cancel();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.cancel();
                        }
                    });
                    alertDialog = dialog.create();
                    alertDialog.show();
                } else if (yearHoliday.isChecked()) {
                    // Same date and remark form as the own yearly branch; the only difference is
                    // the court name heading shown after a successful add.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    Calendar mcurrentDate = Calendar.getInstance();
                    final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                    final int mMonth = mcurrentDate.get(Calendar.MONTH);
                    final int mYear = mcurrentDate.get(Calendar.YEAR);
                    LayoutInflater inflater = LayoutInflater.from(CourtHolidayActivity.this);
                    final View dialogView = inflater.inflate(R.layout.court_holidays, null);
                    final LinearLayout courtLayout = (LinearLayout) dialogView.findViewById(R.id.courtLayout);
                    final LinearLayout leaveLayout = (LinearLayout) dialogView.findViewById(R.id.leaveLayout);
                    final EditText etRemark = (EditText) dialogView.findViewById(R.id.etRemark);
                    final Button add = (Button) dialogView.findViewById(R.id.add);
                    builder.setView(dialogView);
                    courtLayout.setVisibility(View.VISIBLE);
                    leaveLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DatePickerDialog mDatePicker = new DatePickerDialog(CourtHolidayActivity.this, new DatePickerDialog.OnDateSetListener() {
                                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                                    TextView tv = (TextView) dialogView.findViewById(R.id.tvDate);
                                    strCourtHolidays = selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday;
                                    String strDate = selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday;
                                    try {
                                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                                        Date date = fmt.parse(strDate);
                                        String strFinalDate = fmtOut.format(date);
                                        tv.setText(strFinalDate);
                                        tvDate = strFinalDate;
                                    } catch (ParseException e) {
                                        Log.e("Date Parsing ", e.toString());
                                        tv.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);
                                        tvDate = selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear;
                                    }
                                }
                            }, mYear, mMonth, mDay);
                            mDatePicker.getDatePicker().setMinDate(timeInMilliseconds);
                            mDatePicker.show();
                        }
                    });
                    add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            strHolidayRemark = etRemark.getText().toString();
                            if (strCourtHolidays.length() > 5 && strHolidayRemark.length() > 1) {
                                prepareHolidaysData(strCourtHolidays, strHolidayRemark, tvDate);
                                showHolidaysListView();
                                strCourtHolidays = "";
                                strHolidayRemark = "";
                                groupType.setVisibility(View.GONE);
                                courtHolidaysLayout.setVisibility(View.GONE);
                                holidayType.setVisibility(View.GONE);
                                LinearLayout headingLayout = (LinearLayout) findViewById(R.id.headingLayout);
                                // Shows which court the listed dates belong to, since the spinner
                                // is hidden with the other choices.
                                TextView tvCourt = (TextView) findViewById(R.id.tvCourtName);
                                tvCourt.setText(strCourtName);
                                headingLayout.setVisibility(View.VISIBLE);
                                // Locks the court, as in the own branch, so later dates can't be
                                // filed under a different court.
                                courtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        Toast.makeText(getApplicationContext(), "Selection has been disabled", Toast.LENGTH_SHORT).show();
                                        courtSpinner.setSelection(Integer.parseInt(pos));
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                alertDialog.cancel();
                            } else if (strCourtHolidays.equalsIgnoreCase(""))
                                Toast.makeText(getApplicationContext(), "Please select the date", Toast.LENGTH_SHORT).show();
                            else if (strHolidayRemark.equalsIgnoreCase(""))
                                Toast.makeText(getApplicationContext(), "Please enter the remark", Toast.LENGTH_SHORT).show();
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            } else
                Toast.makeText(getApplicationContext(), "Please select the court", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds one date to holidaysLists unless the same date text is already there. It returns the
     * shared list itself, whether or not anything was added.
     */
    private ArrayList<HolidayList> prepareHolidaysData(String strDate, String strRemark, String strTvDate) {
        try {
            int all_ready_exists = 0;
            // Each listed date that matches raises the count and shows "Same date entered twice";
            // one match is enough to block the add.
            for (int i = 0; i < holidaysLists.size(); i++) {
                HolidayList allHolidays = new HolidayList();
                allHolidays = holidaysLists.get(i);
                // The stored dates were trimmed, so the picker string compares in the same form;
                // equalsIgnoreCase matters only for exact text, so "<y>-1-5" and "<y>-01-05" would
                // count as different dates.
                if (allHolidays.getDate().equalsIgnoreCase(strDate)) {
                    all_ready_exists = all_ready_exists + 1;
                    Toast.makeText(getApplicationContext(), "Same date entered twice", Toast.LENGTH_SHORT).show();
                }
                Log.e(strDate, allHolidays.getDate().toString());
            }
            if (all_ready_exists == 0) {
                HolidayList allHolidays = new HolidayList();
                // The trimmed date goes into the "date" payload; txtdate is the display form shown
                // by the adapter.
                allHolidays.setDate(strDate.trim());
                allHolidays.setRemark(strRemark.trim());
                allHolidays.setTxtdate(strTvDate);
                holidaysLists.add(allHolidays);
                Log.e("Data", strRemark + " " + strDate);
                Toast.makeText(getApplicationContext(), "Added", Toast.LENGTH_SHORT).show();
                // Shows the list panel once it has at least one entry.
                allHolidaysLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception leaves the list as it was before the call.
            e.printStackTrace();
        }
        return holidaysLists;
    }

    /**
     * Rebuilds the list with a new adapter in "verify" mode every time an entry is added; the FAB
     * hides while scrolling down and shows while scrolling up, so it does not cover rows.
     */
    public void showHolidaysListView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        RecyclerView courtHoliday = (RecyclerView) findViewById(R.id.allHolidaysView);
        courtHoliday.setLayoutManager(mLinearLayoutManager);
        // The content root view is passed to the adapter along with the shared list, so the
        // adapter edits the same HolidayList objects the submit handler reads.
        adapterHolidays = new HolidayListAdapter(holidaysLists, CourtHolidayActivity.this, CourtHolidayActivity.this.getWindow().getDecorView().findViewById(android.R.id.content), "verify");
        courtHoliday.setAdapter(adapterHolidays);
        allHolidaysLayout.setVisibility(View.VISIBLE);
        courtHoliday.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && confirmCourtHolidays.getVisibility() == View.VISIBLE) {
                    confirmCourtHolidays.hide();
                } else if (dy < 0 && confirmCourtHolidays.getVisibility() != View.VISIBLE) {
                    confirmCourtHolidays.show();
                }
            }
        });
    }

    /**
     * Applies the date enquiry reply to the local list, then shows it in "confirm" mode so the
     * user sees which dates are free.
     */
    public void showHolidaysListViewConfirmation(JSONArray data) {
        {
            // Hides the add button so no date can be added between the enquiry and the update.
            btnAddHoliday.setVisibility(View.GONE);
        }
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        RecyclerView courtHoliday = (RecyclerView) findViewById(R.id.allHolidaysView);
        courtHoliday.setLayoutManager(mLinearLayoutManager);
        // Reply entries are paired with list entries by index, not by date, so the reply is
        // expected to keep the same order. A missing index throws JSONException, which is caught
        // and leaves that entry as it was.
        for (int i = 0; i < holidaysLists.size(); i++) {
            Log.e("list size", holidaysLists.size() + "");
            HolidayList allHolidays = new HolidayList();
            JSONObject jsonObject = null;
            try {
                jsonObject = data.getJSONObject(i);
                allHolidays = holidaysLists.get(i);
                String strdate = jsonObject.getString("date");
                int total_cases = jsonObject.getInt("total_cases");
                Log.e("date", strdate);
                // A date with cases (for example total_cases 3) is marked unavailable, unselected
                // and given its case count, so the update leaves it out.
                if (total_cases > 0) {
                    Log.e("list date", allHolidays.getDate());
                    allHolidays.setSelected(false);
                    allHolidays.setDateAvailabe("false");
                    allHolidays.setTotalCase(total_cases + "");
                } else {
                    Log.e("list date", allHolidays.getDate());
                    // A date with no cases is selected, so the next submit sends it.
                    allHolidays.setSelected(true);
                    allHolidays.setDateAvailabe("true");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapterHolidays.notifyDataSetChanged();
        // A new adapter in "confirm" mode replaces the verify one; the list data itself is
        // unchanged.
        adapterHolidays = new HolidayListAdapter(holidaysLists, CourtHolidayActivity.this, CourtHolidayActivity.this.getWindow().getDecorView().findViewById(android.R.id.content), "confirm");
        courtHoliday.setAdapter(adapterHolidays);
        allHolidaysLayout.setVisibility(View.VISIBLE);
        courtHoliday.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && confirmCourtHolidays.getVisibility() == View.VISIBLE) {
                    confirmCourtHolidays.hide();
                } else if (dy < 0 && confirmCourtHolidays.getVisibility() != View.VISIBLE) {
                    confirmCourtHolidays.show();
                }
            }
        });
    }

    /**
     * Loads the firm's courts into the spinner with "type" set to "first"; until the reply
     * arrives, the spinner has no entries.
     */
    private void getCourtList() {
        StringRequest httpPost = new StringRequest(Request.Method.POST, Define_Url.getCourtType, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply is a JSON array whose first object holds error_code and, on
                    // success, a data array of courts.
                    JSONArray j = new JSONArray(response);
                    JSONObject jsonObject = j.getJSONObject(0);
                    int errorCode = jsonObject.getInt("error_code");
                    Log.e("Court list response error code", " " + errorCode);
                    // 100 is success; 101 to 104 show fixed string resources, and any other code
                    // shows the server's message.
                    if (errorCode == 100) {
                        // SUCCESS
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        courtHeaderIDs = new ArrayList();
                        adapterCourtSelect = new ArrayAdapter(CourtHolidayActivity.this, R.layout.spinner_text);
                        adapterCourtSelect.setDropDownViewResource(R.layout.spinner_dropdown);
                        // The placeholder at index 0 and the "" at index 0 of courtHeaderIDs keep
                        // both lists aligned, so position n gives the name and id of the same
                        // court.
                        adapterCourtSelect.add("Select Court");
                        courtHeaderIDs.add("");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject respJsonObject = jsonArray.getJSONObject(i);
                            // Each court adds its court_premises_name to the spinner and its
                            // court_header_id at the same index.
                            adapterCourtSelect.add(respJsonObject.getString("court_premises_name"));
                            courtHeaderIDs.add(respJsonObject.getString("court_header_id"));
                            Log.e("" + respJsonObject.toString(), "");
                        }
                        // Setting the adapter here, after it is filled, is what makes the courts
                        // appear.
                        courtSpinner.setAdapter(adapterCourtSelect);
                    } else if (errorCode == 101)
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                    else if (errorCode == 102)
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                    else if (errorCode == 103)
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                    else if (errorCode == 104)
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    // Malformed JSON only logs; the spinner keeps whatever adapter it had.
                    Log.e("Json Exception", " " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged: no message is shown and no retry is made beyond
                // the policy below.
                Log.e("RESPONSE  - ", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map params = new HashMap();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("type", "first");
                Log.e("Params ", params.toString());
                Log.e("Url ", Define_Url.getCourtType);
                return params;
            }
        };
        // Sent through the app's shared request queue under the tag "Stringaddress".
        MyApplication.getInstance().addToRequestQueue(httpPost, "Stringaddress");
        httpPost.setShouldCache(false);
        // 5000 ms timeout, one retry, backoff multiplier 1.0.
        httpPost.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
    }

    /**
     * Posts one holiday request. category picks how the reply is handled, type picks which payload
     * fields are sent, leaveType is "day" or "date", and mode is "enquiry" or "update". The
     * payload is read from strDayString, strDataString and strCourtHeaderID only when Volley calls
     * getParams, so those fields must be set before the request runs.
     */
    private void confirm(final String category, final String type, final String leaveType , final String mode) {
        // Stays up until the reply or an error arrives.
        progressDialog.show();
        // Both day arrays are replaced with all-false copies before every request, so a weekly
        // dialog only shows ticks set by the last day enquiry reply for its owner.
        selectedCourtTrueFalse = new boolean[]{false, false, false, false, false, false, false};
        selectedOwnTrueFalse = new boolean[]{false, false, false, false, false, false, false};
        StringRequest httpPost = new StringRequest(Request.Method.POST, Define_Url.courtHolidays, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("court holiday response ", response);
                progressDialog.dismiss();
                try {
                    JSONArray j = new JSONArray(response);
                    JSONObject jsonObject = j.getJSONObject(0);
                    int errorCode = jsonObject.getInt("error_code");
                    JSONObject ownObject;
                    JSONObject courtObject;
                    Log.e("error code", " " + errorCode);
                    if (errorCode == 100) {
                        // SUCCESS
                        if (mode.equalsIgnoreCase("enquiry") && leaveType.equalsIgnoreCase("date")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            showHolidaysListViewConfirmation(jsonArray);
                            Log.e("court holiday enquiry response ", response);
                        }
                        // After any successful update, the screen is recreated and the selections,
                        // payload strings and buffers are reset, so the next cycle starts from
                        // scratch.
                        if (mode.equalsIgnoreCase("update")) {
                            CourtHolidayActivity.super.recreate();
                            rbOwn.setChecked(true);
                            weekHoliday.setChecked(true);
                            mOwnSelectedItems.clear();
                            mCourtSelectedItems.clear();
                            selectedItems.clear();
                            strDataString = "";
                            strDayString = "";
                            if (dateBuffer.length() > 6)
                                dateBuffer.delete(0, dateBuffer.length() - 1);
                            if (weekDayBuffer.length() > 4)
                                weekDayBuffer.delete(0, weekDayBuffer.length() - 1);
                            if (courtDayBuffer.length() > 4)
                                courtDayBuffer.delete(0, courtDayBuffer.length() - 1);
                            Toast.makeText(getApplicationContext(), "holiday updated success", Toast.LENGTH_SHORT).show();
                            Log.e("court holiday update response ", response);
                        }
                        // Own day enquiry: turns the stored day_details into ticks for the own
                        // dialog and the list of days the server already holds.
                        if (category.equalsIgnoreCase("own") && mode.equalsIgnoreCase("enquiry") && leaveType.equalsIgnoreCase("day")) {
                            mOwnSelectedItems.clear();
                            Log.e("own holiday enquiry response ", response);
                            Log.e("size of pre selected", mOwnSelectedItems.size() + "");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            ownObject = jsonArray.getJSONObject(0);
                            // day_details is a comma-separated list of day names.
                            String preDayDetails = ownObject.getString("day_details");
                            // For "saturday,sunday", indices 6 and 0 are set, and
                            // mOwnSelectedItems becomes [sunday, saturday] in holidays order.
                            // Names that match no entry, including ones with spaces around them,
                            // are ignored.
                            String dayNames[] = preDayDetails.split(",");
                            for (int i = 0; i < dayNames.length; i++) {
                                String day = dayNames[i];
                                for (int j1 = 0; j1 < holidays.length; j1++) {
                                    if (day.equalsIgnoreCase(holidays[j1]))
                                        selectedOwnTrueFalse[j1] = true;
                                }
                            }
                            // Built from the array, not from the split text, so duplicates and
                            // unknown names in the reply don't reach the list.
                            for (int k = 0; k < selectedOwnTrueFalse.length; k++) {
                                if (selectedOwnTrueFalse[k])
                                    mOwnSelectedItems.add(holidays[k]);
                            }
                            Log.e("mOwnselected", " " + mOwnSelectedItems.size());
                        }
                        // Court day enquiry, handled like the own case but into the court array
                        // and list for the chosen court.
                        if (category.equalsIgnoreCase("court") && mode.equalsIgnoreCase("enquiry") && leaveType.equalsIgnoreCase("day")) {
                            mCourtSelectedItems.clear();
                            Log.e("court holiday enquiry response ", response);
                            Log.e("size of pre selected", mCourtSelectedItems.size() + "");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            courtObject = jsonArray.getJSONObject(0);
                            String preDayDetails = courtObject.getString("day_details");
                            String dayNames[] = preDayDetails.split(",");
                            for (int i = 0; i < dayNames.length; i++) {
                                String day = dayNames[i];
                                for (int j1 = 0; j1 < holidays.length; j1++) {
                                    if (day.equalsIgnoreCase(holidays[j1]))
                                        selectedCourtTrueFalse[j1] = true;
                                }
                            }
                            for (int k = 0; k < selectedCourtTrueFalse.length; k++) {
                                if (selectedCourtTrueFalse[k])
                                    mCourtSelectedItems.add(holidays[k]);
                            }
                            Log.e("mCourtselected", " " + mCourtSelectedItems.size());
                        }
                    } else if (errorCode == 101)
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                    else if (errorCode == 102)
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                    else if (errorCode == 103)
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                    else if (errorCode == 104) {
                        if (category.equalsIgnoreCase("own")) {
                            selectedOwnTrueFalse = new boolean[]{false, false, false, false, false, false, false};
                            Log.e("own holiday enquiry ", "loading defaults");
                        } else if (category.equalsIgnoreCase("court")) {
                            selectedCourtTrueFalse = new boolean[]{false, false, false, false, false, false, false};
                            // The court chosen now has no weekly days: none of the previous court's stay.
                            mCourtSelectedItems.clear();
                            Log.e("court holiday enquiry ", "loading defaults");
                        } else
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Log.e("Json Exception", " " + e.toString());
                }
                // Makes sure the HUD is gone even when parsing failed after the first dismiss.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the HUD is closed and the error logged; selections and
                // payload strings stay as they were.
                progressDialog.dismiss();
                Log.d("ERROR RESPONSE  - ", error.toString());
            }
        }) {
            // Every request carries firm, lawyer, type, leave_type and mode; the rest depends on
            // type and leaveType.
            @Override
            protected Map<String, String> getParams() {
                Map params = new HashMap();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("type", type.trim());
                params.put("leave_type", leaveType.trim());
                params.put("mode",mode.trim());
                // Own weekly sends only the day names; own dated sends only the date payload.
                if (type.equalsIgnoreCase("own") && leaveType.equalsIgnoreCase("day")) {
                    params.put("day_details", strDayString.trim());
                    Log.e("call ","1");
                } else if (type.equalsIgnoreCase("own") && leaveType.equalsIgnoreCase("date")) {
                    params.put("date", strDataString.trim());
                    Log.e("call ","2");
                } else if (type.equalsIgnoreCase("court") && leaveType.equalsIgnoreCase("day")) {
                    params.put("day_details", strDayString.trim());
                    params.put("court_header_id", strCourtHeaderID.trim());
                    Log.e("call ","2");
                }else {
                    params.put("date", strDataString);
                    params.put("court_header_id", strCourtHeaderID);
                    Log.e("call ","3");
                }
                Log.e("Params is ", params.toString());
                Log.e("Url ", Define_Url.courtHolidays);
                return params;
            }
        };
        // Sent through the app's one request queue.
        MyApplication.getInstance().addToRequestQueue(httpPost, "Stringaddress");
        httpPost.setShouldCache(false);
        // 10000 ms timeout, one retry, backoff multiplier 1.0.
        httpPost.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
    }
}
