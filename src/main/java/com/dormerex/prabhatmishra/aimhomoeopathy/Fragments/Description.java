package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.DescriptionAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;

/**
 * Result tab with each question's correct answer and description. Like Key, the constructor
 * argument and the list are static, so SolutionsAdapter can scroll the list.
 */
public class Description extends Fragment {

    private static QuestionFirebaseObject questionFirebaseObject;
    public static RecyclerView recyclerViewDescriptions;

    public Description() {
        // Required empty public constructor
    }

    public Description(QuestionFirebaseObject qfbObj) {
        questionFirebaseObject = qfbObj;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_description, container, false);
        recyclerViewDescriptions = (RecyclerView) view.findViewById(R.id.recycler_view_description);
        recyclerViewDescriptions.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerViewDescriptions.setAdapter(new DescriptionAdapter(questionFirebaseObject));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerViewDescriptions = null;
    }
}
