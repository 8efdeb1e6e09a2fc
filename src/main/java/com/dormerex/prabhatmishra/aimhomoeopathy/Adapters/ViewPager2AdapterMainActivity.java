/*
 * Supplies the page fragments for the main activity's ViewPager2, mapping each position from 0 to
 * 9 to one section fragment. The page count is whatever noOfItems the caller passes. Only the home
 * page receives the slide list and context. FragmentStateAdapter calls createFragment whenever a
 * page has to be built, so each call returns a new fragment instance.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.ApniBooksFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.ApniLabFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.ApniPathyFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.DoctorsWritingFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.DreamsFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.EntranceFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.HomeFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.HomoeoCommunityFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.MCQsFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.MedicosCornerFragment;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.List;

public class ViewPager2AdapterMainActivity extends FragmentStateAdapter {

    /**
     * Page count returned by getItemCount; any position of 10 or more gets a home fragment.
     */
    private int noOfItems;
    /**
     * Passed only to HomeFragment, together with context.
     */
    private List<SlideModel> slideModels;
    private Context context;

    public ViewPager2AdapterMainActivity(@NonNull FragmentManager fragmentManager,
                                         @NonNull Lifecycle lifecycle, Context context,
                                         List<SlideModel> slideModels, int noOfItems) {
        super(fragmentManager, lifecycle);

        this.slideModels = slideModels;
        this.noOfItems = noOfItems;
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return new HomeFragment(slideModels, context);
        } else if (position == 1) {
            return new EntranceFragment();
        } else if (position == 2) {
            return new MCQsFragment();
        } else if (position == 3) {
            return new ApniBooksFragment();
        } else if (position == 4) {
            return new ApniPathyFragment();
        } else if (position == 5) {
            return new ApniLabFragment();
        } else if (position == 6) {
            return new MedicosCornerFragment();
        } else if(position == 7){
            return new HomoeoCommunityFragment();
        } else if(position == 8){
            return new DoctorsWritingFragment();
        }else if(position == 9){
            return new DreamsFragment();
        }
        // Any position outside 0 to 9 falls back to a new home fragment.
        return new HomeFragment(slideModels, context);
    }

    @Override
    public int getItemCount() {
        return noOfItems;
    }
}
