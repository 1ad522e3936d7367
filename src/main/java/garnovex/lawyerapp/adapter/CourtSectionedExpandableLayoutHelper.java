package garnovex.lawyerapp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import garnovex.lawyerapp.model.Court;

/**
 * Shows court rooms grouped by court premises in a grid, through
 * CourtSectionedExpandableGridAdapter. Adding a section again on a reload replaces its rooms.
 */
public class CourtSectionedExpandableLayoutHelper extends SectionedGridLayoutHelper<Court> {

    /**
     * The context must be an Activity: the adapter opens dialogs and starts activities with it.
     */
    public CourtSectionedExpandableLayoutHelper(Context context, RecyclerView recyclerView, ItemClickListener itemClickListener,
                                                int gridSpanCount, int mode) {
        super(context, recyclerView, itemClickListener, gridSpanCount, mode);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(Context context, ArrayList<Object> data,
                                                    GridLayoutManager gridLayoutManager,
                                                    ItemClickListener itemClickListener, int mode) {
        return new CourtSectionedExpandableGridAdapter(context, data, gridLayoutManager, itemClickListener, this, mode);
    }
}
