/*
 * Keeps the paper's questions in the fragment arguments, so a recreated fragment can rebuild the
 * same list from them.
 */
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
 * Result tab with each question's correct answer and description. Like Key's, the list is
 * static, so SolutionsAdapter can scroll it; the questions are kept in the arguments.
 */
public class Description extends Fragment {

    private QuestionFirebaseObject questionFirebaseObject;
    public static RecyclerView recyclerViewDescriptions;

    /**
     * Used when the system recreates the fragment; the questions then come back from the saved
     * arguments.
     */
    public Description() {
        // Required empty public constructor
    }

    public Description(QuestionFirebaseObject questionFirebaseObject) {
        Bundle args = new Bundle();
        // The object is stored as a Serializable, so QuestionFirebaseObject must implement
        // Serializable.
        args.putSerializable("QuestionFirebaseObject", questionFirebaseObject);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        questionFirebaseObject = (QuestionFirebaseObject) getArguments().getSerializable("QuestionFirebaseObject");
        View view = inflater.inflate(R.layout.fragment_description, container, false);
        // The static field points only at the newest view; another instance's onCreateView
        // replaces it.
        recyclerViewDescriptions = (RecyclerView) view.findViewById(R.id.recycler_view_description);
        recyclerViewDescriptions.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerViewDescriptions.setAdapter(new DescriptionAdapter(questionFirebaseObject));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared along with the view so the static field does not keep a destroyed view alive;
        // code that reads it must expect null.
        recyclerViewDescriptions = null;
    }
}
