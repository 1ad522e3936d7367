/*
 * Lists junior lawyers on a boss screen. Each row shows the name, mobile, total and today case
 * counts, lawyer type and a circular profile picture, with actions to call, open case details,
 * send a notice or resend an OTP. The resend action posts to Define_Url.resendOtp through the
 * app-wide Volley queue, using firm and lawyer IDs from PrefManager plus the row's mobile, and
 * turns the server's error_code into a toast. callValue is fixed at construction and hides the
 * three action buttons on every row when it is 1. strMobileNo is shared by all rows and holds the
 * last mobile sent for resend.
 */
package garnovex.lawyerapp.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnovex.lawyerapp.Boss_Activity_Lawyer_Case_Details;
import garnovex.lawyerapp.R;
import garnovex.lawyerapp.SendMessage;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.Boss_Activity_Junior_Details_Model;
import garnovex.lawyerapp.model.CircleTransform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Boss_Activity_Junior_Details_Adapter extends RecyclerView.Adapter<Boss_Activity_Junior_Details_Adapter.UserViewHolder> {

    private List<Boss_Activity_Junior_Details_Model> listUsers;
    private Context context;
    final ViewGroup nullParent = null;
    Activity activity;
    private View view;
    int callValue=0;
    String strMobileNo="";
    PrefManager pref;


    /**
     * A value of 1 hides the case details, notice and resend OTP buttons on every row. The same
     * activity serves as context and as activity, for dialogs and inflation.
     */
    public Boss_Activity_Junior_Details_Adapter(List<Boss_Activity_Junior_Details_Model> listUsers, Activity context, View view,int value) {
        this.listUsers = listUsers;
        this.context = context;
        this.activity=context;
        this.callValue=value;
        this.view = view;
        // Created once and read each time a resend request builds its parameters, so the firm and
        // lawyer IDs are taken at send time.
        pref = new PrefManager(context);
    }


    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_activity_junior_list_item, parent, false);
        return new UserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {
        // No else branch is needed to restore the buttons, because callValue never changes after
        // construction. Every recycled holder therefore gets the same visibility.
        if(callValue==1){
            holder.btnShoCseDetails.setVisibility(View.GONE);
            holder.btnNotice.setVisibility(View.GONE);
            holder.btnResendOtp.setVisibility(View.GONE);
        }

        holder.txtName.setText(listUsers.get(position).getlName());
        holder.txtMobile.setText(listUsers.get(position).getlMobile());
        // Numbers longer than 9 characters count as dialable and are underlined. For example, a
        // 10-digit number is underlined and tappable, while a 5-character one is plain and shows a
        // toast when tapped. The flag is both set and cleared because holders are recycled.
        if(listUsers.get(position).getlMobile().length()>9){
            holder.txtMobile.setPaintFlags(holder.txtMobile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.txtMobile.setPaintFlags(holder.txtMobile.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }


        holder.txtTotalNoOfCase.setText("Total Case :- "+listUsers.get(position).getTotalNoOfCase());
        holder.txtTodayCase.setText("Today Case :- "+listUsers.get(position).getTodayCase());
        String s=listUsers.get(position).getStrLawyerType();
        // Capitalises the first letter and lowercases the rest, so "JUNIOR" becomes "( Junior )".
        // The type must hold at least one character, since substring(0, 1) is taken.
        holder.txtType.setText("( "+s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase()+" )");

        // Uses profile2 both while loading and on failure, crops the image to a circle, and caches
        // both the source and the transformed image on disk.
        Glide.with(context)
                .load(listUsers.get(position).getlProfileUrl())
                .placeholder(R.drawable.profile2)
                .error(R.drawable.profile2)
                .bitmapTransform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.lawyerProfilePic);

        holder.btnNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateDialog(position);
            }
        });

        holder.txtMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Length is checked again at tap time, using the position captured when the row
                // was bound.
                if(listUsers.get(position).getlMobile().length()>9){
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + listUsers.get(position).getlMobile()));
                    // Without CALL_PHONE granted, the tap returns silently, because no permission
                    // request is made here.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // no call permission: do nothing
                        return;
                    }
                    context.startActivity(callIntent);
                }else{
                    Toast.makeText(context, "Mobile no not available..", Toast.LENGTH_LONG).show();
                }

            }
        });

        holder.btnShoCseDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total case count must be a numeric string for parseInt. A count of 0 shows a
                // toast instead of opening the details screen.
                if(Integer.parseInt(listUsers.get(position).getTotalNoOfCase()) != 0){
                    Intent i = new Intent(context, Boss_Activity_Lawyer_Case_Details.class);
                    i.putExtra("lawyer_id", listUsers.get(position).getlID());
                    i.putExtra("lawyer_name", listUsers.get(position).getlName());
                    context.startActivity(i);
                }else{
                    Toast.makeText(context, "No cases available..", Toast.LENGTH_LONG).show();
                }
            }
        });

        // This listener replaces the one set above. Tapping the button opens SendMessage with the
        // lawyer's id and name, and the case, party, mobile and handling person extras left empty.
        holder.btnNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SendMessage.class);
                i.putExtra("lawyer_id", listUsers.get(position).getlID());
                i.putExtra("lawyer_name", listUsers.get(position).getlName());
                i.putExtra("case_id", "");
                i.putExtra("party_name", "");
                i.putExtra("mobile", "");
                i.putExtra("handling_person", "");
                context.startActivity(i);
            }
        });

        holder.btnResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Stored in the shared field, then passed directly, so the request uses this row's
               // number even if another row is tapped later.
               strMobileNo= listUsers.get(position).getlMobile();
                otpResend(strMobileNo);
            }
        });



    }

    @Override
    public int getItemCount() {
        return listUsers.size();
    }
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    private void showLog(String message) {
        Log.d("Home Activity ", " " + message);
    }

    /**
     * Builds a non-cancelable dialog from send_notice_dialog, titled with the lawyer's name. Send
     * accepts text only if its trimmed length exceeds 5, then shows a toast and dismisses; no
     * request is made. For example, "hello" (5 characters) is rejected and "hello!" is accepted.
     * Close only dismisses.
     */
    public void showUpdateDialog(final int position) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // Inflated with a null parent because the dialog supplies its own container. As a result,
        // layout parameters on the root are not applied.
        final View view = activity.getLayoutInflater().inflate(R.layout.send_notice_dialog, nullParent);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        final AlertDialog customDialog = alertDialog.create();
        final TextView lawyerNameView=(TextView)view.findViewById(R.id.txtLawyerName);
        final EditText etDetails=(EditText)view.findViewById(R.id.etNotice);
        final AppCompatButton btnClose = (AppCompatButton) view.findViewById(R.id.btnClose);
        final AppCompatButton btnSend = (AppCompatButton) view.findViewById(R.id.btnSend);
        lawyerNameView.setText(listUsers.get(position).getlName());


        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(etDetails.getText().toString().trim()!= null &&  etDetails.getText().toString().trim().length()>5) {
                    Toast.makeText(context, "Notice Send.", Toast.LENGTH_SHORT).show();
                    customDialog.dismiss();
                }
                else {
                    Toast.makeText(context, "Please Enter Details ", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        Window window = customDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // The animation style is written to the window's attribute object before show, so it
        // applies when the dialog appears.
        wlp.windowAnimations = R.style.DialogAnimation_2;
        customDialog.show();

    }

    /**
     * Posts a resend-mode OTP request for the given mobile. The reply is parsed on the main thread
     * and reported to the user only as a toast.
     */
    private void otpResend(final String lawyerMobileNo) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Define_Url.resendOtp, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e("volley response", response);
                try
                {

                    // The response must be a JSON array whose first object carries an integer
                    // error_code. Anything else lands in the JSONException branch.
                    JSONArray jsonArray  = new JSONArray(response);
                    JSONObject object = jsonArray.getJSONObject(0);
                    Log.e("JsonObject", object.toString());
                    int error_code = object.getInt("error_code");
                    Log.e("error code", " " + error_code);

                    // 100 means success. 101, 103, 120 and 105 each get their own message, and any
                    // other code gets a generic retry message.
                    if(error_code==100)
                    {
                        Toast.makeText(activity, "OTP sent to the registered mobile number", Toast.LENGTH_SHORT).show();
                    }
                    else if(error_code==101)
                    {
                        Toast.makeText(activity, "Empty parameters", Toast.LENGTH_SHORT).show();
                    }

                    else if(error_code==103)
                    {
                        Toast.makeText(activity, "Invalid details", Toast.LENGTH_SHORT).show();
                    }

                    else if(error_code==120)
                    {
                        Toast.makeText(activity, "Password already set",
                                Toast.LENGTH_SHORT).show();
                    }
                    else if(error_code==105)
                    {
                        Toast.makeText(activity, "invalid mobile number", Toast.LENGTH_SHORT).show();

                    }
                    else
                    {
                        Toast.makeText(activity, "Error occurred please try again", Toast.LENGTH_SHORT).show();
                    }


                }
                catch (JSONException e)
                {
                    // Parse failures are only logged, and the user sees no toast.
                    Log.e("Json Exception", " " + e.toString());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged, with nothing shown on screen.
                Log.d("RESPONSE  - ", error.toString());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mobile_number", lawyerMobileNo);
                params.put("mode","resend");


                Log.e("Url", Define_Url.resendOtp);
                Log.e("Params is", " " + params.toString());

                return params;
            }

        };


        // Added under the tag "Stringaddress" so requests with that tag can be found together in
        // the queue.
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        strReq.setShouldCache(false);
        // 5000 ms initial timeout, one retry and a backoff multiplier of 1.0. Volley adds timeout
        // × multiplier on retry, so the single retry waits 10000 ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000, 1, 1.0f));

    }


    /**
     * Caches the row's text views, buttons and image view, looked up once at creation.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtMobile,txtTotalNoOfCase,txtTodayCase,txtType;
        private AppCompatButton btnNotice,btnShoCseDetails;
        ImageView lawyerProfilePic;
        private AppCompatButton btnResendOtp;

        private UserViewHolder(View itemView) {
            super(itemView);

            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtMobile = (TextView) itemView.findViewById(R.id.txtMobile);
            txtTotalNoOfCase = (TextView) itemView.findViewById(R.id.txtTotalCase);
            txtTodayCase = (TextView) itemView.findViewById(R.id.txtTodayCase);
            txtType = (TextView) itemView.findViewById(R.id.txtType);
            btnNotice = (AppCompatButton) itemView.findViewById(R.id.btnSendNotice);
            btnShoCseDetails = (AppCompatButton) itemView.findViewById(R.id.btnShowCaseDetials);
            lawyerProfilePic=(ImageView)itemView.findViewById(R.id.lawyerProfilePic);
            btnResendOtp=(AppCompatButton)itemView.findViewById(R.id.btnResendOTP);
        }
    }
}
