/*
 * Shows live cases as three swipeable tabs, Total, Personal and Boss, under a toolbar that becomes
 * the activity's action bar. onCreateView copies Home.strCourtType, sets the static
 * PrefManager.callFrom to "live" and calls funToShowTabView. That method links the TabLayout and
 * ViewPager in both directions and gives the PagerAdapter the tab count and the "Live Cases"
 * label.
 */
package garnovex.lawyerapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garnovex.lawyerapp.Home;
import garnovex.lawyerapp.R;
import garnovex.lawyerapp.adapter.PagerAdapter;
import garnovex.lawyerapp.helper.PrefManager;

public class LiveCases extends Fragment {

    View rootView;
    final ViewGroup nullParent = null;
    String strCourtType = "";

    int TPVIsible = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_live_case, container, false);

        strCourtType = Home.strCourtType;
        // Set on every view creation, so anything that reads callFrom afterwards sees "live" until
        // another screen changes it.
        PrefManager.callFrom = "live";

        funToShowTabView();

        TPVIsible = 1;

        return rootView;
    }

    /**
     * Must run after rootView is inflated, and each call adds three more tabs. The host activity
     * must be an AppCompatActivity, or the cast fails.
     */
    public void funToShowTabView(){

        final Toolbar toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        final TabLayout tabLayout = (TabLayout)rootView.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Total"));
        tabLayout.addTab(tabLayout.newTab().setText("Personal"));
        tabLayout.addTab(tabLayout.newTab().setText("Boss"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager)rootView.findViewById(R.id.pager);

        // Given the tab count, so there is one page per tab.
        final PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(),getContext(),"Live Cases");
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }



}
