/*
 * Lets a user move every case of one lawyer in the firm to another lawyer. When the view is
 * created, it fetches the firm's lawyers into two spinners that share one adapter, and keeps a
 * parallel list of ids. Choosing a source lawyer fetches that lawyer's cases, shows them in a list
 * and joins their ids into one comma-terminated string. The floating button checks both selections
 * and that string, posts the transfer and, on success, clears the selections. All three server
 * calls are Volley POSTs whose reply is a JSON array; its first object carries error_code, where
 * 100 means success.
 */
package garnovex.lawyerapp.tab;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.adapter.Transfer_case_adapter;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.Transfer_case_model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selection state lives in fields, so the spinner listeners, the button handler and the Volley
 * callbacks all read and change the same values on the main thread.
 */
public class Transfer_All_Case extends Fragment {


    View rootView = null;
    PrefManager pref;
    /**
     * One HUD is shared by the case-list call and the transfer call. Each shows it before queuing
     * and dismisses it in both the success and the error callback; the lawyer-list call never
     * shows it.
     */
    KProgressHUD progressDialog;
    AppCompatSpinner lawyerFrom, lawyerTo;
    private FloatingActionButton btnSelection;
    private RecyclerView mRecyclerView;
    /**
     * Holds the models for the case rows. callCaseList clears this list on success, and showList
     * then replaces it with a new one.
     */
    private List<Transfer_case_model> caseList = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    SwipeRefreshLayout swipeLayout;
    /**
     * Lawyer ids kept parallel to the spinner entries. Index 0 holds "" for the "Select Lawyers"
     * prompt, and each later index holds the id of the name at the same spinner position, so one
     * list serves both spinners.
     */
    ArrayList<String> lawyerId = new ArrayList<>();
    /**
     * Id of the chosen source lawyer, or "" while the prompt is selected. The refresh handler and
     * the button handler both read it.
     */
    String fromLawyer = "";
    String toLawyer = "";
    /**
     * Ids of the shown cases, each followed by a comma (for two cases, "7,9,"). It is "" when no
     * case list is loaded for the current source lawyer.
     */
    String caseId = "";


