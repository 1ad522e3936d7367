/*
 * Lists every case row returned for the court-room query in a RecyclerView, with no per-lawyer
 * filtering. onCreateView sets the static PrefManager.callFrom to "court_room", binds the views
 * and starts the request. getTodayCaseDetails posts the lawyer, firm and static court, room and
 * date values to the case-details endpoint; on code 100 it hides the error image and passes the
 * data array to showListView, which builds a fresh adapter over the models from prepareData.
 * prepareData also writes the row count and date labels. Swipe-to-refresh clears the shown rows
 * and requests again.
 */
package garnovex.lawyerapp.tab;

import android.content.Context;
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

public class Today_Case_Details extends Fragment {
    private View rootView;
    Context context;
    /**
     * Null until the first code-100 response reaches showListView. The refresh listener relies on
     * that, because recyclerView and its adapter exist only from then on.
     */
    ArrayList<CaseDetailsModel> mDataList;
    PrefManager pref;
    RecyclerView recyclerView;
    KProgressHUD progressDialog;
    SwipeRefreshLayout swipeLayout;
    ImageView errorImage;
    TextView textView;
    TextView textDate;
    LinearLayout linLayout;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_today_case_details, container, false);
        pref = new PrefManager(getActivity().getApplicationContext());
        // Set before the first request so getParams sends type "court_room". The field is static
        // and shared: Personal_case_of_court_rooms also sends it as its type, so it stays set for
        // that screen too.
        PrefManager.callFrom = "court_room";
        // Holds the application context, not the activity.
        context =getActivity().getApplicationContext();
        progressDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);
        Button click = (Button) rootView.findViewById(R.id.click);
        errorImage= (ImageView) rootView.findViewById(R.id.errorImage);
        textView  = (TextView)rootView.findViewById(R.id.textView);
        textDate = (TextView)rootView.findViewById(R.id.textDate);
        linLayout =(LinearLayout)rootView.findViewById(R.id.linLayout);
        click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh asks again whether or not a first load succeeded. The spinner stops at
                // once, and the new data arrives when the response does.
                if(mDataList!=null) {

                    // Clearing the adapter's own list and notifying it empties the screen at once.
                    // recyclerView is non-null here because mDataList is only ever set inside
                    // showListView.
                    mDataList.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    getTodayCaseDetails();
                    swipeLayout.setRefreshing(false);
                }else
                {
                    swipeLayout.setRefreshing(false);
                    getTodayCaseDetails();
                }

            }
        });

        // First load after the views are bound; rows appear only when the response handler runs.
        getTodayCaseDetails();
        return rootView;
    }

    /**
     * Each call builds a new layout manager, model list and adapter, so the previous adapter and
     * its list are dropped. The adapter also receives the login type and system date from pref.
     */
    public void showListView(JSONArray jsonArray)
    {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mDataList = prepareData(jsonArray);
        CaseDetailsAdapter adapter = new CaseDetailsAdapter(mDataList, getActivity(), getActivity(), pref.getLoginType(), pref.getSystemDate() );
        recyclerView.setAdapter(adapter);


    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Posts the query and handles the reply through Volley callbacks. The reply must be a JSON
     * array whose first object has error_code. A malformed reply or a missing key is only logged
     * and leaves the screen unchanged, and network errors are likewise only logged.
     */
    public void getTodayCaseDetails() {

        StringRequest strReq = new StringRequest(Request.Method.POST, Define_Url.caseDetails, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {

                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    Log.e("Json Response is", " " + jsonObject.toString());

                    int errorCode = jsonObject.getInt("error_code");

                    // Only 100 replaces the list and hides the error image. Other codes show the
                    // error image and keep the current rows.
                    if (errorCode == 100) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Stores the raw rows in the static PrefManager.JsonArray, which outlives
                        // this fragment.
                        PrefManager.JsonArray = array;
                        errorImage.setVisibility(View.GONE);
                        showListView(array);
                    } else if (errorCode == 104) {
                        errorImage.setVisibility(View.VISIBLE);

                        Log.e("Response Error", "");
                    } else {
                        errorImage.setVisibility(View.VISIBLE);

                    }

                } catch (JSONException e) {

                    Log.e("Json Exception is", " " + e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {

            // Volley calls this when it builds the body, so the static PrefManager values are read
            // at send time. The type is "court_room" from onCreateView unless another screen
            // changes the shared field first.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lawyer_id", pref.getLawyerID());
                params.put("firm_id", pref.getFirmID());
                params.put("type", PrefManager.callFrom);
                params.put("court_room", PrefManager.courtRoom);
                params.put("court_header_id", PrefManager.courtId);
                params.put("date", PrefManager.date);
                params.put("extra", "");

                Log.e("Params is", " " + params.toString() + " Url is" + Define_Url.caseDetails);

                return params;
            }

        };
        MyApplication.getInstance().cancelPendingRequests(strReq);
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");
        // Each attempt times out after 5000 ms, with Volley's default retry count and backoff.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Turns every row into a model, with no lawyer filter and no change to the error image.
     * position counts the rows, so the label ends at "Cases : N" for N rows. With an empty array,
     * the label keeps its earlier text and the adapter shows nothing.
     */
    private ArrayList<CaseDetailsModel> prepareData(JSONArray jsonArray) {

        ArrayList<CaseDetailsModel> mDataList = new ArrayList();
        int position=0;
        try {


            for(int i=0;i<jsonArray.length();i++)
            {
                position++;
                CaseDetailsModel mData = new CaseDetailsModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                mData.setStrCaseId( jsonObject.getString("case_id") );
                mData.setStrCaseNo( jsonObject.getString("firm_case_number") );
                mData.setStrClientName( jsonObject.getString("partyname") );
                mData.setStrCaseHandlingPerson( jsonObject.getString("case_handling_person") );
                mData.setStrCaseHandlingPersonMobile( jsonObject.getString("case_handling_no") );
                mData.setStrCaseStatus( jsonObject.getString("case_status") );
                mData.setStrHearingDate( jsonObject.getString("next_date") );
                mData.setStrCourtType( jsonObject.getString("court_premises_name") );
                mData.setStrCourtRoom( jsonObject.getString("court_room") );
                mData.setStrJudgeName( jsonObject.getString("judge_name") );
                mData.setStrAssignLawyer( jsonObject.getString("todays_lawyer_name") );
                mData.setStrAssignLawyerId(jsonObject.getString("todays_lawyer_id"));
                mData.setStrDate(jsonObject.getString("date"));
                mData.setStrFloor(jsonObject.getString("court_floor"));
                mData.setStrCourtId(jsonObject.getString("court_header_id"));
                mData.setBossTime(jsonObject.getString("boss_min_required"));
                mData.setLatestHearingDate(jsonObject.getString("date_final_1234"));
                mDataList.add( mData );
                // Re-sorted after every add by CaseDetailsModel's natural ordering.
                Collections.sort(mDataList);

                textView.setText("Cases : "+String.valueOf(position));
                Log.e("TotalBoss ","Case "+i+1);

                // "null" and "0000-00-00" leave the label unchanged. Parsable year-month-day
                // values become day, short month and year, and unparsable ones are shown raw. The
                // last row with a usable date wins: for 3 rows where the third is "null", the
                // second row's date is shown.
                String strDate = jsonObject.getString("date");

                if (!strDate.equalsIgnoreCase("null") && !strDate.equalsIgnoreCase("0000-00-00")) {
                    try {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        DateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                        Date date = originalFormat.parse(strDate);
                        String formattedDate = targetFormat.format(date);
                        textDate.setText("Date : "+formattedDate);
                    } catch (ParseException e) {
                        Log.e("Date Parsing ", e.toString());
                        textDate.setText("Date : "+strDate);
                    }
                }
            }

        }catch (Exception e)
        {
            // A missing key makes getString throw JSONException. The rows built before it are
            // still returned, so a partial list is shown.
            e.printStackTrace();
        }
        return mDataList;
    }
}
