/*
 * Shows one lawyer's cases, filtered by a choice the user makes in a dialog that opens as soon as
 * the screen is created. Each submit from that dialog posts the lawyer and firm ids through the
 * shared Volley queue, and the JSON reply is turned into CaseDetailsModel rows for a RecyclerView.
 * The filter is applied here on the device, not by the server: the request always asks for type
 * "all", and prepareData keeps rows by the chosen type ("today", "selected" or "all"). The fields
 * strType, strDate and strdate2 carry the chosen type, the picked date and the stored system date
 * between the dialog, the request and the filter step.
 */
package garnovex.lawyerapp;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import java.util.Map;

import garnovex.lawyerapp.adapter.CaseDetailsAdapter;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.CaseDetailsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Boss_Activity_Lawyer_Case_Details extends AppCompatActivity  {


    /**
     * Rows kept by the last prepareData call; replaced on every successful response.
     */
    ArrayList<CaseDetailsModel> mDataList;
    RecyclerView recyclerView;
    TextView textView2,textView3;
    KProgressHUD progressDialog;
    PrefManager prefManager;
    View rootView = null;
    /**
     * Null root for dialog inflation, kept as a typed final field so inflate(layout, root) has a
     * ViewGroup argument.
     */
    final ViewGroup nullParent = null;
    /**
     * Read from the "lawyer_id" intent extra in onCreate and sent with every request.
     */
    String strLawyerId="";

    CheckBox checkBoxToday,checkBoxAll,checkBoxDate;
    TextView txtDate;
    AppCompatButton btnSubmit,btnClose;
    /**
     * Date picked in the dialog, formatted yyyy-MM-dd; reset to empty whenever another option is
     * chosen or the date box changes.
     */
    String strDate="";
    // filter type of the last request, reused by the retry button
    String strType="";
    /**
     * Stored system date in epoch milliseconds, used as the date picker's minimum; stays 0 if that
     * date fails to parse.
     */
    long timeInMilliseconds;
    Calendar c1;
    int mYear,mMonth,mDay;
    Date mDate;
    Date newDate;
    /**
     * Stored system date re-rendered as yyyy-MM-dd, compared against each row's "date" for the
     * "today" filter.
     */
    String strdate2="";

    ImageView errorImage,imgDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boss_lawyer_case_details);
        // Built once here and shown and dismissed around each request.
        progressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);

        prefManager = new PrefManager(this);

        // todays date
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Both parses read the same preference value, so if it is not yyyy-MM-dd the catch leaves
        // strdate2 empty and timeInMilliseconds 0. In that case "today" matches only rows whose
        // trimmed date is also empty.
        try {
            mDate = format.parse(prefManager.getSystemDate());
            timeInMilliseconds = mDate.getTime();
            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = originalFormat.parse(prefManager.getSystemDate());
            strdate2 = targetFormat.format(date);

            Log.e("mdate",mDate.toString());
            Log.e("new",strdate2.toString());

        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("date parsing error",e.toString());
        }


        textView2 = (TextView)findViewById(R.id.textView2);
        textView3 = (TextView)findViewById(R.id.textView3);

        Intent i = getIntent();
        strLawyerId = i.getStringExtra("lawyer_id");

        textView2.setText("Lawyer Name :- "+i.getStringExtra("lawyer_name"));



        // Opens the filter dialog; nothing is loaded until the user submits it.
        funSelectType();


    }

    /**
     * Rebuilds the layout manager and adapter on every call, so a new response fully replaces the
     * list shown. The adapter also gets the login type and system date from preferences.
     */
    public void showListView(JSONArray jsonArray,String type){
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);

        LinearLayoutManager mLayoutManage = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManage);

        mDataList = prepareData(jsonArray,type);
        CaseDetailsAdapter mAdapter = new CaseDetailsAdapter(mDataList, this,this,prefManager.getLoginType(),prefManager.getSystemDate());
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Maps each element of the Data array to a CaseDetailsModel and keeps it only if it passes the
     * filter for type. Every key is read with getString, so a missing key throws, the catch shows
     * the generic exception dialog, and the method returns the rows kept so far. Worked case: with
     * type "selected" and strDate "2-digit padded" such as Y-03-05, a row whose "date" is "
     * Y-03-05 " is kept because both sides are trimmed before a case-insensitive compare.
     */
    private ArrayList<CaseDetailsModel> prepareData(JSONArray jsonArray,String type){

        CaseDetailsModel mData;
        JSONObject jsonObject;
        ArrayList<CaseDetailsModel> mitemList = new ArrayList<>();
        try{
            Log.e("strDate"+strDate," new "+strdate2);
            for(int i = 0;i<jsonArray.length();i++){
                // A model is built for every row, even ones the filter then drops.
                mData = new CaseDetailsModel();
                jsonObject = jsonArray.getJSONObject(i);
                mData.setStrCaseId(jsonObject.getString("case_id"));
                mData.setStrCaseNo(jsonObject.getString("firm_case_number"));
                mData.setStrClientName(jsonObject.getString("partyname"));
                mData.setStrCaseHandlingPerson(jsonObject.getString("case_handling_person"));
                mData.setStrCaseHandlingPersonMobile(jsonObject.getString("case_handling_no"));
                mData.setStrCaseStatus(jsonObject.getString("case_status"));
                mData.setStrAssignLawyer(jsonObject.getString("case_lawyer_name"));
                mData.setStrAssignLawyerId(jsonObject.getString("case_lawyer_id"));
                mData.setStrHearingDate(jsonObject.getString("next_date"));
                mData.setStrCourtType(jsonObject.getString("court_premises_name"));
                mData.setStrCourtRoom(jsonObject.getString("court_room"));
                mData.setStrJudgeName(jsonObject.getString("judge_name"));
                mData.setStrDate(jsonObject.getString("date"));
                mData.setStrFloor(jsonObject.getString("court_floor"));
                mData.setStrCourtId(jsonObject.getString("court_header_id"));
                mData.setBossTime(jsonObject.getString("boss_min_required"));
                mData.setLatestHearingDate(jsonObject.getString("date_final_1234"));
                Log.e("Date is",""+jsonObject.getString("date"));

                // A type other than the three handled values keeps no rows, so the list comes out
                // empty.
                if(type.equalsIgnoreCase("selected")){
                    Log.e("in "," date");
                    if(strDate.trim().equalsIgnoreCase(jsonObject.getString("date").trim())){
                        mitemList.add(mData);
                        // Sorted after each add with CaseDetailsModel's own ordering, so the list
                        // is in that order once the loop ends.
                        Collections.sort(mitemList);
                    }
                }else if(type.equalsIgnoreCase("today")){
                    Log.e("in ", " today");
                    if(strdate2.trim().equalsIgnoreCase(jsonObject.getString("date").trim())){
                        mitemList.add(mData);
                        Collections.sort(mitemList);
                    }

                }else if(type.equalsIgnoreCase("all")){
                    Log.e("in ", " all");
                    mitemList.add(mData);
                    Collections.sort(mitemList);
                }

            }

            // On an empty result only a toast appears; textView3 keeps whatever count it showed
            // before.
            if(!(mitemList.size()>0)){
                Toast.makeText(getApplicationContext(),"No data found",Toast.LENGTH_SHORT).show();
            }else{
                textView3.setText("Cases :- "+mitemList.size());
            }

        }catch (Exception e){
            e.printStackTrace();
            showResponse(getResources().getString(R.string.exceptionMessage),"Notice",0);
        }

        return mitemList;
    }

    /**
     * Records type in strType before sending so the Retry button in showResponse can repeat the
     * same filter. The server reply must be a JSON array whose first object carries error_code;
     * code 100 lists the cases, 101 to 104 show fixed string resources, and any other code shows
     * the reply's own message.
     */
    public void getTodayCaseDetails(final String type){

        strType = type;
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Define_Url.lawyerCaseDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseString) {
                        progressDialog.dismiss();
                        JSONObject jsonObject;

                        try {
                            // A reply that is not an array, or an empty array, throws
                            // JSONException and lands in the catch below.
                            JSONArray jsonArray  = new JSONArray(responseString);
                            jsonObject = jsonArray.getJSONObject(0);
                            Log.e("Json Response is"," "+jsonObject.toString());
                            int errorCode = jsonObject.getInt("error_code");

                            if(errorCode==100){

                                JSONArray jsonArray1 =  jsonObject.getJSONArray("Data");
                                // Stores the raw case array in the static PrefManager.JsonArray
                                // field before the filter runs, so it holds every row, not just
                                // the shown ones.
                                PrefManager.JsonArray = jsonArray1;
                                showListView(jsonArray1,type);


                            }else if(errorCode==101){
                                showResponse(getResources().getString(R.string.error_code_101),"Warning",0);
                            }else if(errorCode==102){
                                showResponse(getResources().getString(R.string.error_code_102),"Warning",0);
                            }else if(errorCode==103){
                                showResponse(getResources().getString(R.string.error_code_103),"Warning",0);
                            }else if(errorCode==104){
                                showResponse(getResources().getString(R.string.error_code_104),"Warning",0);
                            }else {
                                showResponse(jsonObject.getString("message"),"Warning",0);
                            }

                        } catch (JSONException e) {
                            Log.e("Json Exception is"," "+e.toString());
                            showResponse(getResources().getString(R.string.exceptionMessage),"Notice",0);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Type 1 makes the Close button end the activity, since after a network
                        // failure there is nothing to show.
                        showResponse(getResources().getString(R.string.serverResponseTimeOut),"Notice",1);
                        Log.d("RESPONSE  - ", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("lawyer_id", strLawyerId);
                params.put("firm_id", prefManager.getFirmID());
                params.put("type","all");
                Log.e("Params is"," "+params.toString()+" Url is"+Define_Url.caseDetails);
                return params;
            }
        };
        // Called before the request is queued, passing the request itself.
        MyApplication.getInstance().cancelPendingRequests(postRequest);
        int socketTimeout = 5000;
        // 5000 ms socket timeout, one retry, backoff multiplier 1.0, so the retry also waits 5000
        // ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        MyApplication.getInstance().addToRequestQueue(postRequest, "Stringaddress");
    }

    /**
     * Modal notice with Retry and Close buttons, used for both server warnings and failures. Retry
     * always repeats the last request with strType. Close only dismisses when type is 0 and also
     * finishes the activity when type is 1.
     */
    public void showResponse(String strmessage, String strTitle,final int type){
        AlertDialog.Builder builder = new AlertDialog.Builder(Boss_Activity_Lawyer_Case_Details.this);

        View rootView = getLayoutInflater().inflate(R.layout.show_response, nullParent);
        builder.setView(rootView);
        // Not cancelable, so the user must pick Retry or Close.
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();

        TextView textView = (TextView) rootView.findViewById(R.id.txtmessage);
        AppCompatButton btnOk = (AppCompatButton)rootView.findViewById(R.id.btnOk);
        AppCompatButton btnNo = (AppCompatButton)rootView.findViewById(R.id.btnNo);;

        ImageView imgNotice = (ImageView)rootView.findViewById(R.id.imageNotice);
        TextView txtHeading = (TextView)rootView.findViewById(R.id.textHeading);
        txtHeading.setText(strTitle);
        textView.setText(strmessage);

        btnOk.setText("Retry");
        btnNo.setText("Close");


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the new request before dismissing, so the progress HUD is already showing
                // as the dialog closes.
                getTodayCaseDetails(strType);
                alertDialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if(type==1){
                    finish();
                }
            }
        });
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.show();
    }

    /**
     * Builds the filter dialog with three checkboxes that act as a single choice: checking one
     * unchecks the other two. Unchecking a box does not check another, so none may be selected,
     * which Submit reports with a toast. Close finishes the whole activity, as no list exists
     * without a filter.
     */
    public void funSelectType(){
        AlertDialog.Builder builder = new AlertDialog.Builder(Boss_Activity_Lawyer_Case_Details.this);
        View rootView = getLayoutInflater().inflate(R.layout.select_date_dialog_case_details, nullParent);
        builder.setView(rootView);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();

        checkBoxDate = (CheckBox)rootView.findViewById(R.id.checkBoxDate);
        checkBoxToday = (CheckBox)rootView.findViewById(R.id.checkBoxTodays);
        checkBoxAll = (CheckBox)rootView.findViewById(R.id.checkBoxAll);
        txtDate = (TextView)rootView.findViewById(R.id.txtDate);;
        btnSubmit = (AppCompatButton)rootView.findViewById(R.id.btnSubmit);;
        btnClose = (AppCompatButton)rootView.findViewById(R.id.btnClose);;
        // The date field only opens the picker while the date box is checked.
        txtDate.setEnabled(false);

        checkBoxDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Unchecking the others fires their listeners with isChecked false, which do
                    // nothing, so there is no loop between the three.
                    checkBoxToday.setChecked(false);
                    checkBoxAll.setChecked(false);
                    txtDate.setCompoundDrawablesWithIntrinsicBounds( R.drawable.today28, 0, 0, 0);
                    txtDate.setTextColor(getResources().getColor(R.color.background));
                    txtDate.setEnabled(true);
                    // Clears any earlier pick so Submit needs a fresh date.
                    strDate = "";
                }else{
                    txtDate.setCompoundDrawablesWithIntrinsicBounds( R.drawable.calender_gray28, 0, 0, 0);
                    txtDate.setTextColor(getResources().getColor(R.color.unSelect));
                    txtDate.setEnabled(false);
                    strDate = "";
                    // Restores the placeholder that Submit checks for to detect that no date was
                    // picked.
                    txtDate.setText("Select Date");

                }

            }
        });
        checkBoxToday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked) {
                if(isChecked){
                    checkBoxDate.setChecked(false);
                    checkBoxAll.setChecked(false);
                    strDate="";

                }

            }
        });

        checkBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton toggleButton, boolean isChecked) {
                if(isChecked){
                    checkBoxDate.setChecked(false);
                    checkBoxToday.setChecked(false);
                    strDate = "";
                    txtDate.setText("Select Date");

                }


            }
        });

        txtDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cleared so the shared PrefManager.date holds only a date picked in this picker
                // session.
                PrefManager.date = "";
                DatePickerDialog dpd = new DatePickerDialog(Boss_Activity_Lawyer_Case_Details.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so year Y, month 2, day 5 gives "Y-3-5";
                        // parsing with yyyy-MM-dd and formatting again yields "Y-03-05", the
                        // padded form the row dates are compared against.
                        String strdate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        try {
                            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = originalFormat.parse(strdate);
                            String formattedDate = targetFormat.format(date);
                            strDate = formattedDate;
                            txtDate.setText(formattedDate);
                            PrefManager.date = formattedDate;
                        } catch (Exception e) {
                        }
                    }
                }, mYear, mMonth, mDay);
                // Dates before the stored system date cannot be picked.
                dpd.getDatePicker().setMinDate(timeInMilliseconds);
                dpd.show();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The date box is tested first so a checked date box always wins over a checked
                // today box.
                if(!checkBoxDate.isChecked() && checkBoxToday.isChecked()){

                    strDate = "";
                    PrefManager.date = "";
                    getTodayCaseDetails("today");
                    alertDialog.dismiss();

                }else if(checkBoxDate.isChecked()){

                    // The placeholder text, not strDate, decides whether a date was picked; the
                    // dialog stays open so the user can pick one.
                    if(txtDate.getText().toString().equalsIgnoreCase("Select Date")){
                        Toast.makeText(getApplicationContext(),"Please Select Date ",Toast.LENGTH_LONG).show();
                    }
                    else{
                        getTodayCaseDetails("selected");
                        alertDialog.dismiss();
                    }

                }else if(checkBoxAll.isChecked()){

                    getTodayCaseDetails("all");
                    alertDialog.dismiss();
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please select an option ",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Leaves the screen entirely, since no list is loaded until a filter is submitted.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });

        // The animation is set on the window's attributes before show so it applies when the
        // dialog appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.show();
    }
}
