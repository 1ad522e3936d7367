/*
 * Records the outcome of one hearing of a case and sets its next date. onCreate fills the court
 * fields from intent extras, then fetches the case number, party, act and current lawyer, and
 * separately the firm's lawyer names for autocomplete. The submit button checks that activities
 * are entered and a next date is picked, then posts the hearing record. All three requests go
 * through post, which adds firm_id and lawyer_id, reads the first object of the JSON array reply,
 * lets checkErrorCode turn any code other than 100 into a warning dialog, and only then runs the
 * given OnSuccess.
 */
package garnovex.lawyerapp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records one hearing of a case (the "pre_date" extra): what happened, the documents and boss
 * minutes needed, the lawyer, the status and the next date.
 */
public class UpdateCaseDetails extends AppCompatActivity {

    /**
     * Supplies firm_id and lawyer_id that post adds to every request.
     */
    PrefManager prefManager;
    KProgressHUD progressDialog;
    /**
     * strPreDate is the hearing being recorded, sent as "date" and used as the earliest pickable
     * next date; strNextDate stays empty until a date is picked, and submit is refused while it is
     * empty.
     */
    String strCaseId = "", strPreDate = "", strNextDate = "";
    TextView txtCaseNo, txtPartyName, txtActInvolved, txtNextDate;
    EditText etActivities, etDocRequired, etBossMin, etStatus;
    AutoCompleteTextView actvLawyerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_case_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Update Case");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        prefManager = new PrefManager(this);
        progressDialog = KProgressHUD.create(UpdateCaseDetails.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...").setWindowColor(getResources().getColor(R.color.background)).setDimAmount(0.5f);

        Intent intent = getIntent();
        strCaseId = intent.getStringExtra("case_id");
        strPreDate = intent.getStringExtra("pre_date");
        String strCourtFloor = intent.getStringExtra("court_floor");
        // A missing extra or the literal text "null" shows the no_data string instead.
        if (strCourtFloor == null || strCourtFloor.equalsIgnoreCase("null")) {
            strCourtFloor = getResources().getString(R.string.no_data);
        }

        ((TextView) findViewById(R.id.txtCourtName)).setText("Court : " + intent.getStringExtra("court_name"));
        ((TextView) findViewById(R.id.txtCourtFloor)).setText("Floor : " + strCourtFloor);
        ((TextView) findViewById(R.id.txtCourtRoom)).setText("Room : " + intent.getStringExtra("court_room"));
        ((TextView) findViewById(R.id.txtPreviousDate)).setText("Previous Date : " + formatDate(strPreDate));
        txtCaseNo = findViewById(R.id.txtCaseNo);
        txtPartyName = findViewById(R.id.txtPartyName);
        txtActInvolved = findViewById(R.id.txtActInvolved);
        txtNextDate = findViewById(R.id.txtNextDate);
        etActivities = findViewById(R.id.etActivities);
        etDocRequired = findViewById(R.id.etDocRequired);
        etBossMin = findViewById(R.id.etBossMin);
        etStatus = findViewById(R.id.etStatus);
        actvLawyerName = findViewById(R.id.actvLawyerName);

        txtNextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        ((Button) findViewById(R.id.btnSubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: today's activities first, then the next date, and only then
                // the request.
                if (etActivities.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Today's Activities !", Toast.LENGTH_LONG).show();
                    etActivities.setError("Please Enter Today's Activities !");
                } else if (strNextDate.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Select Next Date !", Toast.LENGTH_LONG).show();
                } else {
                    updateCaseDetails();
                }
            }
        });

