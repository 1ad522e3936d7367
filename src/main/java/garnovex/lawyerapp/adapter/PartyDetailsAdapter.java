/*
 * Shows party details in a RecyclerView, one row per PartyDetails item: FIR number, party name,
 * contact person and contact mobile. Each bind also decides whether the row's lawyer section
 * appears, showing it only when the item has a non-empty lawyer name. The list passed in is read
 * by size and position and is never modified here.
 */
package garnovex.lawyerapp.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.model.PartyDetails;

public class PartyDetailsAdapter extends RecyclerView.Adapter<PartyDetailsAdapter.UserViewHolder>{

    final ViewGroup nullParent = null;
    private ArrayList<PartyDetails> listUsers;
    private Context context;
    FragmentActivity activity;
    private View view;

    public PartyDetailsAdapter(ArrayList<PartyDetails> listUsers, FragmentActivity activity, View view) {
        this.listUsers = listUsers;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.party_detail_item,parent, false);
        UserViewHolder viewHolder = new UserViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, int position) {
        holder.txtFIRNo.setText(listUsers.get(position).getFirNo());
        holder.txtPartyName.setText(listUsers.get(position).getPartyName());
        holder.txtPartyContactPerson.setText(listUsers.get(position).getPartyContactPerson());
        holder.txtPartyNameMobile.setText(listUsers.get(position).getPartyContactPersonMobile());

        // Calling toString throws NullPointerException if the item's lawyer name is null, so items
        // need an empty string when there is no lawyer.
        String str=listUsers.get(position).getLawyerName().toString();
        Log.e("lawyer is empty ",""+str.isEmpty());
        // Hidden first on every bind because a recycled row may still show the lawyer section from
        // an earlier item. It is shown again only for a non-empty name, so "" keeps it hidden.
        holder.lawyerLayout.setVisibility(View.GONE);
        if(str.length()!=0){
            holder.lawyerLayout.setVisibility(View.VISIBLE);
            holder.txtLawyerName.setText(listUsers.get(position).getLawyerName());
            holder.txtLawyerMobile.setText(listUsers.get(position).getLawyerMobile());
        }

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
     * Holds the row's views, looked up once per inflated row, so onBindViewHolder only sets text
     * and visibility.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        private TextView txtFIRNo,txtPartyName,txtPartyContactPerson,txtPartyNameMobile;
        private LinearLayout lawyerLayout;
        private TextView txtLawyerName,txtLawyerMobile;

        private UserViewHolder (View view) {
            super(view);
            txtFIRNo = (TextView) view.findViewById(R.id.fir_no);
            txtPartyName = (TextView) view.findViewById(R.id.party_name);
            txtPartyContactPerson = (TextView) view.findViewById(R.id.party_contact_person);
            txtPartyNameMobile = (TextView) view.findViewById(R.id.party_contact);
            lawyerLayout = (LinearLayout) view.findViewById(R.id.lawyer_layout);
            txtLawyerName = (TextView) view.findViewById(R.id.lawyer_name);
            txtLawyerMobile = (TextView) view.findViewById(R.id.lawyer_mobile);
        }
    }
}
