/*
 * Shows holiday rows in a RecyclerView and, in "verify" mode, lets a row be edited or deleted
 * through a dialog. onBindViewHolder fills each row and wires its listeners. In verify mode a row
 * tap calls showDetails; in any other mode a checkbox marks items as selected. showDetails builds
 * a dialog whose date picker and remark field write into adapter fields, then replaces or removes
 * the item in the shared list and notifies the RecyclerView. The list is the caller's own object
 * and getHolidayList hands it back, so edits, deletions and selection flags all show up there.
 */
package garnovex.lawyerapp.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.model.HolidayList;

public class HolidayListAdapter extends RecyclerView.Adapter<HolidayListAdapter.ViewHolder> {

    /**
     * The caller's list, edited in place by the dialog and the checkboxes; the constructor stores
     * the reference without copying it.
     */
    private List<HolidayList> holidayList = null;
    /**
     * Holds the most recently built dialog so the Add and Delete handlers can dismiss it.
     */
    AlertDialog alertDialog = null;
    FragmentActivity activity;
    private View view;
    /**
     * These fields live on the adapter, not the dialog; showDetails clears the chosen date, so a
     * date picked in one dialog is not saved by the next.
     */
    String strDate = "", strRemark = "", txtDate = "", dates = "";
    /**
     * Earliest selectable date for the picker, in epoch milliseconds; if the stored system date
     * fails to parse, it keeps the value from an earlier parse, which is 0 at first.
     */
    long timeInMilliseconds;
    /**
     * Compared case-insensitively with "verify" to choose between edit mode and checkbox-selection
     * mode.
     */
    String type = "";
    String available = "";
    PrefManager pref;

