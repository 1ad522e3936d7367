/*
 * Binds each court building row to a labelled button and turns a tap into a POST on the shared
 * Volley queue. The row's status fixes the mode at bind time. attachBuilding sends that mode with
 * the firm and lawyer ids from PrefManager, and the reply's error_code picks the text and title of
 * the result dialog. showUpdateDialog shares broadcastSent with attachBuilding: each new request
 * clears it, and the first Ok on a success dialog sets it.
 */
package garnovex.lawyerapp.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.Court_Building_Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the court buildings with their attached status. The row button attaches a building that
 * is not attached ("0") and detaches one that is ("1"). Ok on the success dialog sends the "abcd"
 * broadcast with Y "B", which reloads the list.
 */
public class Court_Building_Adapter extends RecyclerView.Adapter<Court_Building_Adapter.UserViewHolder> {

    /**
     * Held as passed in, not copied, so changes the caller makes to this list show once the
     * adapter is notified.
     */
    private ArrayList<Court_Building_Model> listBuildings;
    /**
     * Also read inside the Volley callbacks, which run after the request returns, for resources
     * and the dialog.
     */
    Activity activity;
    /**
     * Makes the success dialog broadcast only once per request. It is reset to 0 in
     * attachBuilding.
     */
    int broadcastSent = 0;
    /**
     * Supplies the firm and lawyer ids that getParams reads when Volley builds the request body.
     */
    PrefManager pref;

    public Court_Building_Adapter(ArrayList<Court_Building_Model> listBuildings, Activity activity, View view) {
        this.listBuildings = listBuildings;
        this.activity = activity;
        pref = new PrefManager(activity);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row gets the RecyclerView's
        // layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_court_building, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, int position) {
        // Final so the click listener below acts on this building; a rebind of the holder replaces
        // that listener with one for the new row.
        final Court_Building_Model building = listBuildings.get(position);

        holder.txtCourtName.setText(building.getCourtName());
        // City and state are joined with a comma and a space, e.g. city "A" and state "B" show as
        // "A, B".
        holder.txtCityState.setText(building.getCourtCity() + ", " + building.getCourtState());
        holder.txtAddress.setText(building.getPremisesAddress());
        holder.txtJudgeName.setText("Judge : " + building.getJudgeName());

        final String mode;
        // Only the status "1", in any case, counts as attached; "0" and every other value take the
        // attach path.
        if (building.getStatus().equalsIgnoreCase("1")) {
            holder.txtStatus.setText("Attached");
            holder.btnAttach.setText("Detach");
            // This value is sent to the server and also picks the success text in the response
            // handler.
            mode = "detach";
        } else {
            holder.txtStatus.setText("Not attached");
            holder.btnAttach.setText("Attach");
            mode = "attach";
        }

        holder.btnAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mode was fixed when the row was bound, so the request matches the button label
                // the user saw.
                attachBuilding(building.getCourtHeaderId(), mode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBuildings.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCourtName, txtCityState, txtAddress, txtJudgeName, txtStatus;
        private AppCompatButton btnAttach;

        private UserViewHolder(View view) {
            super(view);
            txtCourtName = view.findViewById(R.id.txtCourtName);
            txtCityState = view.findViewById(R.id.txtCityState);
            txtAddress = view.findViewById(R.id.txtAddress);
            txtJudgeName = view.findViewById(R.id.txtJudgeName);
            txtStatus = view.findViewById(R.id.txtStatus);
            btnAttach = view.findViewById(R.id.btnAttach);
        }
    }

    private void attachBuilding(final String courtHeaderId, final String mode) {
        // Cleared before sending, so this request's success dialog can broadcast even if an
        // earlier one already did.
        broadcastSent = 0;
        StringRequest strReq = new StringRequest(Request.Method.POST, Define_Url.listCourtBuildings,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers responses on the main thread, so dialogs can be shown
                        // straight from here.
                        Log.e("volley response", response);
                        try {
                            // The reply must be a JSON array whose first object carries
                            // error_code; an empty array, a body that is not an array, or a
                            // missing error_code each throw JSONException and end in the "Notice"
                            // dialog.
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jObj = jsonArray.getJSONObject(0);
                            int errorCode = jObj.getInt("error_code");
                            Log.e("error code", " " + errorCode);

                            // 100 is success and 101 to 104 show the app's own text for that code;
                            // any other code shows the server's message field, and a missing
                            // message also throws into the catch below.
                            if (errorCode == 100) {
                                // Only this branch titles the dialog with success_heading, which
                                // is what lets its Ok send the broadcast.
                                showUpdateDialog(mode.equalsIgnoreCase("attach") ? "Building Attached..." : "Building Detached...",
                                        activity.getResources().getString(R.string.success_heading));
                            } else if (errorCode == 101) {
                                showUpdateDialog(activity.getResources().getString(R.string.error_code_101), "Warning");
                            } else if (errorCode == 102) {
                                showUpdateDialog(activity.getResources().getString(R.string.error_code_102), "Warning");
                            } else if (errorCode == 103) {
                                showUpdateDialog(activity.getResources().getString(R.string.error_code_103), "Warning");
                            } else if (errorCode == 104) {
                                showUpdateDialog(activity.getResources().getString(R.string.error_code_104), "Warning");
                            } else {
                                showUpdateDialog(jObj.getString("message"), "Warning");
                            }
                        } catch (JSONException e) {
                            showUpdateDialog(activity.getResources().getString(R.string.exceptionMessage), "Notice");
                            Log.e("Json Exception", " " + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error lands here with the time-out text, including a timeout after
                // the retries run out.
                showUpdateDialog(activity.getResources().getString(R.string.serverResponseTimeOut), "Warning");
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {
            // Volley calls this when it builds the form body, so the PrefManager ids are read at
            // send time, not when the row was bound.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mode", mode);
                params.put("court_header_id", courtHeaderId);
                Log.e("Params is", " " + params.toString());
                return params;
            }
        };
        // Tagged "Stringaddress", so MyApplication.cancelPendingRequests with that tag cancels it
        // along with any other request under the same tag.
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");
        strReq.setShouldCache(false);
        // A 5000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
    }

    /**
     * Shows the result. Ok on the success dialog sends the reload broadcast once.
     */
    public void showUpdateDialog(final String message, final String title) {
        // Built on the activity, so it needs the activity's window; each call makes a new dialog.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(activity).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // Not cancelable, so back or an outside tap cannot close it; Ok is the only way out and so
        // the only path to the broadcast.
        alertDialog.setCancelable(false);
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The title match picks success dialogs, and broadcastSent keeps a second success
                // dialog of the same request from broadcasting again.
                if (title.equalsIgnoreCase(activity.getResources().getString(R.string.success_heading)) && broadcastSent == 0) {
                    broadcastSent = 1;
                    try {
                        Intent intent = new Intent();
                        // A failure to send is only logged, and the dialog still closes below.
                        intent.setAction("abcd");
                        intent.putExtra("Y", "B");
                        activity.sendBroadcast(intent);
                    } catch (Exception e) {
                        Log.e("Broadcast Error ", " " + e);
                    }
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
