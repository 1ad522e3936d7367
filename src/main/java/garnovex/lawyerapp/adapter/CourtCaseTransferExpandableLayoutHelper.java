package garnovex.lawyerapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The court rooms grid of the case transfer screen. It works as CourtSectionedExpandableLayoutHelper:
 * one instance is reused for every load, and a reload replaces each section's rooms by name.
 */
public class CourtCaseTransferExpandableLayoutHelper extends CourtSectionedExpandableLayoutHelper {

    public CourtCaseTransferExpandableLayoutHelper(Context context, RecyclerView recyclerView, ItemClickListener itemClickListener,
                                                   int gridSpanCount, int mode) {
        super(context, recyclerView, itemClickListener, gridSpanCount, mode);
    }
}
