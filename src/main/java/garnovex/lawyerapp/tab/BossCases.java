/*
 * Tab fragment that posts the lawyer and firm ids plus a date or court filter to the case-details
 * endpoint, then lists only the rows whose case action is T-P-B or T-N-B. onCreateView builds the
 * views and the progress HUD, then calls getBossCaseDetails. Its Volley listener checks
 * error_code, stores the data array in the static PrefManager.JsonArray and passes it to
 * showListView. showListView turns the array through prepareData into sorted CaseDetailsModel rows
 * for a new CaseDetailsAdapter. The HUD has to exist before the first fetch, because the fetch
 * shows it and both response paths dismiss it.
 */
package garnovex.lawyerapp.tab;

import android.app.Activity;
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

// Lists the cases that need the boss (case actions T-P-B and T-N-B)
public class BossCases extends Fragment {
    /**
     * Shown at the start of each fetch and dismissed by both the success and the failure listener,
     * so it stays up for the whole round trip.
     */
    KProgressHUD progressDialog;
    /**
     * Null until showListView first runs; the refresh listener uses that to tell whether there are
     * rows to clear.
     */
    ArrayList<CaseDetailsModel> mDataList;
    ImageView errorImage;
    /**
     * textView gets the running count of boss rows; textDate gets the date of the last listed row
     * that has a usable date, and is only made visible when callFrom is home.
     */
    TextView textView, textDate;
    RecyclerView recyclerView;
    LinearLayout linLayout;
    PrefManager prefManager;
    SwipeRefreshLayout swipeLayout;
    View rootView = null;
    /**
     * Starts at 1 and is only ever incremented, once per boss row, across every load of this
     * fragment instance; prepareData hides the error image when it is above 1. Example: a first
     * load with two boss rows leaves it at 3, so a later load with none still keeps the image
     * hidden.
     */
    int dataCount = 1;

    @Override
    public void onAttach(Activity activity) {
        Log.d("TAG", "3");
        super.onAttach(activity);
    }

