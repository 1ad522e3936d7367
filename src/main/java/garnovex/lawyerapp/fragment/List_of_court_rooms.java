/*
 * Fetches the court rooms for the signed-in lawyer's firm and shows them in expandable sections
 * grouped by court premises. onCreateView builds the views and a
 * CourtSectionedExpandableLayoutHelper, then getCourtRoom posts firm_id, lawyer_id and mode
 * "enquiry" through the shared Volley queue, with no progress spinner. A success reply goes to
 * generateLayout2, which turns consecutive rows with the same premises name into one section of
 * Court rows. An error code, a parse failure or a network error opens showResponse, whose Retry
 * sends the request again and whose Close goes back through the activity.
 */
package garnovex.lawyerapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.adapter.CourtSectionedExpandableLayoutHelper;
import garnovex.lawyerapp.adapter.ItemClickListener;
import garnovex.lawyerapp.adapter.Section;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.Court;
import garnovex.lawyerapp.model.Item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class List_of_court_rooms extends Fragment implements ItemClickListener {

    View rootView;

    FloatingActionButton fabBack;
    /**
     * Static, so it points at the heading view of the last view this class created.
     */
    public static TextView txtHeading2;
    RecyclerView mRecyclerView;
    /**
     * Premises name of the group being filled in generateLayout2; the first row of each reply
     * resets it.
     */
    String strCourtName = "";
    PrefManager pref;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public List_of_court_rooms() {
    }

    CourtSectionedExpandableLayoutHelper sectionedExpandableLayoutHelper;

    /**
     * A typed null, so inflate(int, ViewGroup) is chosen and the dialog layout is inflated with no
     * parent.
     */
    final ViewGroup nullParent = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_list_of_court_room, container, false);

        fabBack = (FloatingActionButton) rootView.findViewById(R.id.fabHome);
        txtHeading2 = (TextView) rootView.findViewById(R.id.txtHeading2);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        pref = new PrefManager(getActivity());
        // Built before getCourtRoom runs, so the reply can add sections to it; this fragment is
        // passed as its listener object.
        sectionedExpandableLayoutHelper = new CourtSectionedExpandableLayoutHelper(getActivity(), mRecyclerView, this, 2, 2);

        getCourtRoom();

        fabBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return rootView;
    }

    /**
     * The reply must be a JSON array whose first object holds error_code. Code 100 hands its data
     * array to generateLayout2, and 101 to 104 each show a string resource. Every other code, 106
     * included, shows the server's message field. It is called from onCreateView and from the
     * Retry button.
     */
    private void getCourtRoom() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Define_Url.courtRoomsDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // A detached fragment drops the reply, because getActivity() and
                        // getContext() below need an attached fragment.
                        if (!isAdded()) return;
                        Log.e("volley response", s);
                        try {

                            JSONArray responseArray = new JSONArray(s);
                            JSONObject responseObject = responseArray.getJSONObject(0);

                            int error_code = responseObject.getInt("error_code");
                            Log.e("error code", " " + error_code);
                            if (error_code == 100) {

                                JSONArray jsonArray = responseObject.getJSONArray("data");

                                generateLayout2(jsonArray);

                            } else if (error_code == 101) {
                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), "Warning");
                            } else if (error_code == 102) {
                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), "Warning");
                            } else if (error_code == 103) {
                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), "Warning");
                            } else if (error_code == 104) {
                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), "Warning");
                            } else {
                                String strMsg = responseObject.getString("message");
                                showResponse(strMsg, "Warning");
                            }
                        } catch (JSONException e) {
                            Log.e("Json Exception  nnnnnnn ", " " + e.toString());
                            // Reached when the reply is not a JSON array, has no first object, or
                            // lacks error_code, data or message.
                            showResponse(getContext().getResources().getString(R.string.exceptionMessage), "Notice");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!isAdded()) return;
                        // Every Volley failure shows the timeout message, whatever its cause.
                        showResponse(getActivity().getApplicationContext().getResources().getString(R.string.serverResponseTimeOut), "Warning");
                        Log.d("RESPONSE  - ", volleyError.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                // Read when Volley builds the POST body, so the ids come from PrefManager at send
                // time; mode is always "enquiry".
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mode", "enquiry");


                Log.e("Params ", params.toString());
                Log.e("Url ", Define_Url.courtRoomsDetails);
                return params;
            }
        };
        // Every call, including each Retry, goes through the application-wide queue.
        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
        stringRequest.setShouldCache(false);
        // 5000 ms for the first attempt and one retry; with multiplier 1.0 the retry waits up to
        // 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the activity title every time this view is created.
        getActivity().setTitle("Menu 1");
    }

    @Override
    public void itemClicked(Item item) {

        String strDay = String.valueOf(item.getTxtDay());

    }

    @Override
    public void itemClicked(Section section) {

    }

    /**
     * Consecutive rows with the same court_premises_name form one section titled by that name. The
     * section is closed when the name changes and again after the loop. Rows P, P, Q give P with
     * two rooms and Q with one; rows P, Q, P give two P sections. The premises name lives only in
     * the section title; each Court keeps the floor, room number, case total, judge name and
     * header id. A missing field stops parsing and skips the final notify.
     */
    private void generateLayout2(final JSONArray jsonArray) {

        try {
            Log.e("Array Length is ", " " + jsonArray.length());

            ArrayList<Court> listItem = new ArrayList<>();

            int i;
            int arrayLength = jsonArray.length();

            for (i = 0; i < arrayLength; i++) {
                JSONObject Obj = jsonArray.getJSONObject(i);

                String courtPremisesName = Obj.getString("court_premises_name");
                String floor = Obj.getString("floor");
                String courtRoomNo = Obj.getString("court_room_no");
                String totalCase = Obj.getString("total_case");
                String judge_name = Obj.getString("judge_name");
                String courtHeaderId = Obj.getString("court_header_id");

                if (i == 0) {
                    strCourtName = courtPremisesName;
                    listItem.add(new Court(floor, courtRoomNo, totalCase, judge_name, courtHeaderId));
                } else if (!strCourtName.equals(courtPremisesName)) {
                    // The finished premises is added under its old name before strCourtName
                    // changes.
                    sectionedExpandableLayoutHelper.addSection(strCourtName, listItem);

                    strCourtName = courtPremisesName;
                    // A fresh list is started so the list just given to addSection is not changed.
                    listItem = new ArrayList<>();
                    listItem.add(new Court(floor, courtRoomNo, totalCase, judge_name, courtHeaderId));

                } else {
                    listItem.add(new Court(floor, courtRoomNo, totalCase, judge_name, courtHeaderId));
                    strCourtName = courtPremisesName;
                }
            }
            // The last premises' rooms are still open here, whether it has one room or more.
            if (!listItem.isEmpty()) {
                sectionedExpandableLayoutHelper.addSection(strCourtName, listItem);
            }

            // Refreshes the helper once, after every section has been added.
            sectionedExpandableLayoutHelper.notifyDataSetChanged();

            Log.e("Index is ", " " + i);

        } catch (JSONException e) {
            Log.e("Json Exception hhhh", " " + e.toString());
        }
    }

    /**
     * Non-cancelable, so only the buttons close it. Retry calls getCourtRoom and then dismisses.
     * Close dismisses and calls the activity's onBackPressed, so the activity handles it as a Back
     * press instead of finishing outright.
     */
    public void showResponse(final String message, String heading) {

        final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.show_response, nullParent);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        final android.support.v7.app.AlertDialog alertDialog = dialogBuilder.create();

        final TextView txtMsg = (TextView) dialogView.findViewById(R.id.txtmessage);
        AppCompatButton btnOk = (AppCompatButton) dialogView.findViewById(R.id.btnOk);
        AppCompatButton btnNo = (AppCompatButton) dialogView.findViewById(R.id.btnNo);
        ImageView imgNotice = (ImageView) dialogView.findViewById(R.id.imageNotice);
        TextView txtHeading = (TextView) dialogView.findViewById(R.id.textHeading);

        txtHeading.setText(heading);
        txtMsg.setText(message);

        btnOk.setText("Retry");
        btnNo.setText("Close");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCourtRoom();

                alertDialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                getActivity().onBackPressed();

            }
        });
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.show();

    }
}
