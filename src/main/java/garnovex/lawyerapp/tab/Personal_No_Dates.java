/*
 * Loads case rows from the case-details endpoint with the extra parameter no_date and shows only
 * the rows whose case_lawyer_id matches the logged-in lawyer, sorted in a RecyclerView with a
 * count and date label. onCreateView builds the views, wires swipe refresh, and then starts the
 * single automatic load; becoming visible again does not reload. getNoDatesPersonalCaseDetails
 * posts filter values read from static PrefManager fields and, on error_code 100, hands the data
 * array to showListView. showListView installs a new adapter over the list that prepareData
 * builds, and prepareData also sets the labels and the empty-state image.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.DateFormat;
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

public class Personal_No_Dates extends Fragment {
    View rootView;
    RecyclerView recyclerView;
    ArrayList<CaseDetailsModel> mDataList;
    SwipeRefreshLayout swipeLayout;
    ImageView errorImage;
    PrefManager prefManager;
    KProgressHUD progressDialog;
    TextView textView,textDate;
    LinearLayout linLayout;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_nodates_case_details2, container, false);
        // An empty array kept for the refresh handler, which passes it to showListView to blank
        // the list before reloading.
        final JSONArray jsonArray = new JSONArray();
        prefManager=new PrefManager(getActivity());
        Button button = (Button) rootView.findViewById(R.id.click);
        progressDialog=KProgressHUD.create(getContext()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...").setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);
        errorImage = (ImageView) rootView.findViewById(R.id.errorImage);
        textView=rootView.findViewById(R.id.textView);
        textDate=rootView.findViewById(R.id.textDate);
        linLayout=rootView.findViewById(R.id.linLayout);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        swipeLayout=rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a first load the empty array swaps in an empty adapter first, which also
                // makes prepareData show errorImage because no row matches; either way it reloads.
                if (mDataList!=null) {
                    mDataList.clear();
                    showListView(jsonArray);
                    swipeLayout.setRefreshing(false);
                    getNoDatesPersonalCaseDetails();
                }
                else {
                    swipeLayout.setRefreshing(false);
                    getNoDatesPersonalCaseDetails();
                }
            }
        });
        // The first load starts only after every view and listener is bound, because the response
        // handlers touch errorImage and the labels.
        getNoDatesPersonalCaseDetails();
        return  rootView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Posts the request without showing the HUD. Code 100 loads the data array and every other
     * code shows errorImage. A network or Volley error is only logged and leaves the screen as it
     * was.
     */
    public  void getNoDatesPersonalCaseDetails() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, Define_Url.caseDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            Log.e("Json Response is", " " + jsonObject.toString());
                            int flag = jsonObject.getInt("error_code");
                            if (flag == 100) {
                                jsonArray = jsonObject.getJSONArray("data");
                                PrefManager.JsonArray=jsonArray;
                                showListView(jsonArray);
                            }
                            else if (flag == 104) {
                                errorImage.setVisibility(View.VISIBLE);
                                Log.e("Response Error", "");

                            }
                            else{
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
                        Log.d("RESPONSE  - ", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lawyer_id", prefManager.getLawyerID());
                params.put("firm_id", prefManager.getFirmID());
                params.put("type", PrefManager.callFrom);
                // Unlike the personal-cases tab, this request always sends the stored court room
                // and court id, sends an empty date, and adds extra=no_date.
                params.put("court_room", PrefManager.courtRoom);
                params.put("court_header_id", PrefManager.courtId);
                params.put("date", "");
                params.put("extra", "no_date");
                Log.e("Params is", " "+params.toString()+" Url is"+Define_Url.caseDetails);
                return params;
            }
        };

        MyApplication.getInstance().cancelPendingRequests(postRequest);
        MyApplication.getInstance().addToRequestQueue(postRequest, "Stringaddress");
        // DefaultRetryPolicy(5000, 1, 1.0f) gives a 5000 ms first timeout and one retry that waits
        // 10000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
    }
    /**
     * Each load builds a fresh layout manager and adapter over the list from prepareData, and that
     * list replaces mDataList.
     */
    public void showListView(JSONArray  jsonArray) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        mDataList = prepareData(jsonArray);
        CaseDetailsAdapter adapter = new CaseDetailsAdapter(mDataList, getActivity(), getActivity(),
                prefManager.getLoginType(),prefManager.getSystemDate());
        recyclerView.setAdapter(adapter);
    }
    /**
     * Keeps only the rows assigned to the logged-in lawyer. With five rows, three of them assigned
     * to this lawyer, it returns three sorted models and the count label reads "Cases : 3". A
     * missing key ends the loop through the outer catch: the rows built so far are returned, and
     * errorImage is left unchanged.
     */
    private ArrayList<CaseDetailsModel> prepareData(JSONArray jsonArray) {
        ArrayList<CaseDetailsModel> ab = new ArrayList<CaseDetailsModel>();
        JSONObject c = null;
        try {
            int caseCount=0;
            // A local counter that starts at 1 and so is reset on every call. It is 1 after the
            // loop only when no row matched, which is the check that shows errorImage; three
            // matches leave it at 4.
            int dataCount=1;
            for (int i = 0; i < jsonArray.length(); i++) {
                c = jsonArray.getJSONObject(i);
                // With no stored lawyer id no row can match, so the list comes back empty and
                // errorImage is shown.
                if (prefManager.getLawyerID()!=null) {
                    // Ids are compared as text, ignoring case.
                    if  (c.getString("case_lawyer_id").equalsIgnoreCase(prefManager.getLawyerID())) {
                        dataCount++;
                        caseCount++;
                        CaseDetailsModel ad = new CaseDetailsModel();
                        ad.setStrCaseId(c.getString("case_id"));
                        ad.setStrCaseNo(c.getString("firm_case_number"));
                        ad.setStrClientName(c.getString("partyname"));
                        ad.setStrCaseHandlingPerson(c.getString("case_handling_person"));
                        ad.setStrCaseHandlingPersonMobile(c.getString("case_handling_no"));
                        ad.setStrCaseStatus(c.getString("case_status"));
                        ad.setStrHearingDate(c.getString("next_date"));
                        ad.setStrCourtType(c.getString("court_premises_name"));
                        ad.setStrCourtRoom(c.getString("court_room"));
                        ad.setStrJudgeName(c.getString("judge_name"));
                        ad.setStrAssignLawyer(c.getString("case_lawyer_name"));
                        ad.setStrAssignLawyerId(c.getString("case_lawyer_id"));
                        ad.setStrDate(c.getString("date"));
                        ad.setStrFloor(c.getString("court_floor"));
                        ad.setStrCourtId(c.getString("court_header_id"));
                        ad.setBossTime(c.getString("boss_min_required"));
                        ad.setLatestHearingDate(c.getString("date_final_1234"));
                        ab.add(ad);
                        // The list is sorted again after each add using the model's natural order,
                        // so it stays sorted even if the loop stops early.
                        Collections.sort(ab);
                        textView.setText("Cases : " + String.valueOf(caseCount));

                        Log.e("TotalBoss ", "Case " + i + "1");
                        String date= c.getString("date");
                        // The date label shows the last matching row with a usable date; the
                        // literal text null and the all-zero date are skipped, and a parse failure
                        // shows the raw string.
                        if (!date.equalsIgnoreCase("null") && !date.equalsIgnoreCase("0000-00-00")) {
                            try {
                                DateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                SimpleDateFormat postFormater = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                                Date dateObj = curFormater.parse(date);
                                String newDateStr = postFormater.format(dateObj);
                                textDate.setText("Date : "+newDateStr);
                            } catch (ParseException e) {
                                Log.e("Date Parsing ",e.toString());
                                textDate.setText("Date : "+date);
                            }

                        }

                    }
                }
            }
            if (dataCount==1){
                errorImage.setVisibility(View.VISIBLE);
            } else {
                errorImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ab;
    }
}