    /**
     * Visibility changes only log; the fetch runs from onCreateView and refresh, not when the tab
     * becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d("TAGS", "3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tab_boss_cases, container, false);

        prefManager = new PrefManager(getContext());
        // initiate the views from the tab_boss_cases layout
        errorImage = (ImageView) rootView.findViewById(R.id.errorImage);
        textView = (TextView) rootView.findViewById(R.id.textView);
        textDate = (TextView) rootView.findViewById(R.id.textDate);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        linLayout = (LinearLayout) rootView.findViewById(R.id.linLayout);

        // callFrom is a static shared through PrefManager; home mode shows the date label beside
        // the count, any other mode widens the count label to the full row and centres its text.
        if (PrefManager.callFrom.equalsIgnoreCase("home"))
            textDate.setVisibility(View.VISIBLE);
        else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        // The image starts hidden; only prepareData or a reply with error code 104 shows it.
        errorImage.setVisibility(View.GONE);

        // initiate the progress dialog for boss cases fetching process
        progressDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);

        // Has to run after the HUD is built, since getBossCaseDetails calls progressDialog.show()
        // first.
        getBossCaseDetails();

        Button b = (Button)rootView.findViewById(R.id.click);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //Setup refresh listener which triggers new data loading
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mDataList is only set once a list has been shown, so before the first successful
                // load a pull stops the spinner and fetches. After that the old rows are cleared
                // first and the whole list is fetched again.
                if (mDataList != null) {
                    mDataList.clear();
                    // getAdapter is not null here because mDataList is only assigned inside
                    // showListView, just before the adapter is set.
                    recyclerView.getAdapter().notifyDataSetChanged();
                    swipeLayout.setRefreshing(false);
                    getBossCaseDetails();
                } else {
                    swipeLayout.setRefreshing(false);
                    getBossCaseDetails();
                }
            }
        });

        return rootView;
    }

    /**
     * Builds a new layout manager and a new adapter on every call, so each successful load
     * replaces the shown list instead of adding to it; mDataList then refers to the new rows.
     */
    public void showListView(JSONArray objResponseResult) {
        //Create new LinearLayoutManager
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(linearLayoutManager);
        Log.e("Call Show", " List 2");
        mDataList = prepareData(objResponseResult);
        Log.e("Call Show", " List 3");
        // initiate the adaptor class and set adapter to recycler view
        CaseDetailsAdapter adapter = new CaseDetailsAdapter(mDataList, getActivity(), getActivity(), prefManager.getLoginType(), prefManager.getSystemDate());
        Log.e("Call Show", " List 4");
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps only boss case actions, copies each kept row's fields into a model, keeps the list
     * sorted by the model's natural order and updates the count and date labels as it goes. Any
     * exception, such as a row that lacks one of the keys, ends the loop: rows added before it are
     * returned and the error-image check after the loop is skipped.
     */
    private ArrayList<CaseDetailsModel> prepareData(JSONArray objResponseResult) {
        ArrayList<CaseDetailsModel> list = new ArrayList<>();
        String date;
        try {
            int totalBossCase = 0;
            // Looping through all results and putting into list
            for (int i = 0; i < objResponseResult.length(); i++) {

                CaseDetailsModel caseTemp = new CaseDetailsModel();
                JSONObject objTemp = objResponseResult.getJSONObject(i);
                // getString throws if case_action is absent, which ends the whole loop through the
                // outer catch.
                String caseAction = objTemp.getString("case_action");
                // only boss case actions are listed
                if ("T-P-B".equals(caseAction) || "T-N-B".equals(caseAction)) {
                    dataCount++;
                    totalBossCase++;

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
                    caseTemp.setStrDate(objTemp.getString("date"));
                    caseTemp.setStrCourtId(objTemp.getString("court_header_id"));
                    caseTemp.setBossTime(objTemp.getString("boss_min_required"));
                    caseTemp.setLatestHearingDate(objTemp.getString("date_final_1234"));
                    list.add(caseTemp);
                    // Sorting after each add keeps the list ordered at every step; the list after
                    // the loop is the same as one sort at the end would give.
                    Collections.sort(list);
                    // Only the count after the last matching row remains; e.g. three boss rows
                    // among ten shows Cases : 3. With no matches the label keeps its earlier text.
                    textView.setText("Cases : " + String.valueOf(totalBossCase));
                    Log.e("TotalBoss ", "Case " + i + "1");

                    // changing date format to dd-MMM-yyyy
                    date = objTemp.getString("date");
                    // Rows whose date is the text null or the all-zero date leave the date label
                    // as an earlier row set it.
                    if (!date.equalsIgnoreCase("null") && !date.equalsIgnoreCase("0000-00-00")) {

                        try {
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault());
                            // Three y letters still print the full year number, so a yyyy-MM-dd
                            // value becomes a two-digit day, the short month name in the default
                            // locale and the whole year.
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
            }
            // Decided from dataCount rather than totalBossCase, so it reflects boss rows seen in
            // any load of this instance so far.
            if (dataCount > 1) {
                errorImage.setVisibility(View.GONE);
                Log.e("Visible ", " GONE get Data");
            } else {
                Log.e("Visible ", " Visible get Data");
                errorImage.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Posts the filter parameters and routes the reply by error_code: 100 lists the data, 104
     * shows the error image, and any other code changes nothing on screen. A network failure only
     * dismisses the HUD and logs.
     */
    public void getBossCaseDetails() {

        // display progress bar dialog
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Define_Url.caseDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // The reply is read as a JSON array whose first object carries
                            // error_code and, for 100, the data array; a malformed reply is only
                            // logged, with the HUD already dismissed.
                            JSONArray myJson = new JSONArray(response);
                            JSONObject objTemps = myJson.getJSONObject(0);
                            Log.e("Json Response is", " " + objTemps.toString());
                            // fetch the error code from server and if it is 100 then num of cases are greater than zero
                            int errorCode = objTemps.getInt("error_code");
                            JSONArray objResponseResult;
                            if (errorCode == 100) {
                                objResponseResult = objTemps.getJSONArray("data");
                                // Kept in a static on PrefManager, so it outlives this fragment;
                                // each later reply from this tab or the no-dates tab overwrites
                                // it.
                                PrefManager.JsonArray = objResponseResult;
                                showListView(objResponseResult);
                            } else if (errorCode == 104) {
                                errorImage.setVisibility(View.VISIBLE);
                                Log.e("Visible ", " Visible 104");
                            }

                        } catch (JSONException e) {
                            Log.e("Json Exception is", " " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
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
                params.put("court_room", "");

                // from home the cases are filtered by date, otherwise by court
                if (PrefManager.callFrom.equalsIgnoreCase("home")) {
                    params.put("court_header_id", "");
                    params.put("date", PrefManager.date);
                } else {
                    params.put("court_header_id", PrefManager.courtId);
                    params.put("date", "");
                }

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
}
