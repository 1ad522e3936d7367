/*
 * Supplies tab fragments to a ViewPager, choosing the set by a caller name matched
 * case-insensitively. "Boss Activity" gets two transfer tabs, "New Case" three party tabs, "Court
 * Rooms" four case-list tabs, and any other name the three case-total tabs. getCount returns the
 * tab count given by the caller. That count must not exceed the positions the chosen set handles,
 * or getItem returns null.
 */
package garnovex.lawyerapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import garnovex.lawyerapp.tab.AgainstParty;
import garnovex.lawyerapp.tab.BossCases;
import garnovex.lawyerapp.tab.FavourParty;
import garnovex.lawyerapp.tab.NoDates_Case_Details;
import garnovex.lawyerapp.tab.PersonalCases;
import garnovex.lawyerapp.tab.Personal_No_Dates;
import garnovex.lawyerapp.tab.Personal_case_of_court_rooms;
import garnovex.lawyerapp.tab.Today_Case_Details;
import garnovex.lawyerapp.tab.TotalCases;
import garnovex.lawyerapp.tab.Transfer_All_Case;
import garnovex.lawyerapp.tab.Transfer_Individual_Case;

public class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Tab count supplied by the caller; nothing here checks it against the chosen fragment
         * set.
         */
        int mNumOfTabs=0;
    Context context;
    String strCallingClass;
    public PagerAdapter(FragmentManager fm, int numOfTabs, Context context,String strCallingClass) {
            super(fm);
        this.mNumOfTabs=numOfTabs;
        this.context=context;
        this.strCallingClass=strCallingClass;
    }

    /**
     * Builds a new fragment each time the pager asks; FragmentStatePagerAdapter keeps only saved
     * state for pages it has destroyed.
     */
    @Override
    public Fragment getItem(int position) {
        // A null strCallingClass throws NullPointerException here.
        if (strCallingClass.equalsIgnoreCase("Boss Activity")) {
            switch (position) {
                case 0:
                    return new Transfer_All_Case();

                case 1:
                    return new Transfer_Individual_Case();
                default:
                    return null;
            }
        } else if (strCallingClass.equalsIgnoreCase("New Case")) {
            switch (position) {
                // Positions 0 and 1 both build a FavourParty fragment; only position 2 gives
                // AgainstParty.
                case 0:
                    return new FavourParty();
                case 1:
                    return new FavourParty();
                case 2:
                    return new AgainstParty();
                default:
                    return null;
            }
        }else if (strCallingClass.equalsIgnoreCase("Court Rooms")) {
            switch (position) {
                case 0:
                    return new Today_Case_Details();
                case 1:
                    return new NoDates_Case_Details();
                case 2:
                    return new Personal_case_of_court_rooms();
                case 3:
                    return new Personal_No_Dates();
                default:
                    return null;
            }
        }else{
            switch (position) {
                case 0:
                    return new TotalCases();
                case 1:
                    return new PersonalCases();
                case 2:
                    return new BossCases();
                default:
                    return null;
            }
        }

    }

    @Override
    public int getCount() {

            return mNumOfTabs;

    }
}
