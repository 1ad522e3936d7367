package garnovex.lawyerapp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import garnovex.lawyerapp.model.Item;

/**
 * Shows the calendar days grouped by month in a grid, through SectionedExpandableGridAdapter.
 * Adding a month again replaces its days. The mode is not used by this grid.
 */
public class SectionedExpandableLayoutHelper extends SectionedGridLayoutHelper<Item> {

    public SectionedExpandableLayoutHelper(Context context, RecyclerView recyclerView, ItemClickListener itemClickListener,
                                           int gridSpanCount, int mode) {
        super(context, recyclerView, itemClickListener, gridSpanCount, mode);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(Context context, ArrayList<Object> data,
                                                    GridLayoutManager gridLayoutManager,
                                                    ItemClickListener itemClickListener, int mode) {
        return new SectionedExpandableGridAdapter(context, data, gridLayoutManager, itemClickListener, this);
    }
}
