/*
 * Shows each holiday's date and remark with a checkbox, and keeps the check state in the
 * HolidayList objects rather than in the views. Binding first restores the box from isSelected,
 * then attaches a listener that writes back. The model list therefore stays the one record of what
 * is selected as rows scroll and holders are recycled.
 */
package garnovex.lawyerapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.model.HolidayList;

/**
 * Lists holidays that can be deleted. Each row's checkbox writes the selection back to its
 * HolidayList, where the delete confirmation reads it.
 */
public class DeleteHolidayListAdapter extends RecyclerView.Adapter<DeleteHolidayListAdapter.ViewHolder> {

    /**
     * Held as passed in, so selections made here are visible to whoever owns the list.
     */
    private List<HolidayList> holidayList;

    public DeleteHolidayListAdapter(List<HolidayList> holidayList, Activity activity, View view, String type) {
        this.holidayList = holidayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the listener below writes to this row's holiday; a later rebind of the holder
        // replaces that listener.
        final HolidayList holiday = holidayList.get(position);
        holder.tvHoliday.setText(holiday.getTxtdate());
        holder.tvRemark.setText(holiday.getRemark());

        // The listener of a recycled holder is removed first, so restoring the state does not
        // write into another row.
        holder.chkSelected.setOnCheckedChangeListener(null);
        holder.chkSelected.setChecked(holiday.isSelected());
        holder.chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                holiday.setSelected(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return holidayList.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvHoliday, tvRemark;
        public CheckBox chkSelected;

        public ViewHolder(View view) {
            super(view);
            tvHoliday = view.findViewById(R.id.tvDate);
            tvRemark = view.findViewById(R.id.tvRemark);
            chkSelected = view.findViewById(R.id.chkSelected);
        }
    }
}
