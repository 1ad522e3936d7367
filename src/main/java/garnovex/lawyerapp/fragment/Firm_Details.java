/*
 * Shows the lawyers of the signed-in user's firm in a pull-to-refresh list. onCreateView builds
 * the progress HUD and starts fetchFirmDetails, which posts the firm and lawyer IDs from
 * PrefManager and, on a success code, hands the lawyer array to showListView, where prepareData2
 * turns each JSON entry into a model for the adapter. Any other code, malformed JSON or network
 * error goes to showResponse, whose Retry button calls fetchFirmDetails again. The HUD field must
 * exist before the first fetch, since every fetch shows it and every reply dismisses it.
 */
package garnovex.lawyerapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import garnovex.lawyerapp.Home;
import garnovex.lawyerapp.R;
import garnovex.lawyerapp.adapter.Boss_Activity_Junior_Details_Adapter;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.Boss_Activity_Junior_Details_Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Firm_Details extends Fragment {
    /**
     * Typed null handed to inflate in showResponse, so the dialog layout is built without a parent
     * view.
     */
    final ViewGroup nullParent = null;
    View rootView;
    ArrayList<Boss_Activity_Junior_Details_Model> mDataList2;
    KProgressHUD progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    PrefManager pref;
    RecyclerView recyclerView;
    String strCourtType = "";
    int TPVIsible = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_firm_details, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        pref = new PrefManager(getActivity());
        strCourtType = Home.strCourtType;
        TPVIsible = 1;

        // The HUD is built before the first fetchFirmDetails call below, which shows it at once;
        // reordering these would call show on a null field.
        progressDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);
        fetchFirmDetails();

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped right away; the progress HUD shown by
                        // fetchFirmDetails takes over as the loading sign.
                        swipeRefreshLayout.setRefreshing(false);
                        fetchFirmDetails();
                    }
                }
        );
        return rootView;
    }


    private void fetchFirmDetails() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Define_Url.firmDetail,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The HUD is dismissed before the isAdded check so it goes away even when
                        // the fragment has left its activity; the steps after it need getActivity
                        // and getContext, which are null then.
                        progressDialog.dismiss();
                        if (!isAdded()) return;
                        Log.e("fetch firm details response", response);
                        try {
                            JSONArray responseArray = new JSONArray(response);
                            // Only the first object of the top-level array is read; an empty array
                            // makes getJSONObject throw JSONException, which ends in the Notice
                            // dialog below.
                            JSONObject responseObject = responseArray.getJSONObject(0);
                            int error_code = responseObject.getInt("error_code");
                            Log.e("error code", " " + error_code);

                            // Code 100 means success and carries "lawyer_detail"; codes 101 to 104
                            // map to fixed string resources, and any other code shows the server's
                            // own "message" text.
                            if (error_code == 100) {
                                JSONArray lawyerArray = responseObject.getJSONArray("lawyer_detail");
                                Log.e("json2", lawyerArray.toString());
                                showListView(lawyerArray);
                            } else {
                                if (error_code == 101) {
                                    showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), "Warning");
                                } else if (error_code == 102) {
                                    showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), "Warning");
                                } else if (error_code == 103) {
                                    showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), "Warning");
                                } else if (error_code == 104) {
                                    showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), "Warning");
                                } else {
                                    // If the reply has no "message" key, getString throws
                                    // JSONException and the user sees the generic Notice dialog
                                    // instead.
                                    showResponse(responseObject.getString("message"), "Warning");
                                }
                            }
                        } catch (JSONException e) {
                            showResponse(getContext().getResources().getString(R.string.exceptionMessage), "Notice");
                            Log.e("Json Exception", " " + e.toString());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        if (!isAdded()) return;
                        showResponse(getContext().getResources().getString(R.string.exceptionMessage), "Warning");
                        Log.d("RESPONSE  - ", error.toString());
                    }
                }) {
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
        // Every fetch, including each pull-to-refresh and each Retry tap, goes through the
        // application-wide queue.
        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().cancelPendingRequests(stringRequest);
        // Asks for a 5000 ms timeout, one retry and backoff multiplier 1.0; under Volley's
        // DefaultRetryPolicy the timeout grows by itself times the multiplier on each retry, so
        // the retry's timeout is 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                1, 1.0f));
    }

    public void showListView(JSONArray json) {
        // A new layout manager and adapter are set on every successful fetch, so a refresh
        // rebuilds the whole list rather than updating rows.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The old list is the one the previous adapter holds, so clearing it empties the shown
        // rows until the new adapter is set a few lines below.
        if (mDataList2 != null) {
            mDataList2.clear();
        }
        mDataList2 = prepareData2(json);
        Boss_Activity_Junior_Details_Adapter adapter = new Boss_Activity_Junior_Details_Adapter(mDataList2,
                getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content),1
        );
        recyclerView.setAdapter(adapter);
    }

    /**
     * Parsing stops at the first entry that is not an object or lacks a key, and the entries
     * before it are kept: with five entries where the third has no "mobile", the list holds two
     * lawyers. Numeric values such as total_case come back from getString in string form.
     */
    private ArrayList<Boss_Activity_Junior_Details_Model> prepareData2(JSONArray jsonArray) {
        ArrayList<Boss_Activity_Junior_Details_Model> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                Boss_Activity_Junior_Details_Model arrayData = new Boss_Activity_Junior_Details_Model();
                arrayData.setlID(json.getString("lawyer_id"));
                arrayData.setlMobile(json.getString("mobile"));
                arrayData.setlName(json.getString("name"));
                arrayData.setTotalNoOfCase(json.getString("total_case"));
                arrayData.setTodayCase(json.getString("today_case"));
                arrayData.setStrLawyerType(json.getString("lawyer_type"));
                arrayData.setlProfileUrl(json.getString("profile_pic"));
                arrayList.add(arrayData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception Index ", " " + e.toString());
        }
        return arrayList;
    }


    public void showResponse(String strMessage, String strTiltle) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View mView = getLayoutInflater().inflate(R.layout.show_response, nullParent);
        builder.setView(mView);
        // Not cancelable, so back presses and outside taps are ignored and only Retry or Close
        // closes the dialog.
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        final TextView textView = (TextView) mView.findViewById(R.id.txtmessage);
        final AppCompatButton btnOk = (AppCompatButton) mView.findViewById(R.id.btnOk);
        final AppCompatButton btnNo = (AppCompatButton) mView.findViewById(R.id.btnNo);
        final ImageView imageNotice = (ImageView) mView.findViewById(R.id.imageNotice);
        final TextView textHeading = (TextView) mView.findViewById(R.id.textHeading);
        textHeading.setText(strTiltle);
        textView.setText(strMessage);
        btnOk.setText("Retry");
        btnNo.setText("Close");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry starts a new fetch, which shows the HUD again, then closes this dialog; a
                // retry that fails again opens a fresh dialog.
                fetchFirmDetails();
                alertDialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Close also leaves the screen by passing a back press to the host activity.
                getActivity().onBackPressed();


            }
        });
        // The animation style is written into the window attributes before show so it applies when
        // the dialog appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.show();
    }
}
