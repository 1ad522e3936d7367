/*
 * Runs the sign-in screen: it asks for storage, camera, internet and phone permissions, and only
 * wires up the views once they are granted. The sign-in button posts the credentials in "match"
 * mode. Error code 99 swaps the sign-in card for a change-password card, whose button repeats the
 * same request in "set" mode with the firm id and the new password. Code 100 fills PrefManager
 * with the firm, lawyer and court data, and, if the terms are not yet recorded as accepted, a
 * second request records that first. Both paths end by comparing the installed version code with
 * the server's app version, then opening Home directly or after an update prompt.
 */
package garnovex.lawyerapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    EditText etLoginId, etPassword,etNewPassword,etConfirmPassword;
    AppCompatButton btnLogin, btnCreatePassword;
    TextView txtShowError1, txtShowError2, txtReadMore;
    /**
     * otpLoginLayout is the sign-in card and changePasswordLayout the card for setting a password;
     * error code 99 hides the first and shows the second.
     */
    CardView otpLoginLayout,changePasswordLayout;
    /**
     * The two save-password boxes sit on the two cards; savePassword keeps the credentials if
     * either one is ticked.
     */
    CheckBox checkBoxSavePassword,checkBoxSavePassword1,checkBoxTermsAndCondition;
    RelativeLayout rootLayout;
    LinearLayout layoutTermsAndCondition;
    /**
     * Gate for both sign-in triggers: 1 once the terms are accepted, either from preferences or by
     * ticking the checkbox, and 0 otherwise, which blocks the request and greys the button text.
     */
    int callTermsAndConditionUpdate = 0;

    /**
     * getParams reads these fields when Volley builds the request body, so they must be set before
     * login is called; strFirmId and strNewPassword are filled only on the change-password path.
     */
    String strMobile, strPassword,strFirmId,strNewPassword;
    PrefManager prefManager;

    public static ArrayAdapter<String> courtList;
    /**
     * One HUD is shared by the login and terms requests; each response and error callback
     * dismisses it first.
     */
    private KProgressHUD progressDialog;

    int check = 0;

    /**
     * Builds the HUD and starts the permission check; initFunction runs only from the granted
     * callback, so until then every view field is null and no listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefManager = new PrefManager(getApplicationContext());
        rootLayout= (RelativeLayout)findViewById(R.id.rootLayout);
        progressDialog =  KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);

        // On denial the list of refused permissions is shown and the activity finishes, so the
        // screen is never usable without all five grants.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                initFunction();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(Login.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                finish();
            }
        };

        // TedPermission shows the rationale first and, after a refusal, the denied message with a
        // button that leads to the app's settings.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setRationaleTitle(R.string.rationale_title)
                .setRationaleMessage(R.string.rationale_message)
                .setDeniedTitle("Permission denied")
                .setDeniedMessage(
                        "If you reject permission,you can not use this service\n\n" +
                                "Please turn on permissions at [Setting] > [Permission]")
                .setGotoSettingButtonText("Permission")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.INTERNET, Manifest.permission.CALL_PHONE)
                .check();

    }

    /**
     * Looks up the views, restores the terms state and any saved credentials, and attaches the
     * listeners; it is called once, after the permissions are granted.
     */
    public void initFunction(){
        etLoginId = (EditText) findViewById(R.id.loginId);
        etPassword = (EditText) findViewById(R.id.password);
        btnLogin = (AppCompatButton) findViewById(R.id.btnLogin);

        // CHANGE PASSWORD LAYOUT
        otpLoginLayout = (CardView) findViewById(R.id.otpLoginCardView);
        changePasswordLayout = (CardView) findViewById(R.id.changePasswordLayout);

        checkBoxSavePassword1 = (CheckBox) findViewById(R.id.checkBoxSavePassword1);
        checkBoxSavePassword = (CheckBox) findViewById(R.id.checkBoxSavePassword);

        btnCreatePassword  = (AppCompatButton) findViewById(R.id.btnPasswordCreate);

        etNewPassword      = (EditText) findViewById(R.id.newPassword);
        etConfirmPassword  = (EditText) findViewById(R.id.confirmPassword);
        txtShowError1 = (TextView) findViewById(R.id.txtShowError);
        txtShowError2 = (TextView) findViewById(R.id.txtShowError2);
        txtReadMore = (TextView) findViewById(R.id.txtTerms2);

        layoutTermsAndCondition = (LinearLayout) findViewById(R.id.layoutTermsAndCondition);
        checkBoxTermsAndCondition = (CheckBox) findViewById(R.id.checkBoxTermsAndCondition);


        // A stored value of 0 means the terms are not accepted: the checkbox row is shown and
        // sign-in stays locked until the box is ticked, while any other value hides the row and
        // unlocks sign-in.
        if(prefManager.getTermAndCondition()==0){
            callTermsAndConditionUpdate = 0;
            layoutTermsAndCondition.setVisibility(View.VISIBLE);
            btnLogin.setTextColor(getResources().getColor(R.color.unSelect));
        } else {
            layoutTermsAndCondition.setVisibility(View.GONE);
            btnLogin.setTextColor(getResources().getColor(R.color.txt_Color));
            callTermsAndConditionUpdate = 1;
        }

        // savePassword stores "" when saving is off, so these fields can be filled with empty text
        // rather than skipped.
        if(prefManager.getMobile()!= null)
        {
            etLoginId.setText(prefManager.getMobile());
        }
        if(prefManager.getPassword()!= null)
        {
            etPassword.setText(prefManager.getPassword());
        }

        // Ticking or unticking the box flips the gate and the button colour together, so the
        // colour always shows whether sign-in is allowed.
        checkBoxTermsAndCondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    callTermsAndConditionUpdate = 1;
                    btnLogin.setTextColor(getResources().getColor(R.color.txt_Color));
                } else {
                    callTermsAndConditionUpdate = 0;
                    btnLogin.setTextColor(getResources().getColor(R.color.unSelect));
                }
            }
        });

        txtReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.terms-site.example"));
                startActivity(intent);
            }
        });

        // Login ID and password are each rejected when shorter than 5 characters, measured before
        // trimming: "  abc" has 5 characters and passes, and then "abc" is what gets sent.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callTermsAndConditionUpdate != 0){
                    if (etLoginId.getText().toString().isEmpty() || etLoginId.getText().toString().length() < 5) {
                        etLoginId.setError("Please Enter Login ID");
                        Toast.makeText(getApplicationContext(), "Please Enter Login ID", Toast.LENGTH_LONG).show();
                    } else if (etPassword.getText().toString().isEmpty() || etPassword.getText().toString().length() < 5) {
                        etPassword.setError("Please Enter Password");
                        Toast.makeText(getApplicationContext(), "Please Enter Password", Toast.LENGTH_LONG).show();
                    } else {
                        strMobile = etLoginId.getText().toString().trim();
                        strPassword = etPassword.getText().toString().trim();
                        // In "match" mode getParams sends only mobile, password and mode.
                        login("match");
                    }
                } else {
                    txtShowError1.setText("Please accept terms and condition");
                    Toast.makeText(getApplicationContext(), "Please accept terms and condition", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The keyboard's Done key repeats the button's checks, with the terms check first;
        // returning true only for IME_ACTION_DONE leaves other editor actions to their default
        // handling.
        etPassword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (callTermsAndConditionUpdate == 0) {
                        txtShowError1.setText("Please accept terms and condition");
                        Toast.makeText(getApplicationContext(), "Please accept terms and condition", Toast.LENGTH_LONG).show();
                    } else if (etLoginId.getText().toString().isEmpty() || etLoginId.getText().toString().length() < 5) {
                        etLoginId.setError("Please Enter Login ID");
                        Toast.makeText(getApplicationContext(), "Please Enter Login ID", Toast.LENGTH_LONG).show();
                    } else if (etPassword.getText().toString().isEmpty() || etPassword.getText().toString().length() < 5) {
                        etPassword.setError("Please Enter Password");
                        Toast.makeText(getApplicationContext(), "Please Enter Password", Toast.LENGTH_LONG).show();
                    } else {
                        strMobile = etLoginId.getText().toString().trim();
                        strPassword = etPassword.getText().toString().trim();
                        login("match");
                    }
                    return true;
                }
                return false;
            }
        });

        /*Change Password Layout */
        btnCreatePassword  = (AppCompatButton) findViewById(R.id.btnPasswordCreate);
        // The new and confirm passwords must each be longer than 5 characters, so "abcde" fails
        // and "abcdef" passes, and they must be equal before trimming. Only the trimmed new
        // password is kept, and the "set" request reuses the mobile, password and firm id from the
        // earlier "match" attempt.
        btnCreatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!etNewPassword.getText().toString().isEmpty() && etNewPassword.getText().toString().length()>5){
                    if(!etConfirmPassword.getText().toString().isEmpty() && etConfirmPassword.getText().toString().length()>5){
                        if(etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())){
                            strNewPassword = etNewPassword.getText().toString().trim();
                            login("set");
                        } else {
                            Toast.makeText(getApplicationContext(), "Password mismatch", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),"Please Enter Confirm password",Toast.LENGTH_LONG).show();
                        etConfirmPassword.setError("Enter Confirm password");
                    }

                } else {
                    Toast.makeText(getApplicationContext(),"Please Enter password",Toast.LENGTH_LONG).show();
                    etNewPassword.setError("Enter password");
                }
            }
        });
    }

    /**
     * Called only on a successful sign-in, before the session fields are stored; with neither box
     * ticked it blanks the stored mobile and password, so the next visit starts with empty fields.
     */
    public void savePassword(){
        // Either box saves the password that now signs in: the new one once it has been set.
        if(checkBoxSavePassword1.isChecked() || checkBoxSavePassword.isChecked()){
            prefManager.setMobile(etLoginId.getText().toString());
            prefManager.setPassword(strNewPassword == null ? etPassword.getText().toString() : strNewPassword);
        } else {
            prefManager.setMobile("");
            prefManager.setPassword("");
        }

    }

    /**
     * Posts the credentials in the given mode; the server replies with a JSON array whose first
     * object carries error_code, and the branch taken depends on that code.
     */
    private void login(final String mode) {
        // Hides any earlier error before the new attempt, so a stale message never sits beside a
        // fresh result.
        txtShowError1.setVisibility(View.GONE);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Define_Url.loginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("login response", response);
                progressDialog.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    int errorCode = jsonObject.getInt("error_code");
                    Log.e("error code", " " + errorCode);
                    // Code 99 asks for a new password: only the firm id is kept, in memory, for
                    // the "set" request, and nothing is written to preferences.
                    if (errorCode == 99) {
                        strFirmId = jsonObject.getString("firm_id");
                        Log.e("firm id  ",strFirmId);
                        // open change password screen
                        otpLoginLayout.setVisibility(View.GONE);
                        changePasswordLayout.setVisibility(View.VISIBLE);


                    } else if (errorCode == 100) {

                        // Stores the session values the rest of the app reads from PrefManager.
                        // getString throws JSONException for a missing key, which sends control to
                        // the generic error branch below, while any keys already stored stay
                        // written.
                        savePassword();
                        prefManager.setFirmID(jsonObject.getString("firm_id"));
                        prefManager.setLawyerID(jsonObject.getString("lawyer_id"));
                        prefManager.setLawyerName(jsonObject.getString("full_name"));
                        prefManager.setLoginType(jsonObject.getString("type"));
                        prefManager.setSystemDate(jsonObject.getString("system_date"));
                        prefManager.setImgPath(jsonObject.getString("profile_picture"));
                        prefManager.setFirmName(jsonObject.getString("firm_name"));
                        // An app_version that is not a number is ignored here, so the previously
                        // stored version stays in place.
                        try {
                            prefManager.setAppVersion(Float.valueOf(jsonObject.getString("app_version")));
                        } catch (Exception e){
                        }

                        try{
                            // app_url is optional; when it is absent, the update dialog opens
                            // whatever download URL was stored earlier.
                            if(jsonObject.has("app_url")){
                                prefManager.setAppDownloadUrl(jsonObject.getString("app_url"));
                            }
                        } catch (Exception e){

                        }

                        JSONArray jsonArray1 = jsonObject.getJSONArray("data");

                        // Both strings are built by appending "," and a value for each court.
                        // Courts A (id 1) and B (id 2) give "Select Court,A,B" and ",1,2", so
                        // position n in either comma list names the same court, and the
                        // placeholder pairs with an empty id.
                        String courtName = "Select Court";
                        String courtID = "";

                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                            courtName = courtName + "," + jsonObject1.getString("court_premises_name");
                            courtID = courtID + "," + jsonObject1.getString("court_header_id");
                        }

                        prefManager.setCourtName(courtName);
                        // The trailing comma is cut only when the last court's value is empty:
                        // names A and "" give "Select Court,A," and are stored as "Select
                        // Court,A".
                        if(courtName.endsWith(",")) {
                            String temp = courtName.substring(0, courtName.length()-1);
                            prefManager.setCourtName(temp);
                        }

                        prefManager.setCourtID(courtID);
                        if (courtID.endsWith(",")){
                            String temp = courtID.substring(0, courtID.length()-1);
                            prefManager.setCourtID(temp);
                        }

                        Log.e("Court name is", " " + prefManager.getCourtName());
                        Log.e("Court id is", " " + prefManager.getCourtID());

                        // A stored 1 means acceptance is already recorded, so the version check
                        // runs now; otherwise uploadTermsAndCondition records it first and then
                        // runs the same check.
                        if(prefManager.getTermAndCondition()==1) {
                            // If the package lookup fails, version stays 0 and can only match a
                            // stored app version of 0.
                            float version = 0;
                            try {
                                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                version = pInfo.versionCode;
                                Log.e("Version Code", " " + version);
                            } catch (Exception e) {
                            }

                            // The installed version code is compared as a float with the server's
                            // version: code 12 with app_version "12" opens Home, and "13" shows
                            // the prompt. Update opens the download URL and leaves this screen
                            // open, Ignore goes on to Home, and dismissing the dialog keeps the
                            // user here.
                            if (version == prefManager.getAppVersion()) {
                                prefManager.setAppVersion(Float.valueOf(jsonObject.getString("app_version")));
                                Intent i = new Intent(getApplicationContext(), Home.class);
                                i.putExtra("call", "other");
                                startActivity(i);
                                finish();
                            } else {
                                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login.this);
                                alertDialogBuilder.setTitle("Information !");
                                alertDialogBuilder
                                        .setMessage(getResources().getString(R.string.update_message))
                                        .setCancelable(true)
                                        .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(prefManager.getAppDownloadUrl()));
                                                startActivity(browserIntent);
                                                dialog.dismiss();

                                            }
                                        })
                                        .setNegativeButton("Ignore", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                Intent i = new Intent(getApplicationContext(), Home.class);
                                                i.putExtra("call", "other");
                                                startActivity(i);
                                                finish();
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }
                        } else {
                            uploadTermsAndCondition();
                        }
                    } else if (errorCode == 101) {
                        txtShowError1.setText(getResources().getString(R.string.error_code_101));
                        txtShowError1.setVisibility(View.VISIBLE);
                    } else if (errorCode == 102) {
                        txtShowError1.setText(getResources().getString(R.string.error_code_102));
                        txtShowError1.setVisibility(View.VISIBLE);
                    } else if (errorCode == 103) {
                        txtShowError1.setText(getResources().getString(R.string.error_code_103));
                        txtShowError1.setVisibility(View.VISIBLE);
                    } else if (errorCode == 104) {
                        txtShowError1.setText("Invalid login details ");
                        txtShowError1.setVisibility(View.VISIBLE);
                    } else {
                        txtShowError1.setText("Something went wrong please try again");
                        txtShowError1.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    Log.e("Json Exception", " " + e.toString());
                    txtShowError1.setText("Something went wrong please try again");
                    txtShowError1.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.d("RESPONSE  - ", error.toString());
                txtShowError1.setText("Server not responding please try again");
                txtShowError1.setVisibility(View.VISIBLE);
            }
        }) {
            // Builds the form body for both modes; "set" adds firm_id and new_password to the
            // three "match" fields, and the mode comparison ignores case.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("mobile", strMobile);
                params.put("password", strPassword.trim());
                params.put("mode", mode);

                if(mode.equalsIgnoreCase("set")) {
                    params.put("firm_id", strFirmId);
                    params.put("new_password", strNewPassword.trim());
                }
                Log.e("Params is"," Url "+Define_Url.loginUrl);
                return params;
            }
        };
        // The request is queued on the app-wide queue under the tag "Stringaddress", the same tag
        // the terms request uses.
        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
        stringRequest.setShouldCache(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Records on the server that the signed-in lawyer accepted the terms, sending the firm and
     * lawyer ids that the login success branch has just stored. Its errors appear in txtShowError2
     * rather than txtShowError1.
     */
    private void uploadTermsAndCondition() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Define_Url.termsAndConditions, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e("volley response", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    Log.e("JsonObject", jsonObject.toString());
                    int errorCode = jsonObject.getInt("error_code");
                    Log.e("error code", " " + errorCode);
                    if (errorCode == 100) {

                        // Storing 1 makes later sign-ins skip this request and makes initFunction
                        // hide the terms row.
                        prefManager.setTermAndCondition(1);

                        float version = 0;
                        try {
                            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            version = pInfo.versionCode;
                            Log.e("Version Code", " "+version);
                        } catch (Exception e){

                        }

                        // Same version gate as in login: an equal version goes to Home, and a
                        // different one shows the Update or Ignore prompt.
                        if(version== prefManager.getAppVersion()) {
                            prefManager.setAppVersion(Float.valueOf(jsonObject.getString("app_version")));
                            Intent i = new Intent(getApplicationContext(), Home.class);
                            i.putExtra("call", "other");
                            startActivity(i);
                            finish();
                        } else {
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login.this);
                            alertDialogBuilder.setTitle("Information !");
                            alertDialogBuilder
                                    .setMessage(getResources().getString(R.string.update_message))
                                    .setCancelable(true)
                                    .setPositiveButton("Update",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id) {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(prefManager.getAppDownloadUrl()));
                                            startActivity(browserIntent);
                                            dialog.dismiss();

                                        }
                                    })
                                    .setNegativeButton("Ignore",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id) {
                                            dialog.dismiss();
                                            Intent i = new Intent(getApplicationContext(), Home.class);
                                            i.putExtra("call", "other");
                                            startActivity(i);
                                            finish();
                                        }
                                    });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    } else if (errorCode == 101) {
                        txtShowError2.setText("Empty Parameter");
                        txtShowError2.setVisibility(View.VISIBLE);
                    } else if (errorCode == 102) {
                        txtShowError2.setText("User Name & Password Incorrect");
                        txtShowError2.setVisibility(View.VISIBLE);
                    }
                    else if (errorCode == 103) {
                        txtShowError2.setText("Invalid Parameter");
                        txtShowError2.setVisibility(View.VISIBLE);
                    }
                    else if (errorCode == 104) {
                        txtShowError2.setText("Data not found");
                        txtShowError2.setVisibility(View.VISIBLE);
                    } else {
                        txtShowError2.setText("Something went wrong please try again");
                        txtShowError2.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    Log.e("Json Exception"," "+e.toString());
                    txtShowError2.setText("Something went wrong please try again");
                    txtShowError2.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.d("RESPONSE  - ", error.toString());
                txtShowError2.setText("Server not responding please try again");
                txtShowError2.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("firm_id", prefManager.getFirmID());
                params.put("lawyer_id", prefManager.getLawyerID());
                params.put("request_for", "update_t_and_c");
                Log.d("Params is", " "+params.toString()+" URL IS"+ Define_Url.termsAndConditions);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
        stringRequest.setShouldCache(false);
        // The timeout starts at 5000 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private void getCourtList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Define_Url.getCourtType, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Court list response", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    int errorCode = jsonObject.getInt("error_code");
                    Log.e("error code", " " + errorCode);
                    if (errorCode == 100) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        courtList.insert("Select Court", 0);
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObject1 = dataArray.getJSONObject(i);
                            Log.e("jsonArray1", dataArray.toString());
                            Log.e("jsonObject1", jsonObject1.toString());
                            Log.e(jsonObject1.getString("court_premises_name").toString(), "");
                            courtList.add(jsonObject1.getString("court_premises_name").toString());
                            Log.e(jsonObject1.getString("court_premises_name"), "");
                        }

                    } else if (errorCode == 101) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 102) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if(errorCode == 103){
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if(errorCode == 104){
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getApplicationContext(), "No data Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.e("Json Exception", " " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("RESPONSE  - ", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("firm_id", prefManager.getFirmID());
                params.put("lawyer_id", prefManager.getLawyerID());
                params.put("type", "first");
                Log.e("Params ", params.toString());
                Log.e("Url ", Define_Url.getCourtType);
                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