        // Both requests start at once; only the case details request shows the HUD, so the lawyer
        // list loads without blocking the screen.
        getCaseDetails();
        getLawyerNames();
    }

    /** yyyy-MM-dd shown as dd-MMM-yyy; no date (null or 0000-00-00) as no_data; anything else as it is. */
    private String formatDate(String strDate) {
        // Empty values are caught before parsing, so they show no_data rather than a parse
        // failure.
        if (strDate == null || strDate.equalsIgnoreCase("null") || strDate.equals("0000-00-00")) {
            return getResources().getString(R.string.no_data);
        }
        try {
            // Parses with yyyy-MM-dd and reformats; text that does not parse comes back unchanged
            // from the catch.
            return new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(strDate));
        } catch (Exception e) {
            return strDate;
        }
    }

    /** The next date cannot be before the hearing being recorded. */
    public void showDatePicker() {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(UpdateCaseDetails.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based, hence month + 1; padding gives for example
                // month 01 and day 07 from month index 0 and day 7. Locale.US keeps the digits
                // ASCII for the server.
                strNextDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                txtNextDate.setText("Next Date : " + formatDate(strNextDate));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        try {
            // Days before strPreDate cannot be picked; if strPreDate does not parse, the picker
            // has no minimum.
            datePickerDialog.getDatePicker().setMinDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(strPreDate).getTime());
        } catch (ParseException e) {
            Log.e("Date Parsing ", e.toString());
        }
        datePickerDialog.show();
    }

    /** Shows 101-104 or the server's message; returns false for them. */
    private boolean checkErrorCode(JSONObject jsonObject) throws JSONException {
        // A reply without error_code makes getInt throw, which post catches and shows as the
        // notice dialog.
        int errorCode = jsonObject.getInt("error_code");
        Log.e("error code", " " + errorCode);
        // 100 is the only code that lets the OnSuccess run.
        if (errorCode == 100) {
            return true;
        } else if (errorCode == 101) {
            showResponse(getResources().getString(R.string.error_code_101), "Warning", 0);
        } else if (errorCode == 102) {
            showResponse(getResources().getString(R.string.error_code_102), "Warning", 0);
        } else if (errorCode == 103) {
            showResponse(getResources().getString(R.string.error_code_103), "Warning", 0);
        } else if (errorCode == 104) {
            showResponse(getResources().getString(R.string.error_code_104), "Warning", 0);
        } else {
            // Unknown codes show the server's own message.
            showResponse(jsonObject.getString("message"), "Warning", 0);
        }
        // Every code other than 100 has shown its dialog by this point.
        return false;
    }

    /** What a request does with a reply whose error_code is 100. */
    private interface OnSuccess {
        void onSuccess(JSONObject jsonObject) throws JSONException;
    }

    /**
     * Posts firm_id, lawyer_id and params to url. Error codes, unreadable replies and no reply
     * end in a dialog; the progress HUD, when withProgress, is shown until the reply.
     */
    private void post(final String url, final Map<String, String> params, final boolean withProgress, final OnSuccess onSuccess) {
        // Only calls with withProgress show the HUD, and only they dismiss it in both listeners.
        if (withProgress) {
            progressDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("volley response", response);
                if (withProgress) {
                    progressDialog.dismiss();
                }
                try {
                    // The reply is a JSON array whose first object carries error_code and the
                    // data; an empty array or non-JSON text throws and ends in the notice dialog.
                    JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                    if (checkErrorCode(jsonObject)) {
                        // Runs inside the try, so a missing field read by onSuccess also ends in
                        // the notice dialog; fields set before the failure keep their new text.
                        onSuccess.onSuccess(jsonObject);
                    }
                } catch (JSONException e) {
                    Log.e("Json Exception", " " + e.toString());
                    showResponse(getResources().getString(R.string.exceptionMessage), "Notice", 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("RESPONSE  - ", "" + error.toString());
                if (withProgress) {
                    progressDialog.dismiss();
                }
                // Every Volley error, whether timeout, no connection or an HTTP error status,
                // shows the same timeout message.
                showResponse(getResources().getString(R.string.serverResponseTimeOut), "Warning", 0);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> allParams = new HashMap<>();
                // firm_id and lawyer_id go in first, then putAll copies the caller's params, so a
                // caller key with the same name would replace them.
                allParams.put("firm_id", prefManager.getFirmID());
                allParams.put("lawyer_id", prefManager.getLawyerID());
                allParams.putAll(params);
                Log.d("Params is", " " + allParams.toString() + " URL IS" + url);
                return allParams;
            }
        };
        stringRequest.setShouldCache(false);
        // 5000 ms initial timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
    }

    /** Case no., party and act of the case, and the lawyer of the hearing. */
    public void getCaseDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("case_id", strCaseId);
        post(Define_Url.getCaseDetailsUpdate, params, true, new OnSuccess() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // getString throws JSONException for a missing key, which post turns into the
                // notice dialog.
                txtCaseNo.setText("Case No. : " + jsonObject.getString("firm_case_number"));
                txtPartyName.setText("Party : " + jsonObject.getString("partyname"));
                txtActInvolved.setText("Act : " + jsonObject.getString("act_involved"));
                String strLawyerName = jsonObject.getString("todays_lawyer_name");
                // The literal text "null" leaves the field empty; passing false to setText fills
                // it without filtering, so no suggestion dropdown opens.
                if (!strLawyerName.equalsIgnoreCase("null")) {
                    actvLawyerName.setText(strLawyerName, false);
                }
            }
        });
    }

    /** The firm's lawyer names as suggestions for the lawyer field. */
    public void getLawyerNames() {
        Map<String, String> params = new HashMap<>();
        params.put("request_for", "lawyer_name");
        post(Define_Url.autoFillData, params, false, new OnSuccess() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // Each entry of total_data is an object with a lawyer_name field.
                JSONArray dataArray = jsonObject.getJSONArray("total_data");
                ArrayList<String> lawyerNames = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    lawyerNames.add(dataArray.getJSONObject(i).getString("lawyer_name"));
                }
                // Setting a new adapter replaces any earlier suggestion list.
                actvLawyerName.setAdapter(new ArrayAdapter<>(UpdateCaseDetails.this,
                        android.R.layout.simple_dropdown_item_1line, lawyerNames));
            }
        });
    }

    public void updateCaseDetails() {
        // An empty boss minutes field is sent as "0".
        String strBossMin = etBossMin.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("case_id", strCaseId);
        params.put("date", strPreDate);
        params.put("todays_activities", etActivities.getText().toString().trim());
        params.put("next_date_doc_required", etDocRequired.getText().toString().trim());
        params.put("boss_min_required", strBossMin.length() > 0 ? strBossMin : "0");
        // The lawyer name is free text; it need not be one of the suggestions.
        params.put("todays_lawyer_name", actvLawyerName.getText().toString().trim());
        params.put("tran_status", etStatus.getText().toString().trim());
        // Non-empty here, since the submit button refuses to call this without a picked date.
        params.put("next_date", strNextDate);
        post(Define_Url.updateCaseDetails, params, true, new OnSuccess() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // p = 1 makes the Ok button also close the screen.
                showResponse("Case updated successfully...", getResources().getString(R.string.success_heading), 1);
            }
        });
    }

    /** With p == 1 (success) Ok also closes the screen. */
    public void showResponse(String strMessage, String strHeading, final int p) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateCaseDetails.this);
        // Not cancelable, so the dialog closes only through Ok, and a success dialog always ends
        // in finish.
        builder.setTitle(strHeading).setMessage(strMessage).setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (p == 1) {
                    finish();
                }
            }
        });
        builder.create().show();
    }
}
