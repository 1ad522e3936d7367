/*
 * Shows a list of CaseDetailView rows with case number, party, court, lawyer and a reformatted
 * hearing date. onBindViewHolder does all per-row work, substituting placeholder text for missing
 * court names and hearing dates. A dialog method lets a user pick a new date no later than today
 * and stores it in strNextDate. A request method then posts strNextDate as a form field through
 * the shared MyApplication request queue, so the pick must happen before the request is built.
 */
package garnovex.lawyerapp.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.model.CaseDetailView;

public class CaseDetailsAllAdapter extends RecyclerView.Adapter<CaseDetailsAllAdapter.UserViewHolder> {

    /**
     * Backing list read by position during binding and in the dialog; its size is the item count.
     */
    private ArrayList<CaseDetailView> listUsers;
    private Context context;
    FragmentActivity activity;
    private View view;
    final ViewGroup nullParent = null;
    /**
     * Date picked in the dialog as "year-month-day" without zero padding, read later as the
     * new_date request field; empty until a date is picked.
     */
    String strNextDate="";

    /**
     * activity supplies the layout inflater and date picker; view's root context builds the
     * dialog.
     */
    public CaseDetailsAllAdapter(ArrayList<CaseDetailView> listUsers, FragmentActivity activity, View view){
        this.listUsers=listUsers;
        this.activity=activity;
        this.view=view;
    }

    @Override
    public CaseDetailsAllAdapter.UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; RecyclerView adds the row itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.case_detail_item,parent,false);

        return new UserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {

        holder.txtCaseNo.setText(listUsers.get(position).getCaseNo());
        holder.txtPartyName.setText(listUsers.get(position).getPartyName());

        // Only the court name is checked: the literal "null" or empty text shows "No data".
        if(listUsers.get(position).getCourtName().equalsIgnoreCase("null") || listUsers.get(position).getCourtName().equalsIgnoreCase("")){
            holder.txtCourtType.setText("No data");
        }else{
            holder.txtCourtType.setText(listUsers.get(position).getCourtName());
        }

        holder.txtLawyerName.setText(listUsers.get(position).getLawyerName());

        String hearingDate=listUsers.get(position).getHearingDate();

        // A null, "null" or all-zero hearing date displays "Pending".
        if(hearingDate==null || hearingDate.equalsIgnoreCase("null") || hearingDate.equalsIgnoreCase("0000-00-00")){
            holder.txtHearingDate.setText("Pending");
        }else
        {
            try{
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Same conversion as the other case list: "yyyy-MM-dd" into day, locale short
                // month and full year; unparseable text is shown as received.
                SimpleDateFormat fDate = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                String finalDate=fDate.format(f.parse(hearingDate));
                holder.txtHearingDate.setText(finalDate);
            }catch (ParseException e){
                Log.e("Date Parsing ",e.toString());
                holder.txtHearingDate.setText(listUsers.get(position).getHearingDate());
            }
        }
    }

    @Override
    public int getItemCount() {
        return listUsers.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Builds a dialog showing the row's current hearing date and an icon that opens a date picker
     * for the new date.
     */
    private void showDetails(final int position){
        LayoutInflater layoutInflater=LayoutInflater.from(activity);
        // The builder uses the root view's context so the dialog attaches to a window-bearing
        // context.
        AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(view.getRootView().getContext());


        View dialogView=layoutInflater.inflate(R.layout.dialog_next_date,null);
        TextView txtCurrentDate=dialogView.findViewById(R.id.txtCurrentDate);

        final TextView txtNextDate=dialogView.findViewById(R.id.txtNewDate);
        ImageView imgNewDate=dialogView.findViewById(R.id.imgNewDate);

        txtCurrentDate.setText(listUsers.get(position).getHearingDate());
        // The picker opens on today's year, month and day, read once when the dialog is built.
        final Calendar mcurrentDate = Calendar.getInstance();

        final int mYear = mcurrentDate.get(Calendar.YEAR);

        final int mMonth = mcurrentDate.get(Calendar.MONTH);

        final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        imgNewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog mDatePicker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                        // Calendar months are 0-based, hence +1: day 5 of month index 2 shows
                        // "5/3/Y" and stores "Y-3-5".
                        txtNextDate.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);
                        strNextDate=selectedyear+"-"+(selectedmonth + 1) + "-" + selectedday;

                    }
                }, mYear, mMonth, mDay);
                // The latest selectable day is today.
                mDatePicker.getDatePicker().setMaxDate(mcurrentDate.getTimeInMillis());//set maximum date to current date
                mDatePicker.show();
            }
        });
        alertDialogBuilder.setPositiveButton("Change Date", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialogBuilder.setView(dialogView);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    private void changeDate(){
        // Posts a form request whose fields come from getParams, so strNextDate is read when
        // Volley sends it, not when this method runs.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("volley response",response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("volley response error ",error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("firm_id","");
                params.put("case_id", "");
                params.put("lawyer_id", "123455645454 ");
                params.put("new_date", strNextDate);
                params.put("mode", "datechange");

                Log.d("Params is", " "+params.toString());

                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(strReq, "Stringaddress");
        strReq.setShouldCache(false);
        // Volley waits 5000 ms, retries once and keeps the timeout unchanged (backoff multiplier
        // 1.0).
        strReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MyApplication.getInstance().cancelPendingRequests(true);
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder{
        private TextView txtCaseNo;
        private TextView txtPartyName;
        private TextView txtCourtType;
        private TextView txtLawyerName;
        private TextView txtHearingDate;
        private Button sendNotice;

        private UserViewHolder(final View itemView) {
            super(itemView);

            txtCaseNo=itemView.findViewById(R.id.case_no);
            txtPartyName=itemView.findViewById(R.id.party_name);
            txtCourtType=itemView.findViewById(R.id.court_name);
            txtLawyerName=itemView.findViewById(R.id.lawyer_name);
            txtHearingDate=itemView.findViewById(R.id.hearing_date);
            sendNotice=itemView.findViewById(R.id.send_notice);

        }
    }
}
