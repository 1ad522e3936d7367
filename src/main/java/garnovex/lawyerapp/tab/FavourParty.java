/*
 * Tab fragment that only inflates the tab_favour_party layout into its container, keeps the result
 * in rootView and returns it as the tab's view.
 */
package garnovex.lawyerapp.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garnovex.lawyerapp.R;

public class FavourParty extends Fragment{
    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.tab_favour_party, container, false);
        return rootView;
    }
}
