package garnovex.lawyerapp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import garnovex.lawyerapp.model.Court;

/**
 * Shows court rooms grouped by court premises in a grid, through
 * CourtSectionedExpandableGridAdapter. Sections are kept by name in the order they were first
 * added, so adding a section again on a reload replaces its rooms instead of adding a second
 * header.
 */
public class CourtSectionedExpandableLayoutHelper implements SectionStateChangeListener {

    private final LinkedHashMap<String, Section> mSectionMap = new LinkedHashMap<>();
    private final LinkedHashMap<String, ArrayList<Court>> mSectionDataMap = new LinkedHashMap<>();

    // The adapter keeps this list by reference, so it is rebuilt in place.
    private final ArrayList<Object> mDataArrayList = new ArrayList<>();

    private final RecyclerView mRecyclerView;
    private final CourtSectionedExpandableGridAdapter mSectionedExpandableGridAdapter;

    /**
     * The context must be an Activity: the adapter opens dialogs and starts activities with it.
     */
    public CourtSectionedExpandableLayoutHelper(Context context, RecyclerView recyclerView, ItemClickListener itemClickListener,
                                                int gridSpanCount, int mode) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, gridSpanCount);
        recyclerView.setLayoutManager(gridLayoutManager);

        mSectionedExpandableGridAdapter = new CourtSectionedExpandableGridAdapter(context, mDataArrayList,
                gridLayoutManager, itemClickListener, this, mode);
        recyclerView.setAdapter(mSectionedExpandableGridAdapter);

        mRecyclerView = recyclerView;
    }

    public void notifyDataSetChanged() {
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }

    public void addSection(String sectionName, ArrayList<Court> items) {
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
        // The toggle can report while the list is being laid out; the adapter cannot be notified
        // then.
        if (!mRecyclerView.isComputingLayout()) {
            section.isExpanded = isOpen;
            notifyDataSetChanged();
        }
    }
}
