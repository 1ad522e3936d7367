/*
 * Lets the user move selected cases from one lawyer of the firm to another. On creation it posts
 * the firm and lawyer ids from PrefManager to fetch the firm's lawyers. Both spinners are filled
 * from one shared adapter, with a parallel list of ids. Choosing a source lawyer fetches that
 * lawyer's cases and shows them in a RecyclerView through Transfer_case_adapter, and
 * swipe-to-refresh repeats that fetch. The floating button gathers the ids of the cases marked
 * selected in the adapter, checks that both lawyers are chosen and differ, and posts the transfer,
 * after which the selections and the list are reset.
 */
package garnovex.lawyerapp.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.CheckBox;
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
 * Selection state lives in fromLawyer, toLawyer and caseId, each using an empty string for nothing
 * chosen, while mAdapter holds whichever case adapter the floating button reads.
 */
public class Transfer_Individual_Case extends Fragment {
    private View rootView = null;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Lawyer ids in the same order as the spinner entries, so a spinner position indexes straight
     * into this list; index 0 holds an empty string for the "Select Lawyer" placeholder.
     */
    ArrayList<String> lawyerId = new ArrayList<>();
    private List<Transfer_case_model> caseList = new ArrayList<>();
    PrefManager pref;
    AppCompatSpinner lawyerFrom, lawyerTo;

    KProgressHUD progressDialog;
    /**
     * caseId holds the selected case ids, each followed by a comma, e.g. "3,8," for two cases.
     */
    String fromLawyer = "", toLawyer = "", caseId = "";
    SwipeRefreshLayout swipeLayout;

