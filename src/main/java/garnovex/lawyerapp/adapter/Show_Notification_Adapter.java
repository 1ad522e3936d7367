/*
 * Fills each notification row with subject, date, sender, message, party name and party mobile,
 * and puts the no_data string where a party field is null or empty. Read state is turned into text
 * stored on the row: a notification with read status 0 shows the unread marker and puts "Y" into
 * txtShowReadID, while any other status hides the marker and puts "N". Tapping show more reads
 * that text, opens a dialog with the full message, and at the same time posts a request marking
 * the notification read, built from ids kept by PrefManager. The dialog's Ok button sends a
 * broadcast only for rows that held "Y", and tapping a mobile number places a call when the
 * CALL_PHONE permission is granted.
 */
package garnovex.lawyerapp.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.fragment.Fragment_Notification;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.Show_Notice_Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Show_Notification_Adapter extends RecyclerView.Adapter<Show_Notification_Adapter.UserViewHolder> {

    final ViewGroup nullParent = null;
    Activity activity;
    PrefManager pref;
    Fragment_Notification fragment;
    private List<Show_Notice_Model> listUsers;
    private View view;
    private Context context;

    /**
     * The activity hosts the dialog and starts the call. The context supplies resources, the
     * permission check, the broadcast, and the PrefManager that later provides the firm and lawyer
     * ids.
     */
    public Show_Notification_Adapter(List<Show_Notice_Model> listUsers, Activity activity, Context context, Fragment_Notification fragment) {
        this.listUsers = listUsers;
        this.activity = activity;
        this.context = context;
        this.fragment = fragment;
        pref = new PrefManager(this.context);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_notification_list_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {

        holder.txtSubject.setText("Subject : " + listUsers.get(position).getTitle());

        holder.txtDate.setText("Date : " + listUsers.get(position).getCreated_on());

        holder.txtBossName.setText("Sent By : " + listUsers.get(position).getBossName());

        holder.txtDescription.setText("Message : " + listUsers.get(position).getMessage());

        // Null and "" both fall back to no_data, but a name made only of spaces is shown as it is.
        if (listUsers.get(position).getPartyName() != null && !listUsers.get(position).getPartyName().equalsIgnoreCase("")) {

            holder.txtPartyName.setText("Party Name : " + listUsers.get(position).getPartyName());

        } else {

            holder.txtPartyName.setText("Party Name : " + context.getResources().getString(R.string.no_data));

        }


        // The underline flag is cleared in the else branch because holders are recycled: a row
        // that last showed a number would otherwise keep underlining the no_data text.
        if (listUsers.get(position).getPartyMobile() != null && !listUsers.get(position).getPartyMobile().equalsIgnoreCase("")) {

            holder.txtPartyMobile.setText(listUsers.get(position).getPartyMobile());
            holder.txtPartyMobile.setPaintFlags(holder.txtPartyMobile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {

            holder.txtPartyMobile.setText(context.getResources().getString(R.string.no_data));
            holder.txtPartyMobile.setPaintFlags(holder.txtPartyMobile.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

        }

        // For example, read status 0 gives "Y", so Ok sends the broadcast; status 1 or any other
        // value gives "N", so Ok only closes the dialog.
        if (listUsers.get(position).getReadStatus() == 0) {

            holder.txtReadStatus.setVisibility(View.VISIBLE);
            holder.txtShowReadID.setText("Y");

        } else {

            holder.txtReadStatus.setVisibility(View.GONE);
            holder.txtShowReadID.setText("N");

        }


        holder.txtShowMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The state is taken from the row's text at click time rather than from the model,
                // so it is whatever the last bind wrote.
                String strState = holder.txtShowReadID.getText().toString();

                showUpdateDialog(position, strState);

                // The read update is posted on every tap, whether the row showed unread or not,
                // and it runs asynchronously while the dialog is open; the list model and the
                // marker stay as they were bound.
                updateNotificationStatus(listUsers.get(position).getNotification_id());
            }
        });

        holder.txtPartyMobile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The row has a number when its text is not the no_data string written during
                // binding.
                if (holder.txtPartyMobile.getText() != null && !holder.txtPartyMobile.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_data))) {

                    Intent myIntent = new Intent(Intent.ACTION_CALL);

                    myIntent.setData(Uri.parse("tel:" + listUsers.get(position).getPartyMobile()));
                    // Without CALL_PHONE granted the tap returns silently; no permission request
                    // is made here.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    activity.startActivity(myIntent);

                }
            }
        });
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return listUsers.size();
    }


    private void showLog(String message) {
        Log.d("Home Activity ", " " + message);
    }

    /**
     * Looks up each row view once when the row is inflated, so binding only sets text, flags and
     * visibility.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        private TextView txtBossName, txtPartyName, txtPartyMobile, txtDescription, txtShowMore, txtDate, txtSubject, txtReadStatus, txtShowReadID;

        private UserViewHolder(View itemView) {
            super(itemView);

            txtBossName = (TextView) itemView.findViewById(R.id.txtBossName);

            txtPartyName = (TextView) itemView.findViewById(R.id.txtPartyName);

            txtPartyMobile = (TextView) itemView.findViewById(R.id.txtPartyMobile);

            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);

            txtShowMore = (TextView) itemView.findViewById(R.id.txtShowMore);

            txtDate = (TextView) itemView.findViewById(R.id.txtDate);

            txtSubject = (TextView) itemView.findViewById(R.id.txtSubject);

            txtReadStatus = (TextView) itemView.findViewById(R.id.txtReadStatus);

            txtShowReadID = (TextView) itemView.findViewById(R.id.txtShowReadID);

        }
    }

    /**
     * Shows the notification's full message under the title Description. strState is the "Y" or
     * "N" read from the row. With "Y", the Ok button sends a broadcast with action "abcd" and the
     * extra "Y" = "Y", and any exception from sending is logged. The dialog is dismissed in both
     * cases.
     */
    public void showUpdateDialog(final int position, final String strState) {

        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Description");
        alertDialog.setMessage(listUsers.get(position).getMessage());
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (strState.equalsIgnoreCase("Y")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("abcd");
                        intent.putExtra("Y", "Y");
                        context.sendBroadcast(intent);
                    } catch (Exception e) {
                        Log.e("Broadcast Error ", " " + e);
                    }
                }

                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Posts to Define_Url.getNotifications with mode "update" and type "read" for one notification
     * id, with the date fields sent empty. The reply is expected to be a JSON array whose first
     * object holds an integer error_code, which is only logged. A reply that is not such an array,
     * is empty, or lacks the field ends in the logged JSONException. Network failures reach the
     * error listener and are logged as well.
     */
    private void updateNotificationStatus(final String strNotificationId) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                Define_Url.getNotifications, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e("fetch notifications response", response);

                try {

                    JSONArray jsonArray = new JSONArray(response);

                    JSONObject obj = jsonArray.getJSONObject(0);

                    int error_code = obj.getInt("error_code");

                    Log.e("error code", " " + error_code);

                } catch (JSONException e) {

                    Log.e("Json Exception", " " + e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("RESPONSE  - ", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Volley calls getParams when it builds the form body, so the firm and lawyer ids
                // are read from PrefManager at send time, not when the request object is made.
                Map<String, String> params = new HashMap<String, String>();

                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mode", "update");
                params.put("from_date", "");
                params.put("to_date", "");
                params.put("notification_id", strNotificationId);
                params.put("type", "read");


                Log.e("Params is ", params.toString());
                Log.e("Url ", Define_Url.getNotifications);

                return params;
            }

        };

        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");
        strReq.setShouldCache(false);
        MyApplication.getInstance().cancelPendingRequests(strReq);
        // Uses a 5000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

}
