/*
 * Tab fragment that asks the case-details endpoint for cases with the extra flag no_date, filtered
 * by the shared court id and court room, and lists every row returned. onCreateView builds the
 * views, sets up pull-to-refresh and calls getNoDatesCaseDetails. Its Volley listener routes by
 * error_code, sets the error image, stores the data in PrefManager.JsonArray and calls
 * showListView. showListView converts the array through prepareData into sorted CaseDetailsModel
 * rows for a new CaseDetailsAdapter. A refresh first shows an empty array, so the list is empty
 * while the new fetch runs.
 */
package garnovex.lawyerapp.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.adapter.CaseDetailsAdapter;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.CaseDetailsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Lists the cases that have no hearing date
public class NoDates_Case_Details extends Fragment {
    RecyclerView recyclerView;
    LinearLayout linLayout;
    TextView textView, textDate;
    PrefManager prefManager;
    KProgressHUD progressDialog;
    View rootView;
    /**
     * Null until showListView first runs; the refresh listener uses that to tell whether a list is
     * on screen.
     */
    ArrayList<CaseDetailsModel> mDataList;
    ImageView errorImage;
    SwipeRefreshLayout swipeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tab_nodates_case_details1, container, false);

        prefManager = new PrefManager(getActivity().getApplicationContext());
        // Always empty; a refresh shows it to replace the current list with zero rows before
        // fetching again.
        final JSONArray objResponseResult = new JSONArray();
        //fetching the views from layout file
        Button b = (Button) rootView.findViewById(R.id.click);
        textView = (TextView) rootView.findViewById(R.id.textView);
        textDate = (TextView) rootView.findViewById(R.id.textDate);
        linLayout = (LinearLayout) rootView.findViewById(R.id.linLayout);

        // Build the progress bar dialog
        progressDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);

        // Unlike the boss tab, the error image is not hidden here, so it keeps the visibility the
        // layout gives it until a response: a list hides it, an error code shows it.
        errorImage=(ImageView)rootView.findViewById(R.id.errorImage);

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // SetUpRefresh listener which triggers to request data
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mDataList is only set after a list has been shown, so before the first
                // successful load a pull just stops the spinner and asks again.
                if(mDataList !=null){

                    mDataList.clear();

                    // Builds a new adapter over an empty list instead of notifying the old one;
                    // the count label keeps its previous text because prepareData only writes it
                    // inside the loop.
                    showListView(objResponseResult);
                    swipeLayout.setRefreshing(false);
                    getNoDatesCaseDetails();
                }
                else{
                    swipeLayout.setRefreshing(false);
                    getNoDatesCaseDetails();
                }

            }
        });

        // Runs after the refresh listener is attached; the reply arrives asynchronously, after
        // this view has been returned.
        getNoDatesCaseDetails();

        return rootView;
    }

    /**
     * Only forwards to the base class; a change in visibility does not start a fetch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    // get the nodates case details from server
    public void getNoDatesCaseDetails() {


// API  call for getting case details using String request
        StringRequest postRequest = new StringRequest(Request.Method.POST, Define_Url.caseDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply is read as a JSON array whose first object carries
                            // error_code and, for 100, the data array; a malformed reply is only
                            // logged and the screen is left as it was.
                            JSONArray myJson = new JSONArray(response);
                            JSONObject objTemps = myJson.getJSONObject(0);
                            Log.e("Json Response is", " " + objTemps.toString());
                            // fetch the error code from server and if it is 100 then num of cases are greater than zero
                            int errorCode = objTemps.getInt("error_code");
                            JSONArray objResponseResult;
                            if (errorCode == 100) {
                                objResponseResult = objTemps.getJSONArray("data");
                                // The boss tab writes the same static, so it holds whichever tab's
                                // reply arrived last.
                                PrefManager.JsonArray = objResponseResult;
                                errorImage.setVisibility(View.GONE);
                               showListView(objResponseResult);
                            } else if (errorCode == 104) {
                                Log.e("Response Error", "");
                                errorImage.setVisibility(View.VISIBLE);
                            } else {
                                errorImage.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            Log.e("Json Exception is", " " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure is only logged; the error image and the list stay as
                        // they were.
                        Log.d("RESPONSE  - ", error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("lawyer_id", prefManager.getLawyerID());
                params.put("firm_id", prefManager.getFirmID());
                params.put("type", PrefManager.callFrom);
                params.put("court_room", PrefManager.courtRoom);
                params.put("court_header_id", PrefManager.courtId);
                params.put("date", "");
                params.put("extra", "no_date");


                Log.e("Params is", " " + params.toString() + " Url is" + Define_Url.caseDetails);

                return params;
            }
        };

        MyApplication.getInstance().cancelPendingRequests(postRequest);
        MyApplication.getInstance().addToRequestQueue(postRequest, "Stringaddress");
        // The timeout applies to the first attempt, in milliseconds; the retry count and the
        // backoff multiplier are Volley's defaults.
        int socketTimeout = 5000;//5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);


    }

    /**
     * Builds a new layout manager and a new adapter on every call, so each call replaces the list
     * instead of adding to it; mDataList then refers to the new rows, and an empty array leaves it
     * as an empty list.
     */
    public void showListView(JSONArray objResponseResult) {
        //Create new LinearLayoutManager
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(linearLayoutManager);
        mDataList = prepareData(objResponseResult);

        CaseDetailsAdapter adapter = new CaseDetailsAdapter(mDataList,getActivity(),getActivity(),prefManager.getLoginType(),prefManager.getSystemDate());
        recyclerView.setAdapter(adapter);

    }

    // preparing the data to display in the layout
    private ArrayList<CaseDetailsModel> prepareData(JSONArray objResponseResult) {

        ArrayList<CaseDetailsModel> list = new ArrayList<>();
        String date;
        try {
            int totalCases = 0;
            for (int i = 0; i < objResponseResult.length(); i++) {

                // Counted before the row is read, but the label is only written after the row is
                // added, so the count shown always matches the rows in the list.
                totalCases++;
                CaseDetailsModel caseTemp = new CaseDetailsModel();
                JSONObject objTemp = objResponseResult.getJSONObject(i);
                caseTemp.setStrCaseId(objTemp.getString("case_id"));
                caseTemp.setStrCaseNo(objTemp.getString("firm_case_number"));
                caseTemp.setStrClientName(objTemp.getString("partyname"));
                caseTemp.setStrCaseHandlingPerson(objTemp.getString("case_handling_person"));
                caseTemp.setStrCaseHandlingPersonMobile(objTemp.getString("case_handling_no"));
                caseTemp.setStrCaseStatus(objTemp.getString("case_status"));
                caseTemp.setStrHearingDate(objTemp.getString("next_date"));
                caseTemp.setStrCourtType(objTemp.getString("court_premises_name"));
                caseTemp.setStrCourtRoom(objTemp.getString("court_room"));
                caseTemp.setStrJudgeName(objTemp.getString("judge_name"));
                caseTemp.setStrAssignLawyer(objTemp.getString("case_lawyer_name"));
                caseTemp.setStrAssignLawyerId(objTemp.getString("case_lawyer_id"));
                caseTemp.setStrFloor(objTemp.getString("court_floor"));
                caseTemp.setStrDate(objTemp.getString("date"));
                caseTemp.setStrCourtId(objTemp.getString("court_header_id"));
                caseTemp.setBossTime(objTemp.getString("boss_min_required"));
                caseTemp.setLatestHearingDate(objTemp.getString("date_final_1234"));
                list.add(caseTemp);
                // Sorting after each add keeps the list ordered by the model's natural order at
                // every step, the same result one sort at the end would give.
                Collections.sort(list);
                // Example: a reply with four rows ends on Cases : 4; an empty data array leaves
                // the label unchanged.
                textView.setText("Cases : " + String.valueOf(totalCases));
                Log.e("TotalBoss ", "Case " +i+"1");

                // changing date format to dd-MMM-yyyy
                date = objTemp.getString("date");
                // Rows whose date is the text null or the all-zero date leave the date label as an
                // earlier row set it.
                if (!date.equalsIgnoreCase("null") && !date.equalsIgnoreCase("0000-00-00"))  {

                    try {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault());
                        // Three y letters still print the full year number, so a yyyy-MM-dd value
                        // becomes a two-digit day, the short month name in the default locale and
                        // the whole year.
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyy", java.util.Locale.getDefault());
                        Date oneWayTripDate = inputFormat.parse(date);
                        date = outputFormat.format(oneWayTripDate);
                        textDate.setText("Date : " + date);
                    } catch (ParseException e) {
                        Log.e("Date Parsing ", e.toString());
                        textDate.setText("Date : " + date);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
