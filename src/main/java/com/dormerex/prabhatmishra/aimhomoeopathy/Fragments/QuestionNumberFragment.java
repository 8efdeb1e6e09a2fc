/*
 * Shows the question palette as a five-column grid inside a dialog, backed by one of two kinds of
 * status collection. Each newInstance factory writes the exam type, the question count and either
 * a map of mock statuses or a list of test-series statuses straight into the new instance's
 * fields. onCreateView then picks the adapter constructor by checking which collection was stored,
 * and passes the hosting activity and this fragment's Dialog along with it.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.HorizontalRecyclerView;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionStatus;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionStatusMock;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dialog with the numbered question palette. A tap jumps the hosting exam to that question and
 * closes the dialog. The type ("Mock" or "TestSeries") is handed to the palette as the same
 * string the caller passed, because the palette compares it with ==.
 */
public class QuestionNumberFragment extends DialogFragment {

    /**
     * Kept as the very reference the caller supplied and handed on unchanged to the adapter.
     */
    private String activityName;
    private int questionCount;
    /**
     * Set only by the map factory; a non-null value here is what selects the map-based adapter in
     * onCreateView.
     */
    private HashMap<String, QuestionStatusMock> questionStatusMap;
    /**
     * Set only by the list factory and used whenever no map was stored.
     */
    private ArrayList<QuestionStatus> questionStatusArrayList;

    /**
     * Factory for the mock flow, where statuses are keyed by string; the map reference itself is
     * stored, so later changes the caller makes to that map are seen when the view is built.
     */
    public static QuestionNumberFragment newInstance(String activityName, String fragmentName, int questionCount,
                                                     HashMap<String, QuestionStatusMock> questionStatusMap) {
        QuestionNumberFragment fragment = new QuestionNumberFragment();
        fragment.activityName = activityName;
        fragment.questionCount = questionCount;
        fragment.questionStatusMap = questionStatusMap;
        return fragment;
    }

    /**
     * Factory for the test-series flow with a positional list of statuses; it leaves
     * questionStatusMap null, which routes onCreateView to the list adapter.
     */
    public static QuestionNumberFragment newInstance(String activityName, String fragmentName, int questionCount,
                                                     ArrayList<QuestionStatus> questionStatusArrayList) {
        QuestionNumberFragment fragment = new QuestionNumberFragment();
        fragment.activityName = activityName;
        fragment.questionCount = questionCount;
        fragment.questionStatusArrayList = questionStatusArrayList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_number, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewQuestionNumber);
        // Five cells per row, so 23 questions fill four full rows plus a fifth row holding three.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // The map is tested first; the list branch is taken whenever no map was stored.
        if (questionStatusMap != null) {
            recyclerView.setAdapter(new HorizontalRecyclerView(activityName, questionCount, getActivity(), getDialog(), questionStatusMap));
        } else {
            recyclerView.setAdapter(new HorizontalRecyclerView(activityName, questionCount, getActivity(), getDialog(), questionStatusArrayList));
        }
        return view;
    }
}
