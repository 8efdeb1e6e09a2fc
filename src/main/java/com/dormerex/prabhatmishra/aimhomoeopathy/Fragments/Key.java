package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.SolutionsAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.MockTestData;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Key#newInstance} factory method to
 * create an instance of this fragment.
 */

public class Key extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private MockTestData mockTestData;
    private QuestionFirebaseObject questionFirebaseObject;
    private DocumentSnapshot topperAnswerSelection;
    public static RecyclerView recyclerViewKeyQuestions;

    public Key() {
        // Required empty public constructor
    }

    /**
     * The test data and questions go into the arguments with the path of the topper's answers,
     * so a tab that the system recreates through the no-argument constructor still has them.
     */
    public Key(MockTestData mockTestData, QuestionFirebaseObject questionFirebaseObject, DocumentSnapshot answerSelection) {
        topperAnswerSelection = answerSelection;
        Bundle args = new Bundle();
        args.putSerializable("MockTestData", mockTestData);
        args.putSerializable("QuestionFirebaseObject", questionFirebaseObject);
        args.putString("TopperAnswerSelection", answerSelection.getReference().getPath());
        setArguments(args);
    }

    /**
     * param1 and param2 are stored in the arguments bundle but never read here; the fragment
     * carries no result data, which the result screen passes through the constructor above.
     */
    public static Key newInstance(String param1, String param2) {
        Key fragment = new Key();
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
        mockTestData = (MockTestData) getArguments().getSerializable("MockTestData");
        questionFirebaseObject = (QuestionFirebaseObject) getArguments().getSerializable("QuestionFirebaseObject");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_key, container, false);
        recyclerViewKeyQuestions = (RecyclerView) view.findViewById(R.id.recycler_view_key);
        recyclerViewKeyQuestions.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter receives the test data, the questions and the topper's answer snapshot
        // exactly as they were passed to the constructor.
        if (topperAnswerSelection != null) {
            recyclerViewKeyQuestions.setAdapter(new SolutionsAdapter(mockTestData,questionFirebaseObject,topperAnswerSelection));
        } else {
            // A recreated tab reads the topper's answers again.
            FirebaseFirestore.getInstance().document(getArguments().getString("TopperAnswerSelection")).get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if (task.isSuccessful() && getView() != null) {
                                topperAnswerSelection = task.getResult();
                                recyclerViewKeyQuestions.setAdapter(new SolutionsAdapter(mockTestData,questionFirebaseObject,topperAnswerSelection));
                            }
                        }
                    });
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerViewKeyQuestions = null;
    }
}
