/*
 * Fetches case rows from the case-details endpoint, keeps those whose case_action is T-P-N or
 * T-P-B, and shows them sorted in a RecyclerView under a case count and a date label. onCreateView
 * builds the views and the progress HUD, then starts the first load. Swipe refresh and each time
 * the tab becomes visible start further loads. getPersonalCaseDetails builds its POST parameters
 * from static PrefManager fields and, on error_code 100, passes the data array to showListView.
 * showListView turns the array into models with prepareData and installs a new adapter, while
 * prepareData also updates the count label, the date label and the empty-state image.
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

public class PersonalCases extends Fragment {
        RecyclerView recyclerView;
        ArrayList<CaseDetailsModel> mDataList;
        ImageView errorImage;
    /**
     * Stays null until onCreateView inflates the layout, and showListView looks up the
     * RecyclerView through it, so a response must not arrive before the view is built.
     */
    View rootView=null;
    TextView textView,textDate;
    LinearLayout linLayout;
    /**
     * Null until onCreateView runs, so setUserVisibleHint uses a non-null value as the sign that
     * the views exist and can be reloaded.
     */
    KProgressHUD progressDialog;
    /**
     * Counts matching rows across every load and is never reset, so after one non-empty load
     * prepareData hides errorImage and no longer shows it.
     */
    int  dataCount=0;
    PrefManager prefManager;
    SwipeRefreshLayout swipeLayout;

    @Override
    public void onAttach(Activity activity) {
        Log.d("TAG", "2");
        super.onAttach(activity);
    }

    /**
     * Reloads every time the tab becomes visible once its view is built, in addition to the load
     * made in onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && progressDialog != null) {
            Log.d("TAGS", "2");
            getPersonalCaseDetails();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

         // attachToRoot is false because the fragment's own container adds the returned view;
         // attaching here as well would add it twice.
         rootView = inflater.inflate(
                R.layout.tab_personal_cases, container,
                false);
        prefManager=new PrefManager(getContext());
        errorImage = (ImageView) rootView.findViewById(R.id.errorImage);
        textView=rootView.findViewById(R.id.textView);
        textDate=rootView.findViewById(R.id.textDate);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        linLayout=rootView.findViewById(R.id.linLayout);


        // PrefManager.callFrom is a shared static that must be set before this view is built,
        // since equalsIgnoreCase on a null value throws; getParams reads it again to pick which
        // filter fields to send.
        if (PrefManager.callFrom.equalsIgnoreCase("home")){
            textDate.setVisibility(View.VISIBLE);
        }
        else {
            // Outside the home flow the date label stays hidden, so the count label is widened to
            // the full row and centred.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

      // The HUD is built before the first load because getPersonalCaseDetails shows it at once.
      progressDialog=KProgressHUD.create(getContext()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
              .setLabel("Please wait...").setWindowColor(getResources().getColor(R.color.background))
              .setDimAmount(0.5f);
        getPersonalCaseDetails();

        Button button = (Button) rootView.findViewById(R.id.click);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        swipeLayout=rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the loaded list, if any, and reloads. The swipe spinner is
                // stopped at once either way, and the HUD covers the reload.
                if (mDataList!=null) {
                    mDataList.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    swipeLayout.setRefreshing(false);
                    getPersonalCaseDetails();
                }
                else {
                    swipeLayout.setRefreshing(false);
                    getPersonalCaseDetails();
                }
            }
        });

        return rootView;
    }

    /**
     * Each load builds a fresh layout manager and adapter and replaces mDataList, so the refresh
     * handler always clears the list the current adapter is showing.
     */
    public void showListView(JSONArray  jsonArray) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        mDataList = prepareData(jsonArray);
        CaseDetailsAdapter adapter = new CaseDetailsAdapter(mDataList, getActivity(), getActivity(),
                prefManager.getLoginType(),prefManager.getSystemDate());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds one model per matching row and updates the labels as it goes. For rows with actions
     * T-P-N, X and T-P-B it returns two models and the count label reads "Cases : 2". If no row
     * matches, the count and date labels keep their earlier text. A missing key throws
     * JSONException, which the outer catch takes: the rows built so far are returned, and
     * errorImage is not updated.
     */
    private ArrayList<CaseDetailsModel> prepareData(JSONArray jsonArray) {
        ArrayList<CaseDetailsModel> ab = new ArrayList<CaseDetailsModel>();
        JSONObject c = null;
        try {
            int caseCount=0;
            for (int i = 0; i < jsonArray.length(); i++) {
                CaseDetailsModel ad = new CaseDetailsModel();
                c = jsonArray.getJSONObject(i);
                String action=c.getString("case_action");
                // The constant is put first so that a null action cannot throw.
                if ("T-P-N".equals(action) || "T-P-B".equals(action)){
                    dataCount++;
                    caseCount++;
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
                    {
                        ab.add(ad);
                        // The list is sorted again after each add using the model's natural order,
                        // so it is sorted whenever the loop stops, even partway through.
                        Collections.sort(ab);
                        textView.setText("Cases : "+ String.valueOf(caseCount));
                        // The date label ends up showing the last matching row whose date passes
                        // the check; the literal text null and the all-zero date are skipped and
                        // leave the label as it was.
                        String date= c.getString("date");
                        if (!date.equalsIgnoreCase("null") && !date.equalsIgnoreCase("0000-00-00")) {
                            try {
                                DateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                // The three-letter yyy still prints the full year, because
                                // SimpleDateFormat only shortens the year for exactly two letters;
                                // if parsing fails, the raw string is shown instead.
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
            if (dataCount==0){
                errorImage.setVisibility(View.VISIBLE);
            } else {
                errorImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ab;
    }

    /**
     * Shows the HUD and posts the request; both listeners dismiss the HUD. The reply must be a
     * JSON array whose first object holds error_code. Code 100 loads its data array, code 104
     * shows errorImage, and any other code changes nothing on screen.
     */
    public  void getPersonalCaseDetails() {
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Define_Url.caseDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {

                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            Log.e("Json Response is Personal", " " + jsonObject.toString());
                            int flag = jsonObject.getInt("error_code");
                            if (flag == 100) {
                                jsonArray = jsonObject.getJSONArray("data");
                                // The data array is also stored in a shared static on PrefManager,
                                // where other code can read the last successful result.
                                PrefManager.JsonArray=jsonArray;
                                showListView(jsonArray);
                            }
                            else if (flag == 104) {
                                errorImage.setVisibility(View.VISIBLE);
                                Log.e("Response Error", "");

                            }
                        } catch (JSONException e) {
                            Log.e("Json Exception is Personal", " " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                      progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lawyer_id", prefManager.getLawyerID());
                params.put("firm_id", prefManager.getFirmID());
                params.put("type", PrefManager.callFrom);
                params.put("court_room", "");
                if (PrefManager.callFrom.equalsIgnoreCase("home")){
                    params.put("court_header_id", "");
                    params.put("date", PrefManager.date);
                }
                else {
                    params.put("court_header_id", PrefManager.courtId);
                    params.put("date", "");
                }
                Log.e("Params is Personal", " "+params.toString()+" Url is"+Define_Url.caseDetails);
                return params;
            }
        };
        MyApplication.getInstance().cancelPendingRequests(postRequest);
        MyApplication.getInstance().addToRequestQueue(postRequest, "Stringaddress");
        // With DefaultRetryPolicy(5000, 1, 1.0f), the first attempt times out after 5000 ms and
        // the one retry after 5000 + 5000 × 1.0 = 10000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
    }
}
