/*
 * Fills each row of a scrollable case list from a CaseDetailsModel and starts follow-up screens
 * when the row's buttons are tapped. onBindViewHolder reads the row's model by position and writes
 * each text view, showing the no_data string when a value is the literal "null" or too short. The
 * global PrefManager.callFrom decides which date views appear, and strLoginType decides whether
 * the message button appears. Every click handler reads the same list entry again and passes its
 * fields as Intent extras. The update button compares the row date with strSystemDate before it
 * opens the update screen.
 */
package garnovex.lawyerapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import garnovex.lawyerapp.PartyDetailsActivity;
import garnovex.lawyerapp.R;
import garnovex.lawyerapp.SendMessage;
import garnovex.lawyerapp.ShowCaseDetails;
import garnovex.lawyerapp.UpdateCaseDetails;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.CaseDetailsModel;

/**
 * Adapter whose holders are never returned to the recycled pool, so each bound row keeps whatever
 * visibility and colour its bind gave it.
 */
public class CaseDetailsAdapter extends RecyclerView.Adapter<CaseDetailsAdapter.UserViewHolder> {

    /**
     * Backing list: rows are read from it by adapter position when bound and again inside each
     * click handler, and its size is the item count.
     */
    private List<CaseDetailsModel> listUsers;
    /**
     * Used to start activities and read colours, and cast to Activity in the update handler, so it
     * must be an Activity for that step to work.
     */
    private Context context;
    /**
     * Today's date as "yyyy-MM-dd", compared with the row date in the update handler; if it
     * doesn't parse, the update click only logs.
     */
    String strSystemDate="";
    /**
     * Only "Owner" (any letter case) keeps the message button visible.
     */
    String strLoginType="";
    Activity activity;

    /**
     * The second argument becomes the context; strSystemDate and strLoginType are stored as given
     * and read on every bind.
     */
    public CaseDetailsAdapter(List<CaseDetailsModel> listUsers, Context activity, Activity activity1, String strLoginType, String strSystemDate){
        this.listUsers=listUsers;
        this.context=activity;
        this.strLoginType=strLoginType;
        this.strSystemDate=strSystemDate;
    }

