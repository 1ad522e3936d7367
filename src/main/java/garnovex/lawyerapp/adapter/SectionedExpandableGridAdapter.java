/*
 * Renders a flat list that mixes Section headers with Item days, choosing the layout for each
 * position by the element's class. The span lookup set in the constructor makes every header fill
 * a whole row, so each month starts on its own row with its days below. Header taps and toggle
 * changes go to the SectionStateChangeListener. In SectionedGridLayoutHelper that listener flips
 * isExpanded, rebuilds this same list in place and notifies the adapter; the adapter itself never
 * changes the list.
 */
package garnovex.lawyerapp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.model.Item;

/**
 * The calendar grid: month headers (Section) that span the whole row, and one cell per day
 * (Item). A tap on a day goes to the ItemClickListener; a header opens or closes its month.
 */
public class SectionedExpandableGridAdapter extends RecyclerView.Adapter<SectionedExpandableGridAdapter.ViewHolder> {

    // Layout ids double as view types.
    private static final int VIEW_TYPE_ITEM = R.layout.item_grid_day;
    private static final int VIEW_TYPE_SECTION = R.layout.layout_section;

    private final Context mContext;
    private final ItemClickListener mItemClickListener;
    private final SectionStateChangeListener mSectionStateChangeListener;
    /**
     * Not copied: SectionedGridLayoutHelper clears and refills this very list, which is how
     * collapsing a month removes its days here.
     */
    private ArrayList<Object> mDataArrayList;

    public SectionedExpandableGridAdapter(Context context, ArrayList<Object> data,
                                          final GridLayoutManager gridLayoutManager,
                                          ItemClickListener itemClickListener,
                                          SectionStateChangeListener sectionStateListener) {
        mContext = context;
        mItemClickListener = itemClickListener;
        mSectionStateChangeListener = sectionStateListener;
        mDataArrayList = data;

        // Installed on the caller's GridLayoutManager, so it applies wherever that manager lays
        // out this adapter.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes every span and a day takes one; with 7 spans, a header fills one
                // row and the next 7 days fill the row after it.
                return isSection(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    private boolean isSection(int position) {
        return mDataArrayList.get(position) instanceof Section;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id (see the constants above), so it is inflated directly.
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder's own viewType, set when it was created, decides which views exist; the other
        // kind's fields are null.
        if (holder.viewType == VIEW_TYPE_ITEM) {
            final Item item = (Item) mDataArrayList.get(position);

            holder.txtDay.setText(item.getTxtDay());
            holder.txtTotalCase.setText(item.getStrTotalCase());
            holder.txtPersonalCase.setText(item.getStrPersonalCase());
            holder.txtBossName.setText("Boss : " + item.getJudgeName());
            holder.txtBossAvailableTime.setText("Available : " + item.getStrBossAvailableTime());
            holder.txtBossTime.setText("Working : " + item.getStrBossTime() + " Min");
            holder.txtHoliday.setText("Court Holiday : " + item.getStrHoliday());
            holder.txtBossHoliday.setText("Boss Holiday : " + item.getBossHoliday());

            // Set on every bind so a recycled cell reports the item now bound to it.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.itemClicked(item);
                }
            });
        } else {
            final Section section = (Section) mDataArrayList.get(position);
            holder.sectionTextView.setText(section.getName());

            holder.sectionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the name asks for the opposite of the current state; the toggle
                    // catches up when the listener's rebuild rebinds this header.
                    mSectionStateChangeListener.onSectionStateChanged(section, !section.isExpanded);
                }
            });

            // The listener of a recycled holder is removed first, so restoring the state reports
            // nothing.
            holder.sectionToggleButton.setOnCheckedChangeListener(null);
            holder.sectionToggleButton.setChecked(section.isExpanded);
            holder.sectionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The toggle's new checked state is passed straight through as the open state.
                    mSectionStateChangeListener.onSectionStateChanged(section, isChecked);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a Section is treated as a day and cast to Item when bound.
        return isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so onBindViewHolder can tell the two kinds apart without looking at the data again.
         */
        int viewType;
        View view;

        TextView sectionTextView;
        ToggleButton sectionToggleButton;

        TextView txtDay, txtTotalCase, txtPersonalCase, txtBossName, txtBossAvailableTime, txtBossTime,
                txtHoliday, txtBossHoliday;

        public ViewHolder(View view, int viewType) {
            super(view);
            this.view = view;
            this.viewType = viewType;

            if (viewType == VIEW_TYPE_ITEM) {
                txtDay = (TextView) view.findViewById(R.id.txtDay);
                txtTotalCase = (TextView) view.findViewById(R.id.txtTotalCase);
                txtPersonalCase = (TextView) view.findViewById(R.id.txtPersonalCase);
                txtBossName = (TextView) view.findViewById(R.id.txtBossName);
                txtBossAvailableTime = (TextView) view.findViewById(R.id.txtBossAvailableTime);
                txtBossTime = (TextView) view.findViewById(R.id.txtBossTime);
                txtHoliday = (TextView) view.findViewById(R.id.txtHoliday);
                txtBossHoliday = (TextView) view.findViewById(R.id.txtBossHoliday);
            } else {
                sectionTextView = (TextView) view.findViewById(R.id.text_section);
                sectionToggleButton = (ToggleButton) view.findViewById(R.id.toggle_button_section);
            }
        }
    }
}
