package garnovex.lawyerapp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The section bookkeeping of the sectioned grids. Sections are kept by name in the order they
 * were first added, so adding a section again replaces its items instead of adding a second
 * header. A subclass makes the grid's adapter.
 */
public abstract class SectionedGridLayoutHelper<T> implements SectionStateChangeListener {

    private final LinkedHashMap<String, Section> mSectionMap = new LinkedHashMap<>();
    private final LinkedHashMap<String, ArrayList<T>> mSectionDataMap = new LinkedHashMap<>();

    // The adapter keeps this list by reference, so it is rebuilt in place.
    private final ArrayList<Object> mDataArrayList = new ArrayList<>();

    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter<?> mSectionedExpandableGridAdapter;

    /**
     * The layout manager and the adapter are set here, so the RecyclerView has an adapter before
     * any section is added.
     */
    protected SectionedGridLayoutHelper(Context context, RecyclerView recyclerView, ItemClickListener itemClickListener,
                                        int gridSpanCount, int mode) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, gridSpanCount);
        recyclerView.setLayoutManager(gridLayoutManager);

        mSectionedExpandableGridAdapter = createAdapter(context, mDataArrayList, gridLayoutManager, itemClickListener, mode);
        recyclerView.setAdapter(mSectionedExpandableGridAdapter);

        mRecyclerView = recyclerView;
    }

    /** Called by the constructor: the grid's adapter over data, with this helper as its section listener. */
    protected abstract RecyclerView.Adapter<?> createAdapter(Context context, ArrayList<Object> data,
                                                             GridLayoutManager gridLayoutManager,
                                                             ItemClickListener itemClickListener, int mode);

    public void notifyDataSetChanged() {
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }

    public void addSection(String sectionName, ArrayList<T> items) {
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
