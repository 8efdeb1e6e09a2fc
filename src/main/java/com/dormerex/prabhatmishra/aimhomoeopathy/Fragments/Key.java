package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.SolutionsAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.MockTestData;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Key#newInstance} factory method to
 * create an instance of this fragment.
 */

public class Key extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Constructor arguments are kept in static fields, so newInstance can pass along whatever the
     * last constructed Key stored, and all instances share the same data.
     */
    private static MockTestData mockTestData;
    private static QuestionFirebaseObject questionFirebaseObject;
    private static DocumentSnapshot topperAnswerSelection;
    public static RecyclerView recyclerViewKeyQuestions;

    public Key() {
        // Required empty public constructor
    }

    public Key(MockTestData obj, QuestionFirebaseObject qfbObj, DocumentSnapshot answerSelection) {
        mockTestData = obj;
        questionFirebaseObject = qfbObj;
        topperAnswerSelection = answerSelection;
    }

    /**
     * param1 and param2 are stored in the arguments bundle but never read here; the data actually
     * shown comes from the static fields.
     */
    public static Key newInstance(String param1, String param2) {
        Key fragment = new Key(mockTestData,questionFirebaseObject,topperAnswerSelection);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_key, container, false);
        recyclerViewKeyQuestions = (RecyclerView) view.findViewById(R.id.recycler_view_key);
        recyclerViewKeyQuestions.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter receives the test data, the questions and the topper's answer snapshot
        // exactly as they were passed to the most recent constructor.
        recyclerViewKeyQuestions.setAdapter(new SolutionsAdapter(mockTestData,questionFirebaseObject,topperAnswerSelection));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerViewKeyQuestions = null;
    }
}