    /**
     * Builds the HUD and prefs, starts the lawyer-list load, then finds the views and wires the
     * listeners. The lawyer reply is delivered on the main thread after this method returns, so
     * the spinners it fills are assigned below before it can run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_transfer_all_case, container, false);
        progressDialog = KProgressHUD
                .create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);
        // getParams reads pref on Volley's thread, so it is set before the request is queued.
        pref = new PrefManager(getActivity());
        getLawyersList();
        lawyerFrom = (AppCompatSpinner) rootView.findViewById(R.id.fromLawyer);
        lawyerTo = (AppCompatSpinner) rootView.findViewById(R.id.toLawyer);
        btnSelection = (FloatingActionButton) rootView.findViewById(R.id.fab);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.all_case_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));



        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);

        // Pulling down reloads the source lawyer's cases. The refresh spinner is stopped at once
        // because the HUD shown by callCaseList marks the load, and the list stays hidden until
        // showList makes it visible again.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (caseList != null) {
                    mRecyclerView.setVisibility(View.GONE);
                    // The prompt id "" fails this check, so a refresh with no source lawyer only
                    // shows a hint.
                    if(fromLawyer!=null && fromLawyer.length()>2) {
                        // reload the selected lawyer's cases
                        callCaseList(fromLawyer);
                    }
                    else
                    {
                        Toast.makeText(getContext(),"Please select lawyer...",Toast.LENGTH_LONG).show();
                    }
                    swipeLayout.setRefreshing(false);
                } else {
                    swipeLayout.setRefreshing(false);
                }
            }
        });

        mRecyclerView.removeAllViews();
        btnSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: both lawyers chosen, the lawyers differ, the ids are
                // longer, and a case list is loaded. The prompt id "" fails this first test. Ids
                // of three or four characters pass it but end at the "Please select the lawyer"
                // message.
                if(fromLawyer!=null && fromLawyer.length()>2 && toLawyer!=null && toLawyer.length()>2) {
                    // A transfer to the same lawyer is refused before any request is made.
                    if (fromLawyer.equals(toLawyer)) {
                        Toast.makeText(getActivity(),"Please change lawyers",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if(fromLawyer.length()>4&& toLawyer.length() > 4) {
                            // caseId is only filled by showList. An empty value means there is
                            // nothing to move, e.g. an empty list.
                            if(caseId.trim().length()>0){
                                // caseId is non-empty here, which confirmAllCaseTransfer needs
                                // because it strips the last character.
                                confirmAllCaseTransfer(fromLawyer,toLawyer);
                            }
                            else
                            {
                                Toast.makeText(getActivity(),"Sorry.. no case for transfer",Toast.LENGTH_SHORT).show();
                            }

                        }
                        else
                        {
                            Toast.makeText(getActivity(),"Please select the lawyer",Toast.LENGTH_SHORT).show();
                        }
                        Log.e(fromLawyer,toLawyer);
                    }
                }
                else
                {
                    Toast.makeText(getContext(),"Please select lawyer...",Toast.LENGTH_LONG).show();
                }
            }
        });

        lawyerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the prompt, so it only clears the source id and leaves the shown
                // list in place.
                if(i==0)
                {
                    fromLawyer="";
                }
                else
                {
                    // The old list is hidden and caseId is cleared before the new load. If that
                    // load fails or returns no cases, ids from the previous lawyer cannot be sent.
                    mRecyclerView.setVisibility(View.GONE);
                    caseId="";
                    fromLawyer=lawyerId.get(i);
                    Log.e("from lawyer",fromLawyer);
                    // load the selected lawyer's cases
                    callCaseList(fromLawyer);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        lawyerTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking the target only records its id; nothing is loaded until the button is
                // pressed.
                if(i==0)
                {
                    toLawyer="";
                }
                else
                {
                    toLawyer=lawyerId.get(i);
                    Log.e("from lawyer",toLawyer);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        return rootView;
    }

    /**
     * Posts one update that moves every listed case from lawyerFrom_ to lawyerTo_. On error_code
     * 100 it hides the list and clears the ids and both spinners, so the same cases cannot be sent
     * twice. Codes 101 to 104 show fixed string resources, and any other code shows the server's
     * message.
     */
    private void confirmAllCaseTransfer(final String lawyerFrom_, final String lawyerTo_) {
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Define_Url.caseTransferCourt,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("case transfer response", response);
                        progressDialog.dismiss();
                        try {
                            // Only the first object of the reply array is read.
                            JSONObject jsonObject = new JSONArray(response).getJSONObject(0);

                            int errorCode = jsonObject.getInt("error_code");
                            Log.e("error code", " " + errorCode);
                            if (errorCode == 100) {
                                mRecyclerView.setVisibility(View.GONE);
                                Toast.makeText(getActivity(),"Transfered Successfull",Toast.LENGTH_SHORT).show();
                                // With all three ids cleared, the button refuses until new lawyers
                                // and a new case list are chosen. Resetting the spinners to
                                // position 0 leads their listeners to set "" again.
                                fromLawyer=toLawyer=caseId="";
                                lawyerFrom.setSelection(0);
                                lawyerTo.setSelection(0);

                            } else if (errorCode == 101) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 102) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 103) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 104) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply in an unexpected shape is only logged; the HUD was already
                            // dismissed above.
                            Log.e("Json Exception", " " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors and timeouts only dismiss the HUD and log. The selections
                        // and the case list stay as they were, so the user can press the button
                        // again.
                        progressDialog.dismiss();
                        Log.d("RESPONSE  - ", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                // lawyer_id is the signed-in user from prefs, while the lawyers being changed go
                // in lawyer_id_from and lawyer_id_to.
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mode", "update");
                // Drops the trailing comma. For "7,9," the trimmed length is 4, so substring(0, 3)
                // sends "7,9". An empty caseId would give an end index of -1 and throw, which the
                // button's check keeps from happening.
                params.put("case_id", caseId.substring(0,caseId.trim().length()-1));
                params.put("update_type", "person");
                params.put("lawyer_id_to", lawyerTo_);
                params.put("lawyer_id_from", lawyerFrom_);
                Log.e("Params is ", params.toString());
                Log.e("Url ", Define_Url.caseTransferCourt);

                return params;
            }
        };

        // Queued under the same tag as the other two requests in this fragment.
        MyApplication.getInstance().addToRequestQueue(postRequest, "Stringaddress");


        postRequest.setShouldCache(false);
        // Each try waits 5000 ms, with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, //5 seconds
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Fetches the firm's lawyers to fill both spinners. If the call fails or returns a code other
     * than 100, no adapter is set and the spinners stay without entries.
     */
    private void getLawyersList() {


        StringRequest postRequest = new StringRequest(Request.Method.POST, Define_Url.firmDetail,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("volley response", response);

                        try {
                            // Parsing json response
                            JSONArray jsonArray_ = new JSONArray(response);

                            JSONObject jsonObject = jsonArray_.getJSONObject(0);

                            int errorCode = jsonObject.getInt("error_code");
                            Log.e("error code", " " + errorCode);
                            if (errorCode == 100) {
                                JSONArray jsonArray = jsonObject.getJSONArray("lawyer_detail");
                                ArrayAdapter<String> dataAdapter;
                                dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text);
                                dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                                // Adding items to spinner
                                dataAdapter.add("Select Lawyers");
                                // Adding "" here keeps lawyerId aligned with the prompt entry at
                                // position 0.
                                lawyerId.add("");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject parent = jsonArray.getJSONObject(i);
                                    // Owner rows (matched case-insensitively) are skipped in both
                                    // the adapter and lawyerId, so the two stay in step. With
                                    // lawyers A (Owner), B and C, the spinners show the prompt, B
                                    // and C, and lawyerId holds "", B's id and C's id.
                                    if (parent.getString("lawyer_type") != null && !parent.getString("lawyer_type").equalsIgnoreCase("Owner")) {
                                        dataAdapter.add(parent.getString("name"));
                                        lawyerId.add(parent.getString("lawyer_id"));
                                    }

                                }
                                // Because both spinners use the same adapter, position i names the
                                // same lawyer in either one, and both listeners can read
                                // lawyerId.get(i).
                                lawyerFrom.setAdapter(dataAdapter);
                                lawyerTo.setAdapter(dataAdapter);

                            } else if (errorCode == 101) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 102) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 103) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 104) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("Json Exception", " " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Errors are only logged, since this call shows no HUD.
                        Log.d("RESPONSE  - ", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());

                Log.e("Params is ", params.toString());
                Log.e("Url ", Define_Url.firmDetail);

                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(postRequest, "Stringaddress");


        postRequest.setShouldCache(false);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, //5 seconds
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Loads every case (type "all") for the given lawyer. On error_code 100 it clears the old
     * models and passes the Data array to showList. Codes 101 to 104 show the server's message,
     * and any other code shows "No data Found"; in those cases caseId keeps the value it had
     * before the call.
     */
    private void callCaseList(final String fromLawyer_) {


        // The HUD blocks the screen until the reply or the error callback dismisses it.
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, Define_Url.lawyerCaseDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("volley response", response);

                        progressDialog.dismiss();
                        try {
                            // Parsing json response
                            JSONArray jsonArray_ = new JSONArray(response);

                            JSONObject jsonObject = jsonArray_.getJSONObject(0);

                            int errorCode = jsonObject.getInt("error_code");
                            Log.e("error code", " " + errorCode);
                            if (errorCode == 100) {
                                caseList.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                showList(jsonArray);

                            } else if (errorCode == 101) {
                                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 102) {
                                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 103) {
                                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 104) {
                                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "No data Found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("Json Exception", " " + e.toString());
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

                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                // lawyer_id here is the source lawyer being viewed, not the signed-in user as in
                // the other two calls.
                params.put("lawyer_id", fromLawyer_);
                params.put("type", "all");

                Log.e("Params is", params.toString());
                Log.e("Url ", Define_Url.lawyerCaseDetails);

                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(postRequest, "Stringaddress");


        postRequest.setShouldCache(false);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, //5 seconds
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Turns the Data array into row models and rebuilds caseId from the same rows, so the ids sent
     * by the transfer match the cases on screen. For rows with case_id 7 and 9, caseId ends as
     * "7,9,".
     */
    public void showList(JSONArray jsonArray) {
        caseList = new ArrayList<>();
        // case ids are collected afresh for the lawyer whose list is shown
        caseId = "";
        for (int i = 0; i <= jsonArray.length(); i++) {
            // A row whose fields cannot be read throws JSONException. It is caught here, so the
            // loop goes on to the next index.
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Transfer_case_model data = new Transfer_case_model();
                data.setCaseno(jsonObject.getString("firm_case_number"));
                data.setPartyName(jsonObject.getString("partyname"));
                data.setCaseId(jsonObject.getString("case_id"));
                caseId = caseId+jsonObject.getString("case_id")+",";
                data.setHearingDate(jsonObject.getString("next_date"));
                data.setMobile(jsonObject.getString("case_handling_no"));
                data.setCourtName(jsonObject.getString("court_premises_name"));
                caseList.add(data);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // With no models the recycler stays hidden, as the callers left it, and a message is
            // shown.
            if (caseList.size() == 0) {
                Toast.makeText(getActivity(), "No Data Found ....Please try again later", Toast.LENGTH_SHORT).show();
            } else {
                // A new adapter is built over the current list with the label "Total", and the
                // recycler is made visible again after the caller hid it.
                mAdapter = new Transfer_case_adapter(caseList, "Total");
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

        }
    }

}
