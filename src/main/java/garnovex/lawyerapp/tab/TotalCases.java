/*
 * Shows a lawyer's case list in a tab, fetched from the server with a Volley POST and drawn in a
 * RecyclerView with a count header and, from the home screen, a date header. onCreateView builds
 * the views and the progress HUD, then calls getTodayCaseDetails, whose success callback passes
 * the returned array through showListView and prepareData to filter, sort and display it. A
 * swipe-to-refresh gesture repeats that fetch. The request type, date and court come from static
 * PrefManager fields, so they must be set before this fragment creates its view.
 */
package garnovex.lawyerapp.tab;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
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

public class TotalCases extends Fragment
{
    View rootView = null;
    boolean mUserVisibleHint = true;
    RecyclerView recyclerView;
    KProgressHUD progressDialog;
    PrefManager prefManager;
    /**
     * Stays null until the first response with error_code 100, after which it always points at the
     * list the current adapter displays.
     */
    ArrayList<CaseDetailsModel> mDataList;

    SwipeRefreshLayout swipeLayout;
    TextView textView, textDate;
    ImageView errorImage;
    LinearLayout linLayout;

    public void onAttach(Activity activity) {
        Log.d("TAG", "1");
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tab_total_cases, container, false);
        prefManager = new PrefManager(getContext());
        setUserVisibleHint(false);
        errorImage = (ImageView) rootView.findViewById(R.id.errorImage);

        textView = (TextView) rootView.findViewById(R.id.textView);
        textDate = (TextView) rootView.findViewById(R.id.textDate);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        linLayout = (LinearLayout) rootView.findViewById(R.id.linLayout);


        // PrefManager.callFrom picks the layout: "home" (any case) shows the date line, while any
        // other value gives the count text the full width and centres it.
        if (PrefManager.callFrom.equalsIgnoreCase("home")){
            textDate.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }


