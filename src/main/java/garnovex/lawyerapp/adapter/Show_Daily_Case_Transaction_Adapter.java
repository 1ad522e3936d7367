/*
 * Binds each Show_Daily_Case_TransactionModel to six text views, each value prefixed with its
 * label. The adapter keeps the caller's list, takes no clicks and sends no requests. What it shows
 * changes only when the caller changes that list and notifies the adapter.
 */
package garnovex.lawyerapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.model.Show_Daily_Case_TransactionModel;

/**
 * Shows one row per daily transaction of a case. Display only.
 */
public class Show_Daily_Case_Transaction_Adapter extends RecyclerView.Adapter<Show_Daily_Case_Transaction_Adapter.UserViewHolder> {

    /**
     * Held as passed in, not copied.
     */
    private ArrayList<Show_Daily_Case_TransactionModel> listTransactions;

    public Show_Daily_Case_Transaction_Adapter(ArrayList<Show_Daily_Case_TransactionModel> listTransactions, Activity activity, View view) {
        this.listTransactions = listTransactions;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_daily_case_transaction, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        Show_Daily_Case_TransactionModel transaction = listTransactions.get(position);
        // Values are concatenated as they are, so a getter that returns null shows the text "null"
        // after its label.
        holder.txtDate.setText("Date : " + transaction.getDate());
        holder.txtLawyerName.setText("Lawyer : " + transaction.getLawyerName());
        holder.txtActivities.setText("Activities : " + transaction.getDescription());
        holder.txtDocRequired.setText("Documents Required : " + transaction.getDocRequired());
        // The "Boss Time" label shows getBossRequired.
        holder.txtBossTime.setText("Boss Time : " + transaction.getBossRequired());
        holder.txtStatus.setText("Status : " + transaction.getStatus());
    }

    @Override
    public int getItemCount() {
        return listTransactions.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        private TextView txtDate, txtLawyerName, txtActivities, txtDocRequired, txtBossTime, txtStatus;

        /**
         * Private, so only this adapter's onCreateViewHolder makes holders.
         */
        private UserViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(R.id.txtDate);
            txtLawyerName = view.findViewById(R.id.txtLawyerName);
            txtActivities = view.findViewById(R.id.txtActivities);
            txtDocRequired = view.findViewById(R.id.txtDocRequired);
            txtBossTime = view.findViewById(R.id.txtBossTime);
            txtStatus = view.findViewById(R.id.txtStatus);
        }
    }
}
