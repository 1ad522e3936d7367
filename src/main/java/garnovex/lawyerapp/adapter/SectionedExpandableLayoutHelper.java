package garnovex.lawyerapp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import garnovex.lawyerapp.model.Item;

/**
 * Shows the calendar days grouped by month in a grid, through SectionedExpandableGridAdapter.
 * Sections are kept by name in the order they were first added, so adding a month again
 * replaces its days instead of adding a second header.
 */
public class SectionedExpandableLayoutHelper implements SectionStateChangeListener {

    private final LinkedHashMap<String, Section> mSectionMap = new LinkedHashMap<>();
    private final LinkedHashMap<String, ArrayList<Item>> mSectionDataMap = new LinkedHashMap<>();

    // The adapter keeps this list by reference, so it is rebuilt in place.
    private final ArrayList<Object> mDataArrayList = new ArrayList<>();

    private final RecyclerView mRecyclerView;
    private final SectionedExpandableGridAdapter mSectionedExpandableGridAdapter;

    /**
     * The layout manager and the adapter are set here, so the RecyclerView has an adapter before
     * any section is added.
     */
    public SectionedExpandableLayoutHelper(Context context, RecyclerView recyclerView, ItemClickListener itemClickListener,
                                           int gridSpanCount, int mode) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, gridSpanCount);
        recyclerView.setLayoutManager(gridLayoutManager);

        mSectionedExpandableGridAdapter = new SectionedExpandableGridAdapter(context, mDataArrayList,
                gridLayoutManager, itemClickListener, this);
        recyclerView.setAdapter(mSectionedExpandableGridAdapter);

        mRecyclerView = recyclerView;
    }

    public void notifyDataSetChanged() {
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }

    public void addSection(String sectionName, ArrayList<Item> items) {
        if (!mSectionMap.containsKey(sectionName)) {
            mSectionMap.put(sectionName, new Section(sectionName));
        }
        mSectionDataMap.put(sectionName, items);
    }

    private void generateDataList() {
        mDataArrayList.clear();
        for (Section section : mSectionMap.values()) {
            mDataArrayList.add(section);
            if (section.isExpanded) {
                mDataArrayList.addAll(mSectionDataMap.get(section.getName()));
            }
        }
    }

    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {
        // The adapter cannot be notified while the list is being laid out.
        if (!mRecyclerView.isComputingLayout()) {
            section.isExpanded = isOpen;
            notifyDataSetChanged();
        }
    }
}
