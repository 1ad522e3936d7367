package garnovex.lawyerapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.tab.NoDates_Case_Details;

/**
 * The cases without a hearing date, for the court and room chosen in Home's court picker.
 */
public class NoDates extends NoDates_Case_Details {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // CaseDetailsAdapter hides the latest-hearing views for "no_date".
        PrefManager.callFrom = "no_date";
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
