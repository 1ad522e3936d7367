/*
 * Binds PartyDetails items to item_case_party_details rows and turns a tap into an edit request.
 * onCreateViewHolder inflates a row and UserViewHolder looks up its nine text views once.
 * onBindViewHolder fills them from the item at that position, adding labels, and sets a click
 * listener that starts Activity_Edit_Add_Party_Details with the item's fields and entry_type
 * "update". The list passed in is held, not copied, so changes to it show once the adapter is
 * notified.
 */
package garnovex.lawyerapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import garnovex.lawyerapp.Activity_Edit_Add_Party_Details;
import garnovex.lawyerapp.R;
import garnovex.lawyerapp.model.PartyDetails;

/**
 * Lists the parties of one case. A row tap opens the party in Activity_Edit_Add_Party_Details in
 * update mode, with every extra that screen reads.
 */
public class CasePartyDetailsAdapter extends RecyclerView.Adapter<CasePartyDetailsAdapter.UserViewHolder> {

    /**
     * The caller's list; getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<PartyDetails> listUsers;
    /**
     * Used to start the edit screen from a row tap.
     */
    Activity activity;

    public CasePartyDetailsAdapter(ArrayList<PartyDetails> listUsers, Activity activity, View view) {
        this.listUsers = listUsers;
        this.activity = activity;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_case_party_details, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, int position) {
        final PartyDetails details = listUsers.get(position);

        // Shows for example "Party 2 (" + party type + ")" from the item's count and type.
        holder.txtPartyCount.setText("Party " + details.getPartyCount() + " (" + details.getPartyType() + ")");
        holder.txtPartyName.setText(details.getPartyName());
        holder.txtContactPerson.setText("Contact Person : " + details.getPartyContactPerson());
        holder.txtContactMobile.setText("Mobile : " + details.getPartyContactPersonMobile());
        holder.txtAddress.setText("Address : " + details.getStrAddress());
        holder.txtAct.setText("Act Involved : " + details.getActInvolved());
        // Lawyer name and mobile share one line, separated by a space.
        holder.txtLawyer.setText("Lawyer : " + details.getLawyerName() + " " + details.getLawyerMobile());
        holder.txtDescription.setText("Description : " + details.getStrCaseDescription());
        holder.txtStatus.setText("Status : " + details.getStrStatus());

        // Set on every bind, replacing the earlier listener, so a recycled row opens the item it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Activity_Edit_Add_Party_Details.class);
                intent.putExtra("id", details.getId());
                intent.putExtra("case_no", details.getFirNo());
                intent.putExtra("case_id", details.getCaseId());
                // Tells the edit screen to update an existing party rather than add one.
                intent.putExtra("entry_type", "update");
                intent.putExtra("party_name", details.getPartyName());
                intent.putExtra("act", details.getActInvolved());
                intent.putExtra("contact_person_mobile", details.getPartyContactPersonMobile());
                intent.putExtra("contact_person", details.getPartyContactPerson());
                intent.putExtra("address", details.getStrAddress());
                intent.putExtra("lawyer_name", details.getLawyerName());
                intent.putExtra("lawyer_contact", details.getLawyerMobile());
                intent.putExtra("description", details.getStrCaseDescription());
                // "party" carries the case type and "type" the party type.
                intent.putExtra("party", details.getCaseType());
                intent.putExtra("type", details.getPartyType());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listUsers.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        private TextView txtPartyCount, txtPartyName, txtContactPerson, txtContactMobile, txtAddress,
                txtAct, txtLawyer, txtDescription, txtStatus;

        /**
         * The view lookups happen once per holder, not on every bind.
         */
        private UserViewHolder(View view) {
            super(view);
            txtPartyCount = (TextView) view.findViewById(R.id.txtPartyCount);
            txtPartyName = (TextView) view.findViewById(R.id.txtPartyName);
            txtContactPerson = (TextView) view.findViewById(R.id.txtContactPerson);
            txtContactMobile = (TextView) view.findViewById(R.id.txtContactMobile);
            txtAddress = (TextView) view.findViewById(R.id.txtAddress);
            txtAct = (TextView) view.findViewById(R.id.txtAct);
            txtLawyer = (TextView) view.findViewById(R.id.txtLawyer);
            txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        }
    }
}
