/*
 * Edits or adds a party entry for a legal case and sends it to a server. onCreate fills the form
 * and radio buttons from the launching intent's extras. On submit, checkNullValue reads and
 * validates the form, and only if every check passes does it call updateDetails. updateDetails
 * posts the fields through the shared Volley queue while a progress overlay shows. The reply goes
 * to showResponse, whose success path broadcasts a notice and closes the activity. The string
 * fields are shared state: onCreate seeds them, checkNullValue overwrites them from the form, and
 * getParams reads them when the request is sent.
 */
package garnovex.lawyerapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Edit_Add_Party_Details extends AppCompatActivity {
    EditText etActInvolved,
            etPartyName,
            etContactPerson,
            etContactPersonMobile,
            etAddress,
            etLawyerName,
            etLawyerContact,
            etCaseDescription;

    RadioGroup radioGroupEntryType,
            radioGroupPartyType;

    LinearLayout otherLawyerEntryLayout;
    KProgressHUD progressDialog;
    PrefManager pref;
    TextView txtCaseNo;
    AppCompatButton btnSubmit;
    RadioButton radioButtonFavour,
            radioButtonAgainst,
            radioButtonForByUS,
            radioButtonNotByUS;
    /**
     * Seeded from intent extras in onCreate and overwritten from the form in checkNullValue.
     * strType and strParty are instead recomputed from the radio buttons inside getParams.
     * strEntryTpre carries the entry_type extra and is sent as the "mode" parameter.
     */
    String strActInvolved,
            strPartyName,
            strContactPerson,
            strContactPersonMobile,
            strAddress,
            strLawyerName,
            strLawyerContact,
            strDescription, strCaseNo, strCaseId, strEntryTpre, strType, strParty, strFirNo, strId;
    /**
     * Keeps the contact mobile exactly as it arrived in the intent, before any edit. The request
     * can then send both the old and the new number (case_handling_no_old and case_handling_no).
     */
    String strContactPersonMobile_old;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_add_party_details);
        pref = new PrefManager(this);
        // The overlay is built once here and reused by show and dismiss around each request.
        progressDialog = KProgressHUD.create(Activity_Edit_Add_Party_Details.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);

        etActInvolved = (EditText) findViewById(R.id.et_act_involved);
        etPartyName = (EditText) findViewById(R.id.et_party_name);
        etContactPerson = (EditText) findViewById(R.id.et_contact_person_name);
        etContactPersonMobile = (EditText) findViewById(R.id.et_contact_person_mobile);
        etAddress = (EditText) findViewById(R.id.et_address);
        etLawyerName = (EditText) findViewById(R.id.et_lawyer_name);
        etLawyerContact = (EditText) findViewById(R.id.et_lawyer_contact);
        radioGroupEntryType = (RadioGroup) findViewById(R.id.radioGroupPartyType);
        radioGroupPartyType = (RadioGroup) findViewById(R.id.radioGroupCaseType);
        otherLawyerEntryLayout = (LinearLayout) findViewById(R.id.otherLawyerEntryLayout);
        radioButtonFavour = (RadioButton) findViewById(R.id.radioButtonFavour);
        radioButtonAgainst = (RadioButton) findViewById(R.id.radioButtonAgainst);
        radioButtonForByUS = (RadioButton) findViewById(R.id.radioButtonByUs);
        radioButtonNotByUS = (RadioButton) findViewById(R.id.radioButtonNotByUs);
        btnSubmit = (AppCompatButton) findViewById(R.id.submit);
        etCaseDescription = (EditText) findViewById(R.id.et_case_description);
        txtCaseNo = (TextView) findViewById(R.id.txtCaseNo);

        // The extras type, party, entry_type, lawyer_name and lawyer_contact must be non-null
        // strings. Methods are called on them below, in the log and the equalsIgnoreCase checks.
        Intent intent = getIntent();
        strId = intent.getStringExtra("id");
        strCaseNo = intent.getStringExtra("case_no");
        strCaseId = intent.getStringExtra("case_id");
        strEntryTpre = intent.getStringExtra("entry_type");
        strPartyName = intent.getStringExtra("party_name");
        strActInvolved = intent.getStringExtra("act");
        strContactPerson = intent.getStringExtra("contact_person");
        strContactPersonMobile = intent.getStringExtra("contact_person_mobile");
        strAddress = intent.getStringExtra("address");
        strLawyerName = intent.getStringExtra("lawyer_name");
        strLawyerContact = intent.getStringExtra("lawyer_contact");
        strDescription = intent.getStringExtra("description");
        strType = intent.getStringExtra("type");
        strParty = intent.getStringExtra("party");

        strContactPersonMobile_old = strContactPersonMobile;
        Log.e("Data ", "" + strId + " " + strCaseNo + " " + strCaseId + " " + strEntryTpre + " "
                + strPartyName + " " + strActInvolved + " " + strContactPerson + " " + strContactPersonMobile
                + " " + strAddress + " " + strLawyerName.length() + " " + strLawyerContact.length() + " " + strDescription + " " + strType + " " + strParty);

        // Sets the favour/against choice. "against" also hides the by-us/not-by-us group and shows
        // the other-lawyer fields. Any value other than "favour" or "against" falls back to
        // favour.
        if (strType.equalsIgnoreCase("favour")) {
            radioButtonFavour.setChecked(true);
            Log.e("Enter in Favour", " ");
        } else if (strType.equalsIgnoreCase("against")) {
            radioButtonAgainst.setChecked(true);
            radioGroupPartyType.setVisibility(View.GONE);
            otherLawyerEntryLayout.setVisibility(View.VISIBLE);
            Log.e("Enter in Against", " ");
        } else {
            radioButtonFavour.setChecked(true);
        }

        // Runs after the type block, so it can override the lawyer layout's visibility. For
        // example, type "against" with party "1" first shows the layout, then hides it here. Any
        // value other than "1" or "0" falls back to by-us with the layout hidden.
        if (strParty.equalsIgnoreCase("1")) {
            radioButtonForByUS.setChecked(true);
            otherLawyerEntryLayout.setVisibility(View.GONE);
            Log.e("Enter in Us", " ");
        } else if (strParty.equalsIgnoreCase("0")) {
            radioButtonNotByUS.setChecked(true);
            Log.e("Enter in no us", " ");
        } else {
            radioButtonForByUS.setChecked(true);
            otherLawyerEntryLayout.setVisibility(View.GONE);
        }

        etActInvolved.setText(strActInvolved);
        etPartyName.setText(strPartyName);
        etContactPerson.setText(strContactPerson);
        etContactPersonMobile.setText(strContactPersonMobile);
        etAddress.setText(strAddress);
        etLawyerName.setText(strLawyerName);
        etLawyerContact.setText(strLawyerContact);
        etCaseDescription.setText(strDescription);
        txtCaseNo.setText("Case no. : " + strCaseNo);

        // In update mode the favour/against and by-us choices are locked, so only the text fields
        // can change. The buttons are disabled one by one as well as the groups.
        if (strEntryTpre.equalsIgnoreCase("update")) {
            radioGroupEntryType.setEnabled(false);
            radioGroupPartyType.setEnabled(false);
            radioButtonAgainst.setEnabled(false);
            radioButtonFavour.setEnabled(false);
            radioButtonForByUS.setEnabled(false);
            radioButtonNotByUS.setEnabled(false);
        }


        // Listeners are attached only after the initial setChecked calls. Because of that, loading
        // the saved selection does not clear the lawyer fields filled from the intent.
        radioGroupEntryType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing favour resets to by-us and clears both the lawyer fields and their
                // cached strings. Otherwise a previously typed lawyer could still be submitted.
                if (checkedId == R.id.radioButtonFavour) {
                    otherLawyerEntryLayout.setVisibility(View.GONE);
                    radioButtonForByUS.setChecked(true);
                    etLawyerName.setText("");
                    etLawyerContact.setText("");
                    strLawyerName = "";
                    strLawyerContact = "";
                    radioGroupPartyType.setVisibility(View.VISIBLE);

                } else if (checkedId == R.id.radioButtonAgainst) {
                    otherLawyerEntryLayout.setVisibility(View.VISIBLE);
                    radioGroupPartyType.setVisibility(View.GONE);
                }
            }
        });

        // Switching to by-us clears the lawyer inputs, because that case has no other lawyer.
        // Switching to not-by-us only reveals the inputs.
        radioGroupPartyType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButtonByUs) {
                    otherLawyerEntryLayout.setVisibility(View.GONE);
                    etLawyerName.setText("");
                    etLawyerContact.setText("");
                    strLawyerName = "";
                    strLawyerContact = "";

                } else if (checkedId == R.id.radioButtonNotByUs) {
                    otherLawyerEntryLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkNullValue();
            }
        });


    }

    /**
     * Copies every input into the shared string fields, trimmed, then checks them in a fixed
     * order. Only the first failure is reported, with a toast and a field error. Nothing is sent
     * unless all checks pass.
     */
    public void checkNullValue() {
        strActInvolved = etActInvolved.getText().toString().trim();
        strPartyName = etPartyName.getText().toString().trim();
        strContactPerson = etContactPerson.getText().toString().trim();
        strContactPersonMobile = etContactPersonMobile.getText().toString().trim();
        strAddress = etAddress.getText().toString().trim();
        strLawyerName = etLawyerName.getText().toString().trim();
        strLawyerContact = etLawyerContact.getText().toString().trim();
        strDescription = etCaseDescription.getText().toString().trim();

        Log.e("Lawyer name ", " " + strLawyerName.length());
        Log.e("Lawyer Mobile ", " " + strLawyerContact.length());
        // Act, party name and contact person need at least three characters after trimming. For
        // example, "ab" (length 2) fails and "abc" passes.
        if (strActInvolved == null || strActInvolved.length() <= 2) {
            showToast("Please enter Act.");
            etActInvolved.setError("Please enter Act");
        } else if (strPartyName == null || strPartyName.length() <= 2) {
            showToast("Please enter party name.");
            etPartyName.setError("Please enter party name");
        } else if (strContactPerson == null || strContactPerson.length() <= 2) {
            showToast("Please enter contact person name");
            etContactPerson.setError("Please enter contact person name");
        } else if (strContactPersonMobile == null || strContactPersonMobile.length() <= 9) {
            showToast("Please enter contact person No. ");
            etContactPersonMobile.setError("Please enter contact person No.");
        } else if (strLawyerName != null && strLawyerName.length() != 0
                && (strLawyerName == null || strLawyerName.length() <= 2)) {
            // lawyer name is optional, but must be valid when given
            showToast("Please enter lawyer name");
            etLawyerName.setError("Please enter lawyer name");
        } else if (strLawyerContact != null && strLawyerContact.length() != 0
                && (strLawyerContact == null || strLawyerContact.length() <= 9)) {
            showToast("Please enter lawyer contact");
            etLawyerContact.setError("Please enter lawyer contact");
        } else {
            updateDetails();
        }
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends a form-encoded POST to Define_Url.EditParty. The overlay shows until either listener
     * dismisses it. The body is built by getParams from the fields as they stand when the request
     * is sent.
     */
    public void updateDetails() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Define_Url.EditParty,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("volley response", s);
                        progressDialog.dismiss();
                        try {
                            // Extract JSON array from the response
                            JSONArray array = new JSONArray(s);
                            // Get JSON object
                            JSONObject jsonObject = array.getJSONObject(0);
                            Log.e("JsonObject", jsonObject.toString());
                            int errorCode = jsonObject.getInt("error_code");
                            Log.e("error code", " " + errorCode);
                            // Only 100 counts as success, and code 1 tells showResponse to close
                            // the activity on OK. Codes 101 to 104 use fixed string resources. Any
                            // other code shows the server's own "message" text.
                            if (errorCode == 100) {
                                String message = "Party data submitted successfully... ";
                                String heading = getResources().getString(R.string.success_heading);
                                showResponse(message, heading, 1);
                            } else if (errorCode == 101) {
                                String message = getResources().getString(R.string.error_code_101);
                                showResponse(message, "Warning", 0);
                            } else if (errorCode == 102) {
                                String message = getResources().getString(R.string.error_code_102);
                                showResponse(message, "Warning", 0);
                            } else if (errorCode == 103) {
                                String message = getResources().getString(R.string.error_code_103);
                                showResponse(message, "Warning", 0);
                            } else if (errorCode == 104) {
                                String message = getResources().getString(R.string.error_code_104);
                                showResponse(message, "Warning", 0);
                            } else {
                                showResponse(jsonObject.getString("message"), "Warning", 0);
                            }
                        } catch (JSONException e) {
                            Log.e("Json Exception", " " + e.toString());
                            String message = getResources().getString(R.string.exceptionMessage);
                            String heading = "Notice";
                            showResponse(message, heading, 0);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d("RESPONSE  - ", volleyError.toString());
                        progressDialog.dismiss();
                        String message = getResources().getString(R.string.serverResponseTimeOut);
                        showResponse(message, "Warning", 0);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("id", strId);
                params.put("case_id", strCaseId);
                params.put("mode", strEntryTpre);
                params.put("firm_case_number", strCaseNo);
                params.put("act_involved", strActInvolved);
                params.put("case_description", strDescription);
                params.put("partyname", strPartyName);
                params.put("case_handling_person", strContactPerson);
                params.put("case_handling_no", strContactPersonMobile);
                params.put("case_handling_no_old", strContactPersonMobile_old);
                params.put("party_address", strAddress);

                // Derives type and party from the radio buttons, not from the intent values.
                // Favour with by-us gives favour/1, favour with not-by-us gives favour/0, and
                // against gives against/0. The lawyer name and mobile are sent in every branch, as
                // empty strings when they were cleared.
                if (radioButtonFavour.isChecked()) {
                    strType = "favour";
                    strParty = "1";
                    if (radioButtonNotByUS.isChecked()) {
                        otherLawyerEntryLayout.setVisibility(View.VISIBLE);
                        strType = "favour";
                        strParty = "0";
                        params.put("lawyer_name", strLawyerName);
                        params.put("lawyer_mobile", strLawyerContact);
                    } else {
                        params.put("lawyer_name", strLawyerName);
                        params.put("lawyer_mobile", strLawyerContact);
                    }
                } else {
                    strType = "against";
                    strParty = "0";
                    params.put("lawyer_name", strLawyerName);
                    params.put("lawyer_mobile", strLawyerContact);
                }

                params.put("party", strParty);
                params.put("type", strType);
                Log.e("Params value ", "is " + params.toString() + " URL is " + Define_Url.EditParty);
                return params;
            }
        };
        // Queued under the tag "Stringaddress" through the application's shared queue. The caching
        // and retry settings are applied to the same request object after it is queued.
        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
        stringRequest.setShouldCache(false);
        // A 5000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 5000;//5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
    }

    /**
     * A null parent for inflation, so the dialog layout is not attached to any view group. The
     * builder's setView then places it.
     */
    final ViewGroup nullParent = null;
    /**
     * Builds a non-cancelable dialog from show_response with a single visible OK button. code 1
     * means success: OK sends a broadcast with action "abcd" and extra Y = "EP", then finishes
     * this activity. Any other code only dismisses the dialog.
     */
    public void showResponse(String message, String heading, final int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Edit_Add_Party_Details.this);
        final View dialogView = getLayoutInflater().inflate(R.layout.show_response, nullParent);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        TextView txt = (TextView) dialogView.findViewById(R.id.txtmessage);
        AppCompatButton btnOk = (AppCompatButton) dialogView.findViewById(R.id.btnOk);
        AppCompatButton btnNo = (AppCompatButton) dialogView.findViewById(R.id.btnNo);
        ImageView icon = (ImageView) dialogView.findViewById(R.id.imageNotice);
        TextView txtHeading = (TextView) dialogView.findViewById(R.id.textHeading);
        txtHeading.setText(heading);
        txt.setText(message);
        // The final label is "Ok", because the later setText overwrites "Retry". btnNo's label and
        // listener exist but the button is hidden.
        btnOk.setText("Retry");
        btnNo.setText("Close");
        btnOk.setText("Ok");
        btnNo.setVisibility(View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code == 1) {
                    alertDialog.dismiss();
                    Intent broadcast = new Intent();
                    broadcast.setAction("abcd");
                    broadcast.putExtra("Y", "EP");
                    sendBroadcast(broadcast);
                    finish();
                } else {
                    alertDialog.dismiss();
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The animation style is set on the window's attributes before show, so it applies when
        // the dialog appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.show();
    }

}
