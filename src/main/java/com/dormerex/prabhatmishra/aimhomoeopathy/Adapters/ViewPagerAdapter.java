/*
 * Builds the tabs of a mock-test result screen for a ViewPager through FragmentStatePagerAdapter.
 * The tabs are the user's performance, the answer key, the question descriptions and the
 * top-ranker list. The constructor stores all result data, and getItem hands each tab a new
 * fragment holding only the values it needs.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.Description;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.Key;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.TopRankers;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.YourPerformance;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.MockTestData;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebaseObject;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Returned by getCount and also passed to YourPerformance; getItem has cases only for
     * positions 0 to 3.
     */
    private int noOfTabs;
    private MockTestData mockTestData;
    private QuestionFirebaseObject questionFirebaseObject;
    private DocumentSnapshot topperAnswerSelection;
    /**
     * Handed unchanged to the TopRankers tab.
     */
    private HashMap<String, Integer> mockScoreHashMap;
    private int totalStudentsAttempted;
    private Long ratingSum;
    private int air;

    public ViewPagerAdapter(FragmentManager fm, int noOfTabs, MockTestData mockTestData
            , QuestionFirebaseObject questionFirebaseObject, int totalStudentsAttempted, Long ratingSum, int air,
                            HashMap<String, Integer> mockScoreHashMap, DocumentSnapshot topperAnswerSelection) {
        super(fm);

        this.noOfTabs = noOfTabs;
        this.mockTestData = mockTestData;
        this.questionFirebaseObject = questionFirebaseObject;
        this.totalStudentsAttempted = totalStudentsAttempted;
        this.ratingSum = ratingSum;
        this.air = air;
        this.mockScoreHashMap = mockScoreHashMap;
        this.topperAnswerSelection = topperAnswerSelection;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new YourPerformance(noOfTabs, mockTestData, totalStudentsAttempted, air);

            case 1:
                // Key receives the same three values that SolutionsAdapter's constructor takes.
                return new Key(mockTestData, questionFirebaseObject, topperAnswerSelection);

            // Position 2 must remain the Description tab, because the description icon in
            // SolutionsAdapter jumps to page 2.
            case 2:
                return new Description(questionFirebaseObject);

            case 3:
                return new TopRankers(mockScoreHashMap);

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return noOfTabs;
    }
}
