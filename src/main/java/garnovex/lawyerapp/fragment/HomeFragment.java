/*
 * Loads the signed-in lawyer's calendar from the server and shows it as month sections, with one
 * row per day showing case counts, boss availability, holidays and the boss's initials.
 * onCreateView builds the views and the section helper, then getCalenderDataFromServer posts
 * lawyer_id and firm_id through the shared Volley queue. A success reply goes to
 * getDataFromJsonArray, which groups the rows into sections. An error code, a parse failure or a
 * network error opens showResponse, whose Retry button sends the same request again. Tapping a day
 * that has cases stores its date in static PrefManager fields and replaces the main layout with
 * CaseDetails.
 */
package garnovex.lawyerapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.adapter.ItemClickListener;
import garnovex.lawyerapp.adapter.Section;
import garnovex.lawyerapp.adapter.SectionedExpandableLayoutHelper;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.Item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements ItemClickListener {

    /**
     * Spinner shown for the length of each request; both response callbacks dismiss it before
     * doing anything else.
     */
    KProgressHUD progressDialog;
    RecyclerView mRecyclerView;
    View rootView;
    PrefManager prefManager;
    FloatingActionButton fabBack;
    /**
     * Static, so it holds the heading view of whichever HomeFragment view was created last, and it
     * keeps that reference until another view replaces it.
     */
    public static TextView txtHeading2;
    /**
     * Month key of the group being filled while getDataFromJsonArray walks the rows; the first row
     * of each reply resets it.
     */
    private String gMonth = "";
    SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper;

    /**
     * A typed null, so the inflate(int, ViewGroup) overload is chosen and the dialog layout is
     * inflated with no parent.
     */
    final ViewGroup nullParent = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        progressDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);

        fabBack = (FloatingActionButton) rootView.findViewById(R.id.fabHome);
        txtHeading2 = (TextView) rootView.findViewById(R.id.txtHeading2);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        // This animation covers the first layout only; runLayoutAnimation loads it again and
        // replays it once data has arrived.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity().getApplicationContext(), R.anim.layout_animation_fall_down);
        mRecyclerView.setLayoutAnimation(controller);

        prefManager = new PrefManager(getContext());

        // Built before the request is sent, so getDataFromJsonArray can add sections to it as soon
        // as a reply arrives; this fragment is handed over as its listener object.
        sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(getActivity(), mRecyclerView, this, 3, 1);

        fabBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Each view creation fetches fresh data, and setShouldCache(false) below keeps Volley from
        // answering from a stored reply.
        getCalenderDataFromServer();

        return rootView;
    }

    /**
     * Reloads the fall-down animation, tells the adapter that everything changed and schedules the
     * animation, so the rows animate in on the next layout pass. The RecyclerView must already
     * have an adapter, because getAdapter() returns null when none is set.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Shows the spinner and posts the lawyer and firm ids to Define_Url.urlStartup. The reply must
     * be a JSON array whose first object holds error_code. Code 100 passes its data array to
     * getDataFromJsonArray, 101 to 104 and 106 each show a fixed string resource, and any other
     * code shows the server's message field. It is called from onCreateView and from the dialog's
     * Retry button.
     */
    public void getCalenderDataFromServer() {

        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Define_Url.urlStartup,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        // Dismissed before the isAdded check, so the spinner closes even when the
                        // fragment was detached while the request was running.
                        progressDialog.dismiss();
                        // A detached fragment has no activity, so the getActivity() and
                        // getContext() calls below would fail; the reply is dropped instead.
                        if (!isAdded()) return;

                        try {
                            Log.e("Response is", " " + s);

                            JSONArray array = new JSONArray(s);
                            JSONObject object = array.getJSONObject(0);

                            int error_code = object.getInt("error_code");

                            if (error_code == 100) {
                                JSONArray jsonArray = object.getJSONArray("data");

                                getDataFromJsonArray(jsonArray);
                                Log.e("Json Response is", " " + jsonArray.toString());
                            } else if (error_code == 101) {
                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), "Warning");
                            } else if (error_code == 102) {
                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), "Warning");
                            } else if (error_code == 103) {
                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), "Warning");
                            } else if (error_code == 104) {
                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), "Warning");
                            } else if (error_code == 106) {
                                showResponse(getActivity().getApplicationContext().getResources().getString(R.string.error_code_106), "Warning");
                            } else {
                                // If the message field is missing, this throws JSONException and
                                // the user sees the Notice dialog instead.
                                String strMsg = object.getString("message");
                                showResponse(strMsg, "Warning");
                            }

                        } catch (JSONException e) {
                            Log.e("Json Exception is", " " + e.toString());
                            // Reached when the reply is not a JSON array, has no first object, or
                            // lacks error_code, or lacks data on a 100 reply.
                            showResponse(getContext().getResources().getString(R.string.exceptionMessage), "Notice");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        progressDialog.dismiss();
                        if (!isAdded()) return;
                        Log.d("RESPONSE  - ", volleyError.toString());
                        // Every Volley failure shows this same timeout message, whatever its
                        // cause.
                        showResponse(getActivity().getApplicationContext().getResources().getString(R.string.serverResponseTimeOut), "Warning");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("lawyer_id", prefManager.getLawyerID());
                params.put("firm_id", prefManager.getFirmID());

                Log.d("Params is", " " + params.toString() + " Url is" + Define_Url.urlStartup);
                return params;
            }
        };

        MyApplication.getInstance().cancelPendingRequests(stringRequest);
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
        // The first attempt waits 5000 ms and one retry is allowed. DefaultRetryPolicy adds the
        // timeout times 1.0 before retrying, so the second attempt waits up to 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
    }

    /**
     * Groups consecutive rows that share month_yr into one section. A section is closed and handed
     * to the helper when the month changes, and once more after the loop. Rows A, A, B give
     * section A with two days and section B with one. Rows A, B, A give two separate A sections,
     * because only neighbouring rows are compared. A missing field stops parsing: the sections
     * added so far stay, and there is no animation or refresh.
     */
    public void getDataFromJsonArray(JSONArray jsonArray) {
        try {
            Log.e("Array Length is ", " " + jsonArray.length());

            ArrayList<Item> listItem = new ArrayList<>();

            int i;
            int arrayLength = jsonArray.length();

            for (i = 0; i < arrayLength; i++) {
                JSONObject Obj = jsonArray.getJSONObject(i);

                String strMonthYr = Obj.getString("month_yr");
                String strDay = Obj.getString("day");
                String strTotalNoCase = Obj.getString("total_no_of_cases");

                String strTotalPCase = Obj.getString("personal_total_cases");

                String strBossAvailableTime = Obj.getString("boss_available_time");
                String strBossWorkingMin = Obj.getString("boss_working_min");
                String strCourtHoliday = Obj.getString("court_holiday");

                String strBossHoliday = Obj.getString("boss_holiday");

                String strBossId = Obj.getString("boss_id");
                String strDate = Obj.getString("date");

                String strBossNickName = Obj.getString("boss_name");
                // Splits the trimmed name on runs of whitespace, so "John  Ronald Smith" gives three
                // parts and "J.R.S". Names with more than three parts still get only three
                // initials, and an empty name gives none.
                String[] arrayBossNickName = strBossNickName.trim().split("\\s+");

                // Initials of up to three name parts, separated by dots
                String letterBossNickname = "";
                if (arrayBossNickName.length >= 3) {
                    letterBossNickname += arrayBossNickName[0].substring(0, 1).toUpperCase() + "." +
                            arrayBossNickName[1].substring(0, 1).toUpperCase() + "." +
                            arrayBossNickName[2].substring(0, 1).toUpperCase();
                } else if (arrayBossNickName.length >= 2) {
                    letterBossNickname= arrayBossNickName[0].substring(0, 1).toUpperCase() + "." +
                            arrayBossNickName[1].substring(0, 1).toUpperCase();

                } else if (!arrayBossNickName[0].isEmpty()) {
                    letterBossNickname += arrayBossNickName[0].substring(0, 1).toUpperCase();
                }

                // The first row only opens a group; nothing is added to the helper yet.
                if (i == 0) {
                    gMonth = strMonthYr;
                    // The "Total : " prefix matters, because itemClicked compares this exact text
                    // with "Total : 0" to decide whether the day opens.
                    listItem.add(new Item(strMonthYr, "Total : " + strTotalNoCase, "Personal : " + strTotalPCase,
                            strBossAvailableTime, strBossWorkingMin, strCourtHoliday, strDay, letterBossNickname, strBossId, strDate,strBossHoliday));

                }
                else if (!gMonth.equals(strMonthYr)) {
                        // The month has changed, so the finished group is added under the old
                        // month before gMonth moves on; in the reverse order it would be titled
                        // with the new month.
                        sectionedExpandableLayoutHelper.addSection(gMonth, listItem);
                        gMonth = strMonthYr;

                        // A fresh list is started so the one just passed to addSection is left
                        // untouched.
                        listItem = new ArrayList<>();

                        listItem.add(new Item(strMonthYr, "Total : " + strTotalNoCase, "Personal : " + strTotalPCase,
                                strBossAvailableTime, strBossWorkingMin, strCourtHoliday, strDay, letterBossNickname, strBossId, strDate,strBossHoliday));

                } else {

                    listItem.add(new Item(strMonthYr, "Total : " + strTotalNoCase, "Personal : " + strTotalPCase,
                            strBossAvailableTime, strBossWorkingMin, strCourtHoliday, strDay, letterBossNickname, strBossId, strDate,strBossHoliday));

                    gMonth = strMonthYr;
                }

            }
            // The last month's rows are still open here, whether it has one row or more.
            if (arrayLength > 0) {
                sectionedExpandableLayoutHelper.addSection(gMonth, listItem);
            }

            // Replays the fall-down animation over the new rows; the helper's own notify follows.
            runLayoutAnimation(mRecyclerView);
            sectionedExpandableLayoutHelper.notifyDataSetChanged();

            // When the loop finishes, i equals the array length.
            Log.e("Index is ", " " + i);

        } catch (JSONException e) {
            Log.e("Json Exception ", " " + e.toString());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView and sets the activity title each time this view is created.
        getActivity().setTitle("Menu 1");
    }

    @Override
    public void itemClicked(Item item) {

        // For example, total_no_of_cases "0" becomes "Total : 0" and only shows the toast. Any
        // other text, even an empty count giving "Total : ", opens CaseDetails.
        if (!item.getStrTotalCase().equalsIgnoreCase("Total : 0")) {
            // The date and caller are passed through static PrefManager fields rather than
            // fragment arguments. They are set before the replace, so they already hold this day's
            // values when CaseDetails starts.
            PrefManager.date = item.getDate();

            PrefManager.callFrom = "home";
            final CaseDetails caseDetails = new CaseDetails();

            // The replace is not added to the back stack, so Back does not return to this list.
            FragmentTransaction fT = getFragmentManager().beginTransaction();
            fT.replace(R.id.main_layout, caseDetails);
            fT.commit();
        }
        else{
            Toast.makeText(getActivity(),"Sorry... No Case Available ",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void itemClicked(Section section) {

    }

    /**
     * Builds a non-cancelable dialog from R.layout.show_response, so the Back key does nothing and
     * only its buttons close it. Retry calls getCalenderDataFromServer and then dismisses the
     * dialog. Close dismisses it and finishes the whole activity, not just this fragment.
     */
    public void showResponse(String message, String heading) {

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
                getCalenderDataFromServer();
                alertDialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                getActivity().finish();

            }
        });
        // The window attributes are changed before show(), so the dialog opens with the
        // DialogAnimation_2 style.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.show();

    }

    /**
     * Once called, it reschedules itself every 5000 ms: each run first posts the next check, then
     * logs whether the fragment is visible. Each call creates a new Handler on the calling thread,
     * which must have a Looper.
     */
    public void check() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                check();
                if (isVisible()) {

                    Log.e("Check Focus ", "Focus ");

                } else {
                    Log.e("Check Focus ", "No Focus ");
                }
            }
        }, 5000);
    }
}
