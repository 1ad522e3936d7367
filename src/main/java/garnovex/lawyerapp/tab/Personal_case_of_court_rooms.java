/*
 * Shows the logged-in lawyer's own cases for a court-room selection in a RecyclerView.
 * onCreateView wires the views and starts the first request. getPersonalDetails posts the lawyer
 * and firm IDs, plus the type, room, court and date held in static PrefManager fields, to the
 * case-details endpoint; on code 100 it hands the returned rows to showListView, which builds an
 * adapter over the list from prepareData. prepareData keeps only rows whose case_lawyer_id matches
 * the stored lawyer ID, and as a side effect it also sets the case count, the date label and the
 * error image's visibility. Swipe-to-refresh empties the list and asks again.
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

public class Personal_case_of_court_rooms extends Fragment {

    private View rootView;

    /**
     * Null until showListView first runs, and the refresh listener uses that to tell whether a
     * list is on screen. showListView swaps in a new list on each call instead of refilling this
     * one.
     */
    ArrayList<CaseDetailsModel> mDataList;

    RecyclerView recyclerView;
    PrefManager prefManager;
    KProgressHUD progressDialog;
    SwipeRefreshLayout swipeLayout;
    ImageView errorImage;
    TextView textView;
    /**
     * Ends up showing the date of the last kept row that had a usable date. Rows whose date is
     * "null" or "0000-00-00" leave the label as it was.
     */
    TextView textDate;
    LinearLayout linLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_nodates_case_details, container, false);
        prefManager = new PrefManager(getActivity().getApplicationContext());
        // Kept for the refresh listener. Passing this empty array to showListView builds an empty
        // list, so the old rows vanish while the new request is in flight.
        final JSONArray jsonArray = new JSONArray();

        Button click = (Button) rootView.findViewById(R.id.click);
        textView  = (TextView)rootView.findViewById(R.id.textView);
        textDate = (TextView)rootView.findViewById(R.id.textDate);
        linLayout =(LinearLayout)rootView.findViewById(R.id.linLayout);
        progressDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);

        errorImage= (ImageView) rootView.findViewById(R.id.errorImage);

        click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);


        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mDataList is only set once showListView has run, so before a successful load
                // refresh only stops the spinner and asks again.
                if(mDataList!=null) {
                    // Rebuilding from the empty array installs a fresh, empty adapter. prepareData
                    // then finds no rows, leaves count at 1 and shows the error image until a
                    // response with matching rows arrives.
                    mDataList.clear();
                    showListView(jsonArray);
                    swipeLayout.setRefreshing(false);

                    // Sent after the spinner is stopped, so the list refills only when the
                    // response callback runs.
                    getPersonalDetails();

                }else
                {
                    swipeLayout.setRefreshing(false);
                    getPersonalDetails();
                }

            }
        });
         // First load. mDataList stays null and the list empty until a code-100 response reaches
         // showListView.
         getPersonalDetails();
        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        }



    /**
     * Posts the filter parameters and handles the reply through Volley's listener callbacks. The
     * reply must be a JSON array whose first object carries error_code, plus a data array for code
     * 100. Any other shape ends in the JSONException log and leaves the screen as it was. Network
     * failures are only logged, so the previous rows stay.
     */
    public void getPersonalDetails() {

        StringRequest strReq = new StringRequest(Request.Method.POST, Define_Url.caseDetails, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                try {

                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    Log.e("Json Response is", " " + jsonObject.toString());

                    int errorCode = jsonObject.getInt("error_code");

                    if (errorCode == 100) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Code 100 stores the raw rows in the static PrefManager.JsonArray, which
                        // outlives this fragment, before building the list. Codes 104 and any
                        // other value only show the error image and keep the current rows.
                        PrefManager.JsonArray = array;
                        showListView(array);
                    } else if (errorCode == 104) {
                        errorImage.setVisibility(View.VISIBLE);
                        Log.e("Error Image vi", " 1");
                        Log.e("Response Error", "");
                    } else {
                        errorImage.setVisibility(View.VISIBLE);
                        Log.e("Error Image vi", " 2");
                    }

                } catch (JSONException e) {
                    Log.e("Json Exception is", " " + e.toString());
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {

            // Volley calls this when it builds the request body, so the static PrefManager values
            // in effect at send time are used, not those at construction. The type comes from
            // PrefManager.callFrom, which Today_Case_Details sets to "court_room".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lawyer_id", prefManager.getLawyerID());
                params.put("firm_id", prefManager.getFirmID());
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
        // Each attempt times out after 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Each call creates a new layout manager, model list and adapter; the adapter also gets the
     * login type and system date from prefManager. The error image is shown first, and prepareData
     * hides it again only when at least one row belongs to this lawyer.
     */
    public void showListView(JSONArray jsonArray)
    {      errorImage.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mDataList = prepareData(jsonArray);
        CaseDetailsAdapter adapter = new CaseDetailsAdapter(mDataList, getActivity(), getActivity(),prefManager.getLoginType(),prefManager.getSystemDate());
        recyclerView.setAdapter(adapter);

    }

    /**
     * Turns the rows belonging to the logged-in lawyer into models. count starts at 1 and position
     * at 0, and both rise once per kept row, so count==1 after the loop means nothing was kept.
     * Example: 4 rows with 2 matching case_lawyer_id give count 3, position 2, the label "Cases :
     * 2" and a hidden error image.
     */
    private ArrayList<CaseDetailsModel> prepareData(JSONArray jsonArray) {
        ArrayList<CaseDetailsModel> mDataList = new ArrayList();
        int count = 1;
        int  position=0;
        try {
            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String lawyer_id = jsonObject.getString("case_lawyer_id");
                // The ID match ignores case. Rows for other lawyers are skipped and touch neither
                // the counters nor the labels.
                if(lawyer_id.equalsIgnoreCase(prefManager.getLawyerID())) {
                    count++;
                    position++;
                    CaseDetailsModel mData = new CaseDetailsModel();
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
                    // The list is re-sorted after every add by CaseDetailsModel's natural
                    // ordering, so it is in that order whenever the loop stops.
                    Collections.sort(mDataList);
                    // Rewritten for each kept row, so it ends at the number of kept rows. With
                    // none kept, the label keeps its earlier text.
                    textView.setText("Cases : "+String.valueOf(position));
                    Log.e("TotalBoss ", "Case " + i + 1);

                    String strDate = jsonObject.getString("date");
                    // The strings "null" and "0000-00-00" count as no date and leave the label
                    // unchanged. Other values are parsed as year-month-day and shown as two-digit
                    // day, short month name and year in the device locale. If parsing fails, the
                    // raw string is shown.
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


            }

            // Reached only when every row parsed. A missing key makes getString throw
            // JSONException, which the outer catch logs; the rows built so far are then returned
            // and the error image stays visible as showListView left it.
            if(count==1)
            {

                Log.e("Error Image vi", " 3");
                errorImage.setVisibility(View.VISIBLE);
            }else
            {
                errorImage.setVisibility(View.GONE);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return mDataList;
    }
}
