package com.ixrerix.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.Arrays;

/**
 * A text field that opens a multi-choice list of its adapter's items when tapped. OK hands the
 * listener one flag per adapter position; the caller sets the shown text itself.
 */
public class MultiSpinner extends android.support.v7.widget.AppCompatTextView implements View.OnClickListener {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private SpinnerAdapter adapter;
    private boolean allSelected;
    private boolean[] selected = new boolean[0];
    private MultiSpinnerListener listener;

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(this);
    }

    /**
     * adapter may be null (nothing to choose yet); every item starts selected when allSelected.
     */
    public void setAdapter(SpinnerAdapter adapter, boolean allSelected, MultiSpinnerListener listener) {
        this.adapter = adapter;
        this.allSelected = allSelected;
        this.listener = listener;
        selected = new boolean[adapter == null ? 0 : adapter.getCount()];
        Arrays.fill(selected, allSelected);
    }

    @Override
    public void onClick(View v) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (selected.length != count) {
            // Items were added to the adapter after it was set.
            int old = selected.length;
            selected = Arrays.copyOf(selected, count);
            if (count > old) {
                Arrays.fill(selected, old, count, allSelected);
            }
        }
        CharSequence[] items = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            items[i] = String.valueOf(adapter.getItem(i));
        }
        final boolean[] checked = selected.clone();
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = checked;
                        if (listener != null) {
                            listener.onItemsSelected(selected.clone());
                        }
                    }
                })
                .show();
    }
}
