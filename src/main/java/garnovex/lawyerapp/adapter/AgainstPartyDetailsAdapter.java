/*
 * Binds a list of PartyDetails to party_detail_item rows. Each row shows the FIR number, party
 * name, contact person and contact mobile. A lawyer block with name and mobile appears only when
 * the lawyer name is non-empty. The list is kept as passed in, and getItemCount reads its current
 * size.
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

public class AgainstPartyDetailsAdapter extends RecyclerView.Adapter<AgainstPartyDetailsAdapter.UserViewHolder> {


        final ViewGroup nullParent = null;

        private ArrayList<PartyDetails> listUsers;
        private Context context;
        FragmentActivity activity;
        private View view;


        /**
         * The FragmentActivity is stored as activity, and the context field is left unset. The
         * list reference is stored as given, not copied.
         */
        public AgainstPartyDetailsAdapter(ArrayList<PartyDetails> listUsers, FragmentActivity context, View view) {
            this.listUsers = listUsers;
            this.activity=context;
            this.view = view;
        }


        @Override
        public AgainstPartyDetailsAdapter.UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.party_detail_item, parent, false);
            return new AgainstPartyDetailsAdapter.UserViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AgainstPartyDetailsAdapter.UserViewHolder holder, final int position) {

            holder.txtFIRNo.setText(listUsers.get(position).getFirNo());
            holder.txtPartyName.setText(listUsers.get(position).getPartyName());
            holder.txtPartyContactPerson.setText(listUsers.get(position).getPartyContactPerson());
            holder.txtPartyNameMobile.setText(listUsers.get(position).getPartyContactPersonMobile());
            // The lawyer name must be non-null, because toString() is called on it before the
            // emptiness test.
            String s=listUsers.get(position).getLawyerName().toString();
            Log.e("lawyer is empty ",""+s.isEmpty());
            // Reset to hidden before the check because row holders are recycled. Without this, a
            // row with no lawyer could keep the visible block and stale name from an earlier row
            // that had one.
            holder.lawyerLayout.setVisibility(View.GONE);
            if(s.length()!=0){
                holder.lawyerLayout.setVisibility(View.VISIBLE);
                holder.txtLawyerName.setText(listUsers.get(position).getLawyerName());
                holder.txtLawyerMobile.setText(listUsers.get(position).getLawyerMobile());
            }



        }

        @Override
        public int getItemCount() {
            return listUsers.size();
        }

        @Override
        public long getItemId(int position) {
            // Returns the default id, so rows have no stable ids.
            return super.getItemId(position);
        }


        /**
         * Looks up the row's views once, when the holder is created, so that binding only sets
         * text and visibility.
         */
        public class UserViewHolder extends RecyclerView.ViewHolder {
            private TextView txtFIRNo, txtPartyName, txtPartyContactPerson, txtPartyNameMobile, txtLawyerName, txtLawyerMobile;
            private LinearLayout lawyerLayout;



            /**
             * A null lookup here would surface later as a NullPointerException in
             * onBindViewHolder.
             */
            private UserViewHolder(View itemView) {
                super(itemView);

                txtFIRNo = (TextView) itemView.findViewById(R.id.fir_no);
                txtPartyName = (TextView) itemView.findViewById(R.id.party_name);
                txtPartyContactPerson = (TextView) itemView.findViewById(R.id.party_contact_person);
                txtPartyNameMobile = (TextView) itemView.findViewById(R.id.party_contact );
                lawyerLayout = (LinearLayout) itemView.findViewById(R.id.lawyer_layout);
                txtLawyerName = (TextView) itemView.findViewById(R.id.lawyer_name );
                txtLawyerMobile = (TextView) itemView.findViewById(R.id.lawyer_mobile );



            }
        }

}