    CheckBox cb;
    private FloatingActionButton btnSelection;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_transfer_individual_case, container, false);

        // One HUD is shared by callCaseList and confirmCaseTransfer; each request shows it before
        // queueing and dismisses it in both its success and error listeners.
        progressDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);
        // getParams reads pref on Volley's thread, so it is set before the request is queued.
        pref = new PrefManager(getActivity());
        // The request runs asynchronously and Volley delivers its response on the main thread
        // after onCreateView returns, so lawyerFrom and lawyerTo, looked up just below, are
        // already set when onResponse calls setAdapter on them.
        getLawyersList();

        lawyerFrom = (AppCompatSpinner) rootView.findViewById(R.id.fromLawyer);
        lawyerTo = (AppCompatSpinner) rootView.findViewById(R.id.toLawyer);
        btnSelection = (FloatingActionButton) rootView.findViewById(R.id.fab);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.case_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.casesSwipeLayout);

        // Refresh reloads the case list of the current source lawyer; the swipe indicator is
        // stopped at once because the progress HUD covers the wait.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (caseList != null) {
                    // The list stays hidden until showList finds at least one case.
                    mRecyclerView.setVisibility(View.GONE);
                    if (fromLawyer != null && fromLawyer.length() > 2)
                        callCaseList(fromLawyer);
                    else
                        Toast.makeText(getContext(), "Please select lawyer...", Toast.LENGTH_LONG).show();

                    swipeLayout.setRefreshing(false);
                } else {
                    swipeLayout.setRefreshing(false);
                }
            }
        });

        btnSelection.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both ids must be non-empty first; the placeholder sets them to "", which fails
                // here and gives the long prompt.
                if (fromLawyer != null && fromLawyer.length() > 2 && toLawyer != null && toLawyer.length() > 2) {
                    if (fromLawyer.equals(toLawyer)) {
                        Toast.makeText(getActivity(), "Please change lawyer", Toast.LENGTH_SHORT).show();
                    } else {
                        // mAdapter is not null here, because fromLawyer only becomes non-empty in
                        // the source spinner listener, which assigns an adapter first. Until the
                        // case list arrives, that empty adapter yields no selected cases, so
                        // caseId stays "" and the case prompt appears.
                        List<Transfer_case_model> stList = ((Transfer_case_adapter) mAdapter).getCaseList();
                        String code = "";
                        for (int i = 0; i < stList.size(); i++) {
                            Transfer_case_model singleCase = stList.get(i);
                            if (singleCase.isSelected() == true) {
                                // Each selected id is appended with a comma, so cases 3 and 8 give
                                // "3,8,".
                                code += (singleCase.getCaseId()).toString() + ",";
                            }
                        }
                        caseId = code;

                        // A second, stricter length check: an id of 3 or 4 characters passes the
                        // first test but ends here on the "select lawyer" prompt.
                        if (fromLawyer.length() > 4 && toLawyer.length() > 4) {
                            // caseId ends with one comma per selected case. For example, "7," has
                            // length 2 and passes, while nothing selected gives "" and shows the
                            // case prompt.
                            if (caseId.trim().length() > 0) {
                                confirmCaseTransfer(fromLawyer, toLawyer, caseId);
                                Log.e(fromLawyer + " ", toLawyer + " " + caseId);
                            } else {
                                Toast.makeText(getActivity(), "Please select the case", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getActivity(), "Please select lawyer", Toast.LENGTH_SHORT).show();
                        }
                        Log.e(fromLawyer + " ", toLawyer + " " + caseId);

                    }
                } else {
                    Toast.makeText(getContext(), "Please select lawyer...", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Position 0 is the placeholder and only clears the source; any other position resets the
        // case list and fetches that lawyer's cases.
        lawyerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position == 0)
                    fromLawyer = "";
                else {
                    mRecyclerView.setVisibility(View.GONE);
                    // An empty adapter replaces the previous lawyer's one, so cases ticked for
                    // another lawyer are not read while the new list loads.
                    mAdapter = new Transfer_case_adapter(new ArrayList<Transfer_case_model>(), "Single");
                    fromLawyer = lawyerId.get(position);
                    Log.e("from lawyer ", fromLawyer);
                    callCaseList(fromLawyer);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Choosing the destination only records its id; it sends no request.
        lawyerTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (position == 0)
                    toLawyer = "";
                else {
                    toLawyer = lawyerId.get(position);
                    Log.e("to lawyer ", toLawyer);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        return rootView;
    }

    /**
     * Posts the preference firm and lawyer ids to the firm detail endpoint and reads the first
     * object of the returned JSON array. error_code 100 carries the lawyer_detail array, 101 to
     * 104 show string resources, and any other code shows the server's message.
     */
    private void getLawyersList() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, Define_Url.firmDetail,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("lawyer list response", response);
                        try {
                            JSONArray obj = new JSONArray(response);
                            JSONObject jsonObject = obj.getJSONObject(0);
                            Log.e("JsonObject", jsonObject.toString());
                            int error_code = jsonObject.getInt("error_code");
                            Log.e("error code", " " + error_code);

                            if (error_code == 100) {

                                JSONArray jsonArray = jsonObject.getJSONArray("lawyer_detail");


                                // One adapter is built and given to both spinners, so position n
                                // means the same lawyer in either and maps to lawyerId.get(n).
                                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text);
                                spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown);

                                // The placeholder name and its empty id are added as a pair to
                                // keep names and ids aligned.
                                spinnerAdapter.add("Select Lawyer");
                                lawyerId.add("");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject lawyer = jsonArray.getJSONObject(i);


                                    // Owners are left out, and each id and name are added
                                    // together. For entries owner, A, B the spinner reads Select
                                    // Lawyer, A, B and lawyerId holds "", idA, idB.
                                    if (lawyer.getString("lawyer_type") != null && !lawyer.getString("lawyer_type").equalsIgnoreCase("Owner")) {
                                        lawyerId.add(lawyer.getString("lawyer_id"));
                                        spinnerAdapter.add(lawyer.getString("name"));
                                    }

                                }
                                lawyerFrom.setAdapter(spinnerAdapter);
                                lawyerTo.setAdapter(spinnerAdapter);
                            } else if (error_code == 101) {

                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 102) {

                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 103) {

                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 104) {

                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                            } else {

                                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged; if it fails before setAdapter,
                            // the spinners get no entries.
                            Log.e("Json Exception", " " + e.toString());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("RESPONSE  - ", error.toString());
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());

                Log.e("Params  ", params.toString());
                Log.e("Url ", Define_Url.firmDetail);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(postRequest, "Stringaddress");
        postRequest.setShouldCache(false);
        // Each attempt waits 5000 ms, with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Fetches every case of the given lawyer, sending type "all", and hands the Data array to
     * showList on code 100. Unlike the other two requests, codes 101 to 104 show the server's
     * message here, and any other code shows a fixed no-data toast.
     */
    private void callCaseList(final String lawyer) {

        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Define_Url.lawyerCaseDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The HUD is dismissed before parsing, so it closes even when the JSON
                        // below fails to parse.
                        progressDialog.dismiss();

                        Log.e("volley response", response);

                        try {
                            JSONArray obj = new JSONArray(response);
                            JSONObject jsonObject = obj.getJSONObject(0);
                            int error_code = jsonObject.getInt("error_code");
                            Log.e("error code", " " + error_code);

                            if (error_code == 100) {

                                // Empties the list the current adapter may have been built on
                                // before showList builds a new one.
                                caseList.clear();

                                JSONArray dataArray = jsonObject.getJSONArray("Data");
                                showList(dataArray);


                            } else if (error_code == 101) {

                                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 102) {
                                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            } else if (error_code == 103) {
                                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            } else if (error_code == 104) {
                                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                            } else {

                                Toast.makeText(getContext(), "No data Found", Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            Log.e("Json Exception", " " + e.toString());

                        }


                    }
                }, new Response.ErrorListener() {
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
                // The id passed in is sent instead of the preference lawyer, so the list belongs
                // to the chosen source lawyer.
                params.put("lawyer_id", lawyer);
                params.put("type", "all");

                Log.e("Params is ", params.toString());
                Log.e("Url ", Define_Url.lawyerCaseDetails);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(postRequest, "Stringaddress");
        postRequest.setShouldCache(false);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }


    /**
     * Builds one Transfer_case_model per entry of array, copying the server's fields onto the
     * model's setters. An entry that fails to parse is printed and skipped rather than ending the
     * loop.
     */
    public void showList(JSONArray array) {

        // caseList is replaced with a new empty list, so entries from an earlier call do not carry
        // over.
        caseList = new ArrayList<>();

        for (int j = 0; j <= array.length(); j++) {
            try {
                final JSONObject obj = array.getJSONObject(j);

                final Transfer_case_model caseListModel = new Transfer_case_model();

                // mobile holds the case handling number.
                caseListModel.setCaseno(obj.getString("firm_case_number"));
                caseListModel.setPartyName(obj.getString("partyname"));
                caseListModel.setCaseId(obj.getString("case_id"));
                caseListModel.setHearingDate(obj.getString("next_date"));
                caseListModel.setMobile(obj.getString("case_handling_no"));
                caseListModel.setCourtName(obj.getString("court_premises_name"));

                Log.e("case list", obj.toString());

                caseList.add(caseListModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This check runs after each entry. While caseList is empty, the no-data toast appears
            // and mAdapter is left as it was. Otherwise a new adapter over caseList replaces
            // mAdapter and is attached, and the list becomes visible, so the floating button reads
            // the entries parsed so far.
            if (caseList.size() == 0) {

                Toast.makeText(getActivity(), "No Data Found ....Please try again later", Toast.LENGTH_SHORT).show();

            } else {
                mAdapter = new Transfer_case_adapter(caseList, "Single");
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setVisibility(View.VISIBLE);
            }


        }
    }


    /**
     * Posts the transfer. lawyer_id is the logged-in lawyer from preferences, lawyer_id_from and
     * lawyer_id_to carry the two spinner choices, and case_id carries the joined case ids. Codes
     * 101 to 104 and any other code toast as in getLawyersList.
     */
    private void confirmCaseTransfer(final String lawyerFromId, final String lawyerToId, final String cases) {

        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Define_Url.caseTransferCourt,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Dismissed before parsing, so a failed parse below does not leave the HUD
                        // on screen.
                        progressDialog.dismiss();
                        Log.e("case transfer response ", response);


                        try {
                            JSONArray obj = new JSONArray(response);
                            JSONObject jsonObject = obj.getJSONObject(0);
                            int error_code = jsonObject.getInt("error_code");
                            Log.e("error code", " " + error_code);

                            if (error_code == 100) {

                                // On success the transferred cases are hidden, since they no
                                // longer belong to the source lawyer shown.
                                mRecyclerView.setVisibility(View.GONE);

                                Toast.makeText(getActivity(), "Transfered Successfully", Toast.LENGTH_SHORT).show();
                                // The fields are cleared here directly, so a tap on the floating
                                // button right after success finds no lawyers and no cases chosen,
                                // whatever the spinner listeners do.
                                caseId = "";
                                fromLawyer = "";
                                toLawyer = "";

                                // Both spinners go back to the placeholder; in each listener
                                // position 0 only sets the id to empty, so the source spinner
                                // makes no new case request.
                                lawyerFrom.setSelection(0);
                                lawyerTo.setSelection(0);


                            } else if (error_code == 101) {

                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 102) {

                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 103) {

                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 104) {

                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                            } else {

                                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("Json Exception", " " + e.toString());

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.d("ERROR RESPONSE  - ", error.toString());
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // lawyer_id is the logged-in lawyer from preferences, not a lawyer picked on this
                // screen; the picked lawyers go in lawyer_id_from and lawyer_id_to below.
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mode", "update");
                // drop the trailing comma of the selected case ids
                params.put("case_id", cases.substring(0, caseId.trim().length() - 1));
                // mode and update_type are fixed strings, identical for every transfer sent from
                // this screen.
                params.put("update_type", "person");
                params.put("lawyer_id_to", lawyerToId);
                params.put("lawyer_id_from", lawyerFromId);
                Log.e("Params is ", params.toString());
                Log.e("Url ", Define_Url.caseTransferCourt);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(postRequest, "Stringaddress");
        postRequest.setShouldCache(false);
        // As with the other two requests, each attempt waits 5000 ms, with Volley's default retry
        // count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }
}
