/*
 * Shows a lawyer's notifications in a list that is loaded by a POST request and filtered by a date
 * range the user picks. onCreateView wires the views and gives the list an empty adapter. It then
 * sets up two date pickers, a search button and pull-to-refresh, and starts the first fetch while
 * the dates are still empty. fetchNotifications posts the firm, the lawyer, the date range and a
 * condition taken from PrefManager.newNotification. A reply either rebuilds the list through
 * showListView and prepareData2 or opens showResponse with a message and a Retry button. The
 * pickers write strFromDate and strToDate, the button and refresh handlers check them, and the
 * request body reads them; a broadcast receiver lives from view creation to view destruction.
 */
package garnovex.lawyerapp.fragment;

import android.app.DatePickerDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import garnovex.lawyerapp.Home;
import garnovex.lawyerapp.R;
import garnovex.lawyerapp.adapter.Show_Notification_Adapter;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.My_Receiver;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.Show_Notice_Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Notification extends Fragment {
    View rootView;
    /**
     * Passed as the parent when showResponse inflates the dialog layout, because that view has no
     * parent to attach to when it is inflated.
     */
    final ViewGroup nullParent = null;
    PrefManager pref;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    KProgressHUD progressDialog;
    /**
     * Rows backing the list. Each showListView call replaces it and pull-to-refresh clears it, so
     * the refresh handler depends on the first empty list having been set.
     */
    ArrayList<Show_Notice_Model> mDataList2;

    String strCourtType = "";

    TextView txtFromDate, txtToDate;
    Button btnSubmit;
    int TPVIsible = 0;
    /**
     * Chosen dates as year-month-day without zero padding, e.g. picking 5 March 2024 gives
     * "2024-3-5". They stay empty until a date is picked and are posted as they are, so the first
     * fetch sends empty dates.
     */
    String strFromDate = "", strToDate = "";
    My_Receiver mr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        strCourtType = Home.strCourtType;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
        txtFromDate = rootView.findViewById(R.id.txtFromDate);
        txtToDate = rootView.findViewById(R.id.txtToDate);
        btnSubmit = rootView.findViewById(R.id.btnSearch);

        try {
            // The receiver gets this fragment and listens for the "abcd" action on the hosting
            // activity until this view goes. A failure to register is only logged.
            mr = new My_Receiver(this);
            getActivity().registerReceiver(mr, new IntentFilter("abcd"));
        } catch (Exception e) {
            Log.e("Broadcast 1", " " + e);
        }

        // Built once per view; each fetch shows it and the response listeners dismiss it.
        progressDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);
        // Gives the RecyclerView an adapter over an empty list before any reply arrives, so
        // mDataList2 is non-null and the refresh handler's getAdapter() call has an adapter to
        // notify.
        showListView(new JSONArray());
        // Must be set before a request is sent, because getParams reads the firm and lawyer IDs
        // from it when Volley builds the body.
        pref = new PrefManager(getActivity());

        // implement setOnRefreshListener event on SwipeRefreshLayout

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The old rows are cleared from the list and the screen, and the spinner
                        // is stopped at once. If validation fails, the list stays empty until the
                        // next successful fetch, and the progress HUD shows a running fetch
                        // instead of the spinner.
                        if (mDataList2 != null) {
                            mDataList2.clear();
                            recyclerView.getAdapter().notifyDataSetChanged();
                            swipeRefreshLayout.setRefreshing(false);

                            try {
                                // Runs the same three checks as the search button: a from date, a
                                // to date, and from not after to. Only a parse failure reaches the
                                // catch, and it is only logged.
                                DateFormat simpleDateErrorFormat = new SimpleDateFormat("yyyy-MM-dd",
                                        Locale.getDefault());

                                // A length over five rejects the empty start value, while any
                                // picked date, at least eight characters like "2024-3-5", passes.
                                if (strFromDate != null && strFromDate.length() > 5) {
                                    if (strToDate != null && strToDate.length() > 5) {
                                        Date fromDate = simpleDateErrorFormat.parse(strFromDate);
                                        Date toDate = simpleDateErrorFormat.parse(strToDate);

                                        // Equal dates pass, so a single-day range such as 2024-3-5
                                        // to 2024-3-5 is fetched.
                                        if (fromDate.before(toDate) || fromDate.equals(toDate)) {
                                            fetchNotifications();
                                        } else {
                                            Toast.makeText(getActivity().getApplicationContext(),
                                                    "Please select valid date", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity().getApplicationContext(),
                                                "Please select to date", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(),
                                            "Please select from date", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Log.e("Date Parsing Exception ", " ");
                            }


                        } else {
                            // With no list yet, the spinner is stopped and nothing is fetched.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );

        // Today's day, month and year are read once when the view is created. Both pickers reuse
        // them as their first selection and to work out the earliest allowed date.
        final Calendar myCalendar = Calendar.getInstance();

        final int day = myCalendar.get(Calendar.DAY_OF_MONTH);
        final int month = myCalendar.get(Calendar.MONTH);
        final int year = myCalendar.get(Calendar.YEAR);

        txtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dpDialog = new DatePickerDialog(getActivity(),

                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                int x, y, z;

                                x = day;
                                y = month;
                                z = year;

                                final Calendar c = Calendar.getInstance();

                                c.set(year, month, day);
                                txtFromDate.setText(x + "/" + (y + 1) + "/" + z);
                                strFromDate = year + "-" + (month + 1) + "-" + day;
                                try {
                                    // Re-parses the stored value and rewrites the label as day,
                                    // short month name and year, e.g. "05-Mar-2024" in an English
                                    // locale. If parsing fails, the plain day/month/year text is
                                    // kept.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    Date date = simpleDateFormat.parse(strFromDate);
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                                    String outputText = outputFormat.format(date);
                                    txtFromDate.setText(outputText);
                                } catch (ParseException e) {
                                    Log.e("Date Parsing ", e.toString());
                                    txtFromDate.setText(x + "/" + (y + 1) + "/" + z);
                                }

                            }
                        },

                        year, month, day);

                // The latest selectable moment is one second before now, so today can be picked
                // but no future day.
                long now = System.currentTimeMillis() - 1000;
                dpDialog.getDatePicker().setMaxDate(now);

                // The earliest selectable date is the same day one year back, e.g. 10 June 2024
                // gives 10 June 2023. If this throws, the picker keeps no minimum.
                try {
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.DAY_OF_MONTH, day);
                    c.set(Calendar.MONTH, month);
                    c.set(Calendar.YEAR, year - 1);
                    dpDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                } catch (Exception e) {
                }
                dpDialog.show();
            }
        });

        // Uses the same bounds and formatting as the from picker. It does not compare against the
        // from date; the order is checked only on search or refresh.
        txtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dpDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                int x, y, z;

                                x = day;
                                y = month;
                                z = year;

                                final Calendar c = Calendar.getInstance();

                                c.set(year, month, day);
                                txtToDate.setText(x + "/" + (y + 1) + "/" + z);
                                // Built from the x, y, z copies, which hold the same values as the
                                // listener's arguments, so the format matches strFromDate.
                                strToDate = z + "-" + (y + 1) + "-" + x;
                                try {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    Date date = simpleDateFormat.parse(strToDate);
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                                    String outputText = outputFormat.format(date);
                                    txtToDate.setText(outputText);
                                } catch (ParseException e) {
                                    Log.e("Date Parsing ", e.toString());
                                    txtToDate.setText(x + "/" + (y + 1) + "/" + z);
                                }
                            }
                        },
                        year, month, day);

                long now = System.currentTimeMillis() - 1000;
                dpDialog.getDatePicker().setMaxDate(now);
                try {
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.DAY_OF_MONTH, day);
                    c.set(Calendar.MONTH, month);
                    c.set(Calendar.YEAR, year - 1);
                    dpDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                } catch (Exception e) {
                }

                dpDialog.show();
            }

        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the flag makes every search send "not_all" in getParams. The first
                // fetch and pull-to-refresh send whatever value the flag already holds.
                PrefManager.newNotification = 0;
                try {
                    DateFormat simpleDateErrorFormat = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.getDefault());

                    if (strFromDate != null && strFromDate.length() > 5) {
                        if (strToDate != null && strToDate.length() > 5) {
                            Date fromDate = simpleDateErrorFormat.parse(strFromDate);
                            Date toDate = simpleDateErrorFormat.parse(strToDate);

                            if (fromDate.before(toDate) || fromDate.equals(toDate)) {
                                fetchNotifications();
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(),
                                        "Please select valid date", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "Please select to date", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(),
                                "Please select from date", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("Date Parsing Exception ", " ");
                }
            }
        });

        // This load runs before any date is picked, so from_date and to_date are posted as empty
        // strings.
        fetchNotifications();
        TPVIsible = 1;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView so the receiver does not outlive the view.
        getActivity().unregisterReceiver(mr);
    }

    public void fetchNotifications() {
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, Define_Url.getNotifications,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("fetch notifications response", response);
                        progressDialog.dismiss();
                        // The HUD is dismissed before this check so it never stays up. The check
                        // then stops work once the fragment is detached, because the later steps
                        // need its activity for string resources and dialogs.
                        if (!isAdded()) return;
                        try {
                            // The reply must be an array whose first object carries error_code.
                            // Code 100 means success with rows under "data", 101 to 104 show fixed
                            // string resources, and any other code shows the server's "message".
                            // Malformed JSON or a missing key falls to the catch, which shows a
                            // generic notice.
                            JSONArray responseArray = new JSONArray(response);
                            JSONObject responseObject = responseArray.getJSONObject(0);
                            int errorCode = responseObject.getInt("error_code");

                            Log.e("error code", " " + errorCode);

                            if (errorCode == 100) {
                                JSONArray jsoanArray = responseObject.getJSONArray("data");

                                Log.e("json", jsoanArray.toString());
                                showListView(jsoanArray);
                            } else if (errorCode == 101) {
                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), "Warning");
                            } else if (errorCode == 102) {
                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), "Warning");
                            } else if (errorCode == 103) {
                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), "Warning");
                            } else if (errorCode == 104) {
                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), "Warning");
                            } else {
                                String message = responseObject.getString("message");
                                showResponse(message, "Warning");
                            }
                        } catch (JSONException e) {
                            showResponse(getContext().getResources().getString(R.string.exceptionMessage), "Notice");
                            Log.e("Json Exception", " "+ e.toString());
                        }
                    }

                }, new Response.ErrorListener() {

            // Any Volley failure, including a timeout, shows the time-out message, whose Retry
            // button calls fetchNotifications again.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (!isAdded()) return;
                showResponse(getContext().getResources().getString(R.string.serverResponseTimeOut), "Notice");
                Log.d("RESPONSE  - ", error.toString());
            }
        }) {

            // Volley calls this while building the request body, so the dates and flag are read at
            // send time, not when the request object is created.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to post url
                Map<String, String> params = new HashMap<>();

                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("mode", "enquiry");
                params.put("from_date", strFromDate);
                params.put("to_date", strToDate);

                // A flag value of 1 asks for "all". Any other value, including the 0 the search
                // button sets, asks for "not_all".
                if (PrefManager.newNotification == 1) {
                    params.put("condition", "all");
                } else {
                    params.put("condition", "not_all");
                }

                Log.e("Params is ", params.toString());
                Log.e("Url ", Define_Url.getNotifications);
                return params;
            }

        };


        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");

        strReq.setShouldCache(false);

        // Cancelling request
        MyApplication.getInstance().cancelPendingRequests(strReq);

        // Five-second initial timeout, at most one retry, backoff multiplier 1.0.
        strReq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
    }

    public void showListView(JSONArray response) {
        // Each call installs a new layout manager and a new adapter over a list built from the
        // reply, instead of updating the old adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mDataList2 = prepareData2(response);
        Fragment_Notification fragment = new Fragment_Notification();
        Show_Notification_Adapter adapter = new Show_Notification_Adapter(mDataList2, getActivity(), getActivity().getApplicationContext(), fragment);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Fields are read by name with getString and getInt, which throw on a missing key. The single
     * catch then ends the loop, so the rows built before the bad entry are still returned: if the
     * fourth entry lacks "title", the first three are shown.
     */
    private ArrayList<Show_Notice_Model> prepareData2(JSONArray jsonArray) {
        ArrayList<Show_Notice_Model> data = new ArrayList<>();
        try {
            int limit;

            // Caps the rows built from the reply at 20. An array of up to 20 entries is used whole.
            if (jsonArray.length() > 20) {
                limit = 20;
            } else {
                limit = jsonArray.length();
            }

            for (int index = 0; index < limit; index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);

                Show_Notice_Model obj = new Show_Notice_Model();
                obj.setMessage(jsonObject.getString("message"));
                obj.setPartyName(jsonObject.getString("partyname"));
                // "case_handling_no" fills the party mobile field, and "created_by_name" fills
                // both the boss name and the creator name.
                obj.setPartyMobile(jsonObject.getString("case_handling_no"));
                obj.setBossName(jsonObject.getString("created_by_name"));
                obj.setCase_handling_person(jsonObject.getString("case_handling_person"));
                obj.setCase_id(jsonObject.getString("case_id"));
                obj.setCreated_by_id(jsonObject.getString("created_by_id"));
                obj.setCreated_by_name(jsonObject.getString("created_by_name"));
                obj.setCreated_on(jsonObject.getString("created_on"));
                obj.setNotification_id(jsonObject.getString("notification_id"));
                obj.setTitle(jsonObject.getString("title"));
                // read_status must be numeric. A value that cannot be read as an int throws and
                // ends the loop like a missing key.
                obj.setReadStatus(jsonObject.getInt("read_status"));
                data.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    // Show Response
    public void showResponse(String message, String headdingString) {
        // Builds a dialog from the show_response layout that cannot be cancelled, so only its two
        // buttons close it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.show_response, nullParent);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        final AlertDialog responseDialog = alertDialog.create();
        TextView txtmessage = dialogView.findViewById(R.id.txtmessage);
        AppCompatButton btnOk = dialogView.findViewById(R.id.btnOk);
        AppCompatButton btnNo = dialogView.findViewById(R.id.btnNo);
        ImageView notice = dialogView.findViewById(R.id.imageNotice);
        TextView headding = dialogView.findViewById(R.id.textHeading);
        headding.setText(headdingString);
        txtmessage.setText(message);
        // The positive button is relabelled Retry and reruns the fetch with the current dates and
        // flag before closing; Close only dismisses.
        btnOk.setText("Retry");
        btnNo.setText("Close");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchNotifications();
                responseDialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                responseDialog.dismiss();
            }
        });
        Window window = responseDialog.getWindow();
        // The animation is set on the window attributes before show so it applies when the dialog
        // appears.
        window.getAttributes().windowAnimations = R.style.DialogAnimation_2;
        responseDialog.show();
    }
}