    public HolidayListAdapter(List<HolidayList> holidayList, final Activity activity, View view, String type) {
        this.holidayList = holidayList;
        this.activity = (FragmentActivity) activity;
        this.view = view;
        this.type = type;
        pref = new PrefManager(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated with a null root, so the row's layout attributes are not applied against the
        // parent and the RecyclerView's layout manager supplies default layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_list_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvHoliday.setText(holidayList.get(position).getTxtdate());
        holder.tvRemark.setText(holidayList.get(position).getRemark());
        // Listeners are replaced on every bind; the row's dialog takes the row's position at the
        // tap, which stays right after a row above it is removed.
        holder.holidayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equalsIgnoreCase("verify")) {
                    showDetails(holder.getAdapterPosition());
                }
            }
        });
        available = holidayList.get(position).getDateAvailabe();
        // In verify mode the checkbox is hidden; otherwise it mirrors the item's selected flag and
        // carries the item as its tag so the click handler can find it.
        if (type.equalsIgnoreCase("verify")) {
            holder.chkSelected.setVisibility(View.GONE);
        } else {
            holder.chkSelected.setChecked(holidayList.get(position).isSelected());
            holder.chkSelected.setTag(holidayList.get(position));
        }
        // Writes the new checked state back to both the tagged item and the item at the bound
        // position, so getHolidayList reports the selection.
        holder.chkSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                HolidayList user = (HolidayList) cb.getTag();
                dates = "" + holidayList.get(position).getDate().toString();
                Log.e("dates ", dates);
                user.setSelected(cb.isChecked());
                holidayList.get(position).setSelected(cb.isChecked());
            }
        });
        // Only checking the box shows a toast, with the day's case count and its display date;
        // unchecking shows nothing.
        holder.chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Toast.makeText(activity, "There are " + holidayList.get(position).getTotalCase() + " cases  on " + holidayList.get(position).getTxtdate() + " ", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return holidayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvHoliday, tvRemark;
        public CheckBox chkSelected;
        public RelativeLayout holidayLayout;
        public ViewHolder(View view) {
            super(view);
            holidayLayout = view.findViewById(R.id.holiday);
            tvHoliday = view.findViewById(R.id.tvDate);
            tvRemark = view.findViewById(R.id.tvRemark);
            chkSelected = view.findViewById(R.id.chkSelected);
        }
    }
    /**
     * Returns the live list, including any dialog edits, deletions and checkbox selections.
     */
    public List<HolidayList> getHolidayList() {
        return holidayList;
    }
    /**
     * Builds and shows the edit/delete dialog for one row; position stays fixed for the dialog's
     * lifetime and is used by both Add and Delete.
     */
    private void showDetails(int position) {
        strDate = "";
        txtDate = "";
        LayoutInflater inflater = LayoutInflater.from(activity);
        final LinearLayout leaveLayout, leaveDateLayout;
        final Button btnModify, btnDelete;
        AppCompatButton btnAdd;
        TextView tvDate;
        EditText etRemark;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getRootView().getContext());
        final View dialogView = inflater.inflate(R.layout.edit_delete_holiday_dialog, null);
        leaveLayout = dialogView.findViewById(R.id.leaveLayout);
        leaveDateLayout = dialogView.findViewById(R.id.leaveDateLayout);
        btnModify = dialogView.findViewById(R.id.modifyHoliday);
        btnDelete = dialogView.findViewById(R.id.deleteHoliday);
        btnAdd=dialogView.findViewById(R.id.add);
        tvDate=dialogView.findViewById(R.id.tvDate);
        etRemark=dialogView.findViewById(R.id.etRemark);
        alertDialogBuilder.setView(dialogView);
        alertDialog=alertDialogBuilder.create();
        // Modify only switches the dialog into edit mode by revealing the date and remark inputs
        // and hiding both action buttons.
        btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leaveLayout.setVisibility(View.VISIBLE);
                btnModify.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);
            }
        });
        leaveDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                        /* the stored system date is the earliest date the picker allows */
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date myDate = null;
                try {
                    myDate = format.parse(pref.getSystemDate());
                    timeInMilliseconds = myDate.getTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The picker opens on the device's current date, while setMinDate below limits it
                // to the system date parsed above.
                Calendar c = Calendar.getInstance();

                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                TextView tvDate=(TextView) dialogView.findViewById(R.id.tvDate);
                                // monthOfYear is 0-based, hence the +1. For dayOfMonth 5 and
                                // monthOfYear 2, input_date ends in "-3-5" and the shown text is
                                // "05-", the locale's short name for the third month, "-" and the
                                // year. "yyy" still prints the full year, because only a count of
                                // 2 shortens it.
                                txtDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                                String input_date=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                                SimpleDateFormat format1=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                SimpleDateFormat format2=new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                                Date dt1= null;
                                try {
                                    dt1 = format1.parse(input_date);
                                    String formatTime = format2.format(dt1);
                                    tvDate.setText(formatTime);
                                    // strDate holds yyyy-M-d, the form the activity sends and
                                    // compares; txtDate holds the display form.
                                    strDate = input_date;
                                    txtDate = formatTime;
                                } catch (ParseException e) {
                                    Log.e("Date Parsing ",e.toString());
                                    tvDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                    strDate = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;

                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMinDate(timeInMilliseconds);
                datePickerDialog.show();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark is trimmed, so input made only of whitespace counts as empty.
                strRemark=etRemark.getText().toString().trim();
                // A picked date with a four-digit year, two dashes and single-digit month and day
                // already has 8 characters, so only an unpicked, empty strDate fails the length
                // test; the remark needs at least two characters.
                if(strDate.length()>5 && strRemark.length()>1){
                    // A new object with only the display date, date and remark set replaces the
                    // old item, so the old item's other fields, such as its selected flag, are not
                    // copied over.
                    HolidayList holidayListSet = new HolidayList();
                    holidayListSet.setTxtdate(txtDate);
                    holidayListSet.setDate(strDate);
                    holidayListSet.setRemark(strRemark);
                    holidayList.set(position, holidayListSet);
                    notifyItemChanged(position);
                    Toast.makeText(activity,"Modified",Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                }else if(strDate.equalsIgnoreCase("")){
                    Toast.makeText(activity,"Please select the date",Toast.LENGTH_SHORT).show();
                }else if(strRemark.equalsIgnoreCase("")){
                    Toast.makeText(activity,"Please enter the remark",Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing shifts every later item up by one; notifyItemRemoved lets the
                // RecyclerView animate the removal without rebinding every row.
                holidayList.remove(position);
                notifyItemRemoved(position);
                Toast.makeText(activity,"Deleted ",Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
