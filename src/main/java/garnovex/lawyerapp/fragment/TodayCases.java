package garnovex.lawyerapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.tab.Today_Case_Details;

/**
 * Today's cases of the court and room chosen in Home's court picker.
 */
public class TodayCases extends Today_Case_Details {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty date asks for today's cases.
        PrefManager.date = "";
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
