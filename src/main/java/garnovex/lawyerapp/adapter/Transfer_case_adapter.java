/*
 * Shows one row per case with case number, party name, mobile and court name. The type passed at
 * construction decides whether rows can be selected. "Total", compared without regard to case,
 * hides every checkbox. Any other value shows each box with its model's selected flag and writes
 * clicks back into that model.
 */
package garnovex.lawyerapp.adapter;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.model.Transfer_case_model;

/**
 * Adapter for case rows with an optional selection checkbox. A selection is written into the row's
 * model, and getCaseList returns the same list so the caller can read which cases are selected.
 */
public class Transfer_case_adapter extends RecyclerView.Adapter<Transfer_case_adapter.ViewHolder> {

    /**
     * Held as given, not copied, so selections made here are visible in the caller's list.
     */
    private List<Transfer_case_model> stList;
    String type;

    public Transfer_case_adapter(List<Transfer_case_model> stList, String type) {
        this.stList = stList;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transfer_case_list_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int pos) {

        viewHolder.tvCaseNo.setText(stList.get(pos).getCaseno());

        viewHolder.tvPartyname.setText(stList.get(pos).getPartyName());

        viewHolder.tvMobile.setText(stList.get(pos).getMobile());

        // A court name that is blank after trimming, or that is the literal text "null" in any
        // case, shows "No data". For example, "  " and "NULL" both show "No data", while "Null
        // Court" is shown as it is.
        if (stList.get(pos).getCourtName().trim().length() < 1 || stList.get(pos).getCourtName().equalsIgnoreCase("null")) {
            viewHolder.tvCourtName.setText("No data");
        } else
            viewHolder.tvCourtName.setText(stList.get(pos).getCourtName());

        if (type.equalsIgnoreCase("Total")) {
            viewHolder.chkSelected.setVisibility(View.GONE);
        } else {
            // Checked state is set from the model on every bind because holders are recycled;
            // without this, a reused row would keep the previous row's tick.
            viewHolder.chkSelected.setChecked(stList.get(pos).isSelected());

            viewHolder.chkSelected.setTag(stList.get(pos));
        }

        // A CheckBox has already toggled when its click listener runs, so isChecked gives the new
        // state.
        viewHolder.chkSelected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v;

                Transfer_case_model singleCase = (Transfer_case_model) cb.getTag();

                // The tag holds the same object as stList.get(pos), so both lines set the flag on
                // one model.
                singleCase.setSelected(cb.isChecked());

                stList.get(pos).setSelected(cb.isChecked());
            }
        });

    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    public List<Transfer_case_model> getCaseList() {
        return stList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCaseNo, tvPartyname, tvMobile, tvCourtName;
        public Transfer_case_model singleCase;
        public AppCompatButton btnRemove;
        public CheckBox chkSelected;

        public ViewHolder(View view) {
            super(view);

            tvCaseNo = (TextView) view.findViewById(R.id.tvCaseNo);
            tvPartyname = (TextView) view.findViewById(R.id.tvPartyName);
            tvMobile = (TextView) view.findViewById(R.id.tvMobile);
            tvCourtName = (TextView) view.findViewById(R.id.tvCourtName);
            chkSelected = (CheckBox) view.findViewById(R.id.chkSelected);

        }
    }


}
