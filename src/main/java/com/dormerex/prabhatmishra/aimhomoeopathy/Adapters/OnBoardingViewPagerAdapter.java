/*
 * Supplies the onboarding pager with its pages for basic user details, undergraduate education
 * details and postgraduate education details. The caller passes the page count and all option
 * lists and maps up front. The adapter only stores them and gives each page the subset it needs
 * when the pager asks for a fragment. Country goes to every page, while each page gets its own
 * state and college maps.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.EducationDetailsFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.PgEducationDetailsFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.UserBasicDetailsFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class OnBoardingViewPagerAdapter extends FragmentStateAdapter {

    /**
     * Sets the page count; positions past 2 fall through to the basic details page.
     */
    private int noOfItems;
    private Context context;
    private ArrayList<String> gender;
    private ArrayList<String> country;
    private HashMap<String, ArrayList<String>> state;
    private HashMap<String, ArrayList<String>> district;
    private HashMap<String, ArrayList<String>> college;
    private HashMap<String, ArrayList<String>> ugState;
    private HashMap<String, ArrayList<String>> pgCollege;
    private HashMap<String, ArrayList<String>> pgState;
    private ArrayList<String> batch;

    private String selectedBatchNameUgDetails;

    public OnBoardingViewPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, Context context, int noOfItems, ArrayList<String> gender, ArrayList<String> country, HashMap<String, ArrayList<String>> state, HashMap<String, ArrayList<String>> district, HashMap<String, ArrayList<String>> college, ArrayList<String> batch, HashMap<String, ArrayList<String>> pgCollege, HashMap<String, ArrayList<String>> pgState, HashMap<String, ArrayList<String>> ugState) {
        super(fragmentManager, lifecycle);

        this.noOfItems = noOfItems;
        this.context = context;
        this.gender = gender;
        this.country = country;
        this.state = state;
        this.district = district;
        this.college = college;
        this.batch = batch;
        this.pgCollege = pgCollege;
        this.pgState = pgState;
        this.ugState = ugState;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 gets the gender, country, state and district options; with noOfItems of 4 the
        // basic details page would appear twice, at 0 and at 3.
        if(position == 0){
            return new UserBasicDetailsFragment(gender, country, state, district);
        }else if(position == 1) {
            // The undergraduate page takes ugState rather than state, so its state options are
            // kept apart from the basic details page.
            return new EducationDetailsFragment(country, ugState, college);
        }else if(position == 2) {
            // The postgraduate page takes pgState and pgCollege, and is the only page given batch.
            return new PgEducationDetailsFragment(country, pgState, pgCollege, batch);
        }else{
            return new UserBasicDetailsFragment(gender, country, state, district);
        }
    }

    @Override
    public int getItemCount() {
        return noOfItems;
    }
}
