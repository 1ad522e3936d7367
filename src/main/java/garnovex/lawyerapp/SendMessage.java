/*
 * Lets the user write a subject and message to one lawyer, named by the lawyer_id and lawyer_name
 * extras, optionally tied to a case when a case_id extra is present. Send runs funCheckValidation,
 * which calls funSendData only on valid input to post the text with the sender's ids from
 * preferences and the case and party details; the reply's error code picks the text of a custom
 * dialog built in showResponse. That dialog either closes the screen after success or offers to
 * resend, and Close on the screen or in the dialog finishes the activity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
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

public class SendMessage extends AppCompatActivity{

    EditText etMessage;
    EditText etSubject;
    PrefManager prefManager;
    AppCompatButton btnSend,btnClose;
    /**
     * The party fields start as empty strings and are replaced only when a case is given, so
     * without one they are posted as empty values.
     */
    String strLawyerName="",strLawyerId="";
    String strCaseId="", strPartyName="",strMobile="",strCaseHandlingPerson="";
    KProgressHUD progressDialog;
    TextView txtCaseNo, txtLawyerName, txtPartyName;
    LinearLayout layoutPartyDetails;
    /**
     * Passed as the inflate root so the dialog view is created unattached; the dialog then becomes
     * its parent through setView.
     */
    final ViewGroup nullParent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.send_message_dialog);

        prefManager=new PrefManager(this);
        progressDialog = KProgressHUD.create(SendMessage.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...").setWindowColor(getResources().getColor(R.color.background)).setDimAmount(0.5f);

        etSubject=findViewById(R.id.etSubject);
        etMessage=findViewById(R.id.etMessage);

        txtCaseNo = findViewById(R.id.txtCaseNo);
        txtLawyerName = findViewById(R.id.txtLawyerName);
        txtPartyName = findViewById(R.id.txtPartyName);
        btnClose = findViewById(R.id.btnClose);
        btnSend = findViewById(R.id.btnSend);
        layoutPartyDetails = findViewById(R.id.layoutPartyDetails);



        Intent intent=getIntent();
        strLawyerId=intent.getStringExtra("lawyer_id");
        strLawyerName=intent.getStringExtra("lawyer_name");
        // The lawyer name is shown whether or not a case is given.
        txtLawyerName.setText("Lawyer Name : "+strLawyerName);
        strCaseId=intent.getStringExtra("case_id");
        // A case id needs at least two characters to count: "7" hides the party block, "12" shows
        // it. When hidden, the party name, mobile and handling person keep their empty defaults.
        if(strCaseId!=null&&strCaseId.length()>1) {
            strPartyName = intent.getStringExtra("party_name");
            strMobile = intent.getStringExtra("mobile");
            strCaseHandlingPerson = intent.getStringExtra("handling_person");
            String strCaseNo = intent.getStringExtra("case_no");
            txtPartyName.setText("Name : " + strPartyName);
            txtCaseNo.setText("Case NO. : " + strCaseNo);
        }else {
            layoutPartyDetails.setVisibility(View.GONE);
        }

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                funCheckValidation();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void funCheckValidation(){
        // Subject must be at least 3 characters after trimming, message at least 11 characters as
        // typed, so the message check counts leading and trailing spaces though the text is sent
        // trimmed. Subject is checked first, so only its error shows when both fail.
        if(etSubject.getText().toString().trim().length()>2){
            if(etMessage.getText().toString().length()>10){
                funSendData();
            }else {
                Toast.makeText(getApplicationContext(),"Please Enter Message !",Toast.LENGTH_LONG).show();
                etMessage.setError("Please Enter Message !");
            }
        }else{
            Toast.makeText(getApplicationContext(),"Please Enter Subject !",Toast.LENGTH_LONG).show();
            etSubject.setError("Please Enter Subject !");
        }
    }

    /**
     * Each call, including Retry from the dialog, posts a new request and shows the spinner until
     * a reply or error arrives.
     */
    public void funSendData(){

        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Define_Url.sendNotification, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("volley response", response);
                progressDialog.dismiss();
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    // The status is read from the first object of the reply array; an empty array
                    // or a missing error_code ends in the JSONException branch.
                    JSONObject jsonObject=jsonArray.getJSONObject(0);
                    Log.e("JsonObject", jsonObject.toString());
                    int errorCode = jsonObject.getInt("error_code");
                    Log.e("error code"," "+errorCode);
                    if (errorCode == 100) {
                        // Only success passes 1, which turns the dialog into a single Ok button
                        // that closes the screen.
                        showResponse("Message sent successfully... ",getResources().getString(R.string.success_heading),1);
                    } else if (errorCode == 101) {
                        showResponse(getResources().getString(R.string.error_code_101),"Warning",0);
                    } else if (errorCode == 102) {
                        showResponse(getResources().getString(R.string.error_code_102),"Warning",0);
                    } else if (errorCode == 103) {
                        showResponse(getResources().getString(R.string.error_code_103),"Warning",0);
                    } else if (errorCode == 104) {
                        showResponse(getResources().getString(R.string.error_code_104),"Warning",0);
                    }else {
                        showResponse(jsonObject.getString("message"),"Warning",0);
                    }
                }catch (JSONException e){
                    Log.e("Json Exception"," "+e.toString());
                    showResponse(getResources().getString(R.string.exceptionMessage),"Notice",0);
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("RESPONSE  - ", "" + error.toString());
                        progressDialog.dismiss();
                        // A network error passes 0, so the dialog offers Retry, while Close still
                        // finishes the screen.
                        showResponse(getResources().getString(R.string.serverResponseTimeOut),"Warning",0);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The sender's id and name come from stored preferences, while lawyer_id is the
                // recipient passed in the intent.
                params.put("created_by_id", prefManager.getLawyerID());
                params.put("created_by_name", prefManager.getLawyerName());
                params.put("lawyer_id", strLawyerId);
                params.put("firm_id", prefManager.getFirmID());
                params.put("title", etSubject.getText().toString().trim());
                params.put("message", etMessage.getText().toString().trim());
                // Without a case id extra the case goes as "", as a message to a junior sends it.
                params.put("case_id", strCaseId == null ? "" : strCaseId);
                params.put("partyname", strPartyName);
                params.put("case_handling_person", strCaseHandlingPerson);
                params.put("case_handling_no", strMobile);
                Log.d("Params is", " " + params.toString() + " URL IS" + Define_Url.sendNotification);
                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
        stringRequest.setShouldCache(false);
        // No response caching; each attempt waits 5000 ms and one retry is allowed at the default
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Shows the result in a custom layout that cannot be cancelled, so the user must press one of
     * its buttons. A p of 1 shows only Ok, which dismisses and finishes; any other value shows
     * Retry, which resends before dismissing, and Close, which dismisses and finishes.
     */
    public void showResponse(String strMessage, String strHeading,final int p){
        AlertDialog.Builder builder = new AlertDialog.Builder(SendMessage.this);
        View view=getLayoutInflater().inflate(R.layout.show_response, nullParent);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();

        final TextView txtMessage=view.findViewById(R.id.txtmessage);
        AppCompatButton btnOk=view.findViewById(R.id.btnOk);
        AppCompatButton btnNo=view.findViewById(R.id.btnNo);
        ImageView imageNotice=view.findViewById(R.id.imageNotice);


        TextView textHeading=view.findViewById(R.id.textHeading);

        textHeading.setText(strHeading);
        txtMessage.setText(strMessage);
        btnOk.setText("Retry");
        btnNo.setText("Close");
        if(p==1){
            btnOk.setText("Ok");
            btnNo.setVisibility(View.GONE);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(p==1){
                    alertDialog.dismiss();
                    finish();
                }else {
                    funSendData();
                    alertDialog.dismiss();
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        // The window animation style is set before show so it applies when this dialog appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.show();
    }
}
