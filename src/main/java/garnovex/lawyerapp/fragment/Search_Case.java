/*
 * Screen for searching a firm's cases by any mix of a date range, a handling person's mobile
 * number and a party name, each switched on by its own checkbox. The search button checks the
 * chosen inputs and calls fetchCaseFromSearch, which posts the stored strFrom, strTo, strPartyName
 * and strMobile fields together with the firm and lawyer IDs from PrefManager. A success reply
 * goes through showListView and prepareData, which filters the returned records again against the
 * checked boxes and builds CaseDetailsModel items with funGetDate for a RecyclerView. Checking the
 * party-name box triggers getPartyName, which loads autocomplete suggestions that setPartyDate
 * deduplicates. Failures open showResponse, whose Retry button reruns the request named by its
 * code.
 */
package garnovex.lawyerapp.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.adapter.CaseDetailsAdapter;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.CaseDetailsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the search criteria in fields shared by the listeners, the request builders and the
 * client-side filter, so each request and each filter pass reads whatever the user last set rather
 * than values passed in as arguments.
 */
public class Search_Case extends Fragment {
    View rootView;
    PrefManager pref;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Each box switches one search criterion on; their states are read both when the search button
     * validates input and again in prepareData when the reply is filtered.
     */
    private CheckBox checkBoxDate,checkBoxMobile,checkBoxPartyName;
    private EditText etMobile;
    Button btnSearch;
    private LinearLayout dateLayout;
    /**
     * Search dates as year-month-day strings built in the picker callbacks, without zero padding;
     * empty means not chosen. Both are sent on every request, even when empty.
     */
    String strFrom = "";
    String strTo ="";
    TextView txtFromDate, txtToDate;
    /**
     * Spinning progress overlay, shown only for the case search; the party-name lookup runs
     * without it.
     */
    KProgressHUD progressDialog;
    /**
     * Null until the first successful search; the search button and swipe refresh use that null to
     * tell whether a result list exists yet.
     */
    ArrayList<CaseDetailsModel> mDataList;
    RecyclerView recyclerView;
    /**
     * Values sent as partyname and mobile. They are copied from the input fields only when the
     * search button validates them, and reset to empty whenever their checkbox changes.
     */
    String strPartyName = "", strMobile ="";
    /**
     * Autocomplete suggestions; getPartyName appends to it on every fetch and setPartyDate removes
     * the repeats.
     */
    List<String> Dr_nameresponseList = new ArrayList<>();
    AutoCompleteTextView actv_partyName;