    @Override
    public CaseDetailsAdapter.UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.case_details_item,parent,false);

        return new UserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CaseDetailsAdapter.UserViewHolder holder, final int position) {

        // Turning off recycling means branches that hide views or turn text green never need to
        // undo that for another row.
        holder.setIsRecyclable(false);

        // Text is shown only if it isn't the word "null" (any case) and has at least two
        // characters, so a one-character value such as "7" shows no_data.
        if(!listUsers.get(position).getStrCaseNo().equalsIgnoreCase("null") && listUsers.get(position).getStrCaseNo().length()>1){
            holder.txtCaseNo.setText(listUsers.get(position).getStrCaseNo());
        }else{
            holder.txtCaseNo.setText(R.string.no_data);
        }
        if(!listUsers.get(position).getStrClientName().equalsIgnoreCase("null") && listUsers.get(position).getStrClientName().length()>1){
            // Upper-cases only the first character and keeps the rest, e.g. "abc" becomes "Abc".
            String clientName=Character.toUpperCase(listUsers.get(position).getStrClientName().charAt(0)) + listUsers.get(position).getStrClientName().substring(1);
            holder.txtClientName.setText(clientName);
        }else{
            holder.txtClientName.setText(R.string.no_data);
        }
        if(!listUsers.get(position).getStrAssignLawyer().equalsIgnoreCase("null") && listUsers.get(position).getStrAssignLawyer().length()>1){
            String assignLawyer=Character.toUpperCase(listUsers.get(position).getStrAssignLawyer().charAt(0)) + listUsers.get(position).getStrAssignLawyer().substring(1);

            holder.txtAssignLawyer.setText(assignLawyer);
        }else{
            holder.txtAssignLawyer.setText(R.string.no_data);
        }

        // A null or "NO" boss time shows the "Status : " label with the case status; other values
        // show a duration, e.g. "15" displays "15 Min ".
        if(listUsers.get(position).getBossTime()==null || listUsers.get(position).getBossTime().equalsIgnoreCase("NO")){
            holder.txtCaseStatus2.setText("Status : ");
            holder.txtCaseStatus.setText(listUsers.get(position).getStrCaseStatus());

        }else if(listUsers.get(position).getBossTime().equalsIgnoreCase("null") || listUsers.get(position).getBossTime().length()<1 || listUsers.get(position).getBossTime().equalsIgnoreCase("0")){
            holder.txtCaseStatus.setText("(Not require)");
        }else{
            holder.txtCaseStatus.setText(listUsers.get(position).getBossTime()+" Min ");
        }
        if(!listUsers.get(position).getStrCaseHandlingPerson().equalsIgnoreCase("null") && listUsers.get(position).getStrCaseHandlingPerson().length()>1){
            String handlingPerson=Character.toUpperCase(listUsers.get(position).getStrCaseHandlingPerson().charAt(0)) + listUsers.get(position).getStrCaseHandlingPerson().substring(1);
            holder.txtHandlingPerson.setText(handlingPerson);
        }else{
            holder.txtHandlingPerson.setText(R.string.no_data);
        }
        if(!listUsers.get(position).getStrCaseHandlingPersonMobile().equalsIgnoreCase("null") && listUsers.get(position).getStrCaseHandlingPersonMobile().length()>1){
            holder.txtHandlingPersonMobile.setText(listUsers.get(position).getStrCaseHandlingPersonMobile());
        }else {
            holder.txtHandlingPersonMobile.setText(R.string.no_data);
        }

        // callFrom is shared static state set elsewhere; the value "home" hides both next-hearing
        // views instead of filling them.
        if(!PrefManager.callFrom.equalsIgnoreCase("home")){
            String strDate=listUsers.get(position).getStrDate();

            // "null" and the all-zero date are treated as no date rather than parsed.
            if(strDate.equalsIgnoreCase("null") || strDate.equalsIgnoreCase("0000-00-00")){
                holder.txtHearingDate.setText(R.string.no_data);
            }else
            {
                try{
                    // Reformats "yyyy-MM-dd" into day, short month name and year in the device
                    // locale, e.g. month 03 prints as "Mar" in English; three y letters still
                    // print the full year.
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    SimpleDateFormat fDate = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                    String finalDate=fDate.format(f.parse(strDate));

                    holder.txtHearingDate.setText(finalDate);
                }catch (ParseException e){
                    Log.e("Date Parsing ",e.toString());
                    holder.txtHearingDate.setText(listUsers.get(position).getStrDate());
                }
            }
        }else{
            //hiding date
            holder.txtHearingDate.setVisibility(View.GONE);
            holder.txtNextHearingDate2.setVisibility(View.GONE);
        }

        if(!listUsers.get(position).getStrCourtType().equalsIgnoreCase("null") && listUsers.get(position).getStrCourtType().length()>1){
            String courtType=Character.toUpperCase(listUsers.get(position).getStrCourtType().charAt(0)) + listUsers.get(position).getStrCourtType().substring(1);
            holder.txtCourtType.setText(courtType);
        }else{
            holder.txtCourtType.setText(R.string.no_data);
        }
        if(!listUsers.get(position).getStrCourtRoom().equalsIgnoreCase("null") && listUsers.get(position).getStrCourtRoom().length()>1){
            holder.txtCourtRoom.setText(listUsers.get(position).getStrCourtRoom());
        }else {
            holder.txtCourtRoom.setText(R.string.no_data);
        }
        if(!listUsers.get(position).getStrJudgeName().equalsIgnoreCase("null") && listUsers.get(position).getStrJudgeName().length()>1){
            String judge_name=Character.toUpperCase(listUsers.get(position).getStrJudgeName().charAt(0)) + listUsers.get(position).getStrJudgeName().substring(1);
            holder.txtJudgeName.setText(judge_name);
        }else {
            holder.txtJudgeName.setText(R.string.no_data);
        }
        String latestHearingDate=listUsers.get(position).getLatestHearingDate();

        // A missing, "null" or all-zero latest hearing date displays "Pending" in the default
        // colour.
        if(latestHearingDate==null || latestHearingDate.equalsIgnoreCase("null") || latestHearingDate.equalsIgnoreCase("0000-00-00")){
            holder.latestHearingDate.setText("Pending");
        }else
        {
            try{
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                SimpleDateFormat fDate = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                String finalDate=fDate.format(f.parse(latestHearingDate));

                holder.latestHearingDate.setText(finalDate);

                // Green marks a row that has a parsed latest hearing date; both the value and its
                // label change colour.
                holder.latestHearingDate.setTextColor(context.getResources().getColor(R.color.green));
                holder.latestHearingDate1.setTextColor(context.getResources().getColor(R.color.green));

            }catch (ParseException e){
                Log.e("Date Parsing ",e.toString());
                holder.latestHearingDate.setText(listUsers.get(position).getLatestHearingDate());
            }
        }
        // The "no_date" mode hides both latest-hearing views after they were filled, so the text
        // set above is simply not seen.
        if(PrefManager.callFrom.equalsIgnoreCase("no_date")){
            holder.latestHearingDate.setVisibility(View.GONE);
            holder.latestHearingDate1.setVisibility(View.GONE);
        }

        // Any login type other than "Owner" hides the message button for the row.
        if(!strLoginType.equalsIgnoreCase("Owner")){
            holder.btnMessage.setVisibility(View.GONE);
        }

        // The handler captures the position from this bind and looks the row up when tapped.
        holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both dates use the same pattern, so a plain Date comparison orders them by
                    // calendar day.
                    SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
                    Date d1 = sdformat.parse(strSystemDate);
                    Date d2 = sdformat.parse(listUsers.get(position).getStrDate());

                    // Updating is allowed only for a hearing date on or before the system date; a
                    // later date shows a toast instead.
                    if(d2.before(d1) || d1.equals(d2)){
                        Intent intent=new Intent(context,UpdateCaseDetails.class);

                        // Extras carry the case, its court location, the current date as pre_date
                        // and the stored hearing date as next_date.
                        intent.putExtra("case_id",listUsers.get(position).getStrCaseId());
                        intent.putExtra("pre_date",listUsers.get(position).getStrDate());
                        intent.putExtra("court_name",listUsers.get(position).getStrCourtType());
                        intent.putExtra("court_id",listUsers.get(position).getStrCourtId());
                        intent.putExtra("court_room",listUsers.get(position).getStrCourtRoom());
                        intent.putExtra("court_floor",listUsers.get(position).getStrFloor());
                        Log.e("Pre Date "," "+listUsers.get(position).getStrDate());
                        intent.putExtra("next_date",listUsers.get(position).getStrHearingDate());
                        // After starting the update screen, the host activity's fragment back
                        // stack is popped, which needs context to be an Activity.
                        context.startActivity(intent);

                        ((Activity)context).getFragmentManager().popBackStack();
                    }else{
                        Toast.makeText(context,"Can not update future date case..",Toast.LENGTH_LONG).show();
                    }
                } catch (Exception exception) {
                    // Any failure in the handler, such as an unparseable date, is only logged and
                    // no toast is shown.
                    Log.e("Date "," "+exception.toString());
                }

            }
        });

        // Opens the case-details screen with case number, party, court and case id.
        holder.btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,ShowCaseDetails.class);
                intent.putExtra("case_no",listUsers.get(position).getStrCaseNo());
                intent.putExtra("party_name",listUsers.get(position).getStrClientName());
                intent.putExtra("court_name",listUsers.get(position).getStrCourtType());
                intent.putExtra("case_id",listUsers.get(position).getStrCaseId());
                context.startActivity(intent);

            }
        });

        // Passes the assigned lawyer's id and name plus case and handling-person data to the
        // message screen; reachable only when the button is visible for "Owner".
        holder.btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,SendMessage.class);
                intent.putExtra("lawyer_id",listUsers.get(position).getStrAssignLawyerId());
                intent.putExtra("lawyer_name",listUsers.get(position).getStrAssignLawyer());
                intent.putExtra("case_id",listUsers.get(position).getStrCaseId());
                intent.putExtra("party_name",listUsers.get(position).getStrClientName());
                intent.putExtra("mobile",listUsers.get(position).getStrCaseHandlingPersonMobile());
                intent.putExtra("handling_person",listUsers.get(position).getStrCaseHandlingPerson());
                intent.putExtra("case_no",listUsers.get(position).getStrCaseNo());
                context.startActivity(intent);
            }
        });

        // Opens the party-details screen keyed by case id and number.
        holder.imgBtnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,PartyDetailsActivity.class);
                intent.putExtra("case_id",listUsers.get(position).getStrCaseId());
                intent.putExtra("case_no",listUsers.get(position).getStrCaseNo());

                context.startActivity(intent);
            }
        });
    }

    /**
     * Row count follows the backing list, so the list must be changed on the same thread that
     * notifies the adapter.
     */
    @Override
    public int getItemCount() {
        return listUsers.size();
    }

    /**
     * Returns the base adapter's value, so no stable ids are provided.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Holds the row's views, looked up once per holder so binding doesn't search the layout again.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder{
        private ImageButton imgBtnInfo;
        private TextView txtCaseNo;
        private TextView txtClientName;
        private TextView txtCourtType;
        private TextView txtCourtRoom;
        private TextView txtJudgeName;
        private TextView txtAssignLawyer;
        private TextView txtCaseStatus;
        private TextView txtHearingDate;
        private AppCompatButton btnUpdate;
        private AppCompatButton btnDetails;
        private TextView txtHandlingPerson;
        private TextView txtHandlingPersonMobile;
        private AppCompatButton btnMessage;
        private TextView txtCaseStatus2,latestHearingDate,latestHearingDate1,txtNextHearingDate2;

        /**
         * Several fields read views whose ids differ from the field names, e.g. txtCaseNo reads
         * txtCaseName and txtHearingDate reads txtNextHearingDate.
         */
        private UserViewHolder(final View itemView) {
            super(itemView);

            imgBtnInfo=itemView.findViewById(R.id.btnInfo);
            txtCaseNo=itemView.findViewById(R.id.txtCaseName);
            txtClientName=itemView.findViewById(R.id.txtClientName);
            txtCourtType=itemView.findViewById(R.id.txtCourtType);
            txtCourtRoom=itemView.findViewById(R.id.txtCourtRoomNo);
            txtJudgeName=itemView.findViewById(R.id.txtJudgeName);
            txtAssignLawyer=itemView.findViewById(R.id.txtAssignLawyerName);
            txtCaseStatus=itemView.findViewById(R.id.txtCaseStatus);
            txtHearingDate=itemView.findViewById(R.id.txtNextHearingDate);
            btnUpdate=itemView.findViewById(R.id.btnUpdate);
            btnDetails=itemView.findViewById(R.id.btnDetails);
            txtHandlingPerson=itemView.findViewById(R.id.txtHandlingPerson);
            txtHandlingPersonMobile=itemView.findViewById(R.id.txtMobileNo);
            btnMessage=itemView.findViewById(R.id.btnMessage);
            txtCaseStatus2=itemView.findViewById(R.id.txtCaseStatus2);
            latestHearingDate=itemView.findViewById(R.id.latestHearingDate);
            latestHearingDate1=itemView.findViewById(R.id.latestHearingDate1);
            txtNextHearingDate2=itemView.findViewById(R.id.txtNextHearingDate2);

        }
    }
}
