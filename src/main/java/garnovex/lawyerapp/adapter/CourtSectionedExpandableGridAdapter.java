/*
 * A RecyclerView adapter for a grid that mixes section headers (Section objects) with court room
 * entries (Court objects) in one flat list, and makes each header span the full row. The view type
 * of a row is its layout id, so creating and binding a holder both depend on isSection. Tapping a
 * room either opens its case details or, in mode 4, opens a dialog that posts a new judge name
 * through Volley. The server's answer is shown by showUpdateDialog, which sends one broadcast when
 * a success dialog is confirmed. Header taps and toggles are passed to the
 * SectionStateChangeListener, which owns expanding and collapsing.
 */
package garnovex.lawyerapp.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.Show_Case_Details_From_Court_Rooms;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.Court;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourtSectionedExpandableGridAdapter extends RecyclerView.Adapter<CourtSectionedExpandableGridAdapter.ViewHolder> {

    int lastPosition = -1;
    /**
     * Header-tap flag shared by every section, not kept per section: it is passed to the listener
     * and then flipped on each tap of any header text.
     */
    boolean check = false;
    /**
     * Set once in the constructor and read during binding and taps: 1 shows CardLayout and hides
     * itemRoomLayout, 4 makes room taps edit the judge name, and any other value opens the case
     * details.
     */
    int mode = 0;
    /**
     * Reset to 0 by each sendNewDataOnServer call and set to 1 when the success broadcast fires,
     * so at most one broadcast goes out per request.
     */
    int broadcastSent=0;

    private final Context mContext;
    private final ItemClickListener mItemClickListener;
    private final SectionStateChangeListener mSectionStateChangeListener;
    /**
     * The view type constants are layout resource ids, so onCreateViewHolder can inflate the
     * viewType it receives directly.
     */
    private static final int VIEW_TYPE_ITEM = R.layout.court_rooms_items;
    private static final int VIEW_TYPE_SECTION = R.layout.layout_section;
    /**
     * Holds Section and Court elements. Any element that is not a Section is cast to Court while
     * binding, so other types would fail there. The caller's list is assigned, not copied.
     */
    private ArrayList<Object> mDataArrayList;
    PrefManager prefManager;

    /**
     * Creates a new instance of this adapter.
     *
     * @param context               the context of the parent view.
     * @param data                  the complete data set, including items and sections
     * @param gridLayoutManager     the gridLayoutManager that will host this adapter, which
     *                              will be used by the adapter to configure spans.
     * @param itemClickListener     optional listener for item click events
     * @param sectionStateListener listener for section state change events
     * @param mode                  Mode is selected for multiple fragments.
     */
    public CourtSectionedExpandableGridAdapter(
            Context context, ArrayList<Object> data,
            final GridLayoutManager gridLayoutManager,
            ItemClickListener itemClickListener,
            SectionStateChangeListener sectionStateListener, final int mode) {

        mContext = context;
        mItemClickListener = itemClickListener;
        mSectionStateChangeListener = sectionStateListener;
        mDataArrayList = data;
        this.mode = mode;
        prefManager = new PrefManager(mContext);


        // Set up a custom spans size lookup for the gridlayout manager, so section headers
        // span all available columns
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take every column and rooms take one. With a span count of 3, for
                // example, a header fills the row and rooms sit three to a row.
                return isSection(position)
                        ? gridLayoutManager.getSpanCount()
                        : 1;
            }
        });
    }

    /**
     * Returns if the given position in the adapter represents a section item or not
     *
     * @param position the position to check
     * @return if the given position in the adapter represents a section item or not
     */
    private boolean isSection(int position) {
        // Decides both the span size and the view type of a row, so the two always agree.
        return mDataArrayList.get(position) instanceof Section;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);

        return new ViewHolder(view, viewType);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Holders are never reused, so each row binds to a freshly inflated view. The mode 1
        // visibility change, which is never reversed, and the click listeners therefore cannot
        // carry over into another row.
        holder.setIsRecyclable(false);
        //Set Item to Layout
        switch (holder.viewType) {
            case VIEW_TYPE_ITEM:

                final Court item = (Court) mDataArrayList.get(position);
                // Only mode 1 changes card visibility; in every other mode the layout's own
                // defaults stay.
                if (mode == 1) {
                    holder.CardLayout.setVisibility(View.VISIBLE);
                    holder.itemRoomLayout.setVisibility(View.GONE);
                }

                holder.txtFloor.setText(item.getStrFloorNo());
                holder.txtRoomNo.setText(item.getStrRoomNo());
                holder.txtTotalCase.setText(item.getStrTotalCase());

                // Null names and names of two characters or fewer are replaced. For example, "AB"
                // is shown as "(No Name)", while "Rao" is shown as it is.
                if(item.getStrJudge() != null && item.getStrJudge().length()>2)
                    holder.txtJudgeName.setText(item.getStrJudge());
                else
                    holder.txtJudgeName.setText("(No Name)");

                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mode == 4) {
                            // Mode 4 ignores the case count and opens the edit dialog, even for
                            // rooms with zero cases.
                            editJudgeName(item.getstrCourtId(), item.getStrFloorNo(), item.getStrRoomNo(), item.getStrJudge());
                        } else {

                            // The total case string must parse as an integer. A count of 0 shows a
                            // toast instead of opening the details screen.
                            if(Integer.parseInt(item.getStrTotalCase()) != 0) {

                                // The details screen receives the room, the floor and the court
                                // header id that identify the tapped room.
                                Intent i = new Intent(mContext, Show_Case_Details_From_Court_Rooms.class);
                                i.putExtra("room", item.getStrRoomNo());
                                i.putExtra("floor", item.getStrFloorNo());
                                i.putExtra("court_id", item.getstrCourtId());
                                mContext.startActivity(i);
                            } else {
                                Toast.makeText(mContext, "No active case in this court room ", Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                });

                break;
            case VIEW_TYPE_SECTION:
                final Section section = (Section) mDataArrayList.get(position);
                holder.sectionTextView.setText(section.getName());

                String strName = section.getName();
                Log.e("Heading Value is","" + strName);

                holder.sectionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("Checked Value is 2 "," " + check);
                        // The listener gets the shared flag's value before it is flipped, so the
                        // first tap on any header passes false and the next tap on any header
                        // passes true.
                        mSectionStateChangeListener.onSectionStateChanged(section, check);
                        if (!check)
                            check = true;
                        else
                            check = false;

                    }
                });

                // The saved state is applied before the listener is attached, and the holder is
                // fresh, so this call does not notify the SectionStateChangeListener.
                holder.sectionToggleButton.setChecked(section.isExpanded);

                holder.sectionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        Log.e("Checked Value is"," " + b);
                        if (mode != 3) {
                            Log.e("Checked Value V is"," " + mode);
                        }
                        // Passes the toggle's new checked state, unlike the text tap above, which
                        // passes the shared flag.
                        mSectionStateChangeListener.onSectionStateChanged(section, b);
                    }
                });
                break;
        }
    }


    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position)
                ? VIEW_TYPE_SECTION
                : VIEW_TYPE_ITEM;
    }

    /**
     * Shows a non-cancelable dialog with the current name and a field for the new one. Save hands
     * the room's ids and the new name to sendNewDataOnServer, which does the upload.
     */
    public void editJudgeName(String strCID, String strFloor, String strRoom, String strJudgeName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Change Judge Name");

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView tv_CurrentJudgeName = new TextView(mContext);
        tv_CurrentJudgeName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_CurrentJudgeName.setGravity(Gravity.CENTER);
        tv_CurrentJudgeName.setText("Current Judge Name :- " + strJudgeName);
        layout.addView(tv_CurrentJudgeName);

        final EditText et_NewJudgeName = new EditText(mContext);
        et_NewJudgeName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        et_NewJudgeName.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        et_NewJudgeName.setGravity(Gravity.CENTER);
        et_NewJudgeName.setHint("New Judge Name");
        layout.addView(et_NewJudgeName);

        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Trimming first means leading and trailing spaces do not count toward the length
                // check below.
                String strNewJudgeName = et_NewJudgeName.getText().toString().trim();

                // Only names longer than three characters after trimming are sent. For example,
                // "Rao" gets the toast and no request is made.
                if (strNewJudgeName != null && strNewJudgeName.length() > 3) {
                    sendNewDataOnServer(strCID, strFloor, strRoom, strNewJudgeName);
                    dialog.dismiss();
                } else {
                    Toast.makeText(mContext, "Please enter judge name", Toast.LENGTH_LONG).show();
                }
            }
        });
        // With cancel turned off, back presses and outside taps do not close the dialog; only
        // Close or Save do.
        builder.setCancelable(false);
        builder.setView(layout);
        builder.show();
    }

    public void sendNewDataOnServer(final String strCID, final String strFloor, final String strRoom, final String strName) {
        // Lets the success dialog of this request broadcast again, even if an earlier request
        // already set the flag.
        broadcastSent = 0;
        StringRequest strReq = new StringRequest(Request.Method.POST, Define_Url.courtRoomsDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("volley response", response);
                JSONObject jsonObjectData = null;

                try {
                    // The response must be a JSON array whose first object carries error_code. A
                    // malformed body, an empty array or a missing key throws JSONException and
                    // shows the Notice dialog instead.
                    JSONArray json = new JSONArray(response);
                    jsonObjectData = json.getJSONObject(0);
                    Log.e("JsonObject", jsonObjectData.toString());

                    int error_code = jsonObjectData.getInt("error_code");
                    Log.e("error code", " " + error_code);

                    // Code 100 is the only success and is titled with success_heading, which later
                    // allows the broadcast. Codes 101 to 104 map to string resources, and any
                    // other code shows the server's message field under a Warning title.
                    if (error_code == 100) {
                        showUpdateDialog("Update successful...", mContext.getResources().getString(R.string.success_heading));
                    } else if (error_code == 101) {
                        showUpdateDialog(mContext.getResources().getString(R.string.error_code_101), "Warning");
                    } else if (error_code == 102) {
                        showUpdateDialog(mContext.getResources().getString(R.string.error_code_102), "Warning");
                    } else if (error_code == 103) {
                        showUpdateDialog(mContext.getResources().getString(R.string.error_code_103), "Warning");
                    } else if (error_code == 104) {
                        showUpdateDialog(mContext.getResources().getString(R.string.error_code_104), "Warning");
                    } else {
                        showUpdateDialog(jsonObjectData.getString("message"), "Warning");
                        Log.e("some error", " ");
                    }

                } catch (JSONException e) {
                    showUpdateDialog(mContext.getResources().getString(R.string.exceptionMessage), "Notice");
                    Log.e("Json Exception", " " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and network or HTTP failures all show the same time-out message, after
                // the retry policy below is used up.
                showUpdateDialog(mContext.getResources().getString(R.string.serverResponseTimeOut), "Warning");
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("firm_id", prefManager.getFirmID());
                params.put("lawyer_id", prefManager.getLawyerID());
                params.put("mode", "update");
                params.put("judge_name", strName);
                params.put("court_header_id", strCID);
                params.put("court_room_no", strRoom);
                params.put("court_floor", strFloor);
                Log.e("Params is"," " + params.toString());

                return params;
            }
        };

        // DefaultRetryPolicy(5000, 1, 1.0f) waits 5000 ms, retries once, and grows the timeout by
        // timeout × multiplier, so the retry waits 5000 + 5000 × 1.0 = 10000 ms.
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // The request is queued on the application-wide Volley queue under a string tag.
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");
    }

    /**
     * Builds a one-button dialog. The heading is checked again when Ok is pressed, so it decides
     * whether confirming also sends the broadcast.
     */
    public void showUpdateDialog(String strBody, final String strHeading2) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                mContext).create();
        // Setting Dialog Title
        alertDialog.setTitle(strHeading2);
        // Setting Dialog Message
        alertDialog.setMessage(strBody);
        // On pressing Ok button
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {

                // The case-insensitive match on the success_heading title is the only sign of a
                // success. The flag check keeps the broadcast to once per request.
                if (strHeading2.equalsIgnoreCase(mContext.getResources().getString(R.string.success_heading)) && broadcastSent == 0) {
                    broadcastSent = 1;
                    // Broadcast failures are only logged, so the dialog is still dismissed.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("abcd");
                        intent.putExtra("Y", "BMC");
                        mContext.sendBroadcast(intent);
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
     * Looks up views only for its own view type: header holders leave the room fields null, and
     * room holders leave the header fields null. onBindViewHolder reads fields by the same view
     * type.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        ToggleButton sectionToggleButton;
        TextView sectionTextView;
        ToggleButton heading;
        //Item Layout
        TextView txtFloor, txtRoomNo, txtTotalCase, txtJudgeName;

        CardView itemRoomLayout, CardLayout;
        TextView totalCaseLayout, personalCaseLayout, bossCaseLayout;
        int viewType;
        View view;


        public ViewHolder(final View view, final int viewType) {
            super(view);

            this.viewType = viewType;
            this.view = view;

            // Must use the same constant as getItemViewType, because the layout id passed in is
            // also the holder's type.
            if (viewType == VIEW_TYPE_ITEM) {
                itemRoomLayout = (CardView) view.findViewById(R.id.itemRoomLayout);
                CardLayout = (CardView) view.findViewById(R.id.CardLayout);
                totalCaseLayout = (TextView) view.findViewById(R.id.txtTotalLayout);
                personalCaseLayout = (TextView) view.findViewById(R.id.personalCaseLayout);
                bossCaseLayout = (TextView) view.findViewById(R.id.bossTimeLayout);
                txtFloor = (TextView) view.findViewById(R.id.txtFloor);
                txtRoomNo = (TextView) view.findViewById(R.id.txtRoom);
                txtTotalCase = (TextView) view.findViewById(R.id.txtTotalCase);
                txtJudgeName = (TextView) view.findViewById(R.id.txtJudgeName);

            } else {
                sectionTextView = (TextView) view.findViewById(R.id.text_section);
                sectionToggleButton = (ToggleButton) view.findViewById(R.id.toggle_button_section);
                heading = (ToggleButton) view.findViewById(R.id.heading);
            }
        }
    }
}
