/*
 * Shows one case: header fields come from the launching Intent, and the case's daily transactions
 * are fetched from the server with a form POST. getCaseDetails sends the request. On a success
 * code it fills the act label, turns "tran_detail" into model objects through prepareData, and
 * hands them to showListView. It also keeps "output_case_pictures" in the static pdfArray and
 * writes its count into the show-files button, whose click handler reads that text back. Error
 * codes and network failures go to showResponse, whose Retry button calls getCaseDetails again.
 */
package garnovex.lawyerapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import garnovex.lawyerapp.adapter.Show_Daily_Case_Transaction_Adapter;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.Show_Daily_Case_TransactionModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowCaseDetails extends AppCompatActivity {


    /**
     * Preferences wrapper; getParams reads the lawyer and firm ids from it when each request is
     * built.
     */
    PrefManager prefManager;
    /**
     * Null until the first successful response reaches showListView, which replaces it with a new
     * list each time.
     */
    ArrayList<Show_Daily_Case_TransactionModel> mDataList;
    KProgressHUD progressDialog;
    SwipeRefreshLayout swipeLayout;
    AppCompatButton btnShowPdfDetails;
    RecyclerView recyclerView;
    /**
     * Overwritten in onCreate by the "case_id" extra, which is null if the extra is absent; it is
     * sent as a request parameter and forwarded to the upload screen.
     */
    String strCaseID = "";
    TextView txtCaseNo, txtCourtName, txtPartyName, txtActInvolved, txtCaseStatus;
    /**
     * Static, so it outlives this activity instance; it is only assigned when the pictures block
     * reports code 100, so a later response without pictures leaves the earlier array in place.
     */
    public static JSONArray pdfArray;
    AppCompatButton btnAddPDF;
    /**
     * Typed null root for LayoutInflater.inflate, so the dialog layout is inflated without being
     * attached to any parent.
     */
    final ViewGroup nullParent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_case_details);
        prefManager = new PrefManager(this);
        // Built once and reused; each getCaseDetails call shows it and both Volley listeners
        // dismiss it.
        progressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);

        txtCaseNo = (TextView) findViewById(R.id.txtCaseNo);
        txtCourtName = (TextView) findViewById(R.id.txtCourtName);
        txtPartyName = (TextView) findViewById(R.id.txtPartyName);
        btnShowPdfDetails = (AppCompatButton) findViewById(R.id.btnShowFile);
        btnAddPDF = (AppCompatButton) findViewById(R.id.btnAddPDF);

        txtActInvolved = (TextView) findViewById(R.id.txtActInvolved);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        txtCaseStatus = (TextView) findViewById(R.id.txtCaseStatus);
        Intent intent = getIntent();
        // Read before the first getCaseDetails call, because getParams sends this value as
        // case_id.
        strCaseID = intent.getStringExtra("case_id");
        // If an extra is missing, getStringExtra returns null and string concatenation shows the
        // word "null" after the label.
        txtCaseNo.setText("Case No. : " + intent.getStringExtra("case_no"));
        txtPartyName.setText("Party Name : " + intent.getStringExtra("party_name"));
        txtCourtName.setText("Court : " + intent.getStringExtra("court_name"));

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Before the first successful load there is nothing to refresh, so the pull only
                // stops the spinner. The indicator is turned off right away rather than when the
                // response arrives; the progress HUD covers the wait.
                if (mDataList != null) {
                    mDataList.clear();
                    getCaseDetails();
                    swipeLayout.setRefreshing(false);
                } else {
                    swipeLayout.setRefreshing(false);
                }

            }
        });

        btnAddPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Activity_Upload_Only_Pdf.class);
                intent.putExtra("case_id", strCaseID);
                startActivity(intent);

            }
        });


        btnShowPdfDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button text is the document count set by getCaseDetails, for example "3"
                // opens the viewer and "0" shows a toast.
                int cnt = Integer.parseInt(btnShowPdfDetails.getText().toString());
                if (cnt >= 1) {
                    Intent intent = new Intent(getApplicationContext(), Show_PDF.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Document Not Attach", Toast.LENGTH_LONG).show();
                }


            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy > 0) hides both buttons and scrolling up shows them. Only
                // btnAddPDF's visibility is tested, so the two buttons must keep changing
                // together.
                if (dy > 0 && btnAddPDF.getVisibility() == View.VISIBLE) {
                    btnAddPDF.setVisibility(View.GONE);
                    btnShowPdfDetails.setVisibility(View.GONE);
                } else if (dy < 0 && btnAddPDF.getVisibility() != View.VISIBLE) {
                    btnAddPDF.setVisibility(View.VISIBLE);
                    btnShowPdfDetails.setVisibility(View.VISIBLE);
                }
            }
        });

        // First load; later loads come from pull-to-refresh or the Retry button.
        getCaseDetails();


    }


    /**
     * Each call creates a new layout manager and adapter and replaces mDataList, so the list
     * cleared on refresh is the old one. The adapter is also given the activity's root content
     * view.
     */
    public void showListView(JSONArray jsonArray) {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);

        mDataList = prepareData(jsonArray);
        Show_Daily_Case_Transaction_Adapter adapter = new Show_Daily_Case_Transaction_Adapter(mDataList, ShowCaseDetails.this, getWindow().getDecorView().findViewById(android.R.id.content));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Converts each transaction object into a model and puts placeholder text in place of empty
     * values. It also sets the case status label as a side effect.
     */
    private ArrayList<Show_Daily_Case_TransactionModel> prepareData(JSONArray jsonArray) {

        ArrayList<Show_Daily_Case_TransactionModel> modelArrayList = new ArrayList<>();
        try {

            for (int i = 0; i < jsonArray.length(); i++) {

                Show_Daily_Case_TransactionModel saveModel = new Show_Daily_Case_TransactionModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Logs every raw transaction object at error level.
                Log.e("jsonObject", jsonObject.toString());
                saveModel.setDate(jsonObject.getString("date"));

                // Both "0" and the literal text "null" (either case) count as no requirement;
                // otherwise "15" becomes "15 Min".
                if (jsonObject.getString("boss_min_required") != null && !jsonObject.getString("boss_min_required").equalsIgnoreCase("0") && !jsonObject.getString("boss_min_required").equalsIgnoreCase("null")) {

                    saveModel.setBossRequired(jsonObject.getString("boss_min_required") + " Min");
                } else {
                    saveModel.setBossRequired("(Not required)");
                }


                // Values of four characters or fewer, such as "null", are treated as missing. The
                // same rule is used for the three fields below.
                if (!jsonObject.getString("todays_lawyer_name").isEmpty() && jsonObject.getString("todays_lawyer_name").length() > 4) {

                    saveModel.setLawyerName(jsonObject.getString("todays_lawyer_name"));
                } else {
                    saveModel.setLawyerName("(No data)");
                }
                if (!jsonObject.getString("next_date_doc_required").isEmpty() && jsonObject.getString("next_date_doc_required").length() > 4) {

                    saveModel.setDocRequired(jsonObject.getString("next_date_doc_required"));
                } else {
                    saveModel.setDocRequired("(No doc. required)");
                }
                if (!jsonObject.getString("todays_activities").isEmpty() && jsonObject.getString("todays_activities").length() > 4) {

                    saveModel.setDescription(jsonObject.getString("todays_activities"));
                } else {
                    saveModel.setDescription("(No data)");
                }
                if (!jsonObject.getString("tran_status").isEmpty() && jsonObject.getString("tran_status").length() > 4) {
                    // Once any entry's status is longer than four characters the label reads
                    // Active; otherwise it keeps its layout text.
                    txtCaseStatus.setText("Case Status : Active");
                    saveModel.setStatus(jsonObject.getString("tran_status"));
                } else {
                    saveModel.setStatus("(No data)");
                }


                modelArrayList.add(saveModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return modelArrayList;
    }

    /**
     * The response is a JSON array whose first object carries error_code. Code 100 fills the
     * screen; 101 to 104 map to string resources; any other code shows the server's "message".
     */
    public void getCaseDetails() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Define_Url.dailyCaseTransaction,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Dismissed before parsing, so the HUD is gone whichever branch follows.
                        progressDialog.dismiss();
                        try {

                            JSONArray j = new JSONArray(response);
                            JSONObject jsonObject = j.getJSONObject(0);
                            Log.e("Json Response is", " " + jsonObject.toString());
                            int error_code = jsonObject.getInt("error_code");
                            if (error_code == 100) {

                                txtActInvolved.setText("Act Involved : " + jsonObject.getString("act_involved"));
                                JSONArray jsonArray = jsonObject.getJSONArray("tran_detail");
                                showListView(jsonArray);
                                JSONArray jArray = jsonObject.getJSONArray("output_case_pictures");
                                // The first element of the pictures array carries its own
                                // error_code. When it is 100 the count leaves it out: an array of
                                // 4 gives "3".
                                JSONObject jObject = jArray.getJSONObject(0);
                                if (jObject.getInt("error_code") == 100) {

                                    pdfArray = jsonObject.getJSONArray("output_case_pictures");
                                    btnShowPdfDetails.setText(String.valueOf(pdfArray.length() - 1));
                                } else {
                                    // A count of "0" makes the show-files click handler show the
                                    // toast; pdfArray is not cleared here.
                                    btnShowPdfDetails.setText("0");
                                }
                            } else if (error_code == 101) {
                                showResponse(getResources().getString(R.string.error_code_101), "Warning");
                            } else if (error_code == 102) {
                                showResponse(getResources().getString(R.string.error_code_102), "Warning");
                            } else if (error_code == 103) {
                                showResponse(getResources().getString(R.string.error_code_103), "Warning");
                            } else if (error_code == 104) {
                                showResponse(getResources().getString(R.string.error_code_104), "Warning");
                            } else {

                                showResponse(jsonObject.getString("message"), "Warning");

                            }
                        } catch (JSONException e) {
                            Log.e("Json Exception is", " " + e.toString());
                            showResponse(getResources().getString(R.string.exceptionMessage), "Notice");
                        } catch (Exception e) {
                            Log.e("Json Exception is", " " + e.toString());
                            showResponse(getResources().getString(R.string.exceptionMessage), "Notice");
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley reports timeouts and network or HTTP failures here; the user gets
                        // the same retry dialog.
                        progressDialog.dismiss();
                        Log.d("RESPONSE  - ", error.toString());
                        showResponse(getResources().getString(R.string.serverResponseTimeOut), "Notice");


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lawyer_id", prefManager.getLawyerID());
                params.put("firm_id", prefManager.getFirmID());
                params.put("case_id", strCaseID);
                params.put("mode", "all");
                params.put("date", "");
                Log.e("Params is", " " + params.toString() + " Url is" + Define_Url.dailyCaseTransaction);
                return params;
            }
        };

        // Cancelling request
        MyApplication.getInstance().cancelPendingRequests(stringRequest);

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
        // Each attempt times out after 5000 ms; Volley's default retry count and backoff
        // multiplier apply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * The dialog cannot be cancelled, so the user must choose Retry, which repeats the whole fetch
     * including the HUD, or Close, which finishes this activity.
     */
    public void showResponse(String Message, String Heading) {
        AlertDialog.Builder altBx = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View alerlayout = inflater.inflate(R.layout.show_response, nullParent);
        altBx.setView(alerlayout);
        altBx.setCancelable(false);
        final AlertDialog alertDialog = altBx.create();
        TextView txtmessage = (TextView) alerlayout.findViewById(R.id.txtmessage);
        AppCompatButton btnOk = (AppCompatButton) alerlayout.findViewById(R.id.btnOk);
        AppCompatButton btnNo = (AppCompatButton) alerlayout.findViewById(R.id.btnNo);
        ImageView imageNotice = (ImageView) alerlayout.findViewById(R.id.imageNotice);
        TextView txtHeading = (TextView) alerlayout.findViewById(R.id.textHeading);
        txtHeading.setText(Heading);
        txtmessage.setText(Message);
        btnOk.setText("Retry");
        btnNo.setText("Close");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCaseDetails();
                alertDialog.dismiss();

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                ShowCaseDetails.this.finish();
            }
        });
        // The animation style is set on the window attributes before show so it applies when the
        // dialog appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.show();
    }
}
