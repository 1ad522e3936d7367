/*
 * Lists the parties of one case, identified by the case_id and case_no intent extras. onCreate
 * first shows an empty list, then fetchPartyDetails posts the firm, lawyer and case ids; a reply
 * with error code 100 carries a Data array that prepareData turns into PartyDetails rows and
 * showListView hands to the adapter, while other codes, bad JSON and network errors open a retry
 * dialog. A broadcast receiver is registered for the life of the screen and unregistered in
 * onDestroy. The add button opens the party editor in add mode and hides or reappears as the list
 * scrolls.
 */
package garnovex.lawyerapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import garnovex.lawyerapp.adapter.CasePartyDetailsAdapter;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.My_Receiver;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.PartyDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyDetailsActivity extends AppCompatActivity {

    FloatingActionButton btnAddParty;

    String strCaseId = "";
    String strCaseNo = "";

    PrefManager pref,prefManager;
    KProgressHUD progressDialog;
    RecyclerView recyclerView;
    /**
     * Replaced on every showListView call with the rows parsed from the latest reply.
     */
    ArrayList<PartyDetails> mDataList;

    View rootView = null;
    /**
     * Stays null when registration throws, which is how onDestroy knows there is nothing to
     * unregister.
     */
    My_Receiver receiver;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_party_details);
        // Built once and reused, so each fetch shows and each reply dismisses the same spinner.
        progressDialog = KProgressHUD.create(PartyDetailsActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...").setWindowColor(getResources().getColor(R.color.background)).setDimAmount(0.5f);

        try{
            My_Receiver registered = new My_Receiver(PartyDetailsActivity.this);
            // Receives broadcasts whose action matches this filter string until onDestroy; the
            // receiver is constructed with this activity.
            registerReceiver(registered, new IntentFilter("abcd"));
            receiver = registered;
        }catch (Exception e){
            Log.e("Broadcast 1"," "+e);
        }
        Intent intent=getIntent();
        strCaseId=intent.getStringExtra("case_id");
        strCaseNo=intent.getStringExtra("case_no");

        Log.e("case_id", strCaseId);
        pref = new PrefManager(PartyDetailsActivity.this);

        // Must run before the scroll listener below is added: showListView is what assigns
        // recyclerView, which would still be null otherwise. It also gives the list an empty
        // adapter while the request is in flight.
        showListView(new JSONArray());
        fetchPartyDetails();

        btnAddParty = findViewById(R.id.addParty);
        btnAddParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the editor in add mode: only the case number and case id are filled, and
                // every party field goes as an empty string.
                Intent intent=new Intent(getApplicationContext(),Activity_Edit_Add_Party_Details.class);
                intent.putExtra("id","");
                intent.putExtra("case_no",strCaseNo);
                intent.putExtra("case_id",strCaseId);
                intent.putExtra("entry_type","add");
                intent.putExtra("party_name","");
                intent.putExtra("act","");
                intent.putExtra("contact_person_mobile","");
                intent.putExtra("contact_person","");
                intent.putExtra("address","");
                intent.putExtra("lawyer_name","");
                intent.putExtra("lawyer_contact","");
                intent.putExtra("description","");
                intent.putExtra("party","");
                intent.putExtra("type","");
                startActivity(intent);

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // The visibility checks keep each scroll step from setting the same state again; a
                // dy of 0 changes nothing.
                if (dy > 0 && btnAddParty.getVisibility() == View.VISIBLE) { // scrolling down the list
                    btnAddParty.setVisibility(View.GONE);
                } else if (dy < 0 && btnAddParty.getVisibility() != View.VISIBLE) {  // scrolling up the list
                    btnAddParty.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate goes with the screen.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }


    /**
     * Each call, including each Retry from the dialog, sends a fresh request and rebuilds the list
     * on success.
     */
    public void fetchPartyDetails() {

        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Define_Url.partyDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("party list", response);
                progressDialog.dismiss();
                try {
                    JSONArray ja = new JSONArray(response);
                    // The reply is an array whose first object carries the status; an empty array
                    // or a missing error_code throws JSONException and lands in the catch below.
                    JSONObject jo = ja.getJSONObject(0);
                    int errorCode = jo.getInt("error_code");
                    Log.e(" party list error code" , " " +errorCode);
                    // Code 100 means success; 101 to 104 map to fixed string resources, and any
                    // other code shows the server's own message text.
                    if(errorCode ==100){
                        JSONArray jsonArray=jo.getJSONArray("Data");
                        showListView(jsonArray);
                    }else if (errorCode==101){
                        showResponseOfPartyDetails(getApplicationContext().getResources().getString(R.string.error_code_101),"Warning",0);
                    }else if (errorCode==102){
                        showResponseOfPartyDetails(getApplicationContext().getResources().getString(R.string.error_code_102),"Warning",0);
                    }else if (errorCode==103){
                        showResponseOfPartyDetails(getApplicationContext().getResources().getString(R.string.error_code_103),"Warning",0);
                    }else if (errorCode==104){
                        showResponseOfPartyDetails(getApplicationContext().getResources().getString(R.string.error_code_104),"Warning",0);
                    }else {
                        showResponseOfPartyDetails(jo.getString("message"),"Warning",0);
                    }
                }catch (JSONException e){
                    showResponseOfPartyDetails(getApplicationContext().getResources().getString(R.string.exceptionMessage),"Notice",0);
                    Log.e("Json Exception"," "+e.toString());
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Log.e("volley error",""+error);
                        // Only a network failure passes 1, so choosing Close on this dialog also
                        // closes the screen.
                        showResponseOfPartyDetails(getApplicationContext().getResources().getString(R.string.serverResponseTimeOut),"Warning",1);
                        Log.d("RESPONSE  - ", "" + error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The firm and lawyer ids come from stored preferences, the case id from the
                // intent that opened the screen.
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("case_id",strCaseId);
                Log.e("Params  ", params.toString());
                Log.e("Url ", Define_Url.partyDetails);

                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
        // Responses are not cached, and the retry policy gives each attempt 5000 ms with one retry
        // at the default backoff multiplier.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Maps each Data object to a PartyDetails using fixed JSON keys; the server's party key fills
     * the case type and its type key fills the party type. A missing key throws inside the loop,
     * so the list keeps only the rows parsed before it, and an empty array gives an empty list.
     */
    private ArrayList<PartyDetails> prepareData(JSONArray jsonDataArray) {

        // A new local list shadows the field of the same name; showListView stores the returned
        // list in the field.
        ArrayList<PartyDetails> mDataList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonDataArray.length(); i++) {
                JSONObject jsonDataObj = jsonDataArray.getJSONObject(i);
                PartyDetails details = new PartyDetails();
                details.setFirNo(jsonDataObj.getString("firm_case_number"));
                details.setPartyName(jsonDataObj.getString("partyname"));
                details.setPartyContactPerson(jsonDataObj.getString("case_handling_person"));
                details.setPartyContactPersonMobile(jsonDataObj.getString("case_handling_no"));
                details.setLawyerName(jsonDataObj.getString("lawyer_name"));
                details.setLawyerMobile(jsonDataObj.getString("lawyer_mobile"));
                details.setActInvolved(jsonDataObj.getString("act_involved"));
                details.setPartyType(jsonDataObj.getString("type"));
                details.setCaseType(jsonDataObj.getString("party"));
                details.setStrStatus(jsonDataObj.getString("status"));
                details.setStrCaseDescription(jsonDataObj.getString("case_description"));
                details.setStrAddress(jsonDataObj.getString("party_address"));
                details.setId(jsonDataObj.getString("id"));
                details.setCaseId(jsonDataObj.getString("case_id"));
                // Display numbers are one-based: the first object gets "1", the third gets "3".
                int count=i+1;
                details.setPartyCount(""+count);
                mDataList.add(details);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return mDataList;
    }


    /**
     * Creates a new layout manager and adapter on every call, so the previous rows are dropped
     * rather than merged.
     */
    public void showListView(JSONArray response) {
        recyclerView = findViewById(R.id.partyDeatilsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(PartyDetailsActivity.this));
        mDataList = prepareData(response);
        CasePartyDetailsAdapter adapter = new CasePartyDetailsAdapter(mDataList, PartyDetailsActivity.this, getWindow().getDecorView());
        recyclerView.setAdapter(adapter);
    }

    /**
     * p selects what Close does: 1 also finishes the activity, any other value only dismisses. The
     * dialog is cancelable, so back or an outside tap dismisses it without retrying.
     */
    public void showResponseOfPartyDetails(String msg, String title,int p) {
        AlertDialog.Builder alert = new AlertDialog.Builder(PartyDetailsActivity.this);
        alert.setTitle(title)
                .setCancelable(true)
                .setMessage(msg);
        alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Starts the new request before the dialog goes away; the request shows the
                // spinner again.
                fetchPartyDetails();
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(p==1){
                    finish();
                }
            }
        });
        alert.show();
    }
}
