/*
 * Lists lawyers with their name, mobile number and case count, and lets a lawyer with no cases be
 * removed from the firm on the server. A Remove tap checks the count first. removeLawyer then asks
 * for confirmation, and removeLawyerConfirm posts the request through the app's Volley queue. Each
 * reply, failure or parse error ends in showUpdateDialog, whose Ok button sends a broadcast only
 * once per request, tracked by the shared count field. The adapter never removes the row from
 * listUsers itself.
 */
package garnovex.lawyerapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.Remove_Lawyer_Data_Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lawyer_Remove_Adapter extends RecyclerView.Adapter<Lawyer_Remove_Adapter.UserViewHolder> implements View.OnClickListener {

    final ViewGroup nullParent = null;
    private List<Remove_Lawyer_Data_Model> listUsers;
    private Context context;
    /**
     * Id of the lawyer chosen by the last Remove tap; the confirmation dialog reads it when Ok is
     * pressed.
     */
    String lawyerId;
    Activity activity;
    /**
     * 0 until the first result dialog's Ok sends the broadcast, then 1; it is reset to 0 when each
     * request starts, so later dialogs for the same request only close.
     */
    int count = 0;
    private View view;
    PrefManager pref;

    public Lawyer_Remove_Adapter(List<Remove_Lawyer_Data_Model> listUsers, Activity context, View view) {
        this.listUsers = listUsers;
        this.context = context;
        this.activity = context;
        this.view = view;
        pref = new PrefManager(this.context);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lawyer_list_item, parent, false);
        UserViewHolder viewHolder = new UserViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {
        holder.txtName.setText(" : " + listUsers.get(position).getLawyerName());
        holder.txtMobile.setText(" : " + listUsers.get(position).getLawyerMobile());
        holder.txtTotalCase.setText(" : " + listUsers.get(position).getLawyerTotalCase());
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The case count is a string parsed here; a value that is not an integer throws
                // NumberFormatException, and any count above 0 blocks removal.
                if (Integer.parseInt(listUsers.get(position).getLawyerTotalCase()) > 0) {
                    Toast.makeText(context, "Please Transfer Lawyer's Cases First", Toast.LENGTH_SHORT).show();
                } else {
                    // Stored in the field before the dialog opens, because the dialog's Ok
                    // listener reads lawyerId rather than this row's item.
                    lawyerId = listUsers.get(position).getLawyerId();
                    removeLawyer(position);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listUsers.size();
    }

    /**
     * Returns the base value, RecyclerView.NO_ID, so rows have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);

    }

    /**
     * Required by the View.OnClickListener interface this class implements; it does nothing, and
     * the Remove buttons use their own listeners.
     */
    @Override
    public void onClick(View view) {
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName, txtMobile, txtTotalCase;
        private AppCompatButton btnRemove;

        private UserViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.tvName);
            txtMobile = view.findViewById(R.id.tvMobile);
            txtTotalCase = view.findViewById(R.id.tvTotalCase);
            btnRemove = view.findViewById(R.id.btnRemove);
        }
    }

    /**
     * Asks for confirmation in a non-cancelable dialog, so the user must pick Ok or Cancel; only
     * Ok sends the request.
     */
    private void removeLawyer(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Confirm Lawyer Remove")
                .setCancelable(false)
                .setMessage("Do you really want to remove");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Log.e("lawyer id ", lawyerId);
                removeLawyerConfirm(lawyerId, position);
            }

        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    private void removeLawyerConfirm(final String lawyer, final int position) {
        count = 0;
        StringRequest strReq = new StringRequest(Request.Method.POST, Define_Url.lawyerRemove,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("volley response", response);
                        try {
                            // The reply is read as a JSON array whose first object holds
                            // error_code and, for unlisted codes, message; any other shape lands
                            // in the JSONException branch.
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jObj = jsonArray.getJSONObject(0);
                            Log.e("JsonObject", jObj.toString());
                            // check for error flag
                            int errorCode = jObj.getInt("error_code");
                            Log.e("error code", " " + errorCode);

                            // 100 is treated as success; 101 to 104 and 106 map to fixed warning
                            // strings, and any other code, 105 included, shows the server's own
                            // message.
                            if (errorCode == 100) {
                                showUpdateDialog("Lawyer Removed...",
                                        context.getResources().getString(R.string.success_heading));
                            } else if (errorCode == 101) {
                                showUpdateDialog(context.getResources().getString(R.string.error_code_101), "Warning");
                            } else if (errorCode == 102) {
                                showUpdateDialog(context.getResources().getString(R.string.error_code_102), "Warning");
                            } else if (errorCode == 103) {
                                showUpdateDialog(context.getResources().getString(R.string.error_code_103), "Warning");
                            } else if (errorCode == 104) {
                                showUpdateDialog(context.getResources().getString(R.string.error_code_104), "Warning");
                            } else if (errorCode == 106) {
                                showUpdateDialog(context.getResources().getString(R.string.error_code_106), "Warning");
                            } else {
                                // Remove request failed, show the server's message
                                showUpdateDialog(jObj.getString("message"), "Warning");
                            }
                        } catch (JSONException e) {
                            // JSON error
                            showUpdateDialog(context.getResources().getString(R.string.exceptionMessage), "Notice");
                            Log.e("Json Exception", " " + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers timeouts and every other Volley failure, all reported with the same
                // timeout text.
                showUpdateDialog(context.getResources().getString(R.string.serverResponseTimeOut), "Warning");
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to remove url
                Map<String, String> params = new HashMap<String, String>();
                // firm_id and lawyer_id come from PrefManager; lawyer_id_remove is the lawyer
                // picked in the list.
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("lawyer_id_remove", lawyer);
                Log.e("Params is", " " + params.toString());
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");
        strReq.setShouldCache(false);
        // The timeout starts at 5000 ms, with Volley's default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
    }

    /**
     * Shows a non-cancelable result dialog built with the framework AlertDialog rather than the
     * support one, so its Ok button is the only way to close it.
     */
    public void showUpdateDialog(final String message, String title) {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        // add a button
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Only the first Ok after each request sends the broadcast, with a fixed action
                // and extra; an exception from sending is logged, and the dialog still closes.
                if (count == 0) {
                    count = 1;
                    try {
                        Intent intent = new Intent();
                        intent.setAction("abcd");
                        intent.putExtra("Y", "BRJ");
                        context.sendBroadcast(intent);
                    } catch (Exception e) {
                        Log.e("Broadcast Error ", " " + e);
                    }
                }
                 alertDialog.dismiss();
            }
        });
        // show alert
        alertDialog.show();
    }
}
