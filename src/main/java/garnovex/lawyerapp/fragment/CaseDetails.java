package garnovex.lawyerapp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import garnovex.lawyerapp.R;
import garnovex.lawyerapp.helper.PrefManager;

/**
 * The cases of one day, opened from the Home calendar: the Total, Personal and Boss tabs of
 * LiveCases in "home" mode, for the date in PrefManager.date.
 */
public class CaseDetails extends LiveCases {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // LiveCases sets "live"; the tabs read callFrom when they are created, after this.
        PrefManager.callFrom = "home";
        // HomeFragment puts this over its calendar (main_layout): cover the calendar and keep its taps.
        view.setBackgroundColor(Color.WHITE);
        view.setClickable(true);

        String strDate = PrefManager.date;
        try {
            strDate = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(PrefManager.date));
        } catch (ParseException e) {
            Log.e("Date Parsing ", e.toString());
        }
        // LiveCases made the fragment's toolbar (hidden in the layout) the support action bar.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Date : " + strDate);
        return view;
    }
}
