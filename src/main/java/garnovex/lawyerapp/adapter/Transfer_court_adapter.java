/*
 * Shows one row per case with case number, party name, court and assigned lawyer, and hides every
 * checkbox when the type is "Total" in any case. In selectable mode a checkbox click updates two
 * records that callers can read afterwards: the model's selected flag, through getCaseList, and
 * the cases string, through getCases. The string changes only in that click handler, so it holds
 * the ids whose last click in this adapter left the box checked.
 */
package garnovex.lawyerapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.model.Transfer_court_model;

/**
 * Works like the case adapter, and also builds a comma-separated string of checked case ids,
 * returned by getCases.
 */
public class Transfer_court_adapter extends RecyclerView.Adapter<Transfer_court_adapter.ViewHolder> {

    private List<Transfer_court_model> casesList;
    /**
     * cases starts empty and, after clicks, holds ids each followed by a comma, such as "7,5,".
     */
    String cases = "", type;

    public Transfer_court_adapter(List<Transfer_court_model> stList, String type) {
        this.casesList = stList;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transfer_court_list_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.tvCaseNo.setText(casesList.get(position).getCaseno());

        viewHolder.tvPartyName.setText(casesList.get(position).getName());

        viewHolder.tvCourtName.setText(casesList.get(position).getCourtName());

        viewHolder.tvAssignLAwyer.setText(casesList.get(position).getAssignLawyerName());

        if (type.equalsIgnoreCase("Total")) {
            viewHolder.chkSelected.setVisibility(View.GONE);
        } else {
            // Set on every bind because holders are recycled, so a reused row shows its own
            // model's state.
            viewHolder.chkSelected.setChecked(casesList.get(position).isSelected());
            viewHolder.chkSelected.setTag(casesList.get(position));
        }

        viewHolder.chkSelected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v;

                Transfer_court_model singleCase = (Transfer_court_model) cb.getTag();

                // A click takes the id out and adds it back only when the box ends up checked, so
                // each checked case is listed once. For example, clicking ids 5, 7, then 5 again
                // gives "7," with a trailing comma.
                String caseId = casesList.get(position).getCaseId().toString() + ",";
                // Prefixing a comma to cases bounds every id on both sides, so removing "5,"
                // cannot cut into "15,"; substring(1) then drops the added comma. For example,
                // cases "15,5," becomes ",15,5,", replacing ",5," with "," gives ",15,", and the
                // result is "15,".
                cases = ("," + cases).replace("," + caseId, ",").substring(1);
                if (cb.isChecked()) {
                    cases = cases + caseId;
                }

                Log.e("cases ", cases);

                singleCase.setSelected(cb.isChecked());

                casesList.get(position).setSelected(cb.isChecked());

            }
        });

    }

    @Override
    public int getItemCount() {
        return casesList.size();
    }

    public List<Transfer_court_model> getCaseList() {
        return casesList;
    }

    /**
     * Empty when nothing is checked; otherwise the ids in the order they were last checked, with a
     * trailing comma, such as "15,7,".
     */
    public String getCases() {
        return cases;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCaseNo, tvPartyName, tvCourtName, tvAssignLAwyer;
        public CheckBox chkSelected;

        public ViewHolder(View view) {
            super(view);

            tvCaseNo = (TextView) view.findViewById(R.id.tvCaseNo);
            tvPartyName = (TextView) view.findViewById(R.id.tvPartyName);
            tvCourtName = (TextView) view.findViewById(R.id.tvCourtName);
            tvAssignLAwyer = (TextView) view.findViewById(R.id.tvAssignLawyer);
            chkSelected = (CheckBox) view.findViewById(R.id.chkSelected);

        }
    }

}