    SwipeRefreshLayout swipeLayout;
    /**
     * Typed null passed as the inflate root in showResponse, so the dialog layout is inflated
     * without a parent.
     */
    final ViewGroup nullParent = null;
    int count = 0;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them, for
     * example after a configuration change.
     */
    public Search_Case() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        // The false argument returns the inflated layout without attaching it, since the fragment
        // framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.search_cases, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        btnSearch = (Button) rootView.findViewById(R.id.btnSearch);
        checkBoxDate = (CheckBox) rootView.findViewById(R.id.checkBoxDate);
        checkBoxMobile = (CheckBox)rootView.findViewById(R.id.checkBoxMobile);
        checkBoxPartyName = (CheckBox)rootView.findViewById(R.id.checkBoxPartyName);
        etMobile = (EditText) rootView.findViewById(R.id.etMobile);
        actv_partyName = (AutoCompleteTextView)rootView.findViewById(R.id.etPartyName);
        txtFromDate = ( TextView) rootView.findViewById(R.id.txtFromDate);
        txtToDate = (TextView)rootView.findViewById(R.id.txtToDate);
        dateLayout = (LinearLayout)rootView.findViewById(R.id.dateLayout);
        pref = new PrefManager(getActivity());
        // callFrom is static, so setting it here on each view creation changes one value shared
        // across all PrefManager users, not just this instance.
        PrefManager.callFrom="Search";
        progressDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);


        // Both branches reset the chosen dates and their labels, so a re-enabled range always
        // starts empty and an unchecked range sends empty dates; only the icons, colours and
        // enabled state differ.
        checkBoxDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    txtFromDate.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.today28,
                            0,
                            0,
                            0);
                    txtToDate.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.today28,
                            0,
                            0,
                            0);

                    txtFromDate.setTextColor(getResources().getColor(R.color.background));
                    txtToDate.setTextColor(getResources().getColor(R.color.background));
                    dateLayout.setEnabled(true);
                    txtFromDate.setEnabled(true);
                    txtToDate.setEnabled(true);
                    strFrom ="";
                    strTo="";
                    txtFromDate.setText("from date");
                    txtToDate.setText("to date");
                    recyclerView.removeAllViews();

                }
                else {

                    txtFromDate.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.calender_gray28,
                            0,
                            0,
                            0);
                    txtToDate.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.calender_gray28,
                            0,
                            0,
                            0);

                    txtFromDate.setTextColor(getResources().getColor(R.color.unSelect));
                    txtToDate.setTextColor(getResources().getColor(R.color.unSelect));

                    dateLayout.setEnabled(false);
                    txtFromDate.setEnabled(false);
                    txtToDate.setEnabled(false);
                    strFrom ="";
                    strTo="";
                    txtFromDate.setText("from date");
                    txtToDate.setText("to date");
                }
            }
        });

        // Unchecking also clears strMobile, so the next request carries an empty mobile value
        // instead of the previously validated number.
        checkBoxMobile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){

                    strMobile ="";
                    etMobile.setText("");
                    etMobile.setEnabled(true);
                    recyclerView.removeAllViews();

                }
                else{
                    strMobile ="";
                    etMobile.setText("");
                    recyclerView.removeAllViews();

                    etMobile.setEnabled(false);
                }
            }
        });



        // Same pattern as the mobile box: both branches empty strPartyName so an unchecked name is
        // never sent.
        checkBoxPartyName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){

                    strPartyName ="";
                    actv_partyName.setText("");
                    actv_partyName.setEnabled(true);
                    // Each check refetches the suggestions; names repeated from earlier fetches
                    // are removed later in setPartyDate.
                    getPartyName();

                }
                else{
                    strPartyName ="";
                    actv_partyName.setText("");
                    actv_partyName.setEnabled(false);
                }
            }
        });

            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Old results are cleared and hidden before validation, so a search that fails
                    // validation leaves the list hidden and empty.
                    if(mDataList!=null){
                        mDataList.clear();
                        recyclerView.setVisibility(View.GONE);

                    }
                    // At least one criterion must be checked; this early return is why the
                    // all-unchecked branch in prepareData is reached only through swipe refresh or
                    // Retry.
                    if(!checkBoxDate.isChecked() && !checkBoxMobile.isChecked() && !checkBoxPartyName.isChecked()){
                        Toast.makeText(getActivity(),"Please select parameter to search",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (checkBoxDate.isChecked())
                    {

                        if (strFrom != "" && strTo != "") {
                            // SimpleDateFormat parses numeric fields of any length here, so the
                            // unpadded strings built by the pickers, such as a single-digit month,
                            // still parse.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date date1 = sdf.parse(strTo);
                                Date date2 = sdf.parse(strFrom);

                                // date1 is the to date and date2 the from date; both tests pass
                                // only when the to date is on or after the from date, so equal
                                // dates are allowed. A range from the 10th back to the 1st of the
                                // same month fails and shows the toast below.
                                if (!date1.before(date2) && !date2.after(date1)) {

                                    if(checkBoxPartyName.isChecked() && checkBoxMobile.isChecked()){
                                        strPartyName =  actv_partyName.getText().toString().trim();
                                        strMobile = etMobile.getText().toString().trim();
                                        // After trimming, the party name must be at least three
                                        // characters and the mobile at least ten; only the length
                                        // is checked, not which characters were typed.
                                        if(strPartyName !=null && strPartyName.length()>2) {
                                            if(strMobile !=null && strMobile.length()>9) {
                                                fetchCaseFromSearch();
                                            }
                                            else {
                                                Toast.makeText(getActivity(), "Please enter Mobile No.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        else {

                                            // The party name is checked first, so with both fields
                                            // too short only the party-name message appears.
                                            Toast.makeText(getActivity(), "Please enter the party name", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                    else if (checkBoxPartyName.isChecked()) {
                                        strPartyName =  actv_partyName.getText().toString().trim();
                                        if(strPartyName !=null && strPartyName.length()>2) {
                                            fetchCaseFromSearch();
                                        }
                                        else {
                                            Toast.makeText(getActivity(),"Please enter the party name",Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    else if (checkBoxMobile.isChecked()) {
                                        strMobile = etMobile.getText().toString().trim();
                                        if(strMobile !=null && strMobile.length()>9) {
                                            fetchCaseFromSearch();
                                        }
                                        else {
                                            Toast.makeText(getActivity(), "Please enter Mobile No.", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    else if(!checkBoxPartyName.isChecked() && !checkBoxMobile.isChecked()){
                                        // Date range alone: there is no extra field to validate,
                                        // so the search runs at once.
                                        fetchCaseFromSearch();
                                    }

                                }
                                else {

                                        Toast.makeText(getContext(), "Please Change From and To Date", Toast.LENGTH_LONG).show();

                                    }

                                } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        else if (strFrom.equals("") || strTo.equals(""))
                        {
                            // Shown when the date box is checked but either date has not been
                            // picked yet.
                            Toast.makeText(getActivity(), "Please select the dates", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        // Same checks as the dated branch, without a range; strFrom and strTo are
                        // still sent, empty because the date listener cleared them.
                        if(checkBoxPartyName.isChecked() && checkBoxMobile.isChecked()){
                            strPartyName =  actv_partyName.getText().toString().trim();
                            strMobile = etMobile.getText().toString().trim();
                            if(strPartyName !=null && strPartyName.length()>2) {
                                if(strMobile !=null && strMobile.length()>9) {
                                    fetchCaseFromSearch();
                                }
                                else {
                                    Toast.makeText(getActivity(), "Please enter Mobile No.", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {

                                Toast.makeText(getActivity(), "Please enter the party name", Toast.LENGTH_SHORT).show();
                            }

                        }
                        else if (checkBoxPartyName.isChecked()) {
                            strPartyName =  actv_partyName.getText().toString().trim();
                            if(strPartyName !=null && strPartyName.length()>2) {
                                fetchCaseFromSearch();
                            }

                            else {
                                Toast.makeText(getActivity(),"Please enter the party name",Toast.LENGTH_SHORT).show();
                            }
                        }

                        else if (checkBoxMobile.isChecked()) {
                            strMobile = etMobile.getText().toString().trim();
                            if(strMobile !=null && strMobile.length()>9) {
                                fetchCaseFromSearch();
                            }
                            else {
                                Toast.makeText(getActivity(), "Please enter Mobile No.", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }
            });
        // Today's date, captured once when the view is created, seeds both pickers and their
        // limits of one year back to one year ahead.
        final Calendar c = Calendar.getInstance();
        final int mDay = c.get(Calendar.DAY_OF_MONTH);
        final int mMonth = c.get(Calendar.MONTH);
        final int mYear = c.get(Calendar.YEAR);
        txtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        final Calendar c = Calendar.getInstance();
                        c.set(year, month, dayOfMonth);
                        txtFromDate.setText(dayOfMonth + "/" + (month+1) + "/" + year);
                        // DatePicker months are zero-based, hence the +1; choosing the 5th of
                        // January stores year-1-5 with no zero padding, which is the form the
                        // search button parses.
                        strFrom =  year+ "-"+(month+1) +"-"+dayOfMonth;
                        String date =strFrom;
                        try{
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            // Three y letters still print the full year, so the label reads like
                            // 05-Jan followed by the full year, with the month name in the default
                            // locale.
                            DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                            Date originalDate=inputFormat.parse(date);
                            String newDateStr = outputFormat.format(originalDate);
                            txtFromDate.setText(newDateStr);

                        } catch (ParseException e) {
                            Log.e("Date Parsing ", e.toString());
                            // If reformatting fails the label falls back to day/month/year, while
                            // strFrom keeps the value already stored.
                            txtFromDate.setText(dayOfMonth + "/" + (month+1) + "/" + year);
                        }


                    }
                }, mYear, mMonth, mDay);

                long minDate = System.currentTimeMillis();
                // Same day and month as today but one year later, keeping the current time of day;
                // this becomes the latest selectable date.
                final Calendar calendr = Calendar.getInstance();
                calendr.set(Calendar.DAY_OF_MONTH, mDay);
                calendr.set(Calendar.MONTH, mMonth);
                calendr.set(Calendar.YEAR, mYear+1);
                long maxDate = calendr.getTimeInMillis();

                // Earliest selectable date, one year before today's day and month.
                Calendar oneYearBack = Calendar.getInstance();
                oneYearBack.set(Calendar.DAY_OF_MONTH,mDay);
                oneYearBack.set(Calendar.MONTH, mMonth);
                oneYearBack.set(Calendar.YEAR, mYear-1);

                datePickerDialog.getDatePicker().setMaxDate(maxDate);
                datePickerDialog.getDatePicker().setMinDate(oneYearBack.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        // Mirrors the from-date picker but writes strTo and txtToDate; nothing here stops a to
        // date before the from date, which the search button checks instead.
        txtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datePickerDialog=new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        final Calendar c = Calendar.getInstance();

                        c.set(year, month, dayOfMonth);
                        txtToDate.setText(dayOfMonth + "/" + (month+1) + "/" + year);
                        strTo =  year+ "-"+(month+1) +"-"+dayOfMonth;
                        String date =strTo;
                        try{
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                            Date originalDate=inputFormat.parse(date);
                            String newDateStr = outputFormat.format(originalDate);
                            txtToDate.setText(newDateStr);

                        } catch (ParseException e) {
                            Log.e("Date Parsing ", e.toString());
                            txtToDate.setText(dayOfMonth + "/" + (month+1) + "/" + year);
                        }
                    }
                }, mYear, mMonth, mDay);


                final Calendar calendr = Calendar.getInstance();
                calendr.set(Calendar.DAY_OF_MONTH, mDay);
                calendr.set(Calendar.MONTH, mMonth);
                calendr.set(Calendar.YEAR, mYear+1);
                long maxDate = calendr.getTimeInMillis();

                Calendar oneYearBack = Calendar.getInstance();
                oneYearBack.set(Calendar.DAY_OF_MONTH,mDay);
                oneYearBack.set(Calendar.MONTH, mMonth);
                oneYearBack.set(Calendar.YEAR, mYear-1);

                datePickerDialog.getDatePicker().setMaxDate(maxDate);

                datePickerDialog.getDatePicker().setMinDate(oneYearBack.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        final Handler myHandler = new Handler();
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only reruns a search that has already produced a list, and it reuses the
                // stored criteria without the button's validation.
                if(mDataList!=null){
                    mDataList.clear();
                    // getAdapter is non-null here because mDataList is only assigned inside
                    // showListView, right before an adapter is attached.
                    recyclerView.getAdapter().notifyDataSetChanged();
                    fetchCaseFromSearch();
                    // The swipe spinner stops at once; the wait is shown by the overlay that
                    // fetchCaseFromSearch opens.
                    swipeLayout.setRefreshing(false);


                }
                else {
                    swipeLayout.setRefreshing(false);

                }

            }
        });
        return rootView;
    }

    /**
     * Posts the search and routes the reply: error_code 100 fills the list, 101 to 104 show their
     * string resources, and any other code shows the server's message. Every failure dialog
     * carries code C, so its Retry calls this method again with the same stored criteria.
     */
    private void fetchCaseFromSearch() {

        progressDialog.show();
        StringRequest req = new StringRequest(Request.Method.POST,
                Define_Url.caseSearch,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String res) {
                        // Dismissed before the isAdded check so the overlay closes even when the
                        // fragment has left its activity, where getActivity and getContext would
                        // return null.
                        progressDialog.dismiss();
                        if (!isAdded()) return;
                        Log.e("fetch case response", res);
                        try {
                            // The reply is a JSON array whose first object carries error_code and,
                            // on success, the Data array of case records.
                            JSONObject ob = new JSONArray(res).getJSONObject(0);
                            int errorCode = ob.getInt("error_code");
                            Log.e("error code", " " + errorCode);
                            if (errorCode ==100) {
                                JSONArray dataArray = ob.getJSONArray("Data");
                                Log.e("json", "" + dataArray.toString());
                                showListView(dataArray);
                            } else if (errorCode ==101) {

                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_101),"Warning","C");
                            } else if (errorCode ==102) {

                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102),"Warning","C");
                            } else if (errorCode ==103) {

                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103),"Warning","C");
                            } else if (errorCode ==104) {

                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104),"Warning","C");

                            } else {

                                showResponse(ob.getString("message"),"Warning","C");
                            }

                        } catch (JSONException e ) {

                            // Covers a malformed reply or a missing key, including a missing
                            // message field in the last branch above.
                            Log.e("Json Exception", " " + e.toString());
                            showResponse(getContext().getResources().getString(R.string.exceptionMessage),"Notice","C");
                        }
                        catch (Exception e){
                            // Any other runtime failure, for example while building the list, ends
                            // in the same generic notice.
                            Log.e("Json Exception", " " + e.toString());
                            showResponse(getContext().getResources().getString(R.string.exceptionMessage),"Notice","C");

                        }

                    }

                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressDialog.dismiss();
                // Every Volley failure, not only timeouts, shows the timeout message with Retry
                // bound to the case search.
                if (!isAdded()) return;
                showResponse(getContext().getResources().getString(R.string.serverResponseTimeOut),"Notice","C");
                Log.d("RESPONSE  - ", error.toString());


            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the request body, so the field values at send
                // time are posted; unchecked criteria go as empty strings.
                Map<String, String> data = new HashMap<String, String>();
                data.put("firm_id",pref.getFirmID());
                data.put("lawyer_id", pref.getLawyerID());
                data.put("from_date", strFrom );
                data.put("to_date", strTo);
                data.put("case_for", "total_cases");
                data.put("partyname", strPartyName);
                data.put("mobile",strMobile);
                Log.e("Params is ", data.toString());
                Log.e("Url ", Define_Url.caseSearch);
                return data;
            }
        };

        // Queued under the same tag that getPartyName uses for its request.
        MyApplication.getInstance().addToRequestQueue(req, "Stringaddress");
        req.setShouldCache(false);
        MyApplication.getInstance().cancelPendingRequests(req);
        req.setRetryPolicy( new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
    /**
     * Builds a fresh adapter on each call instead of updating the old one; mDataList is replaced
     * by the filtered list, and that is the list swipe refresh later clears.
     */
    public void showListView(JSONArray data)
    {

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setVisibility(View.VISIBLE);
        mDataList = prepareData(data);
        CaseDetailsAdapter adapter = new CaseDetailsAdapter(mDataList, getActivity(),getActivity(),pref.getLoginType(),pref.getSystemDate());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps one case record to a model. A missing key throws at the first absent field, leaving it
     * and all later fields unset, yet the partly filled model is still returned and added;
     * BossTime is set to NO only when every key was present.
     */
    public CaseDetailsModel funGetDate(JSONObject dataObj) {
        final CaseDetailsModel caseDetailsModel = new CaseDetailsModel();
        try {

            caseDetailsModel.setStrCaseId(dataObj.getString("case_id"));
            caseDetailsModel.setStrCaseNo(dataObj.getString("firm_case_number"));
            caseDetailsModel.setStrClientName(dataObj.getString("partyname"));
            caseDetailsModel.setStrCaseHandlingPerson(dataObj.getString("case_handling_person"));
            caseDetailsModel.setStrCaseHandlingPersonMobile(dataObj.getString("case_handling_no"));
            caseDetailsModel.setStrCaseStatus(dataObj.getString("case_status"));
            caseDetailsModel.setStrAssignLawyer(dataObj.getString("case_lawyer_id_name"));
            caseDetailsModel.setStrAssignLawyerId(dataObj.getString("case_lawyer_id"));
            caseDetailsModel.setStrHearingDate(dataObj.getString("next_date"));
            caseDetailsModel.setStrCourtType(dataObj.getString("building_name"));
            caseDetailsModel.setStrCourtRoom(dataObj.getString("court_room_no"));
            caseDetailsModel.setStrJudgeName(dataObj.getString("judge_name"));
            caseDetailsModel.setStrDate(dataObj.getString("date"));
            caseDetailsModel.setStrFloor(dataObj.getString("floor"));
            caseDetailsModel.setStrCourtId(dataObj.getString("court_header_id"));
            caseDetailsModel.setLatestHearingDate(dataObj.getString("date_final_1234"));
            caseDetailsModel.setBossTime("NO");

        } catch (JSONException e) {
            Log.e("Json Exception Search ", " " + e.toString());

        }
        return caseDetailsModel;
    }

    /**
     * Filters the server's records again on the client. A checked mobile box keeps only records
     * whose case_handling_no equals strMobile ignoring case; a checked party box keeps only exact
     * case-insensitive partyname matches, not partial ones. The date box adds no client filter, so
     * with the date alone every record is kept.
     */
    private ArrayList<CaseDetailsModel> prepareData(JSONArray caseNumberObj) {
        ArrayList<CaseDetailsModel> caseNumberArrayList = new ArrayList<>();

        // conditionCheck: the last item did not match; conditionOk: some item matched
        boolean conditionCheck = false;
        boolean conditionOk = false;
        try {
            for (int i=0;i<caseNumberObj.length();i++) {

                JSONObject dataObject = caseNumberObj.getJSONObject(i);

                // The eight branches cover each combination of the three boxes, and each tests all
                // three states, so at most one branch can apply to a record.
                if(checkBoxDate.isChecked() && checkBoxMobile.isChecked() && dataObject.getString("case_handling_no").equalsIgnoreCase(strMobile) && checkBoxPartyName.isChecked() && strPartyName.equalsIgnoreCase(dataObject.getString("partyname"))){
                    caseNumberArrayList.add(funGetDate(dataObject));
                    // Sorting after each add uses CaseDetailsModel's natural order, so the
                    // returned list is sorted whatever order the server used.
                    Collections.sort(caseNumberArrayList);
                    conditionCheck = false;
                    conditionOk = true;
                    Log.e("condition 1", " Ok");

                }
                else if(checkBoxDate.isChecked() && checkBoxMobile.isChecked() && dataObject.getString("case_handling_no").equalsIgnoreCase(strMobile) && !checkBoxPartyName.isChecked()){
                    caseNumberArrayList.add(funGetDate(dataObject));
                    Collections.sort(caseNumberArrayList);
                    conditionCheck = false;
                    conditionOk = true;
                    Log.e("condition 2", " Ok");
                }

                else if(checkBoxDate.isChecked() && !checkBoxMobile.isChecked() && checkBoxPartyName.isChecked() && strPartyName.equalsIgnoreCase(dataObject.getString("partyname"))){
                    caseNumberArrayList.add(funGetDate(dataObject));
                    Collections.sort(caseNumberArrayList);
                    conditionCheck = false;
                    conditionOk = true;
                    Log.e("condition 3", " Ok");
                }
                else if(checkBoxDate.isChecked() && !checkBoxMobile.isChecked() && !checkBoxPartyName.isChecked()){
                    caseNumberArrayList.add(funGetDate(dataObject));
                    Collections.sort(caseNumberArrayList);
                    conditionCheck = false;
                    conditionOk = true;
                    Log.e("condition 4", " Ok");
                }
                else if(!checkBoxDate.isChecked() && checkBoxMobile.isChecked() && dataObject.getString("case_handling_no").equalsIgnoreCase(strMobile) && checkBoxPartyName.isChecked() && strPartyName.equalsIgnoreCase(dataObject.getString("partyname"))){

                    caseNumberArrayList.add(funGetDate(dataObject));
                    Collections.sort(caseNumberArrayList);
                    conditionCheck = false;
                    conditionOk = true;
                    Log.e("condition 5", " Ok");
                }
                else if(!checkBoxDate.isChecked() && checkBoxMobile.isChecked() && dataObject.getString("case_handling_no").equalsIgnoreCase(strMobile)&& !checkBoxPartyName.isChecked() ){
                    caseNumberArrayList.add(funGetDate(dataObject));
                    Collections.sort(caseNumberArrayList);
                    conditionCheck = false;
                    conditionOk = true;
                    Log.e("condition 6", " Ok");
                }

                else if(!checkBoxDate.isChecked()  && !checkBoxMobile.isChecked() && checkBoxPartyName.isChecked() && strPartyName.equalsIgnoreCase(dataObject.getString("partyname"))){
                    caseNumberArrayList.add(funGetDate(dataObject));
                    Collections.sort(caseNumberArrayList);
                    conditionCheck = false;
                    conditionOk = true;
                    Log.e("condition 7", " Ok");
                }
                else if(!checkBoxDate.isChecked() && ! checkBoxMobile.isChecked() && !checkBoxPartyName.isChecked()){
                    // Reached only with all boxes unchecked, which the search button rejects;
                    // swipe refresh and Retry can still get here, and then every record is kept.
                    caseNumberArrayList.add(funGetDate(dataObject));
                    Collections.sort(caseNumberArrayList);
                    conditionCheck = false;
                    conditionOk = true;
                    Log.e("condition 8", " Ok");
                }

                else {
                    // Runs only when a checked filter rejected this record; with all boxes
                    // unchecked branch 8 takes every record, so this test always holds here.
                    if (checkBoxDate.isChecked() || checkBoxMobile.isChecked() || checkBoxPartyName.isChecked()) {
                        conditionCheck = true;
                        Log.e("condition 9", " Ok");
                    }


                }

                Log.e("Data added to list", "");
            }
            // With records rejected and none kept the user gets a toast; an empty Data array sets
            // neither flag, so it shows an empty list silently. For example, three records that
            // all fail the mobile match leave conditionCheck true and conditionOk false.
            if (conditionCheck == true && conditionOk != true){
                Toast.makeText(getActivity().getApplicationContext(),"No data found..",Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            // A missing key in a compared field aborts the loop; the records already kept are
            // still returned.
            e.printStackTrace();
        }




        return caseNumberArrayList;
    }
    /**
     * Loads party names for the autocomplete field. Unlike the case search it shows no progress
     * overlay, and its failure dialogs use code P so Retry calls this method again.
     */
    public void getPartyName()
    {

        StringRequest req = new StringRequest(Request.Method.POST,
                Define_Url.autoFillData,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String res) {
                        // There is no overlay to dismiss here, so a reply reaching a detached
                        // fragment is simply dropped.
                        if (!isAdded()) return;

                        Log.e("fetch case response",res);
                        try {
                            // Extract JSON array from the response
                            JSONArray jsonArray = new JSONArray(res);
                            JSONObject ob  = jsonArray.getJSONObject(0);
                            int errorCode = ob.getInt("error_code");
                            Log.e("error code"," "+errorCode);
                            if (errorCode ==100) {
                                // Suggestions come from total_data here, not from Data as in the
                                // case search.
                                JSONArray dataArray = ob.getJSONArray("total_data");
                                Log.e("json",""+dataArray.toString());
                                for(int i=0; i<dataArray.length(); i++) {
                                    JSONObject description = dataArray.getJSONObject(i);
                                    // Appended without clearing first, so names from earlier
                                    // fetches stay until setPartyDate removes duplicates.
                                    Dr_nameresponseList.add(description.getString("partyname"));
                                }
                                // Deduplication and the adapter are applied once, after the whole
                                // array has been appended.
                                setPartyDate();
                            } else if (errorCode ==101) {


                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_101),"Warning","P");
                            } else if (errorCode ==102) {

                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102),"Warning","P");
                            } else if (errorCode ==103) {

                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103),"Warning","P");
                            } else if (errorCode ==104) {

                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104),"Warning","P");
                            } else {

                                showResponse(ob.getString("message"),"Warning","P");

                            }

                        } catch (JSONException e) {

                            // Only JSONException is caught here; other runtime failures in this
                            // handler are not turned into a dialog.
                            showResponse(getContext().getResources().getString(R.string.exceptionMessage),"Notice","P");
                            Log.e("Json Exception", " " + e.toString());

                        }


                    }

                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (!isAdded()) return;

                showResponse(getContext().getResources().getString(R.string.serverResponseTimeOut),"Warning","P");
                Log.d("RESPONSE  - ", error.toString());

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<String, String>();
                data.put("firm_id",pref.getFirmID());
                data.put("lawyer_id",pref.getLawyerID());
                data.put("request_for","partyname" );
                Log.e("Params is ", data.toString());
                Log.e("Url ", Define_Url.autoFillData);
                return data;
            }
        };

        MyApplication.getInstance().addToRequestQueue(req, "Stringaddress");
        req.setShouldCache(false);
        MyApplication.getInstance().cancelPendingRequests(req);
        req.setRetryPolicy( new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Removes repeated names by passing them through a HashSet, so the list no longer keeps the
     * server's order; for names A, B, A it ends with two entries in hash order. A new ArrayAdapter
     * is attached on each call.
     */
    public void setPartyDate()
    {
        Set<String> set = new HashSet<String>();
        set.addAll(Dr_nameresponseList);
        Dr_nameresponseList.clear();
        Dr_nameresponseList.addAll(set);
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_dropdown,Dr_nameresponseList );
        actv_partyName.setAdapter(adapter);
    }
    /**
     * Shows a dialog that Back cannot dismiss, so the user must press Retry or Close. strCOde
     * picks what Retry reruns: C for the case search, P for the party-name lookup; any other code
     * makes Retry just close the dialog.
     */
    public void showResponse(String msg, final String heading, final String strCOde){
        final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.show_response, nullParent);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        final android.support.v7.app.AlertDialog alertDialog = dialogBuilder.create();
        TextView txtmessage = (TextView)dialogView.findViewById(R.id.txtmessage);
        AppCompatButton btnOk = (AppCompatButton)dialogView.findViewById(R.id.btnOk);
        AppCompatButton btnNo = (AppCompatButton)dialogView.findViewById(R.id.btnNo);
        ImageView imageNotice = (ImageView)dialogView.findViewById(R.id.imageNotice);
        TextView textHeading = (TextView)dialogView.findViewById(R.id.textHeading);
        textHeading.setText(heading);
        txtmessage.setText(msg);
        btnOk.setText("Retry");
        btnNo.setText("Close");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(strCOde.equalsIgnoreCase("C")){
                    fetchCaseFromSearch();
                }
                else if(strCOde.equalsIgnoreCase("P")){
                    getPartyName();

                }

                // The dialog closes after the retry starts; a new failure opens a fresh dialog
                // rather than reusing this one.
                alertDialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Set before show so the custom animation applies when the window first appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.show();
    }


}