        // The HUD must exist before getTodayCaseDetails runs, because that method shows it as its
        // first step.
        progressDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);

        getTodayCaseDetails();


        Button click = (Button)rootView.findViewById(R.id.click);
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        final Handler handler = new Handler();

        swipeLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {

            @Override
            public void onRefresh()
            {
                // Before the first successful load mDataList is null, so a swipe only fetches;
                // after it the shown rows are cleared first.
                if (mDataList != null)
                {
                    mDataList.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    swipeLayout.setRefreshing(false);
                    getTodayCaseDetails();
                } else
                {
                    swipeLayout.setRefreshing(false);
                    getTodayCaseDetails();
                }
            }
        });
        return rootView;
    }

    private void hideViews() {
        // Slides the count text up by its own height and hides linLayout; showViews moves the text
        // back to zero offset and shows linLayout again.
        textView.animate().translationY(-textView.getHeight()).setInterpolator(new AccelerateInterpolator(2));

        linLayout.setVisibility(View.GONE);
    }

    private void showViews() {
        textView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));

        linLayout.setVisibility(View.VISIBLE);
    }

    public void showListView(JSONArray array) {

        // Each call builds a new layout manager and adapter over a new list, so the refresh
        // handler's clear() acts on whatever list the latest response produced.
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        mDataList = prepareData(array);

        // The adapter takes the activity twice, plus the stored login type and system date.
        CaseDetailsAdapter adapter = new CaseDetailsAdapter(mDataList, getActivity(),getActivity(),prefManager.getLoginType(),prefManager.getSystemDate());
        recyclerView.setAdapter(adapter);

    }

    private ArrayList<CaseDetailsModel> prepareData(JSONArray array) {

        // Partial results are kept: if any getString throws, for example on a missing key, the
        // outer catch stops the loop and the rows built so far are returned and shown.
        ArrayList<CaseDetailsModel> list = new ArrayList<>();
        try {
            int count = 0;
            for (int i = 0; i < array.length(); i++) {
                CaseDetailsModel caseTemp = new CaseDetailsModel();
                JSONObject jsonObject = array.getJSONObject(i);

                String caseAction = jsonObject.getString("case_action");
                // Only these four case_action codes become rows, and only they are counted; every
                // other entry is skipped.
                if ("T-N-N".equals(caseAction)||"T-P-N".equals(caseAction)||"T-P-B".equals(caseAction)||"T-N-B".equals(caseAction))
                {
                    // The count only includes kept rows; with five entries of which three match,
                    // the header ends as "Cases : 3". If none match, the header is not touched and
                    // keeps its old text.
                    count = count+1;
                    caseTemp.setStrCaseId(jsonObject.getString("case_id"));
                    caseTemp.setStrCaseNo(jsonObject.getString("firm_case_number"));
                    caseTemp.setStrClientName(jsonObject.getString("partyname"));
                    caseTemp.setStrCaseHandlingPerson(jsonObject.getString("case_handling_person"));
                    caseTemp.setStrCaseHandlingPersonMobile(jsonObject.getString("case_handling_no"));
                    caseTemp.setStrCaseStatus(jsonObject.getString("case_status"));
                    caseTemp.setStrAssignLawyer(jsonObject.getString("case_lawyer_name"));
                    caseTemp.setStrAssignLawyerId(jsonObject.getString("case_lawyer_id"));
                    caseTemp.setStrHearingDate(jsonObject.getString("next_date"));
                    caseTemp.setStrCourtType(jsonObject.getString("court_premises_name"));
                    caseTemp.setStrCourtRoom(jsonObject.getString("court_room"));
                    caseTemp.setStrJudgeName(jsonObject.getString("judge_name"));
                    caseTemp.setStrDate(jsonObject.getString("date"));
                    caseTemp.setStrFloor(jsonObject.getString("court_floor"));
                    caseTemp.setStrCourtId(jsonObject.getString("court_header_id"));
                    caseTemp.setBossTime(jsonObject.getString("boss_min_required"));
                    caseTemp.setLatestHearingDate(jsonObject.getString("date_final_1234"));

                    Log.e("Date is","" + jsonObject.getString("date") );
                    list.add(caseTemp);


                    // Sorting after each add keeps the list in CaseDetailsModel's own order at
                    // every step, so the final list is sorted whatever order the server used.
                    Collections.sort(list);

                    textView.setText("Cases : "+String.valueOf(count));
                    String dateValue = jsonObject.getString("date");
                    // The date header is overwritten for each kept row with a usable date, so it
                    // ends with the last such row's date. The text "null" and the all-zero date
                    // leave it unchanged.
                    if (!dateValue.equalsIgnoreCase("null") && !dateValue.equalsIgnoreCase("0000-00-00")){
                        try {
                            final DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
                            // Reformats a yyyy-MM-dd value into day, short month name and full
                            // year; the month name follows the device's default locale.
                            final DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyy",Locale.getDefault());
                            String date = outputFormat.format(inputFormat.parse(dateValue));
                            textDate.setText("Date : "+date);
                        } catch (ParseException e) {
                            Log.e("Date Parsing ",e.toString());
                            // If the value does not parse, the raw server text is shown instead,
                            // so the header is never left blank for a kept row with a date.
                            textDate.setText("Date : "+dateValue);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public void getTodayCaseDetails() {

        // Each fetch opens the HUD, and both the success and the error listener dismiss it.
        progressDialog.show();
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, Define_Url.caseDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissing before parsing means a malformed body still closes the HUD.
                        progressDialog.dismiss();
                        try {

                            // The body must be a JSON array whose first object holds error_code.
                            // An empty array or non-JSON text throws JSONException, which is only
                            // logged, so the screen keeps its previous state.
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            Log.e("Json Response is", " " + jsonObject.toString());

                            switch (jsonObject.getInt("error_code")) {
                                case 100:
                                    JSONArray array = jsonObject.getJSONArray("data");
                                    // The raw, unfiltered array is also kept in a static
                                    // PrefManager field, where it outlives this fragment.
                                    PrefManager.JsonArray = array;
                                    errorImage.setVisibility(View.GONE);
                                    showListView(array);

                                    break;

                                // On 104 only the error image is shown, until a list arrives.
                                // Codes other than 100 and 104 change nothing on screen.
                                case 104:
                                    errorImage.setVisibility(View.VISIBLE);
                                    Log.e("Response Error","");
                                    break;

                            }
                        } catch (JSONException e) {

                            Log.e("Json Exception is", " " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError Volleyerror) {
                        // A network failure or timeout only closes the HUD and logs; the list,
                        // headers and error image stay as they were.
                        progressDialog.dismiss();
                        Log.d("RESPONSE  - ", Volleyerror.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("lawyer_id", prefManager.getLawyerID());
                paramMap.put("firm_id", prefManager.getFirmID());
                paramMap.put("type", PrefManager.callFrom);
                paramMap.put("court_room", "");
                // The home path sends the stored date with no court, while any other path sends
                // the stored court id with an empty date; court_room is always empty.
                if(PrefManager.callFrom.equalsIgnoreCase("home")){
                    paramMap.put("court_header_id", "");
                    paramMap.put("date", PrefManager.date);
                }else{
                    paramMap.put("court_header_id", PrefManager.courtId);
                    paramMap.put("date", "");
                }

                Log.e("Params is jjkjklj", " " + paramMap.toString() +" Url is" + Define_Url.caseDetails);
                return paramMap;
            }
        };

        MyApplication.getInstance().cancelPendingRequests(request);
        MyApplication.getInstance().addToRequestQueue(request, "Stringaddress");
        // Gives a first timeout of 5000 ms and one retry; with a backoff multiplier of 1 the retry
        // waits 5000 + 5000 × 1 = 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }
}
